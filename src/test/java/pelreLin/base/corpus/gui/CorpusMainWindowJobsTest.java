package pelreLin.base.corpus.gui;

import pelreLin.base.SubPanel;
import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.expansion.FakeComboBox;
import pelreLin.expansion.TabbedPanelMenu;
import pelreLin.model.PeopleModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.FakeMessage;
import edu.cmu.radar.base.corpus.FakeMessageClass;
import edu.cmu.radar.base.corpus.NormalFakeMessage;
import edu.cmu.radar.base.corpus.Variable;
import edu.cmu.radar.base.corpus.VariableSenderFakeMessage;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Restrictions;

/**
 * The Corpus tab's jobs, tried through the real CorpusMainWindow, its buttons and its menu items,
 * built as CorpusTabbedPane builds it, against the sample database (db/setup.sh). Work that a test
 * commits it takes back at its end; anything else is rolled back.
 */
public class CorpusMainWindowJobsTest extends TestCase {

	private static SessionFactory factory;
	private Session session;
	private JFrame frame;
	private TabbedPanelMenu menu;
	private CorpusMainWindow win;
	/** Texts of the dialogs the dialog answerer saw and answered. */
	private final List<String> dialogs = new ArrayList<String>();
	/** Answers each modal window that tests cannot wait on. */
	private Timer answerer;
	/** What the answerer does with the window of the running step. */
	private Answer answer;

	interface Answer {
		boolean answer(Window w);
	}

	/**
	 * Runs each test with its setUp and tearDown on the event thread, as a user's clicks run, so
	 * the modal windows they open are answered by the timer meanwhile.
	 */
	public void runBare() throws Throwable {
		final Throwable[] thrown = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					CorpusMainWindowJobsTest.super.runBare();
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
	}

	protected void setUp() throws Exception {
		if (factory == null)
			factory = new Configuration().configure(
					ClassLoader.getSystemClassLoader().getResource("corpus.hibernate.xml")).buildSessionFactory();
		session = factory.openSession();
		session.beginTransaction();
		open();
		answerer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w != frame) {
						if (answer != null && answer.answer(w))
							return;
						JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
						if (pane != null) {
							dialogs.add(String.valueOf(pane.getMessage()));
							// Yes, or OK for a message.
							pane.setValue(new Integer(JOptionPane.YES_OPTION));
						}
					}
			}
		});
		answerer.start();
	}

	/** Builds the tab in a frame with its menus, as CorpusTabbedPane does, and shows it. */
	void open() {
		frame = new JFrame();
		JTabbedPane tabs = new JTabbedPane();
		win = new CorpusMainWindow(frame, tabs, session, new PeopleModel(session));
		tabs.add(win.getPane());
		menu = new TabbedPanelMenu();
		frame.setJMenuBar(menu);
		frame.getContentPane().add(tabs);
		win.setMenuBar(menu);
		win.setPageLoading(true);
		win.fillInText(session);
		win.setPageLoading(false);
		frame.pack();
		frame.setVisible(true);
	}

	protected void tearDown() throws Exception {
		answerer.stop();
		for (Window w : Window.getWindows())
			w.dispose();
		if (session.getTransaction().isActive())
			session.getTransaction().rollback();
		session.close();
	}

	/** The first component of the given class (and text, for buttons) under c. */
	static Component find(Component c, Class kind, String text) {
		List<Component> found = all(c, kind, text);
		return found.isEmpty() ? null : found.get(0);
	}

	static List<Component> all(Component c, Class kind, String text) {
		List<Component> found = new ArrayList<Component>();
		if (kind.isInstance(c) && (text == null || (c instanceof AbstractButton
				&& text.equals(((AbstractButton) c).getText()))))
			found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, kind, text));
		return found;
	}

	/** Gives the text field inside c the focus, as a click into it does. */
	static JTextComponent focus(Component c) {
		JTextComponent field = (JTextComponent) find(c, JTextComponent.class, null);
		field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
		return field;
	}

	/** Fills the number fields that New clears, so the message can be saved. */
	void fillNumbers() {
		win.mainPanel.periodField.setText("1");
		win.mainPanel.threadField.setText("9");
		win.mainPanel.replyToField.setText("0");
		win.mainPanel.messageClassField.setText("scheduling");
	}

	/** The saved message with this subject, read back from the database. */
	FakeMessage saved(String subject) {
		session.clear();
		return (FakeMessage) session.createCriteria(FakeMessage.class)
				.add(Restrictions.eq("subject", subject)).uniqueResult();
	}

	/** Deletes what a test committed. */
	void remove(Object o) {
		if (!session.getTransaction().isActive())
			session.beginTransaction();
		session.delete(session.merge(o));
		session.getTransaction().commit();
	}

	/** Clicks a button of a modal window on the event thread, as a user would. */
	static void click(Window w, String text) {
		((AbstractButton) find(w, AbstractButton.class, text)).doClick();
	}

	/** The tab's message list. */
	List list() throws Exception {
		Method m = SubPanel.class.getDeclaredMethod("getDataList");
		m.setAccessible(true);
		return (List) m.invoke(win);
	}

	/** Picks an entry of an address or class pop-up, as a click on its menu item does. */
	static void pick(FakeComboBox box, String label) throws Exception {
		Field f = FakeComboBox.class.getDeclaredField("menu");
		f.setAccessible(true);
		PopupMenu popup = (PopupMenu) f.get(box);
		for (int i = 0; i < popup.getItemCount(); i++)
			if (popup.getItem(i).getLabel().equals(label)) {
				MenuItem item = popup.getItem(i);
				item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
				return;
			}
		fail(label + " not in the pop-up");
	}

	/** The tab's button of this name: next, prev, new or delete. */
	AbstractButton button(String name) {
		return (AbstractButton) named(win, name);
	}

	static Component named(Component c, String name) {
		if (name.equals(c.getName()))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (named(child, name) != null)
					return named(child, name);
		return null;
	}

	/** The item with this text in the tab's menus. */
	AbstractButton menuItem(String text) {
		for (int i = 0; i < menu.getMenuCount(); i++)
			for (int j = 0; j < menu.getMenu(i).getItemCount(); j++)
				if (menu.getMenu(i).getItem(j) != null && text.equals(menu.getMenu(i).getItem(j).getText()))
					return menu.getMenu(i).getItem(j);
		throw new AssertionError(text + " not in the menus");
	}

	List<String> times() throws Exception {
		List<String> t = new ArrayList<String>();
		for (Object m : list())
			t.add(((CorpusGUIMessage) m).getTime() + " " + ((CorpusGUIMessage) m).getSubject());
		return t;
	}

	public void testBrowseEditAndUndo() throws Exception {
		assertEquals("On message 1 of 4", win.getStatusText());
		AbstractButton urgent = (AbstractButton) find(win.mainPanel, AbstractButton.class, "urgent");
		assertTrue(urgent.isSelected());
		button("next").doClick();
		assertEquals("Re: Keynote room", win.mainPanel.subjectField.getText());
		// The second message has only the followup label.
		assertFalse(urgent.isSelected());
		// The flags lie below the labels, not under them.
		assertFalse(win.mainPanel.noiseCheck.getBounds().intersects(urgent.getParent().getBounds()));
		assertFalse(win.isModified());
		win.mainPanel.noiseCheck.doClick();
		assertTrue(win.isModified());
		win.setModified(false);
		urgent.doClick();
		assertTrue(win.isModified());
		win.setModified(false);
		// Copy the subject into the body through the Edit menu.
		focus(win.mainPanel.subjectField).selectAll();
		menu.getCopy().doClick();
		focus(win.mainPanel.bodyField).setCaretPosition(0);
		menu.getPaste().doClick();
		assertTrue(win.mainPanel.bodyField.getText().startsWith("Re: Keynote roomRoom 101"));
		menu.getUndo().doClick();
		menu.getUndo().doClick();
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
		assertEquals("On message 1 of 4", win.getStatusText());
	}

	public void testNewMessageFromAPersonIsSaved() throws Exception {
		button("new").doClick();
		pick(win.mainPanel.fromField, "Erin  Evans");
		assertEquals("erin.evans@example.net", win.mainPanel.fromField.getText());
		assertTrue(win.mainPanel.vipCheck.isSelected());
		pick(win.mainPanel.toField, "Alice  Anders");
		fillNumbers();
		win.mainPanel.subjectField.setText("From a person");
		win.mainPanel.bodyField.setText("Hello");
		menu.getSave().doClick();
		NormalFakeMessage m = (NormalFakeMessage) saved("From a person");
		assertEquals("Erin", m.getFrom().getFirst());
		assertEquals("[to: person 1]", m.getRecipients().toString());
		assertEquals(new Integer(5), m.getMessageId());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		remove(m);
	}

	public void testVariableAddedInTheEditorIsSavedAndSendsANewMessage() throws Exception {
		button("new").doClick();
		menuItem("Variable Editor...").doClick();
		Window editor = win.varWin;
		click(editor, "+");
		List<Component> fields = all(editor, javax.swing.JTextField.class, null);
		((JTextComponent) fields.get(0)).setText("venue");
		((JTextComponent) fields.get(1)).setText("Ballroom");
		click(editor, "Done");
		focus(win.mainPanel.fromField);
		JList variables = (JList) find(editor, JList.class, null);
		variables.setSelectedIndex(3);
		click(editor, "Insert");
		assertEquals("<echo var=\"venue\" />", win.mainPanel.fromField.getText());
		// Closing the editor saves the variables.
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		pick(win.mainPanel.toField, "Alice  Anders");
		fillNumbers();
		win.mainPanel.subjectField.setText("From a variable");
		win.mainPanel.bodyField.setText("Hello");
		menu.getSave().doClick();
		VariableSenderFakeMessage m = (VariableSenderFakeMessage) saved("From a variable");
		assertEquals("Ballroom", m.getFrom().getValue());
		// Edited back to a person sender.
		win.mainPanel.fromField.setText("bruno.baker@example.com");
		menu.getSave().doClick();
		assertEquals("Bruno", ((NormalFakeMessage) saved("From a variable")).getFrom().getFirst());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		remove(saved("From a variable"));
		remove(m.getFrom());
	}

	public void testUnknownToAddressShowsItsDialogAndSavesNothing() throws Exception {
		win.mainPanel.toField.setText("nobody@nowhere.org");
		assertFalse(win.save());
		assertEquals("[The \"to\" field in message 1 is invalid.\n]", dialogs.toString());
	}

	public void testDeleteTheLastMessageShowsTheOneBefore() throws Exception {
		NormalFakeMessage m = new NormalFakeMessage(null, new Integer(9), "Jun 7 9", new Integer(1), "g", null,
				"o", new Integer(1), "false", "false", new Integer(0), "To delete", null, "b",
				(Person) session.get(Person.class, new Integer(1)));
		m.addMessageClass((FakeMessageClass) session.get(FakeMessageClass.class, new Integer(71)));
		session.save(m);
		session.getTransaction().commit();
		frame.dispose();
		session.beginTransaction();
		open();
		win.gotoNumber(4);
		assertEquals("To delete", win.mainPanel.subjectField.getText());
		button("delete").doClick();
		assertEquals("Catering menu", win.mainPanel.subjectField.getText());
		assertEquals("On message 4 of 4", win.getStatusText());
		assertNull(saved("To delete"));
	}

	public void testNewMessageClassIsAddedOnceAndSaved() throws Exception {
		final String[] typed = { "" };
		answer = new Answer() {
			public boolean answer(Window w) {
				if (!(w instanceof NewMessageClassWindow))
					return false;
				((JTextComponent) find(w, JTextComponent.class, null)).setText(typed[0].length() > 0 ? typed[0] : "dropped");
				click(w, typed[0].length() > 0 ? "Done" : "Cancel");
				return true;
			}
		};
		AbstractButton plus = (AbstractButton) find(win.mainPanel, AbstractButton.class, "+");
		plus.doClick();
		assertEquals(3, session.createCriteria(FakeMessageClass.class).list().size());
		typed[0] = "travel";
		plus.doClick();
		Field f = FakeComboBox.class.getDeclaredField("menu");
		f.setAccessible(true);
		PopupMenu popup = (PopupMenu) f.get(win.mainPanel.messageClassField);
		assertEquals(4, popup.getItemCount());
		pick(win.mainPanel.messageClassField, "travel");
		assertEquals("scheduling, travel", win.mainPanel.messageClassField.getText());
		menu.getSave().doClick();
		assertEquals(2, saved("Keynote room").getMessageClass().size());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// Back as it was.
		FakeMessage m = saved("Keynote room");
		m.getMessageClass().remove(new FakeMessageClass("travel"));
		session.delete(session.createCriteria(FakeMessageClass.class)
				.add(Restrictions.eq("messageClass", "travel")).uniqueResult());
		session.getTransaction().commit();
	}

	public void testExportWritesTheTickedClassesAndFilesForTheInjector() throws Exception {
		final File dir = File.createTempFile("export", "");
		dir.delete();
		dir.mkdir();
		// The shown message is the second one: it gets an outcome, which the loader needs.
		button("next").doClick();
		win.mainPanel.outcomeField.setText("confirmed");
		answer = new Answer() {
			public boolean answer(Window w) {
				if (w instanceof ExportOptions) {
					((AbstractButton) find(w, AbstractButton.class, "scheduling")).setSelected(true);
					((AbstractButton) find(w, AbstractButton.class, "Normal and Noise Message File")).setSelected(true);
					((AbstractButton) find(w, AbstractButton.class, "Variables File")).setSelected(true);
					click(w, "Next");
					return true;
				}
				if (w instanceof FileDialog) {
					((FileDialog) w).setDirectory(dir.getPath() + File.separator);
					((FileDialog) w).setFile("run");
					w.setVisible(false);
					return true;
				}
				return false;
			}
		};
		menuItem("Export for Injector...").doClick();
		File messages = new File(dir, "run.messages.xml");
		assertTrue(messages.exists());
		assertTrue(new File(dir, "run.variables.xml").exists());
		assertFalse(new File(dir, "run.backstory.xml").exists());
		List loaded = elvadex.MessageLoader.loadMessage(messages.getPath());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// Keynote room and its answer: scheduling only, so not the vendor messages.
		assertEquals(2, loaded.size());
		elvadex.RMessage first = (elvadex.RMessage) loaded.get(0);
		assertEquals("Dear Erin,\nplease book Room 101 for the keynote of <echo var=\"conference\" />.\nThanks, Alice",
				first.getBody());
		assertEquals("[Erin Evans<erin.evans@example.net>]", first.getTo().toString());
		assertEquals("[<echo var=\"organizer\" />]", first.getBCC().toString());
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	public void testRandomAndDefaultTimesAreUndone() throws Exception {
		List<String> before = times();
		String shown = win.mainPanel.datePanel.getTime();
		win.defaultTimes.doClick();
		assertEquals("Jun 7 1", ((CorpusGUIMessage) list().get(0)).getTime());
		assertEquals("Jun 7 1", win.mainPanel.datePanel.getTime());
		menu.getUndo().doClick();
		assertEquals(before, times());
		assertEquals(shown, win.mainPanel.datePanel.getTime());

		answer = new Answer() {
			public boolean answer(Window w) {
				if (!(w instanceof RandomWindow))
					return false;
				((AbstractButton) find(w, AbstractButton.class, "Injection")).setSelected(true);
				((AbstractButton) find(w, AbstractButton.class, "Reorder Messages")).setSelected(true);
				((JTextComponent) find(w, JTextComponent.class, null)).setText("90");
				click(w, "Randomize");
				return true;
			}
		};
		win.randomTimes.doClick();
		assertFalse(before.equals(times()));
		menu.getUndo().doClick();
		assertEquals(before, times());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
	}

	public void testExistingMessageClassNameMakesNoClassAndLaterSavesAreStored() throws Exception {
		answer = new Answer() {
			public boolean answer(Window w) {
				if (!(w instanceof NewMessageClassWindow))
					return false;
				((JTextComponent) find(w, JTextComponent.class, null)).setText("vendor");
				click(w, "Done");
				return true;
			}
		};
		((AbstractButton) find(win.mainPanel, AbstractButton.class, "+")).doClick();
		assertEquals(3, session.createCriteria(FakeMessageClass.class).list().size());
		button("next").doClick();
		win.mainPanel.outcomeField.setText("stored");
		menu.getSave().doClick();
		FakeMessage m = saved("Re: Keynote room");
		assertEquals("stored", m.getOutcome());
		m.setOutcome("");
		session.getTransaction().commit();
	}

	public void testVariableEditorStoresTheEditedValueAndDeletesTheRemovedVariable() throws Exception {
		session.save(new Variable("aaa", "x"));
		session.getTransaction().commit();
		frame.dispose();
		session.beginTransaction();
		open();
		menuItem("Variable Editor...").doClick();
		Window editor = win.varWin;
		JList variables = (JList) find(editor, JList.class, null);
		variables.setSelectedIndex(0);
		click(editor, "-");
		// A click: the selection adjusts, then settles, on hotel.
		variables.setValueIsAdjusting(true);
		variables.setSelectedIndex(1);
		variables.setValueIsAdjusting(false);
		click(editor, "Edit");
		((JTextComponent) all(editor, javax.swing.JTextField.class, null).get(1)).setText("desk@hotel.example.com");
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		// hotel sends message 3: the database refuses its delete.
		variables.setSelectedIndex(1);
		click(editor, "-");
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		assertEquals("[This record cannot be deleted because it is still used.]", dialogs.toString());
		assertEquals(3, variables.getModel().getSize());
		session.clear();
		assertNull(session.createCriteria(Variable.class).add(Restrictions.eq("name", "aaa")).uniqueResult());
		assertEquals("Learning Assistants 2007", ((Variable) session.get(Variable.class, new Integer(61))).getValue());
		Variable hotel = (Variable) session.get(Variable.class, new Integer(63));
		assertEquals("desk@hotel.example.com", hotel.getValue());
		hotel.setValue("reservations@hotel.example.com");
		session.getTransaction().commit();
	}

	public void testRandomAndDefaultTimesKeepTheBackstoryMessageAndItsPlace() throws Exception {
		answer = new Answer() {
			public boolean answer(Window w) {
				if (!(w instanceof RandomWindow))
					return false;
				((AbstractButton) find(w, AbstractButton.class, "Injection")).setSelected(true);
				((AbstractButton) find(w, AbstractButton.class, "Reorder Messages")).setSelected(true);
				((JTextComponent) find(w, JTextComponent.class, null)).setText("90");
				click(w, "Randomize");
				return true;
			}
		};
		win.defaultTimes.doClick();
		win.randomTimes.doClick();
		assertEquals("Jun 6 9:15AM 2007 Catering menu", times().get(3));
		win.gotoNumber(3);
		assertEquals("Jun 6 9:15AM 2007", win.mainPanel.datePanel.getTime());
	}

	public void testUndoAfterAMoveRestoresTheMoveOrIsDisabled() throws Exception {
		win.mainPanel.subjectField.replaceSelection("XYZ");
		// No to the question whether to save.
		win.setModified(false);
		button("next").doClick();
		menu.getUndo().doClick();
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
		assertFalse(menu.getUndo().isEnabled());
		menu.getRedo().doClick();
		assertEquals("Re: Keynote room", win.mainPanel.subjectField.getText());
	}

	public void testFindByClassMatchesAnyOfTheMessagesClasses() throws Exception {
		((CorpusGUIMessage) list().get(0)).addMessageClass((FakeMessageClass) session.get(FakeMessageClass.class, new Integer(72)));
		Map<String, String> terms = new HashMap<String, String>();
		for (String text : new String[] { "vendor", "sched" }) {
			terms.put("Message Class", text);
			assertTrue(text, ((FindCorpus) win.getFindWindow()).search(terms).contains(list().get(0)));
		}
	}
}
