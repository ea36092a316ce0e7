package pelreLin;

import static pelreLin.base.test.Gui.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

import pelreLin.base.BasePanel;

/**
 * Starts the real frame against the sample database (db/setup.sh) and drives its frame-wide jobs.
 * The tab pane is static, so all tests share one frame; each starts with no tab modified. Only the
 * start test visits the Event and Corpus tabs.
 */
public class CorpusTabbedPaneTest extends TestCase {
	static JTabbedPane tabs;
	static int startIndex;
	static String startTitle, startTexts;

	protected void setUp() throws Exception {
		if (frame == null) {
			tabs = open(true);
			startIndex = tabs.getSelectedIndex();
			startTitle = frame.getTitle();
			startTexts = texts(tabs.getSelectedComponent());
		}
		for (int i = 0; i < tabs.getTabCount(); i++)
			tab(i).setModified(false);
		select(0);
	}

	static String texts(Component c) {
		StringBuffer sb = new StringBuffer();
		for (JTextComponent t : all(c, JTextComponent.class))
			sb.append(t.getText()).append('|');
		return sb.toString();
	}

	static BasePanel tab(int i) {
		return (BasePanel) tabs.getComponentAt(i);
	}

	/** Selects a tab; no dialog is expected (one would be answered No, and fail the test). */
	static void select(final int i) throws Exception {
		List<String> asked = answer(JOptionPane.NO_OPTION);
		edt(() -> tabs.setSelectedIndex(i));
		assertEquals(0, asked.size());
	}

	static Object roomsNamed(String caption) throws Exception {
		return db("select count(*) from Location where caption = ?", caption);
	}

	public void testStartShowsFirstRecordOfEachTab() {
		assertEquals(0, startIndex);
		assertEquals("Edit Person", startTitle);
		assertTrue(startTexts, startTexts.startsWith("Alice|"));
		String[] first = { "Alice", "Ballroom", "project review", "Keynote room" };
		assertEquals(first.length, tabs.getTabCount());
		for (int i = 1; i < first.length; i++) {
			tabs.setSelectedIndex(i);
			assertTrue(tabs.getTitleAt(i) + ": " + texts(tabs.getComponentAt(i)),
					texts(tabs.getComponentAt(i)).indexOf(first[i]) >= 0);
			assertEquals(frame.getTitle(), ((pelreLin.base.BasePanel) tabs.getComponentAt(i)).getTitle());
		}
		assertEquals("Shared Calendar", find(tabs.getComponentAt(2), JTabbedPane.class).getTitleAt(0));
		assertFalse(frame.sessionFactory.isClosed());
	}

	/** Measuring a tab leaves its buttons in the panel it shows. */
	public void testMinimumSizeKeepsTheButtons() {
		for (int i : new int[] { 0, 1, 2, 3 }) {
			BasePanel panel = tab(i);
			edt(() -> panel.getMinimumSize());
			assertNotNull(tabs.getTitleAt(i), button(panel, "next"));
		}
	}

	/** File > Save acts on the selected tab; leaving a changed tab asks: Cancel stays, No drops, Yes saves. */
	public void testSwitchTabsRebindsMenusAndAsksToSave() throws Exception {
		String eid = (String) db("select eid from Location where caption = ?", "Ballroom");
		select(1);
		assertEquals("Edit Room", frame.getTitle());
		final JTextField name = find(tab(1), JTextField.class);
		set(name, "BallroomY");
		click(menu(), "Save");
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("BallroomY"));

		Step toPerson = () -> tabs.setSelectedIndex(0);
		set(name, "Ballroom");
		List<String> asked = answer(JOptionPane.CANCEL_OPTION);
		edt(toPerson);
		assertEquals(1, asked.size());
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("Edit Room", frame.getTitle());
		assertTrue(tab(1).isModified());

		answer(JOptionPane.NO_OPTION);
		edt(toPerson);
		assertEquals(0, tabs.getSelectedIndex());
		assertEquals("Edit Person", frame.getTitle());
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("BallroomY"));

		select(1);
		set(name, "Ballroom");
		answer(JOptionPane.YES_OPTION);
		edt(toPerson);
		assertEquals(0, tabs.getSelectedIndex());
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("Ballroom"));
		db("update Location set eid = ? where caption = ?", eid, "Ballroom");
	}

	public void testResizeStaysNoSmallerThanSmallestTab() throws Exception {
		int w = Integer.MAX_VALUE, h = Integer.MAX_VALUE;
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Dimension d = tabs.getComponentAt(i).getPreferredSize();
			w = Math.min(w, d.width);
			h = Math.min(h, d.height);
		}
		final Dimension min = new Dimension(w, h);
		edt(() -> frame.setSize(50, 50));
		waitFor("resized back to " + min + ", is " + frame.getSize(), () -> frame.getWidth() >= min.width
				&& frame.getHeight() >= min.height);
		frame.pack();
	}

	/** Quit and window close ask each modified tab in turn; Cancel keeps the window (and the JVM). */
	public void testQuitAndCloseAskEachModifiedTab() throws Exception {
		select(1);
		select(0);
		JTextComponent person = find(tab(0), JTextField.class);
		JTextComponent room = find(tab(1), JTextField.class);
		String personText = person.getText();
		set(person, personText + "Q");
		set(room, "BallroomQ");

		List<String> asked = answer(JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION);
		click(menu(), "Quit");
		assertEquals(asked.toString(), 2, asked.size());
		assertTrue(asked.get(0), asked.get(0).contains("panel: Person"));
		assertTrue(asked.get(1), asked.get(1).contains("panel: Room"));

		asked = answer(JOptionPane.CANCEL_OPTION);
		edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertEquals(asked.toString(), 1, asked.size());
		assertTrue(frame.isShowing());

		set(person, personText);
		set(room, "Ballroom");
	}
}
