package pelreLin;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * Starts the real frame against the sample database (db/setup.sh) and looks at each tab.
 */
public class CorpusTabbedPaneTest extends TestCase {

	static String texts(Component c) {
		StringBuffer sb = new StringBuffer();
		if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('|');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				sb.append(texts(child));
		return sb.toString();
	}

	public void testStartShowsFirstRecordOfEachTab() {
		CorpusTabbedPane frame = new CorpusTabbedPane(true);
		frame.pack();
		frame.setVisible(true);
		JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
		String[] first = { "Alice", "Ballroom", "project review", "Keynote room" };
		assertEquals(first.length, tabs.getTabCount());
		for (int i = 0; i < first.length; i++) {
			tabs.setSelectedIndex(i);
			assertTrue(tabs.getTitleAt(i) + ": " + texts(tabs.getComponentAt(i)),
					texts(tabs.getComponentAt(i)).indexOf(first[i]) >= 0);
			assertEquals(frame.getTitle(), ((pelreLin.base.BasePanel) tabs.getComponentAt(i)).getTitle());
		}
		assertEquals("Shared Calendar", ((JTabbedPane) findTabbed(tabs.getComponentAt(2))).getTitleAt(0));
		frame.dispose();
	}

	static Component findTabbed(Component c) {
		if (c instanceof JTabbedPane)
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component t = findTabbed(child);
				if (t != null)
					return t;
			}
		return null;
	}
}
