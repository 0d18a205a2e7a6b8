/*
 * Drives the real PanelRemision window against the database. Setup creates a two-table schema and
 * one row in a map_municipal table, builds the panel on the facade, and finds the schema combo box
 * and the table list in the component tree. Tests act on those components or on buttons found by
 * their text. Teardown disposes the window and drops what setup created.
 */
package es.udc.lbd.eiel.remision.view.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.udc.lbd.eiel.remision.TestDatabase;
import es.udc.lbd.eiel.remision.model.facade.RemisionFacade;
import es.udc.lbd.eiel.remision.model.facade.RemisionFacadeDelegateFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * La ventana con la fachada real, bajo Xvfb; los componentes se buscan en el árbol del panel.
 */
public class PanelRemisionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RemisionFacade facade;
	private PanelRemision panel;
	private JComboBox esquemas;
	private JList entidades;

	@Before
	public void openWindow() throws Exception {
		TestDatabase.execute("create schema remision_ventana; create table remision_ventana.via (id integer); "
				+ "create table remision_ventana.parcela (id integer); create schema if not exists map_municipal; "
				+ "create table map_municipal.prueba_ventana (id integer); "
				+ "insert into map_municipal.prueba_ventana values (7)");
		facade = RemisionFacadeDelegateFactory.getDelegate();
		panel = new PanelRemision(facade);
		// find returns the first match in depth-first order, so these take the first JComboBox and
		// JList in the panel.
		esquemas = (JComboBox) find(panel, JComboBox.class, null);
		entidades = (JList) find(panel, JList.class, null);
	}

	@After
	public void closeWindow() throws Exception {
		panel.ventanaPadre.dispose();
		TestDatabase.execute("drop schema remision_ventana cascade; drop table map_municipal.prueba_ventana");
		TestDatabase.dropMapMunicipalIfEmpty();
	}

	private static Component find(Container container, Class type, String text) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			// With a text given, a JLabel is compared by its label text and anything else is cast
			// to AbstractButton, so text only suits labels and buttons. A null text matches by
			// type alone.
			if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel
					? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
				return c;
			}
			// Searches each child's subtree before moving to the next sibling.
			Component found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private AbstractButton button(String text) {
		return (AbstractButton) find(panel, AbstractButton.class, text);
	}

	private static Object[] elements(ListModel model) {
		Object[] elements = new Object[model.getSize()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = model.getElementAt(i);
		}
		return elements;
	}

	/** Pulsa el botón en el hilo de Swing y espera al diálogo modal que abre */
	private static JDialog clickAndWaitForDialog(final AbstractButton button) throws Exception {
		// The click is queued on the Swing thread because a modal dialog blocks the thread that
		// opens it. This thread then checks every 100 ms, about 10 s in all, for a showing
		// JDialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		for (int wait = 0; wait < 100; wait++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					return (JDialog) windows[i];
				}
			}
			Thread.sleep(100);
		}
		fail("No se abrió ningún diálogo");
		return null;
	}

	@Test
	public void opensWithTheSchemasAndRefreshesTheTablesOnAnotherSchema() throws Exception {
		assertTrue(panel.ventanaPadre.isShowing());
		assertEquals("Remisión de Datos", panel.ventanaPadre.getTitle());
		assertNotNull(panel.ventanaPadre.getIconImage());
		assertNotNull(find(panel.ventanaPadre.getContentPane(), JLabel.class, "Aplicación Remisión Datos al MAP"));
		assertEquals(facade.getEsquemasMenu(), Arrays.asList(elements(esquemas.getModel())));
		assertEquals(facade.getTablasEsquema((String) esquemas.getSelectedItem()),
				Arrays.asList(elements(entidades.getModel())));

		// Choosing another schema must refresh the list at once with that schema's tables.
		esquemas.setSelectedItem("remision_ventana");

		assertEquals(Arrays.asList("parcela", "via"), Arrays.asList(elements(entidades.getModel())));
	}

	@Test
	public void selectAllSelectsEveryTable() {
		esquemas.setSelectedItem("remision_ventana");

		button("Seleccionar todos").doClick();

		assertEquals(Arrays.asList("parcela", "via"), Arrays.asList(entidades.getSelectedValues()));
	}

	@Test
	public void theChosenFolderIsMadeAndShown() throws Exception {
		File chosen = new File(folder.getRoot(), "remision");
		JTextField directorio = (JTextField) find(panel, JTextField.class, null);

		// The "..." button opens a dialog holding a JFileChooser. Approving a folder that does not
		// exist yet must lead the panel to create it and show its path.
		JFileChooser chooser = (JFileChooser) find(clickAndWaitForDialog(button("...")), JFileChooser.class, null);
		chooser.setSelectedFile(chosen);
		chooser.approveSelection();

		// The text field changes on the Swing thread once the dialog closes, so the test checks
		// for up to about 5 s before asserting.
		for (int wait = 0; wait < 50 && !chosen.getPath().equals(directorio.getText()); wait++) {
			Thread.sleep(100);
		}
		assertEquals(chosen.getPath(), directorio.getText());
		assertTrue(chosen.isDirectory());
	}

	@Test
	public void generateWritesTheSelectedTablesOfMapMunicipal() throws Exception {
		esquemas.setSelectedItem("map_municipal");
		entidades.setSelectedValue("prueba_ventana", false);
		((JTextField) find(panel, JTextField.class, null)).setText(folder.getRoot().getPath());

		// Generating ends in a modal message dialog, whose message is read before the dialog is
		// disposed. The file must be named after the table in capitals, with a backslash between
		// folder and name.
		JDialog dialog = clickAndWaitForDialog(button("Generar Ficheros"));
		Object message = ((JOptionPane) find(dialog, JOptionPane.class, null)).getMessage();
		dialog.dispose();

		assertEquals("Ficheros generados correctamente en la ruta indicada", message);
		assertTrue(new File(folder.getRoot().getPath() + "\\PRUEBA_VENTANA.TXT").isFile());
	}

	@Test
	public void exitEndsTheProgram() {
		// This security manager allows every permission but turns System.exit into a
		// SecurityException carrying the status, so the exit can be seen without stopping the JVM.
		// The finally block removes it again.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			button("Salir").doClick();
			fail("Salir no terminó el programa");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
