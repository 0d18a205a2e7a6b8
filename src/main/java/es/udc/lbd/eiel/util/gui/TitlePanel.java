package es.udc.lbd.eiel.util.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cabecera de las ventanas: muestra el título.
 */
public class TitlePanel extends JPanel {

	/**
	 * @param title Título que se muestra
	 * @param bold Si el título se muestra en negrita
	 */
	public TitlePanel(String title, boolean bold) {
		super(new BorderLayout());
		JLabel titleLabel = new JLabel(title);
		if (bold) {
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		}
		titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(titleLabel, BorderLayout.CENTER);
	}
}
