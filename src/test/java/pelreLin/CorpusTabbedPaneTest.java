package pelreLin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

import org.hibernate.cfg.Configuration;

import pelreLin.base.BasePanel;
import pelreLin.expansion.FindWindow;
import pelreLin.expansion.TabbedPanelMenu;

/**
 * Starts the real frame against the sample database (db/setup.sh) and drives its frame-wide jobs.
 * The tab pane is static, so all tests share one frame; each starts with no tab modified. Only the
 * start test visits the Event and Corpus tabs.
 */
public class CorpusTabbedPaneTest extends TestCase {
	static CorpusTabbedPane frame;
	static JTabbedPane tabs;
	static int startIndex;
	static String startTitle, startTexts;
	static Configuration cfg;

	protected void setUp() throws Exception {
		if (frame == null) {
			frame = new CorpusTabbedPane(true);
			frame.pack();
			frame.setVisible(true);
			tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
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
		if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('|');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				sb.append(texts(child));
		return sb.toString();
	}

	static Component findTabbed(Component c) {
		return find(c, JTabbedPane.class, null);
	}

	/** The first component of the given class (and, for text fields and buttons, text) under c. */
	static Component find(Component c, Class<?> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(c instanceof JButton ? ((JButton) c).getText()
				: ((JTextComponent) c).getText())))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component t = find(child, type, text);
				if (t != null)
					return t;
			}
		return null;
	}

	static BasePanel tab(int i) {
		return (BasePanel) tabs.getComponentAt(i);
	}

	static TabbedPanelMenu menu() {
		return (TabbedPanelMenu) frame.getJMenuBar();
	}

	/** Selects a tab; no dialog is expected (one would be answered No, and fail the test). */
	static void select(final int i) throws Exception {
		assertEquals(0, answering(new int[] { JOptionPane.NO_OPTION }, () -> tabs.setSelectedIndex(i)).size());
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Types into a field on the event thread, as a user would. */
	static void type(final JTextComponent field, final String text) throws Exception {
		onEdt(() -> field.setText(text));
	}

	/**
	 * Runs the action on the event thread and answers each confirm dialog it shows with the next of
	 * the answers (the last one again for any extra dialog); returns the dialogs' messages.
	 */
	static List<String> answering(final int[] answers, Runnable action) throws Exception {
		final List<String> messages = new ArrayList<String>();
		final boolean[] done = { false };
		Thread answerer = new Thread() {
			public void run() {
				while (!done[0] && messages.size() < 10) {
					for (Window w : Window.getWindows()) {
						final JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
						if (w instanceof JDialog && w.isShowing() && pane != null
								&& pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
							final int answer = answers[Math.min(messages.size(), answers.length - 1)];
							messages.add(String.valueOf(pane.getMessage()));
							SwingUtilities.invokeLater(() -> pane.setValue(Integer.valueOf(answer)));
						}
					}
					try {
						sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answerer.setDaemon(true);
		answerer.start();
		onEdt(action);
		done[0] = true;
		answerer.join();
		return messages;
	}

	/** Runs one statement through a connection of its own; returns the first value of a query. */
	static Object sql(String statement, String... params) throws Exception {
		if (cfg == null)
			cfg = new Configuration().configure(ClassLoader.getSystemResource("corpus.hibernate.xml"));
		Connection c = DriverManager.getConnection(cfg.getProperty("hibernate.connection.url"),
				cfg.getProperty("hibernate.connection.username"), cfg.getProperty("hibernate.connection.password"));
		try {
			PreparedStatement st = c.prepareStatement(statement);
			for (int i = 0; i < params.length; i++)
				st.setString(i + 1, params[i]);
			if (!st.execute())
				return null;
			ResultSet rs = st.getResultSet();
			rs.next();
			return rs.getObject(1);
		} finally {
			c.close();
		}
	}

	static Object roomsNamed(String caption) throws Exception {
		return sql("select count(*) from corpus.location where caption = ?", caption);
	}

	static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(what, condition.call());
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
		assertEquals("Shared Calendar", ((JTabbedPane) findTabbed(tabs.getComponentAt(2))).getTitleAt(0));
	}

	/** File > Save acts on the selected tab; leaving a changed tab asks: Cancel stays, No drops, Yes saves. */
	public void testSwitchTabsRebindsMenusAndAsksToSave() throws Exception {
		String eid = (String) sql("select eid from corpus.location where caption = ?", "Ballroom");
		select(1);
		assertEquals("Edit Room", frame.getTitle());
		final JTextField name = (JTextField) find(tab(1), JTextField.class, "Ballroom");
		type(name, "BallroomY");
		onEdt(() -> menu().getSave().doClick());
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("BallroomY"));

		Runnable toPerson = () -> tabs.setSelectedIndex(0);
		type(name, "Ballroom");
		assertEquals(1, answering(new int[] { JOptionPane.CANCEL_OPTION }, toPerson).size());
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("Edit Room", frame.getTitle());
		assertTrue(tab(1).isModified());

		answering(new int[] { JOptionPane.NO_OPTION }, toPerson);
		assertEquals(0, tabs.getSelectedIndex());
		assertEquals("Edit Person", frame.getTitle());
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("BallroomY"));

		select(1);
		type(name, "Ballroom");
		answering(new int[] { JOptionPane.YES_OPTION }, toPerson);
		assertEquals(0, tabs.getSelectedIndex());
		assertFalse(tab(1).isModified());
		assertEquals(1L, roomsNamed("Ballroom"));
		sql("update corpus.location set eid = ? where caption = ?", eid, "Ballroom");
	}

	public void testResizeStaysNoSmallerThanSmallestTab() throws Exception {
		int w = Integer.MAX_VALUE, h = Integer.MAX_VALUE;
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Dimension d = tabs.getComponentAt(i).getPreferredSize();
			w = Math.min(w, d.width);
			h = Math.min(h, d.height);
		}
		final Dimension min = new Dimension(w, h);
		onEdt(() -> frame.setSize(50, 50));
		waitFor("resized back to " + min + ", is " + frame.getSize(), () -> frame.getWidth() >= min.width
				&& frame.getHeight() >= min.height);
		frame.pack();
	}

	/** Quit and window close ask each modified tab in turn; Cancel keeps the window (and the JVM). */
	public void testQuitAndCloseAskEachModifiedTab() throws Exception {
		select(1);
		select(0);
		JTextComponent person = (JTextComponent) find(tab(0), JTextField.class, null);
		JTextComponent room = (JTextComponent) find(tab(1), JTextField.class, "Ballroom");
		String personText = person.getText();
		type(person, personText + "Q");
		type(room, "BallroomQ");

		List<String> asked = answering(new int[] { JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION },
				() -> menu().getQuit().doClick());
		assertEquals(asked.toString(), 2, asked.size());
		assertTrue(asked.get(0), asked.get(0).contains("panel: Person"));
		assertTrue(asked.get(1), asked.get(1).contains("panel: Room"));

		asked = answering(new int[] { JOptionPane.CANCEL_OPTION },
				() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertEquals(asked.toString(), 1, asked.size());
		assertTrue(frame.isShowing());

		type(person, personText);
		type(room, "Ballroom");
	}

	/** Utilities > Find...: a tab per panel, rows added and removed, one hit opens, a double-click opens one of several. */
	public void testFindWindowOpensHits() throws Exception {
		select(1);
		onEdt(() -> menu().getFind().doClick());
		assertTrue(frame.fwm.isVisible());
		JTabbedPane findTabs = (JTabbedPane) frame.fwm.getContentPane().getComponent(0);
		String[] names = { "Person", "Room", "Event", "Corpus" };
		assertEquals(names.length, findTabs.getTabCount());
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], findTabs.getTitleAt(i));

		final FindWindow findPerson = (FindWindow) findTabs.getComponentAt(0);
		JButton plus = (JButton) find(findPerson, JButton.class, "+");
		assertTrue("+ fits its button", plus.getWidth() - plus.getInsets().left - plus.getInsets().right
				>= plus.getFontMetrics(plus.getFont()).stringWidth("+"));
		plus.doClick();
		JButton minus = (JButton) find(findPerson, JButton.class, "-");
		assertTrue(minus.isVisible());
		minus.doClick();
		assertFalse(minus.isVisible());

		final JTextField field = (JTextField) find(findPerson, JTextField.class, null);
		type(field, "Chen");
		findPerson.getDefaultButton().doClick();
		waitFor("Chen opened", () -> tabs.getSelectedIndex() == 0 && texts(tab(0)).startsWith("Carla|"));

		type(field, "");
		findPerson.getDefaultButton().doClick();
		final JList list = (JList) find(findPerson, JList.class, null);
		waitFor("all six listed", () -> list.isShowing() && list.getModel().getSize() == 6);
		Runnable doubleClick = () -> {
			list.setSelectedIndex(1);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
		};
		// After two searches a double click still opens once: it asks once about the changed Room tab.
		// Asks only while loading a found person marks it changed (issue 4 mends FindPerson).
		answering(new int[] { JOptionPane.NO_OPTION }, () -> tabs.setSelectedIndex(1));
		JTextField room = (JTextField) find(tab(1), JTextField.class, "Ballroom");
		type(room, "BallroomF");
		assertEquals(1, answering(new int[] { JOptionPane.CANCEL_OPTION }, doubleClick).size());
		type(room, "Ballroom");
		tab(1).setModified(false);
		onEdt(doubleClick);
		assertEquals(0, tabs.getSelectedIndex());
		assertTrue(texts(tab(0)), texts(tab(0)).startsWith("Bruno|"));
		frame.fwm.setVisible(false);
	}
}
