package pelreLin.base.test;

import pelreLin.base.corpus.gui.CorpusMainPanel;
import pelreLin.model.PeopleModel;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Robot;
import java.awt.TextComponent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * A JUnit test for whether the components in the CorpusMainPanel handle
 * entries correctly.
 */
public class CorpusMainPanelTest extends TestCase {

	protected CorpusMainPanel thisPanel;
	private Robot robot;
	protected Session session;

	/**
	 * Lets a runner that calls suite() collect every test method of this class under one named
	 * suite.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(CorpusMainPanelTest.class);
		return suite;
	}

	/**
	 * sets up a session, model and panel
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		JFrame thisFrame = new JFrame();
		if (robot == null) {
			try {
				robot = new Robot();
			} catch (AWTException awte) {
				awte.printStackTrace();
			}
		}

		try {

			// open our session from corpus.hibernate.xml
			if (session == null) {
				// The path is relative, so corpus.hibernate.xml is looked up in the process's
				// working directory.
				File configFile = new File("corpus.hibernate.xml");
				SessionFactory sessionFactory =
						new Configuration().configure(configFile).buildSessionFactory();
				session = sessionFactory.openSession();
			}
			// DataKeeper's fields outlive a single test. One PeopleModel is therefore shared by
			// all tests of one class and rebuilt only when a different test class runs setUp.
			if (!getClass().equals(DataKeeper.lastClass)) {
				DataKeeper.peopleModel = new PeopleModel(session);
				DataKeeper.lastClass = getClass();
			}

			if (thisPanel == null) {
				thisPanel = new CorpusMainPanel(thisFrame, session, DataKeeper.peopleModel);
				thisFrame.getContentPane().add(thisPanel);
				thisFrame.pack();
			}
		} catch (Exception e) {
			System.err.println("Initial SessionFactory creation failed." + e);
			// Any failure building the session, model or panel is rethrown as an Error, which
			// aborts setUp and reports the test as an error.
			throw new ExceptionInInitializerError(e);
		}

		// The frame must be shown before the robot sends keys and clicks to it.
		thisFrame.setVisible(true);
		// After each robot event the robot waits for the event queue to go idle and then 300 ms
		// more, so the assertions see the effects of that event.
		robot.setAutoWaitForIdle(true);
		robot.setAutoDelay(300);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Passes in a keycode and it presses and releases that key.
	 * 
	 * @param keycode
	 */
	protected void typeKey(int keycode) {
		// Press and release are paired so that no key stays held down between calls.
		robot.keyPress(keycode);
		robot.keyRelease(keycode);
	}

	/**
	 * This tests the automatic filling in of values based on the email address
	 * entered.
	 */
	public void testFillInText() {
		fail("Not yet implemented");
	}

	/**
	 * This tests the button that removes selections from all the JComboBoxes.
	 */
	public void testClearSelectedLabels() {
		fail("Not yet implemented");
	}

	/**
	 * This tests that the remove button removes all of its undoable edits.
	 */
	public void testRemoveUndoListeners() {
		fail("Not yet implemented");
	}

	/**
	 * This tests that the add button adds all of its undoable edits
	 */
	public void testAddUndoListeners() {
		fail("Not yet implemented");
	}

	public void testAddModificationListeners() {

		// Only the panel's direct children are visited; components nested inside them are not
		// checked.
		Component[] components = thisPanel.getComponents();
		Class<?> pClass = thisPanel.getClass();

		Class<?>[] parameterTypes = new Class[] { DocumentListener.class, ItemListener.class, ChangeListener.class };
		Object[] params = new Object[] { keyListener, itemListener, changeListener };
		Method method;

		try {
			// getDeclaredMethod finds only methods declared on the panel's own class, including
			// non-public ones, and setAccessible allows calling them. The parameter types must
			// match in this order.
			method = pClass.getDeclaredMethod("addModificationListeners", parameterTypes);
			method.setAccessible(true);
			method.invoke(thisPanel, params);
			for (int i = 0; i < components.length; i++) {
				if (components[i] instanceof TextComponent) {
					TextComponent textComp = (TextComponent) components[i];
					// The document listener leaves the typed "s", yet the field must be
					// empty afterwards.
					textComp.requestFocusInWindow();
					typeKey(KeyEvent.VK_S);
					assertTrue(textComp.getText().equals(""));
					typeKey(KeyEvent.VK_BACK_SPACE);
				} else if (components[i] instanceof AbstractButton) {
					AbstractButton but = (AbstractButton) components[i];
					boolean isSelected = but.isSelected();
					// The click lands one third across and halfway down the button, and it must
					// flip the button's selection.
					int xPos = but.getLocationOnScreen().x + but.getWidth() / 3;
					int yPos = but.getLocationOnScreen().y + but.getHeight() / 2;
					robot.mouseMove(xPos, yPos);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					assertFalse(but.isSelected() == isSelected);
				} else if (components[i] instanceof JComboBox) {
					JComboBox comboBox = (JComboBox) components[i];
					Object object = comboBox.getSelectedItem();
					// A click three quarters across the combo box must leave its selected item
					// unchanged.
					int xPos = comboBox.getLocationOnScreen().x + 3 * comboBox.getWidth() / 4;
					int yPos = comboBox.getLocationOnScreen().y + comboBox.getHeight() / 2;
					robot.mouseMove(xPos, yPos);
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
					assertTrue(comboBox.getSelectedItem().equals(object));
				}
			}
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
		}
	}

	/**
	 * This tests getting the full collection of working labels from those
	 * currently selected in the JComboBoxes
	 */
	public void testGetSelectedLabels() {
		fail("Not yet implemented");
	}

	/**
	 * A document listener given where the panel takes one; it leaves the text as typed.
	 */
	DocumentListener keyListener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent keyEvent) {
		}

		@Override
		public void removeUpdate(DocumentEvent keyEvent) {
		}

		@Override
		public void changedUpdate(DocumentEvent keyEvent) {
			// A document may not be changed from its own listener, so the text is left as typed.
		}
	};

	/**
	 * A generic item listener that sets the changed button's selection to
	 * whether it currently has selected objects.
	 */
	ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent stateChanged) {
			// getSelectedObjects() returns null only when the button is not selected, so this sets
			// the state the button already has.
			AbstractButton switchItem = (AbstractButton) stateChanged.getItem();
			switchItem.setSelected(switchItem.getSelectedObjects() != null);
		}
	};

	/**
	 * A generic change listener that does nothing. This is used for tests where
	 * a change listener is required but not used.
	 */
	ChangeListener changeListener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent event) {
			// the components that are being tested
			// do not test change listeners
		}
	};

	/**
	 * A generic undoable edit listener that undoes the effects of a change as
	 * soon as it is made.
	 */
	private UndoableEditListener undoableEditListener = new UndoableEditListener() {
		public void undoableEditHappened(UndoableEditEvent event) {
			event.getEdit().undo();
		}
	};

}
