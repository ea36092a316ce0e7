/*
 * Drives the ElvaDex options window through reflection on its private fields. Ticking every box
 * must show the day field and make getParameters() give one flag per box, in box order, with
 * values taken from the fields. Unticking the day box must hide the field and drop its "-d 2"
 * pair. Closing the window must dispose it.
 */
package elvadex;

import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The options window: ticking a box shows its fields, and Send's parameters follow the boxes.
 */
public class ElvaDexGUITest extends TestCase {

	/**
	 * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the test.
	 */
	private static Object field(ElvaDexGUI gui, String name) throws Exception {
		Field f = ElvaDexGUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(gui);
	}

	public void testParametersFromTickedBoxes() throws Exception {
		ElvaDexGUI gui = new ElvaDexGUI();
		try {
			for (String box : new String[] { "mboxCheck", "labelCheck", "dayCheck", "recipientCheck", "serverCheck" }) {
				((JCheckBox) field(gui, box)).doClick();
			}
			JTextField day = (JTextField) field(gui, "dayField");
			assertTrue(day.isVisible());
			day.setText("2");
			((JTextField) field(gui, "usernameField")).setText("user");
			((JTextField) field(gui, "urlField")).setText("example.com");
			((JTextField) field(gui, "serverNameField")).setText("localhost");
			((JTextField) field(gui, "serverPortField")).setText("3025");
			assertEquals(Arrays.asList("-m", "-l", "-d", "2", "-i", "user@example.com", "-s", "localhost:3025"),
					Arrays.asList(gui.getParameters()));
			((JCheckBox) field(gui, "dayCheck")).doClick();
			assertFalse(day.isVisible());
			assertEquals(Arrays.asList("-m", "-l", "-i", "user@example.com", "-s", "localhost:3025"),
					Arrays.asList(gui.getParameters()));
			gui.setVisible(true);
			// A WINDOW_CLOSING event is sent instead of calling dispose(), so the window's own
			// close handling is tested; isDisplayable() turns false only once it has been
			// disposed.
			gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
			assertFalse(gui.isDisplayable());
		} finally {
			gui.dispose();
		}
	}
}
