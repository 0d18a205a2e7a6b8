/*
 * Builds a window in which the user picks a schema, selects some of its entities and dumps each
 * one to files in a chosen directory. The constructor lays out the components, fills the schema
 * combo from the facade, opens its own frame with a title header and then loads the entities of
 * the schema selected first. Picking another schema reloads the entity list through the facade;
 * the generate button runs one DumpEntity2FileAction per selected entity, all with the directory
 * typed in the text field. The field URL and the text field both hold the last directory picked
 * through the chooser, and the exit button ends the whole process.
 */
package es.udc.lbd.eiel.remision.view.frames;

import es.udc.lbd.eiel.remision.controller.actions.DumpEntity2FileAction;
import es.udc.lbd.eiel.remision.model.facade.RemisionFacade;
import es.udc.lbd.eiel.remision.model.facade.RemisionFacadeDelegateFactory;
import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;
import es.udc.lbd.eiel.util.gui.TitlePanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * PanelRemision
 * Interfaz para poder hacer el volcado de los datos que contienen los esquemas
 * a ficheros.
 */

public class PanelRemision extends JPanel {

	private JButton jButtonGenerar;
	private JButton jButtonSelTodos;
	private JButton jButtonSalir;
	private JButton jButtonSelRuta;

	private JComboBox jComboEsquemas;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JList jListEntidades;
	private JScrollPane jScrollPane1;
	private JTextField jTextDirectorio;
	/**
	 * Facade used for every query about schemas and their tables.
	 */
	private RemisionFacade admin;

	private static final String DEFAULT_DIRECTORY = "C:\\RemisionDatosEiel\\";
	/**
	 * Absolute path of the last directory picked through the chooser.
	 */
	private String URL;
	protected JFrame ventanaPadre;
	/**
	 * Configuration key under which the window icon path is looked up.
	 */
	protected String PATH_ICONO = "TitlePanel/iconoPath";

	/**
	 * The order matters: initComponents must build the list and combo before the frame packs this
	 * panel and before the entity list is filled from the selected schema.
	 */
	public PanelRemision(RemisionFacade admin) {

		this.admin = admin;
		initComponents();
		anhadirPanelCabecera();
		getEntidadesPosibles((String) jComboEsquemas.getModel().getElementAt(
				jComboEsquemas.getSelectedIndex()));

	}

	/**
	 * Arranca la aplicación: el panel abre su propia ventana.
	 */
	public static void main(String args[]) {
		// Building the panel on the event thread is enough to show it, because the constructor
		// creates and shows its own frame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new PanelRemision(RemisionFacadeDelegateFactory.getDelegate());
				} catch (InternalErrorException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Método para añadir la cabecera a la interfaz.
	 */
	private void anhadirPanelCabecera() {
		String pathIcono = "";
		// Each panel gets its own frame; closing it only hides the window, while the exit button
		// is what ends the process.
		this.ventanaPadre = new JFrame();
		try {
			pathIcono = ConfigurationParametersManager
					.getParameter(PATH_ICONO);
		} catch (Exception nf) {
			// Any failure to read the configured icon path falls back to the bundled image path;
			// both are resolved against the classpath.
			pathIcono = "/images/giseiel_window.gif";
		}
		this.ventanaPadre.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.ventanaPadre.setIconImage(new ImageIcon(getClass().getResource(
				pathIcono)).getImage());
		TitlePanel titlePanel = new TitlePanel(
				"Aplicación Remisión Datos al MAP", true);
		titlePanel.setVisible(true);

		// The title header sits at the top and this panel below it; pack then sizes the frame to
		// their preferred sizes, and passing null centres it on screen.
		this.ventanaPadre.getContentPane().add(titlePanel, BorderLayout.NORTH);
		this.ventanaPadre.getContentPane().add(this, BorderLayout.SOUTH);
		this.ventanaPadre.setTitle("Remisión de Datos");
		this.ventanaPadre.setResizable(false);
		this.ventanaPadre.pack();
		this.ventanaPadre.setLocationRelativeTo(null);
		this.ventanaPadre.setVisible(true);
	}

	/**
	 * Método para inicializar los objetos y disponer los componentes del
	 * panel.
	 */
	private void initComponents() {

		jLabel1 = new JLabel();
		jComboEsquemas = new JComboBox();
		jLabel2 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jListEntidades = new JList();
		jButtonSelTodos = new JButton();
		jLabel3 = new JLabel();
		jTextDirectorio = new JTextField();
		jButtonGenerar = new JButton();
		jButtonSelRuta = new JButton();
		jButtonSalir = new JButton();

		jLabel1.setText("Esquema");

		// The schema list is read from the facade once, when the combo is built; if that fails the
		// combo starts empty.
		jComboEsquemas
				.setModel(new DefaultComboBoxModel(getEsquemasPosibles()));
		// Each change of selection in the combo reloads the entity list for the newly chosen
		// schema.
		jComboEsquemas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				getEntidadesPosibles((String) jComboEsquemas.getModel()
						.getElementAt(jComboEsquemas.getSelectedIndex()));
			}
		});

		jLabel2.setText("Entidades");

		// Placeholder contents only; the constructor replaces them with the entities of the first
		// schema.
		jListEntidades.setModel(new AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4",
					"Item 5" };

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});
		jScrollPane1.setViewportView(jListEntidades);

		jButtonSelTodos.setText("Seleccionar todos");
		jButtonSelTodos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSelTodosActionPerformed(evt);
			}
		});

		jLabel3.setText("Directorio");

		// Starts with the default directory, so generating without using the chooser writes there.
		jTextDirectorio.setText(DEFAULT_DIRECTORY);

		jButtonGenerar.setText("Generar Ficheros");
		jButtonGenerar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonGenerarActionPerformed(evt);
			}
		});

		jButtonSelRuta.setText("...");
		jButtonSelRuta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSelRutaActionPerformed(evt);
			}
		});

		jButtonSalir.setText("Salir");
		jButtonSalir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSalirActionPerformed(evt);
			}
		});

		// Two columns: on the left the schema label and combo above the entity list, on the right
		// the directory field with its chooser button above the generate and exit buttons; the
		// select-all button sits below the list.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.TRAILING)
														.addComponent(
																jScrollPane1,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																275,
																Short.MAX_VALUE)
														.addComponent(jLabel1,
																Alignment.LEADING)
														.addComponent(jLabel2,
																Alignment.LEADING)
														.addComponent(
																jComboEsquemas,
																Alignment.LEADING,
																0, 275,
																Short.MAX_VALUE))
										.addGap(74, 74, 74)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addComponent(
																				jTextDirectorio,
																				GroupLayout.PREFERRED_SIZE,
																				371,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.UNRELATED)
																		.addComponent(
																				jButtonSelRuta))
														.addComponent(jLabel3)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addComponent(
																				jButtonGenerar,
																				GroupLayout.PREFERRED_SIZE,
																				198,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.UNRELATED)
																		.addComponent(
																				jButtonSalir,
																				GroupLayout.PREFERRED_SIZE,
																				198,
																				GroupLayout.PREFERRED_SIZE)))
										.addGap(47, 47, 47))
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(88, 88, 88)
										.addComponent(jButtonSelTodos)
										.addContainerGap(627, Short.MAX_VALUE)));

		layout
				.setVerticalGroup(layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(23, 23, 23)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(jLabel1)
														.addComponent(jLabel3))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																jComboEsquemas,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jTextDirectorio,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButtonSelRuta))
										.addGroup(
												layout.createParallelGroup(
														Alignment.LEADING)
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				29,
																				29,
																				29)
																		.addComponent(
																				jLabel2)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				jScrollPane1,
																				GroupLayout.PREFERRED_SIZE,
																				469,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.UNRELATED)
																		.addComponent(
																				jButtonSelTodos))
														.addGroup(
																layout
																		.createSequentialGroup()
																		.addGap(
																				202,
																				202,
																				202)
																		.addGroup(
																				layout
																						.createParallelGroup(
																								Alignment.BASELINE)
																						.addComponent(
																								jButtonGenerar,
																								GroupLayout.PREFERRED_SIZE,
																								51,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								jButtonSalir,
																								GroupLayout.PREFERRED_SIZE,
																								51,
																								GroupLayout.PREFERRED_SIZE))))
										.addContainerGap(14, Short.MAX_VALUE)));
	}

	/**
	 * Función para poder recoger el evento del click sobre el botón de
	 * Seleccionar Todas las entidades.
	 * 
	 * @param evt
	 *            Evento recibido.
	 */
	private void jButtonSelTodosActionPerformed(ActionEvent evt) {
		// Builds the array of every index in the list; with three entities it holds 0, 1 and 2,
		// which selects the whole list at once.
		int indices[] = new int[jListEntidades.getModel().getSize()];
		for (int i = 0; i < jListEntidades.getModel().getSize(); i++)
			indices[i] = i;

		jListEntidades.setSelectedIndices(indices);

	}

	/**
	 * Función para poder recoger el evento del click sobre el botón de
	 * generación de ficheros.
	 * 
	 * @param evt Evento recibido.
	 */
	private void jButtonGenerarActionPerformed(ActionEvent evt) {

		// Indices come back in ascending order, so entities are dumped in list order.
		int selectedIndices[] = jListEntidades.getSelectedIndices();

		try {

			for (int i = 0; i < selectedIndices.length; i++) {
				String entityName = (String) jListEntidades.getModel()
						.getElementAt(selectedIndices[i]);

				// The directory is read from the text field on each pass, so a path typed by hand
				// is used as it stands.
				String filePath = jTextDirectorio.getText();

				DumpEntity2FileAction dumpEntity2FileAction = new DumpEntity2FileAction(
						entityName, filePath);

				// Each entity is dumped on its own; if one fails, the loop stops there and the
				// entities already dumped keep their files.
				dumpEntity2FileAction.execute();

				System.out.println(entityName + " - Datos Volcados a Fichero OK ");
			}

		} catch (Exception e) {
			// The first failure shows its message and returns, so the success message is not
			// shown.
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
		}

		// Reached only when no entity failed, including when nothing was selected and the loop did
		// not run.
		JOptionPane.showMessageDialog(
			this,
			"Ficheros generados correctamente en la ruta indicada");

	}

	/**
	 * Función para poder recoger el evento del click sobre el botón de salir.
	 * 
	 * @param evt
	 *            Evento recibido.
	 */
	private void jButtonSalirActionPerformed(ActionEvent evt) {
		// Salir de la aplicación
		System.exit(0);
	}

	/**
	 * Función para poder recoger el evento del click sobre el botón de
	 * seleccionar la ruta.
	 * 
	 * @param evt
	 *            Evento recibido.
	 */
	private void jButtonSelRutaActionPerformed(ActionEvent evt) {
		// Elección de la ruta donde guardar todos los ficheros de datos
		JFileChooser jFileChooser1 = new JFileChooser();
		// Loop counter for the search through the entries of the chooser's current directory.
		int i;
		jFileChooser1
				.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Directories only can be chosen, and a name can be typed in the save dialog for a folder
		// that does not yet exist.
		int returnVal = jFileChooser1.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			URL = jFileChooser1.getSelectedFile().getAbsolutePath();

			/* Ahora comprobamos si el directorio existe y si no lo creamos */
			int numDirectorios = jFileChooser1.getCurrentDirectory().list().length;
			String[] directorios = jFileChooser1.getCurrentDirectory()
					.list();
			int iguales = 0;
			for (i = 0; i < numDirectorios; i++) {
				if (directorios[i].equals(jFileChooser1.getSelectedFile()
						.getName())) {
					iguales++;
				}
			}
			if (iguales == 0) {
				File directorio = new File(jFileChooser1.getSelectedFile()
						.getAbsolutePath());
				// Creates only the last level of the path, so its parent must already exist.
				directorio.mkdir();
			}
			// Muestra en el textField la ruta
			jTextDirectorio.setText(URL);
		}
	}


	/**
	 * Obtiene los posibles esquemas que se corresponden con el perfil
	 * del usuario que accede al sistema
	 * @return Esquemas disponibles
	 */
	public Vector<String> getEsquemasPosibles() {
		
		// Starts as an empty vector so that a failed query still leaves the combo with a valid,
		// empty model.
		Vector<String> esquemas = new Vector<String>();
		
		try {

			// Called from initComponents, before the panel is placed in its frame, so an error
			// dialog here has no visible parent window.
			esquemas	 = admin.getEsquemasMenu();
			
		} catch (InternalErrorException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	
		return esquemas;
	}

	/**
	 * Rellena la lista con las entidades que conforman el esquema indicado
	 * @param esquema Esquema seleccionado
	 */
	public void getEntidadesPosibles(String esquema) {
		
		Vector<String> capas = null;

		try {

			 capas = admin.getTablasEsquema(esquema);
			 Vector<String> capasString= new Vector<String>();
			 
			 // The list is emptied first so that a failed query leaves no entities from the
			 // previous schema on screen.
			 jListEntidades.setListData(new Vector());
			 
			 // Copies each table name into a new vector that becomes the list's data; any
			 // selection from the previous schema is lost.
			 for (int i = 0; i < capas.size(); i++) {
					
				 String entidad = capas.get(i);
				 capasString.add(entidad);
				 
			  } 
			 
			 jListEntidades.setListData(capasString);
			 
			 
		} catch (InternalErrorException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage());
		}

	}

}
