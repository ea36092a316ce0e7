package pelreLin;

import pelreLin.base.BasePanel;
import pelreLin.base.corpus.gui.CorpusMainWindow;
import pelreLin.base.event.EventPanel;
import pelreLin.base.person.PeoplePanel;
import pelreLin.base.room.RoomPanel;
import pelreLin.expansion.MenuBarCreation;
import pelreLin.expansion.Splash;
import pelreLin.expansion.TabbedPanelMenu;
import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.JDBCException;
import org.hibernate.exception.SQLGrammarException;

public class CorpusTabbedPane extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every frame; each constructor adds its own change listener to this one pane.
	 */
	private static final JTabbedPane mainTabPane = new JTabbedPane();

	private static final Object HELPTEXT = "Useage: \n" + " \t" + "-cmradar \t Enables the CMRADAR fields \n"
			+ " --help  \t Displays this help text \n" + " \t" + " --? \t Displays this help text";

	// A reference to the session factory
	protected SessionFactory sessionFactory;

	private TabbedPanelMenu menuBar = new TabbedPanelMenu();

	/**
	 * Keeps the frame no smaller than the smallest tab's preferred size. With tabs preferring
	 * 800x600 and 640x700 the floor is 640x600, so resizing to 500x650 gives 640x650.
	 */
	private ComponentListener componentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent event) {
			int width = Math.max(getMinTabDimension().width, getWidth());
			int height = Math.max(getMinTabDimension().height, getHeight());
			setSize(width, height);
		}
	};
	public FindWindowManager findWindowManager = new FindWindowManager();

	private ActionListener findListener;

	private Session session;

	public static void main(String[] args) {
		System.setProperty("apple.laf.useScreenMenuBar", "true");

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		CorpusTabbedPane corpusFrame = null;
		// Only the first argument is read. Any first argument other than -cmradar (case ignored)
		// prints the help text and still opens the plain frame.
		if (args.length > 0) {
			if (args[0].compareToIgnoreCase("-cmradar") == 0)
				corpusFrame = new CorpusTabbedPane(true);
			else {
				System.out.println(HELPTEXT);
			}
		}
		if (corpusFrame == null)
			corpusFrame = new CorpusTabbedPane(false);

		corpusFrame.pack();
		corpusFrame.setVisible(true);
	}

	public CorpusTabbedPane(boolean isCmrRadar) {
		addComponentListener(componentListener);

		try {
			// Initialize the Hibernate Connection
			Splash sp = new Splash();

			setUp();
			session = sessionFactory.openSession();
			session.beginTransaction();

			// Some common used objects
			PeopleModel pModel = new PeopleModel(session);
			MeetingModel mModel = new MeetingModel(session);
			GatheringModel gModel = new GatheringModel(session);
			RoomModel rModel = new RoomModel(session);

			AgentModel aModel = new AgentModel(session);

			sp.updateProgress(50);
			// Initialize all the panels

			// the people tabbed panel
			final PeoplePanel people = new PeoplePanel(mainTabPane, pModel, session);
			sp.updateProgress(10);

			// the location-documents tabbed panel
			final RoomPanel room = new RoomPanel(mainTabPane, rModel, session);

			sp.updateProgress(10);

			EventPanel evPanel = null;

			// the event TabbedPanel
			if (isCmrRadar)
				evPanel = new EventPanel(session, mainTabPane, aModel, mModel, gModel, pModel, rModel);
			else
				evPanel = new EventPanel(session, mainTabPane, gModel, pModel);

			sp.updateProgress(15);
			// the shared part
			final CorpusMainWindow gen = new CorpusMainWindow(this, mainTabPane, session, pModel);

			sp.updateProgress(15);

			sp.removeSplash();

			findListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each tab's find window is given its records as they are now.
					for (int i = 0; i < mainTabPane.getTabCount(); i++)
						((BasePanel) mainTabPane.getComponentAt(i)).getFindWindow();
					findWindowManager.setVisible(true);
				}
			};

			// this adds change listener so we will ask the user to save upon
			// the switching
			// of the tabs if one the tabs has changed
			mainTabPane.addChangeListener(new ChangeListener() {
				// Stays -1 until the first selection, so no save prompt is shown for it.
				private int current = -1;

				// Set while this listener changes the selection itself, because
				// setSelectedComponent fires stateChanged again.
				private boolean stateChangedIgnore = false;

				public void stateChanged(ChangeEvent e) {
					if (stateChangedIgnore)
						return;
					JTabbedPane pane = (JTabbedPane) e.getSource();
					// Get current tab
					BasePanel sel = (BasePanel) pane.getSelectedComponent();
					if (current != -1) {
						BasePanel previousSel = (BasePanel) pane.getComponentAt(current);
						if (previousSel.isModified()) {// the current tab has change
							stateChangedIgnore = true;
							// Brings the modified tab back to the front while the user answers.
							pane.setSelectedComponent(previousSel);
							int choice = JOptionPane.showConfirmDialog(null,
									"You have made some changes to the "
											+ "current record. Do you want to save them?", "", JOptionPane.YES_NO_CANCEL_OPTION);

							// Closing the dialog returns none of these three choices, so the
							// switch goes ahead without saving or clearing the flag. A save that a
							// field check refuses stays on this tab, as Cancel does.
							if (choice == JOptionPane.YES_OPTION && !previousSel.save())
								choice = JOptionPane.CANCEL_OPTION;
							if (choice == JOptionPane.NO_OPTION)
								previousSel.setModified(false);
							else if (choice == JOptionPane.CANCEL_OPTION) {
								stateChangedIgnore = false;
								return;
							}
						}
						pane.setSelectedComponent(sel);
						stateChangedIgnore = false;
					}

					// changes the menu
					menuBar.reset();
					sel.setMenuBar(menuBar);
					menuBar.getFind().addActionListener(findListener);
					menuBar.getFind().setEnabled(true);
					try {
						sel.setPageLoading(true);
						sel.fillInText(session);
						sel.setPageLoading(false);
					} catch (SQLGrammarException sqlException) {
						session.getTransaction().rollback();
						session = sessionFactory.openSession();
						session.beginTransaction();
					}

					setTitle(sel.getTitle());

					// Stores the index so the next switch can ask this tab about unsaved changes.
					current = pane.indexOfComponent(sel);

				}
			});

			// Closing goes through exit(), which can refuse, instead of hiding the frame.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					exit();
				}
			});

			// Tab order is people, room, event and shared; find windows are registered in the same
			// order.
			mainTabPane.add(people.getPane());
			mainTabPane.add(room.getPane());
			mainTabPane.add(evPanel.getPane());
			mainTabPane.add(gen.getPane());

			findWindowManager.addFindWindow(people.getFindWindow(), people.getName());
			findWindowManager.addFindWindow(room.getFindWindow(), room.getName());
			findWindowManager.addFindWindow(evPanel.getFindWindow(), evPanel.getName());
			findWindowManager.addFindWindow(gen.getFindWindow(), gen.getName());
			getContentPane().add(mainTabPane);
			super.setJMenuBar(menuBar);
			// Once only: reset() keeps the Quit item's listeners, so each call would ask again.
			addQuitListener();

			sp.removeSplash();

		} catch (JDBCException jdbcException) {
			// A closed port comes as JDBCConnectionException; a wrong database, user or password as
			// GenericJDBCException.
			JOptionPane.showMessageDialog(mainTabPane, "Cannot connect to the database.  \n"
					+ "Please check that the database is \n running and that corpus.hibernate.xml \n"
					+ " has the correct database settings", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainTabPane, "Hibernate Error: " + e.getCause().getMessage()
					+ ".\nPlease check that corpus.hibernate.xml is configured correctly", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

	}

	/**
	 * Compares all tab components and returns a Dimension containing the
	 * smallest dimension values of all components. These values are used for
	 * the resizing of the whole frame.
	 * 
	 * @return the smallest preferred width and height of the tabs
	 */
	private Dimension getMinTabDimension() {
		int width;
		int height;
		Component[] comps = mainTabPane.getComponents();
		// No tabs gives 0x0, so resizing is not limited.
		if (comps.length == 0)// Empty anonymous dimension
			return new Dimension(0, 0);
		// initial value
		width = comps[0].getPreferredSize().width;
		height = comps[0].getPreferredSize().height;

		for (int i = 1; i < comps.length; i++) {
			width = Math.min(comps[i].getPreferredSize().width, width);
			height = Math.min(comps[i].getPreferredSize().height, height);
		}
		return new Dimension(width, height);
	}

	/**
	 * Uses the corpus.hibernate.xml to open a connection to the corpus database
	 */
	protected final void setUp() {
		try {
			// Create the SessionFactory
			// connection information is obtained from corpus.hibernate.xml
			URL url = ClassLoader.getSystemClassLoader().getResource("corpus.hibernate.xml");
			sessionFactory = new Configuration().configure(url).buildSessionFactory();
		} catch (Exception e) {
			System.err.println("Initial SessionFactory creation failed." + e);
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Asks each tab in order, and a refusal stops the later tabs from being asked. Returns only
	 * when some tab refused, since success ends the process.
	 */
	public boolean exit() {
		// Asks permission of each tab
		boolean canExit = true;
		for (int i = 0; i < mainTabPane.getTabCount(); i++)
			if (canExit && mainTabPane.getComponentAt(i) != null)
				canExit = ((MenuBarCreation) mainTabPane.getComponentAt(i)).exit();

		// Closes the session factory and quits
		if (canExit) {
			sessionFactory.close();
			System.exit(0);
		}

		return canExit;
	}

	private void addQuitListener() {
		// The Quit item calls exit() everywhere; a Mac also gets the platform's Quit and About
		// handlers, which QuitHandlerMac installs where Desktop supports them.
		menuBar.getQuit().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		if (System.getProperty("os.name").startsWith("Mac"))
			new QuitHandlerMac().installHandlers(this);

	}
}
