package pelreLin.expansion;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import junit.framework.TestCase;

/**
 * The About dialog (opened by the platform's About item through QuitHandlerMac) shows the title,
 * the logo read from RadarLogo-white.png, the version and the text.
 */
public class AboutBoxTest extends TestCase {

	public void testAboutBoxShowsLogoTextAndVersion() {
		AboutBox box = new AboutBox(null);
		box.setVisible(true);
		assertEquals("PelreLin", box.getTitle());
		String labels = "";
		JLabel logo = null;
		JTextArea text = null;
		for (Component c : box.getContentPane().getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getIcon() != null)
				logo = (JLabel) c;
			else if (c instanceof JLabel)
				labels += ((JLabel) c).getText() + "|";
			else
				text = (JTextArea) ((javax.swing.JScrollPane) c).getViewport().getView();
		}
		assertEquals("PelreLin|Version 0.1|", labels);
		assertEquals(250, logo.getIcon().getIconWidth());
		assertEquals(125, logo.getIcon().getIconHeight());
		assertTrue(text.getText(), text.getText().startsWith("Please review the Airspace website"));
		assertTrue(text.getText().contains("content: http://www.corpus-project.example/\n"));
		box.dispose();
	}
}
