package pelreLin.base.test;

import pelreLin.base.SubPanel;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.hibernate.CacheMode;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Tests the {@link SubPanel} class.
 *
 */
public class SubPanelTest extends TestCase {
	/** The panel to be tested */
	protected SubPanel thisPanel;

	/** Used to generate dummy events to test the listeners */
	protected Robot robot;

	/**
	 * A hibernate session.
	 * All subclasses of the SubPanel will use this session.
	 * It is created once for the class and reopened if it was
	 * closed or disconnected.
	 */
	protected static Session session;

	/** The session factory that creates the session for the static object */
	private static SessionFactory sessionFactory;

	/**
	 * Returns a suite containing the tests in {@link SubPanelTest}.
	 *
	 * @return all the tests associated with it.
	 */
	public static Test suite() {

		String suiteName = "CorpusGUI Tests";

		/* build and return the test suite */
		TestSuite suite = new TestSuite(suiteName);
		// thisPanel needs a concrete panel, so the checks run on the GatheringPanel of its test.
		suite.addTestSuite(GatheringPanelTest.class);
		return suite;
	}//suite

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		if (robot == null) { // no instance created yet
			// An AWTException is only printed and robot stays null; the setAutoDelay call below
			// then throws NullPointerException.
			try { robot = new Robot(); } catch (AWTException e) {
				e.printStackTrace();
			}
		}//if

		/* set up the session */
		try {
			// session is static and every test method runs on a fresh TestCase object, so one
			// session is shared by all tests. It is built only on first use and reopened when
			// later found closed or disconnected.
			if (session == null) { // session has not yet been created for the class
				File dbProps = new File("corpus.hibernate.xml");
				// The configuration file is resolved against the working directory of the test
				// run.
				sessionFactory = new Configuration().configure(dbProps).buildSessionFactory();
				session = sessionFactory.openSession();
				session.beginTransaction();
				// AUTO flushes pending changes before queries, so queries see this test's unsaved
				// edits. REFRESH writes to the second-level cache without reading from it. Only
				// the first session gets these modes; a session reopened below keeps the factory
				// defaults.
				session.setFlushMode(FlushMode.AUTO);
				session.setCacheMode(CacheMode.REFRESH);
			} else if (!session.isOpen() || ! session.isConnected()) { //create a new object
				session = sessionFactory.openSession();
				session.beginTransaction();
			}
		} catch (Exception e) {
			System.err.println("Initial SessionFactory creation failed." + e);
			// ExceptionInInitializerError is an Error, so JUnit reports an error rather than a
			// failure. Because setUp did not complete, tearDown is not run for that test.
			throw new ExceptionInInitializerError(e);
		}//try-catch

		/* give the events time to be processed */
		robot.setAutoDelay(300);
		// After every robot event the robot waits for the event queue to empty and then sleeps 300
		// ms. One typeKey call therefore takes at least 600 ms.
		robot.setAutoWaitForIdle(true);

	}//setUp

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		Gui.stop();


		/* clean up the database so that no tests affect one another */
		synchronized(session) {
			// Rolling back undoes every database change the test made through the shared session.
			// A new transaction is then begun so the next test, and the panel using the same
			// session, always start with an active one. This needs an active transaction on entry,
			// which is why testSave and testExit begin one again.
			session.getTransaction().rollback();
			session.beginTransaction();
		}//synch

		/* tell java to clean up the memory */
		System.gc();
	}//tearDown

	/**
	 * Returns the <code>JButton</code> with the name <code>buttonName</code>
	 * If there are more than one JButtons with the same name, one is returned arbitrarily.
	 *
	 * @param panel The <code>JPanel</code> whose button we are looking for.
	 * @param buttonName the name of the button
	 * @return the button if we can find it, <code>null</code> otherwise.
	 */
	protected JButton getButton(JPanel panel, String buttonName) {
		// The search starts at the root pane, so it finds buttons anywhere in the window, not just
		// inside panel. If panel is not inside a root pane, getRootPane returns null and the
		// search throws NullPointerException.
		return getButton(panel.getRootPane(), buttonName);
	}//getButton

	/**
	 * Finds and returns the specified button if it is in the container
	 * hierarchy. Returns null otherwise.
	 * The method recursively searches the heirarchy until all containers
	 * are checked or it finds one with that name. If there are multiple buttons
	 * with the same name, one will be arbitrarily returned.
	 * @param container the root container to search for buttons.
	 * @param buttonName the name of the button
	 * @return the requested button if found.
	 */
	protected JButton getButton(Container container, String buttonName) {
		Component[] components = container.getComponents();

		ArrayList<Container> containers = new ArrayList<Container>();
		for (int i = 0; i < components.length; i++) {
			if (components[i] != null
					&& components[i].getName() != null
					&& components[i].getName().equals(buttonName)
					&& components[i] instanceof JButton) {
				return (JButton)components[i];
			}//if
			// Every Swing component, JButton included, is a Container, so nearly every child is
			// queued for the recursive pass.
			if (components[i] instanceof Container) {
				containers.add((Container)components[i]);
			}//if
		}//for

		/* first we search all the components, then go back and search containers.
		 * This ensures we don't stop at the first component in a tree that we
		 * haven't check all the components in the container*/
		for (int i = 0; i < containers.size(); i++) {
			// The recursion is depth-first, taking children in order. A match directly under
			// container is preferred over any deeper match.
			JButton temp = getButton(containers.get(i), buttonName);
			if (temp != null) { // found it!
				return temp;
			}
		}//for

		//didn't find the button
		return null;
	}//getButton(Container, String)

	/**
	 * Types the <code>keyCode</code> to the currently selected component.
	 * Generates a synthetic key type event via the Robot.
	 * @param keyCode the key code to type, as used by <code>Robot</code> methods.
	 */
	protected void typeKey(int keyCode) {
		// A press and a release together make one keystroke; the release must follow, or the key
		// stays down for later events.
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
	}//typeKey


	/**
	 * The item listener below sets a button again to the state it has, the change listener does
	 * nothing, and the document listener takes typed text out again.
	 */
	DocumentListener keyListener = new DocumentListener() {
		public void insertUpdate(final DocumentEvent e) {
			/* a document may not be changed from its own listener, so the text is
			 * taken out once the insert is done; the field ends as it was. */
			SwingUtilities.invokeLater(() -> {
				try {
					e.getDocument().remove(e.getOffset(), e.getLength());
				} catch (BadLocationException ble) {
					throw new IllegalStateException(ble);
				}
			});
		}


		public void removeUpdate(DocumentEvent e) {}



		public void changedUpdate(DocumentEvent e) {
			/* attribute changes leave the text as it is. */
		}//changedUpdate

	};//keyListener

	ItemListener itemListener = new ItemListener() {

		public void itemStateChanged(ItemEvent e) {
			/* set it to the same value it was before (whether it was set or not)*/
			((AbstractButton)e.getItem()).setSelected(((AbstractButton)e.getItem()).getSelectedObjects() != null);
		}//itemStateChanged

	};//itemListener

	ChangeListener changeListener = new ChangeListener() {

		// Does nothing; it fills the ChangeListener slot that the three-argument signature
		// requires.
		public void stateChanged(ChangeEvent e) {}

	};//changeListener

	/**
	 * Listens to Undoable edit events and undoes them. Allows us
	 * to generate edits on the database, but not actually change
	 * anything.
	 */
	private UndoableEditListener undoableEditListener = new UndoableEditListener() {
		public void undoableEditHappened(UndoableEditEvent e) {
			// undo throws CannotUndoException when the edit cannot be undone, and that exception
			// propagates to the code that fired the event.
			e.getEdit().undo();
		}//undoableEditHappened

	};//undoableEditListener

	/**
	 * Tests adding the modification listeners through the
	 * addModificationListeners method.
	 */
	@SuppressWarnings("unchecked")
	public void testAddModificationListeners() {

		/* get the components of the panel */
		Component[] components = thisPanel.getComponents();

		/* get the class and the addModificationListeners method */
		Class thisClass = thisPanel.getClass();
		Class[] ListenerTypes = {DocumentListener.class, ItemListener.class, ChangeListener.class};
		Object[] listeners = {keyListener, itemListener, changeListener};
		try {
			// getDeclaredMethod on the runtime class finds only methods declared by that class
			// itself, not ones it inherits. So the tested subclass must declare
			// addModificationListeners(DocumentListener, ItemListener, ChangeListener) with exactly
			// these parameter types in this order, or NoSuchMethodException is reported as a
			// failure.
			Method setIndexOfDisplayed = thisClass.getDeclaredMethod("addModificationListeners", ListenerTypes);
			setIndexOfDisplayed.setAccessible(true);
			setIndexOfDisplayed.invoke(thisPanel, listeners);

			/* look for text components and set them. */
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JTextComponent) {
					/* it only works on the last clicked text field if we click on it first. */
					components[i].requestFocusInWindow();
					typeKey(KeyEvent.VK_S); //some event will occur
					// The document listener takes the typed character out again, so the
					// field is empty.
					assertTrue(((JTextComponent)components[i]).getText().equals(""));
					typeKey(KeyEvent.VK_BACK_SPACE); //remove the keypress
				} else if (components[i] instanceof AbstractButton) {
					Component c = components[i];

					/* get the absolute value to select of it.
					 * Click 1/3 of the way over the x because we
					 * want not to click on the label, but there's no
					 * guarentee that there isn't an empty space on the edge
					 */
					boolean selected = ((AbstractButton)c).isSelected();
					// Integer division truncates. For x=10, width=100, y=20, height=30 the click
					// lands at (43, 35).
					int absX = c.getLocationOnScreen().x + (c.getWidth() / 3);
					int absY = c.getLocationOnScreen().y + (c.getHeight() / 2);
					robot.mouseMove(absX, absY);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					// The click must toggle the button even though itemListener writes back the
					// state at event time.
					assertFalse(((AbstractButton)c).isSelected() == selected);
				} else if (components[i] instanceof JComboBox) {
					Component c = components[i];

					Object currentlySelected = ((JComboBox)c).getSelectedItem();
					// Three quarters across: x=0 and width=120 give 90.
					int absX = c.getLocationOnScreen().x + (3 * c.getWidth() / 4);
					int absY = c.getLocationOnScreen().y + (c.getHeight() / 2);
					robot.mouseMove(absX, absY);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

					/* make sure the selection is unchanged */
					assertTrue(((JComboBox)c).getSelectedItem().equals(currentlySelected));
				}
			}//for
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		}//try-catch
	}//testAddModificationListeners

	/**
	 * Tests adding the undoable edit listeners through the
	 * addUndoableEditListeners method.
	 */
	public void testAddUndoableEditListeners() {

		try {
			// use the public interface to get the components and get the set method.
			Component[] components = thisPanel.getComponents();
			// As above, this looks on the runtime subclass, so
			// addUndoableEditListeners(UndoableEditListener) must be declared there and not only
			// inherited.
			Method setIndexOfDisplayed = thisPanel.getClass().getDeclaredMethod("addUndoableEditListeners", UndoableEditListener.class);
			Object[] listeners = {undoableEditListener};
			setIndexOfDisplayed.setAccessible(true);
			setIndexOfDisplayed.invoke(thisPanel, listeners);

			/* do the actual tests */
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof JTextComponent) {
					/* it only works on the last clicked text field if we click on it first. */
					components[i].requestFocusInWindow();
					typeKey(KeyEvent.VK_S); //some event will occur
					assertTrue(((JTextComponent)components[i]).getText().equals(""));
					typeKey(KeyEvent.VK_BACK_SPACE); //remove the keypress
				} else if (components[i] instanceof AbstractButton) {
					Component c = components[i];

					/* get the absolute value to select of it.
					 * Click 1/3 of the way over the x because we
					 * want not to click on the label, but there's no
					 * guarentee that there isn't an empty space on the edge
					 */
					boolean selected = ((AbstractButton)c).isSelected();
					int absX = c.getLocationOnScreen().x + (c.getWidth() / 3);
					int absY = c.getLocationOnScreen().y + (c.getHeight() / 2);
					robot.mouseMove(absX, absY);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					assertFalse(((AbstractButton)c).isSelected() == selected);
				} else if (components[i] instanceof JComboBox) {
					Component c = components[i];

					Object currentlySelected = ((JComboBox)c).getSelectedItem();
					int absX = c.getLocationOnScreen().x + (3 * c.getWidth() / 4);
					int absY = c.getLocationOnScreen().y + (c.getHeight() / 2);
					robot.mouseMove(absX, absY);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

					/* make sure the selection is unchanged */
					assertTrue(((JComboBox)c).getSelectedItem().equals(currentlySelected));
				}
			}//for
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		}//try
	}//testAddUndoableEditListeners

	/**
	 * Tests {@link SubPanel#maxIndex()} by comparing it with the
	 * size of the data list.
	 */
	@SuppressWarnings("unchecked")
	public void testMaxIndex() {
			try {
				/* use reflection to get the dataList method */
				Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
				getDataList.setAccessible(true);

				/* find the max by invoking the method */
				int max = ((List)getDataList.invoke(thisPanel, (Object[])null)).size() - 1;
				assertEquals(thisPanel.maxIndex(), max);

			} catch (SecurityException e) {
				e.printStackTrace();
				fail("Security exception");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				fail("No such method exception");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				fail("Illegal argument exception");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				fail("Ilegal access exception");
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				fail("Invocation target exception");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				fail("Class not found exception");
			}//try-catch
	}//testMaxIndex

	/**
	 * A pretty simple test that makes sure the displayed object
	 * is changed after the deleteDisplayedObject method is called.
	 * uses fillInText and saveText to get the old object, then deleteDisplayedObject,
	 * then saveText to ensure they are unequal.
	 */
	public void testDeleteDisplayedObject() {

		//get an item to be saved
		thisPanel.fillInText(session);
		Object old = thisPanel.saveText();
		// Evicting detaches old from the session, so the session no longer tracks or flushes it. A
		// later load of the same row yields a different instance, and the comparison uses the
		// object as saved before the delete.
		session.evict(old);


		//tell it to delete the current object and ensure they are different.
		thisPanel.deleteDisplayedObject();
		assertFalse(old.equals(thisPanel.saveText()));
		DataKeeper.lastClass = null;
	}//testDeleteDisplayedObject

	/**
	 * tests <code>getDataList</code> to ensure the list is not null.
	 */
	@SuppressWarnings("unchecked")
	public void testGetDataList() {

		try {
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
			getDataList.setAccessible(true);

			assertNotNull((List)getDataList.invoke(thisPanel, (Object[])null));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testGetDataList

	/**
	 * Uses <code>gotoNumber</code> to make sure another object obtains a different
	 * status.
	 */
	@SuppressWarnings("unchecked")
	public void testGetStatusText() {
		try {
			/* get the status first, before any operations on the
			 * text, but do nothing with it. */
			thisPanel.getStatusText();

			thisPanel.fillInText(session);

			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
					getDataList.setAccessible(true);

			List list = (List)getDataList.invoke(thisPanel, (Object[])null);
					String fromFirstItem = thisPanel.getStatusText();
					// With fewer than two entries there is no second item to compare, and the test
					// passes without asserting.
					if (list.size() > 1) {
						thisPanel.gotoNumber(1);
						assertFalse(thisPanel.getStatusText().equals(fromFirstItem));
					}//if

		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testGetStatusText

	/**
	 * test the get method of indexOfDisplayed.
	 * uses {@link SubPanel#saveText()} to update the
	 * list.
	 */
	public void testGetIndexOfDisplayed() {

		/* test the initial value */
		thisPanel.fillInText(session);
		thisPanel.gotoNumber(0);
		int index = thisPanel.getIndexOfDisplayed();
		assertTrue(index == 0);

		/* make sure updating the list doesn't change it */
		thisPanel.saveText();
		assertEquals(index, thisPanel.getIndexOfDisplayed());

		/* get the edit at a random location in the first half of the list. */
		try {
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
			getDataList.setAccessible(true);

			List list = (List)getDataList.invoke(thisPanel, (Object[])null);
			// The bound is half the list size, rounded down: 10 entries give 0..4. A list with 0
			// or 1 entries gives bound 0, and nextInt throws IllegalArgumentException, reported as
			// "Illegal argument exception".
			int newIndex = new Random().nextInt(list.size() / 2);
			thisPanel.gotoNumber(newIndex);
			Thread.yield(); //make sure it scrolls
			assertTrue(newIndex == thisPanel.getIndexOfDisplayed());
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testGetIndexOfDisplayed

	/**
	 * Doesn't really do anything (we call it a pass regardless), but
	 * does get it so that we know it isn't null.
	 */
	public void testGetSession() {
		try {
		Method getSession = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getSession", (Class[])null);
		getSession.setAccessible(true);

		//make sure it isn't null
		assertTrue(getSession.invoke(thisPanel, (Object[]) null) != null);
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testGetSession

	/**
	 * Makes a text field the last to have focus (by requesting focus for it), then uses
	 * <code>getHasFocus</code> to ensure it is the same.
	 */
	public void testGetHasFocus() {

		//get all the components of the thisPanel
		Component[] components = thisPanel.getComponents();
		thisPanel.setVisible(true);

		try {
			/* get the get method for later */
			final Method getHasFocus = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getHasFocus", (Class[])null);
			getHasFocus.setAccessible(true);

			for (int i = 0; i < components.length; i++) {
				/* make sure there is focus in every text compontnt */
				if (components[i] instanceof JTextComponent) {
					/* it only works on the last clicked text field if we click on it first. */
					components[i].requestFocus();
					components[i].requestFocusInWindow();
					final Component c = components[i];
					// invokeAndWait runs the check on the event dispatch thread after the events
					// already queued. An Assert failure thrown inside run() comes back wrapped in
					// InvocationTargetException, so it is reported as "Invocation target
					// exception", not as the assertion message.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							/* make sure they're equal */
							Object current = null;
							try {
									current = getHasFocus.invoke(thisPanel, (Object[]) null);
								} catch (IllegalArgumentException e) {
									Assert.fail("illegal argument exception");
								} catch (IllegalAccessException e) {
									Assert.fail("illegal access exception");
								} catch (InvocationTargetException e) {
									Assert.fail("invocation target exception");
								}//try-catch
								c.getFocusListeners();
								Assert.assertNotNull(current);
								Assert.assertEquals(c, current);
						}
					});
				}//if
			}//for
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			System.out.println(e.getCause());
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}//try-catch
	}//testGetHasFocus

	/**
	 * Sets the has focus component and then uses the get method to ensure
	 * the two properly access the same object.
	 */
	public void testSetHasFocus() {
		//get all the components of the thisPanel
		Component[] components = thisPanel.getComponents();

		Method getHasFocus;
		Method setHasFocus;
		try {
			/* get the get and set methods for later */
			Class c = Class.forName("pelreLin.base.SubPanel");
			getHasFocus = c.getDeclaredMethod("getHasFocus", (Class[])null);
			setHasFocus = c.getDeclaredMethod("setHasFocus", JTextComponent.class);
			getHasFocus.setAccessible(true);
			setHasFocus.setAccessible(true);

			/* go through the text components and make sure the set one is returned */
			for (int i = 1; i < components.length; i++) {
				if (components[i] instanceof JTextComponent) {
					Object[] args = {components[i]};
							setHasFocus.invoke(thisPanel, args);
							assertEquals(components[i], getHasFocus.invoke(thisPanel, (Object[])null));
				}//if
			}//for
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSetHasFocus

	/**
	 * Sets the data list and then ensures that it properly has changed
	 * by using the <code>getDataList</code> method.
	 */
	@SuppressWarnings("unchecked")
	public void testSetDataList() {
		try {
			List  newList = new ArrayList();
			Class c = Class.forName("pelreLin.base.SubPanel");
			Class[] setarray = {List.class};
			Object[] emptyList = {newList };
			Method getDataList = c.getDeclaredMethod("getDataList", (Class[])null);
			Method setDataList = c.getDeclaredMethod("setDataList", setarray);
			getDataList.setAccessible(true);
			setDataList.setAccessible(true);

			/* make sure changing it works */
			List oldList = (List)getDataList.invoke(thisPanel, (Object[])null);
			setDataList.invoke(thisPanel, emptyList);
			List oneEdit = (List)getDataList.invoke(thisPanel, (Object[])null);
			assertEquals(oneEdit, newList);
			// This holds only when the panel's original list is non-empty, because two empty lists
			// are equal.
			assertFalse(oldList.equals(oneEdit));

			/* change back then see if they're the same */
			Object[] fullList = {oldList };
			setDataList.invoke(thisPanel, fullList);
			oneEdit = (List)getDataList.invoke(thisPanel, (Object[])null);
			assertEquals(oldList, oneEdit);
			// As above, this needs the restored list to be non-empty to differ from the empty one.
			assertFalse(newList.equals(oneEdit));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSetDataList

	/**
	 * Tests the set index of displayed method and uses the get method
	 * to ensure it works. Tests to the maximum number of items,
	 * then the first and last items again.
	 * Uses <code>maxIndex</code> to tell the maximum possible value.
	 */
	public void testSetIndexOfDisplayed() {
		/* use reflection to get the methods */
		try {
			Class c = Class.forName("pelreLin.base.SubPanel");
			Method setIndexOfDisplayed =  c.getDeclaredMethod("setIndexOfDisplayed", int.class);
			Method getIndexOfDisplayed =  c.getDeclaredMethod("getIndexOfDisplayed", (Class[])null);
			Method maxIndex =  c.getDeclaredMethod("maxIndex", (Class[])null);
			setIndexOfDisplayed.setAccessible(true);
			getIndexOfDisplayed.setAccessible(true);
			maxIndex.setAccessible(true);

			/* test to the max allowed */
			int max = (Integer)maxIndex.invoke(thisPanel, (Object[])null);
			// The same array is reused for every call by overwriting its single element.
			Object[] args = {new Integer(max)};
					for (int i = 0; i <= max; i++ ) {
						args[0] = new Integer(i);
						setIndexOfDisplayed.invoke(thisPanel, args);
						assertEquals(((Integer)getIndexOfDisplayed.invoke(thisPanel, (Object[])null)).intValue(), i);
					}

			/* make sure it is set back to 0 and the last one */
			args[0] = new Integer(0);
			setIndexOfDisplayed.invoke(thisPanel, args);
			// Integer.equals is true only for another Integer, which invoke returns for an int
			// result.
			assertTrue(getIndexOfDisplayed.invoke(thisPanel, (Object[])null).equals(args[0]));
			args[0] = new Integer(max);
			setIndexOfDisplayed.invoke(thisPanel, args);
			assertTrue(getIndexOfDisplayed.invoke(thisPanel, (Object[])null).equals(args[0]));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSetIndexOfDisplayed

	/**
	 * Tests to ensure the session can be changed correctly by
	 * using the get and set methods.
	 */
	public void testSetSession() {
		try {
			// The session is set to the one the panel already uses, so only the set/get round trip
			// is checked.
			Class[] argClasses = {Session.class};
					Method setSession = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("setSession", argClasses);
					Method getSession = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getSession", (Class[])null);
					Object[] args = {session};
					getSession.setAccessible(true);
					setSession.setAccessible(true);

					/* set the session to the same one and make sure it works */
					setSession.invoke(thisPanel, args);
					assertTrue(getSession.invoke(thisPanel, (Object[])null).equals(session));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSetSession

	/**
	 * It isn't modified in this unit test, and it isn't modified
	 * after the <code>fillInText</code> method is called.
	 */
	public void testIsModified() {
		try {
			// The first invoke comes before setAccessible, so isModified must be reachable from
			// this class as declared. Otherwise it fails as "Ilegal access exception".
			Method isModified = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("isModified", (Class[])null);
			assertFalse("The panel is modified before we do anything",((Boolean)isModified.invoke(thisPanel, (Object[])null)).booleanValue());

			/* fill in the text and make sure it is still unchanged */
			thisPanel.fillInText(session);
			isModified.setAccessible(true);
			assertFalse("The panel is modified before we do anything",((Boolean)isModified.invoke(thisPanel, (Object[])null)).booleanValue());
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testIsModified

	/**
	 * used set and isModified to make sure it was properly changed
	 */
	public void testSetIsModified() {
		try {
			// Boolean.TYPE is the primitive boolean class, so this matches setIsModified(boolean),
			// not setIsModified(Boolean).
			Class[] argClasses = {Boolean.TYPE};
					Method setIsModified = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("setModified", argClasses);
					Method isModified = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("isModified", (Class[])null);
					Object[] args = {new Boolean(true)};
					isModified.setAccessible(true);
					setIsModified.setAccessible(true);

					setIsModified.invoke(thisPanel, args);
					assertTrue(((Boolean)isModified.invoke(thisPanel, (Object[])null)).booleanValue());
					args = new Object[] {new Boolean(false)};
					setIsModified.invoke(thisPanel, args);
					assertFalse(((Boolean)isModified.invoke(thisPanel, (Object[])null)).booleanValue());
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSetIsModified

	/**
	 * Saves the data list, reloads it from the session and makes
	 * sure it is unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void testSaveList() {

		try {
			/* fill in the text */
			thisPanel.fillInText(session);
			// The key goes to whichever component currently has focus.
			typeKey(KeyEvent.VK_1); //modify the text
			thisPanel.saveText();
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
			getDataList.setAccessible(true);

			List oldList = (List)getDataList.invoke(thisPanel, (Object[])null);

			/* make a copy of the list */
			List newList = new ArrayList();
			for (int i = 0; i < oldList.size(); i++) {
				newList.add(oldList.get(i));
			}//for
			// The list is saved and then reloaded through the session, and List.equals compares it
			// element by element with the reloaded list.
			thisPanel.save(oldList);
			thisPanel.load(session);
			assertTrue(oldList.equals(((List)getDataList.invoke(thisPanel, (Object[])null))));
			typeKey(KeyEvent.VK_BACK_SPACE); //undo the modified data
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}//try-catch
	}//testSaveList

	/**
	 * Saves, then reloads from the session and ensures the
	 * data list is unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void testSave() {

		try {
			/* fill in the text */
			thisPanel.fillInText(session);
			typeKey(KeyEvent.VK_1); //modify the text
			thisPanel.saveText();
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
			getDataList.setAccessible(true);

			List oldList = (List)getDataList.invoke(thisPanel, (Object[])null);
			thisPanel.save();
			thisPanel.load(session);
			assertTrue(oldList.equals(((List)getDataList.invoke(thisPanel, (Object[])null))));
			// save() may end the transaction by commit or rollback. A new one is begun here so the
			// rollback in tearDown has a transaction to act on.
			if (session.getTransaction().wasCommitted() || session.getTransaction().wasRolledBack()) {
				session.beginTransaction();
			}//if
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}//try-catch
	}//testSave

	/**
	 * Tests that the method returns true.
	 * There are no windows associated with the
	 * sub pane, so we can't check that exit exits the window.
	 */
	public void testExit() {

		/* tell the subpanel to exit and check that window closing is
		 * a good thing for it to do */
			assertTrue(thisPanel.exit());

			/* reset the session so the tearDown method works properly */
			session.beginTransaction();
	}//testExit

	/**
	 * Ensures that saved text matches the text in the current list.
	 */
	@SuppressWarnings("unchecked")
	public void testSaveText() {

		try {
			/* fill in the text */
			thisPanel.fillInText(session);

			//saves the text
			Object singleton = thisPanel.saveText();
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
			getDataList.setAccessible(true);

			//get the entire list
			List list = (List)getDataList.invoke(thisPanel, (Object[])null);
			Object other = null;

			//should always be equal, make sure at least.
			if (list.size() > thisPanel.getIndexOfDisplayed()) {
				other = list.get(thisPanel.getIndexOfDisplayed());
			} else fail("The indexOfDisplayed is larger than possible");
			assertTrue(singleton.equals(other));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testSaveText

	/**
	 * Calls the {@link SubPanel#createNewInstance()} method and makes sure
	 * saving the new instance gives null, then uses
	 * {@link SubPanel#deleteDisplayedObject()} to remove it and refills
	 * the original object.
	 */
	public void testClearText() {
		/* saving the blank instance shows its "invalid" message */
		Gui.answer(JOptionPane.NO_OPTION);

		/* fill in the text */
		thisPanel.fillInText(session);
		//saves the text
		Object singleton = thisPanel.saveText();

		/* create a new instance; saving it should give null */
		thisPanel.createNewInstance();
		Object resaved = thisPanel.saveText();
		// Exactly one delete happens on each path. When resaved is non-null it is deleted here,
		// before assertNull fails, so the new object is removed before the assertion fails. When
		// it is null, the later delete runs instead.
		if (resaved != null) {
			thisPanel.deleteDisplayedObject();
		}

		assertNull(resaved);

		/* delete it so there won't be a new null object */
		thisPanel.deleteDisplayedObject();

		/* refill the text */
		thisPanel.fillInText(singleton);
	}//testClearText

	/**
	 * Goes to an object resaves it.
	 * If they are equal, then we can fill it in fine.
	 */
	@SuppressWarnings("unchecked")
	public void testFillInTextObject() {

		try {
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
					getDataList.setAccessible(true);
					//get the displayed object to test with
					Object singleton = ((List)getDataList.invoke(thisPanel, (Object[])null)).get(thisPanel.getIndexOfDisplayed());
					thisPanel.fillInText(singleton);

					//should always be equal, make sure atleast.
					assertTrue(thisPanel.saveText().equals(singleton));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testFillInTextObject

	/**
	 * Goes to a random number and makes sure the saved object
	 * equals the one at that position in the data list.
	 */
	@SuppressWarnings("unchecked")
	public void testGotoNumber() {

		try {
			/* fill in the text */
			thisPanel.fillInText(session);
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
					getDataList.setAccessible(true);
					/* pick a random entry of the list */
					List list = (List)getDataList.invoke(thisPanel, (Object[])null);
					Random generator = new Random();
					// A list of 5 gives an index in 0..4. An empty list makes nextInt throw
					// IllegalArgumentException.
					int newNum = generator.nextInt(list.size());
					Object singleton = list.get(newNum);
					thisPanel.gotoNumber(newNum);
					Thread.yield(); //make sure it scrolls

					//should always be equal, make sure atleast.
					assertTrue(thisPanel.saveText().equals(singleton));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testGotoNumber

	/**
	 * Makes sure the pane is not null.
	 */
	public void testGetPane() {
		assertTrue(thisPanel.getPane() != null);
	}//testGetPane

	/**
	 * Fills in the text from the session and makes sure the saved
	 * object equals the displayed one in the data list.
	 */
	@SuppressWarnings("unchecked")
	public void testFillInTextSession() {

		try {
			Method getDataList = Class.forName("pelreLin.base.SubPanel").getDeclaredMethod("getDataList", (Class[])null);
					getDataList.setAccessible(true);

					List list = (List)getDataList.invoke(thisPanel, (Object[])null);

					Object singleton = null;
					//get the displayed object to test with
					if (list.size() > thisPanel.getIndexOfDisplayed()) {
						singleton = list.get(thisPanel.getIndexOfDisplayed());
					} else fail("The indexOfDisplayed shouldn't be possible");
					thisPanel.fillInText(session);

					//should always be equal, make sure atleast.
					assertTrue(thisPanel.saveText().equals(singleton));
		} catch (SecurityException e) {
			e.printStackTrace();
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		}//try-catch
	}//testFillInTextSession

	public void testGetTitle() {
	}
}//class SubPanelTest
