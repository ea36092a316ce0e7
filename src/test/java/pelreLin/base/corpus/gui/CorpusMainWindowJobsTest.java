/*
 * Drives the Corpus tab's CorpusMainWindow end to end. Each test acts on a frame built like the
 * real one through buttons, menu items and modal windows answered by the Gui helpers, then checks
 * the window's fields, its message list and rows read back with Hibernate. setUp begins one
 * transaction per test, and tearDown disposes every window and rolls back whatever is still open.
 * Tests that commit must therefore undo their own rows, either with remove or by setting values
 * back before a commit. Most tests end by checking the dialogs list, either empty or holding the
 * expected texts.
 */
package pelreLin.base.corpus.gui;

import static pelreLin.base.test.Gui.*;

import pelreLin.base.SubPanel;
import pelreLin.base.corpus.AddressBook;
import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.base.person.PeoplePanel;
import pelreLin.expansion.TabbedPanelMenu;
import pelreLin.expansion.TimePanel;
import pelreLin.model.PeopleModel;
import pelreLin.model.VariableModel;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.FakeMessage;
import edu.cmu.radar.base.corpus.FakeMessageClass;
import edu.cmu.radar.base.corpus.NormalFakeMessage;
import edu.cmu.radar.base.corpus.Recipient;
import edu.cmu.radar.base.corpus.Variable;
import edu.cmu.radar.base.corpus.VariableSenderFakeMessage;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * The Corpus tab's jobs, tried through the real CorpusMainWindow, its buttons and its menu items,
 * built as CorpusTabbedPane builds it, against the sample database (db/setup.sh). Work that a test
 * commits it takes back at its end; anything else is rolled back.
 */
public class CorpusMainWindowJobsTest extends TestCase {

	/**
	 * The one session shared by the window, the helpers and the database checks; setUp begins its
	 * transaction and tearDown rolls it back and closes it.
	 */
	private Session session;
	private JFrame frame;
	private TabbedPanelMenu menu;
	/**
	 * Replaced, together with frame and menu, whenever a test commits and calls open again so the
	 * window reloads from the database.
	 */
	private CorpusMainWindow win;
	/**
	 * The people model handed to the window; the PeoplePanel and AddressBook tests reuse it so
	 * they see the same people as the Corpus tab.
	 */
	private PeopleModel people;
	/** Texts of the option panes answered. */
	private List<String> dialogs;

	/** Runs each test on the event thread, as a user's clicks run; the answerer answers its modal windows meanwhile. */
	public void runBare() {
		// Because setUp and tearDown run inside runBare, they run on the event thread too.
		edt(super::runBare);
	}

	protected void setUp() throws Exception {
		session = session();
		// The transaction must be active before open, because the window loads through this
		// session and tearDown rolls back only an active transaction.
		session.beginTransaction();
		open();
		// YES is the default answer to every pane; a test that needs other answers calls answer
		// again and keeps the new list in dialogs.
		dialogs = answer(JOptionPane.YES_OPTION);
	}

	/** Builds the tab in a frame with its menus, as CorpusTabbedPane does, and shows it. */
	void open() {
		frame = new JFrame();
		JTabbedPane tabs = new JTabbedPane();
		people = new PeopleModel(session);
		win = new CorpusMainWindow(frame, tabs, session, people);
		tabs.add(win.getPane());
		menu = new TabbedPanelMenu();
		frame.setJMenuBar(menu);
		frame.getContentPane().add(tabs);
		// Gives the window the menu bar whose Save, Undo, Redo, Copy, Paste, Export and Variable
		// Editor items the tests click.
		win.setMenuBar(menu);
		// The same three calls appear again in
		// testUndoDropsOnlyReplacedTextEditsAndWalksBackMovesAndTimes, where they stand for coming
		// back to the tab.
		win.setPageLoading(true);
		win.fillInText(session);
		win.setPageLoading(false);
		frame.pack();
		frame.setVisible(true);
	}

	protected void tearDown() throws Exception {
		stop();
		// Disposes every window of the JVM, including the Variable Editor, the file dialog and any
		// PeoplePanel windows the test opened.
		for (Window w : Window.getWindows())
			w.dispose();
		// A test that committed leaves no active transaction unless it began another, as remove
		// and editorAfterSaving do.
		if (session.getTransaction().isActive())
			session.getTransaction().rollback();
		session.close();
	}

	/** Fills the number fields that New clears, so the message can be saved. */
	void fillNumbers() {
		// Period 1, thread 9, reply-to 0 and class scheduling make a new message savable; with
		// Period left empty, testTimesWithANewMessageShownStopAtItsDialog gets the Period dialog
		// instead.
		win.mainPanel.periodField.setText("1");
		win.mainPanel.threadField.setText("9");
		win.mainPanel.replyToField.setText("0");
		win.mainPanel.messageClassField.setText("scheduling");
	}

	/** The saved message with this subject, read back from the database. */
	FakeMessage saved(String subject) {
		// Clearing the session makes the query read the stored row rather than an object already
		// cached from the window's edits.
		session.clear();
		// uniqueResult gives null when no message has the subject, which the delete test relies
		// on; two messages with one subject would make it throw.
		return (FakeMessage) session.createCriteria(FakeMessage.class)
				.add(Restrictions.eq("subject", subject)).uniqueResult();
	}

	/** Deletes what a test committed. */
	void remove(Object o) {
		// A commit earlier in the test ends the transaction, so a new one is begun; merge
		// reattaches an object loaded before session.clear so it can be deleted.
		if (!session.getTransaction().isActive())
			session.beginTransaction();
		session.delete(session.merge(o));
		session.getTransaction().commit();
	}

	/** The tab's message list. */
	List list() throws Exception {
		// getDataList is not public on SubPanel, so reflection is used to reach the window's
		// message list.
		Method m = SubPanel.class.getDeclaredMethod("getDataList");
		m.setAccessible(true);
		return (List) m.invoke(win);
	}

	/**
	 * Each entry reads "time subject", e.g. "Jun 6 9:15AM 2007 Catering menu", so comparing two
	 * lists catches both changed times and a changed order.
	 */
	List<String> times() throws Exception {
		List<String> t = new ArrayList<String>();
		for (Object m : list())
			t.add(((CorpusGUIMessage) m).getTime() + " " + ((CorpusGUIMessage) m).getSubject());
		return t;
	}

	public void testBrowseEditAndUndo() throws Exception {
		// The sample corpus has four messages; the first, Keynote room, carries the urgent label.
		assertEquals("On message 1 of 4", win.getStatusText());
		AbstractButton urgent = button(win.mainPanel, "urgent");
		assertTrue(urgent.isSelected());
		click(win, "next");
		assertEquals("Re: Keynote room", win.mainPanel.subjectField.getText());
		// The second message has only the followup label.
		assertFalse(urgent.isSelected());
		// The flags lie below the labels, not under them.
		assertFalse(win.mainPanel.noiseCheck.getBounds().intersects(urgent.getParent().getBounds()));
		assertFalse(win.isModified());
		win.mainPanel.noiseCheck.doClick();
		assertTrue(win.isModified());
		// Clearing the flag between the two clicks shows that each control on its own marks the
		// window modified.
		win.setModified(false);
		urgent.doClick();
		assertTrue(win.isModified());
		win.setModified(false);
		// Copy the subject into the body through the Edit menu.
		focus(win.mainPanel.subjectField).selectAll();
		click(menu, "Copy");
		focus(win.mainPanel.bodyField).setCaretPosition(0);
		click(menu, "Paste");
		assertTrue(win.mainPanel.bodyField.getText().startsWith("Re: Keynote roomRoom 101"));
		click(menu, "Undo");
		click(menu, "Undo");
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
		assertEquals("On message 1 of 4", win.getStatusText());
	}

	public void testNewMessageFromAPersonIsSaved() throws Exception {
		click(win, "new");
		// The completion "Erin  Evans" has two spaces where the middle name is empty; picking it
		// puts her address in the field and sets the VIP box from her record.
		pick(win.mainPanel.fromField, "Erin  Evans");
		assertEquals("erin.evans@example.net", win.mainPanel.fromField.getText());
		assertTrue(win.mainPanel.vipCheck.isSelected());
		pick(win.mainPanel.toField, "Alice  Anders");
		fillNumbers();
		win.mainPanel.subjectField.setText("From a person");
		win.mainPanel.bodyField.setText("Hello");
		click(menu, "Save");
		NormalFakeMessage m = (NormalFakeMessage) saved("From a person");
		assertEquals("Erin", m.getFrom().getFirst());
		Recipient to = (Recipient) m.getRecipients().iterator().next();
		// A plain To recipient, not a variable, pointing at person 1, Alice.
		assertEquals("[to false 1]", "[" + to.getType() + " " + to.getIsVariable() + " " + to.getRecipientId() + "]");
		// The new message gets id 5, following the four sample messages.
		assertEquals(new Integer(5), m.getMessageId());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// remove commits the delete so the sample data stays as it was.
		remove(m);
	}

	public void testVariableAddedInTheEditorIsSavedAndSendsANewMessage() throws Exception {
		click(win, "new");
		click(menu, "Variable Editor...");
		Window editor = win.varWin;
		// "+" adds a row whose name and value are the editor's first two text fields.
		click(editor, "+");
		List<JTextField> fields = all(editor, JTextField.class);
		fields.get(0).setText("venue");
		fields.get(1).setText("Ballroom");
		click(editor, "Done");
		// From is focused so that Insert writes into it; index 3 is venue, after the three sample
		// variables.
		focus(win.mainPanel.fromField);
		JList variables = find(editor, JList.class);
		variables.setSelectedIndex(3);
		click(editor, "Insert");
		assertEquals("<echo var=\"venue\" />", win.mainPanel.fromField.getText());
		// Closing the editor saves the variables.
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		pick(win.mainPanel.toField, "Alice  Anders");
		fillNumbers();
		win.mainPanel.subjectField.setText("From a variable");
		win.mainPanel.bodyField.setText("Hello");
		click(menu, "Save");
		// A variable in From makes the save store a VariableSenderFakeMessage whose sender is the
		// new variable.
		VariableSenderFakeMessage m = (VariableSenderFakeMessage) saved("From a variable");
		assertEquals("Ballroom", m.getFrom().getValue());
		// Edited back to a person sender.
		win.mainPanel.fromField.setText("bruno.baker@example.com");
		click(menu, "Save");
		assertEquals("Bruno", ((NormalFakeMessage) saved("From a variable")).getFrom().getFirst());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// Both the message and the variable it created are deleted, each in its own commit.
		remove(saved("From a variable"));
		remove(m.getFrom());
	}

	public void testUnknownToAddressShowsItsDialogAndSavesNothing() throws Exception {
		win.mainPanel.toField.setText("nobody@nowhere.org");
		// save returns false and the pane names the field and the message number; each such text
		// ends in a newline.
		assertFalse(win.save());
		assertEquals("[The \"to\" field in message 1 is invalid.\n]", dialogs.toString());
	}

	public void testUnknownVariableInToOrFromShowsItsDialogAndSavesNothing() throws Exception {
		win.mainPanel.toField.setText("<echo var=\"nosuch\" />");
		click(menu, "Save");
		win.mainPanel.toField.setText("erin.evans@example.net");
		win.mainPanel.fromField.setText("<echo var=\"nosuch\" />");
		click(menu, "Save");
		assertEquals("[The \"to\" field in message 1 is invalid.\n, "
				+ "The \"From\" field in message 1 is invalid.\n]", dialogs.toString());
		// Neither failed save reached the database: message 1 still comes from Alice and has its
		// three recipients.
		NormalFakeMessage m = (NormalFakeMessage) db("from FakeMessage where messageId = 1");
		assertEquals("Alice", m.getFrom().getFirst());
		assertEquals(3, m.getRecipients().size());
	}

	public void testTypedAddressesAreFoundWhateverTheCaseTheCompletionGaveThem() throws Exception {
		click(win, "next");
		// The text components inside the From and To fields are found so that typing goes through
		// their completion as key presses.
		JTextComponent from = find(win.mainPanel.fromField, JTextComponent.class);
		JTextComponent to = find(win.mainPanel.toField, JTextComponent.class);
		from.setText("");
		type(from, "carla.chen@example.org");
		to.setCaretPosition(to.getText().length());
		type(to, ", felix.fischer@example.net");
		click(menu, "Save");
		// Both typed addresses resolved: message 2 is now from Carla and has a second recipient.
		NormalFakeMessage m = (NormalFakeMessage) db("from FakeMessage where messageId = 2");
		assertEquals("Carla", m.getFrom().getFirst());
		assertEquals(2, m.getRecipients().size());
		// A name completed in To is no address.
		type(to, ", fel");
		click(menu, "Save");
		assertEquals("[The \"to\" field in message 2 is invalid.\n]", dialogs.toString());
		// Back as it was.
		win.mainPanel.fromField.setText("erin.evans@example.net");
		win.mainPanel.toField.setText("alice.anders@example.com");
		click(menu, "Save");
	}

	public void testPersonAddedOrEmailChangedInThePersonTabLeavesTheSenderAndRecipient() throws Exception {
		// A PeoplePanel on the same session and model adds a person, then person 5 gets a new
		// address in its tenth text field. The corpus save of message 2 that follows must still
		// find its sender and recipient.
		PeoplePanel panel = new PeoplePanel(new JTabbedPane(), people, session);
		click(panel.getPane(), "new");
		panel.gotoNumber(5);
		all(panel, JTextComponent.class).get(9).setText("erin.e@example.net");
		panel.save();
		click(win, "next");
		click(menu, "Save");
		// Erin's address is set back directly in the database.
		db("update Person set email = 'erin.evans@example.net' where id = 5");
		assertEquals("[]", dialogs.toString());
		NormalFakeMessage m = (NormalFakeMessage) db("from FakeMessage where messageId = 2");
		assertEquals("Erin", m.getFrom().getFirst());
		assertEquals(new Integer(1), ((Recipient) m.getRecipients().iterator().next()).getRecipientId());
	}

	public void testDeleteTheLastMessageShowsTheOneBefore() throws Exception {
		// A fifth message is committed and the tab reopened so the window's list includes it.
		NormalFakeMessage m = new NormalFakeMessage(null, new Integer(9), "Jun 7 9", new Integer(1), "g", null,
				"o", new Integer(1), "false", "false", new Integer(0), "To delete", null, "b",
				(Person) session.get(Person.class, new Integer(1)));
		m.addMessageClass((FakeMessageClass) session.get(FakeMessageClass.class, new Integer(71)));
		session.save(m);
		session.getTransaction().commit();
		frame.dispose();
		session.beginTransaction();
		open();
		// The status and subject check that deleting it shows Catering menu, the message before,
		// with the count back to four; saved then finds no row.
		win.gotoNumber(4);
		assertEquals("To delete", win.mainPanel.subjectField.getText());
		click(win, "delete");
		assertEquals("Catering menu", win.mainPanel.subjectField.getText());
		assertEquals("On message 4 of 4", win.getStatusText());
		assertNull(saved("To delete"));
	}

	public void testNewMessageClassIsAddedOnceAndSaved() throws Exception {
		// The first answer cancels the new-class window, so the count of three classes stays the
		// same.
		answer((Consumer<Window>) w -> {
			find(w, JTextComponent.class).setText("dropped");
			click(w, "Cancel");
		});
		AbstractButton plus = button(win.mainPanel, "+");
		plus.doClick();
		assertEquals(3, session.createCriteria(FakeMessageClass.class).list().size());
		// The second answer names travel and clicks Done, which adds a fourth class and a fourth
		// popup entry.
		dialogs = answer((Consumer<Window>) w -> {
			find(w, JTextComponent.class).setText("travel");
			click(w, "Done");
		});
		plus.doClick();
		assertEquals(4, session.createCriteria(FakeMessageClass.class).list().size());
		assertEquals(4, popup(win.mainPanel.messageClassField).getItemCount());
		pick(win.mainPanel.messageClassField, "travel");
		// Picking from the popup appends to the classes already in the field.
		assertEquals("scheduling, travel", win.mainPanel.messageClassField.getText());
		click(menu, "Save");
		assertEquals(2, saved("Keynote room").getMessageClass().size());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// Back as it was.
		FakeMessage m = saved("Keynote room");
		// Removes travel from the message's classes and deletes the class row before the commit,
		// restoring the sample data.
		m.getMessageClass().remove(new FakeMessageClass("travel"));
		session.delete(session.createCriteria(FakeMessageClass.class)
				.add(Restrictions.eq("messageClass", "travel")).uniqueResult());
		session.getTransaction().commit();
	}

	/** The answers to Export for Injector: the options window ticks these boxes, the file is dir/run. */
	Object[] export(File dir, String... boxes) {
		return new Object[] { (Consumer<Window>) w -> {
			for (String box : boxes)
				button(w, box).setSelected(true);
			click(w, "Next");
		}, (Consumer<Window>) w -> {
			((FileDialog) w).setDirectory(dir.getPath() + File.separator);
			((FileDialog) w).setFile("run");
			w.setVisible(false);
		} };
	}

	public void testExportWritesTheTickedClassesAndFilesForTheInjector() throws Exception {
		// The temporary file is deleted and a directory is made under its name, giving a fresh
		// export folder.
		final File dir = File.createTempFile("export", "");
		dir.delete();
		dir.mkdir();
		// The shown message is the second one: it gets an outcome, which the loader needs.
		click(win, "next");
		win.mainPanel.outcomeField.setText("confirmed");
		// Scheduling and the message and variables files are ticked, the backstory file is not, so
		// only two of the three files must appear.
		dialogs = answer(export(dir, "scheduling", "Normal and Noise Message File", "Variables File"));
		click(menu, "Export for Injector...");
		File messages = new File(dir, "run.messages.xml");
		assertTrue(messages.exists());
		assertTrue(new File(dir, "run.variables.xml").exists());
		assertFalse(new File(dir, "run.backstory.xml").exists());
		// The written file is read back with the injector's loader: two messages, Keynote room and
		// its reply.
		List loaded = elvadex.MessageLoader.loadMessage(messages.getPath());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// Keynote room and its answer: scheduling only, so not the vendor messages.
		assertEquals(2, loaded.size());
		elvadex.RMessage first = (elvadex.RMessage) loaded.get(0);
		// Bodies and the BCC list keep the echo tags unexpanded.
		assertEquals("Dear Erin,\nplease book Room 101 for the keynote of <echo var=\"conference\" />.\nThanks, Alice",
				first.getBody());
		assertEquals("[Erin Evans<erin.evans@example.net>]", first.getTo().toString());
		assertEquals("[<echo var=\"organizer\" />]", first.getBCC().toString());
		// Removes the export files and the folder.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	public void testRandomAndDefaultTimesAreUndone() throws Exception {
		List<String> before = times();
		String shown = win.mainPanel.datePanel.getTime();
		// Default times give the first message "Jun 7 1" in the list and in the date panel, while
		// entry 3, the backstory message, keeps its time.
		win.defaultTimes.doClick();
		assertEquals("Jun 7 1", ((CorpusGUIMessage) list().get(0)).getTime());
		assertEquals("Jun 7 1", win.mainPanel.datePanel.getTime());
		// The backstory message keeps its time and, below, its place in a reorder.
		assertEquals("Jun 6 9:15AM 2007 Catering menu", times().get(3));
		click(menu, "Undo");
		assertEquals(before, times());
		assertEquals(shown, win.mainPanel.datePanel.getTime());

		// Random times over 90 with reordering must change the list but leave the backstory
		// message at index 3; Undo restores the times and the order.
		dialogs = answer((Consumer<Window>) w -> {
			button(w, "Injection").setSelected(true);
			button(w, "Reorder Messages").setSelected(true);
			find(w, JTextComponent.class).setText("90");
			click(w, "Randomize");
		});
		win.randomTimes.doClick();
		assertFalse(before.equals(times()));
		assertEquals("Jun 6 9:15AM 2007 Catering menu", times().get(3));
		click(menu, "Undo");
		assertEquals(before, times());
		assertTrue(dialogs.toString(), dialogs.isEmpty());
		// The date panel of message at index 3 shows the backstory time after the undo.
		win.gotoNumber(3);
		assertEquals("Jun 6 9:15AM 2007", win.mainPanel.datePanel.getTime());
	}

	public void testUndoAfterADroppedNewMessageLeavesEachTimeWithItsMessage() throws Exception {
		click(win, "new");
		fillNumbers();
		win.mainPanel.fromField.setText("dmitri.dorn@example.org");
		win.mainPanel.toField.setText("erin.evans@example.net");
		win.mainPanel.subjectField.setText("Ghost");
		// The options are answered first, then NO to the question whether to save the new message.
		dialogs = answer((Consumer<Window>) w -> {
			button(w, "Injection").setSelected(true);
			find(w, JTextComponent.class).setText("30");
			click(w, "Randomize");
		}, JOptionPane.NO_OPTION);
		win.randomTimes.doClick();
		// No: the new message is dropped.
		click(win, "next");
		// Two Undos must leave the list as it was after the new message was dropped, with the
		// backstory message still at index 3.
		List<String> kept = times();
		click(menu, "Undo");
		click(menu, "Undo");
		assertEquals(kept, times());
		assertEquals("Jun 6 9:15AM 2007 Catering menu", times().get(3));
	}

	public void testExistingMessageClassNameMakesNoClassAndLaterSavesAreStored() throws Exception {
		// Naming the existing class vendor must not add a class: the count stays three.
		dialogs = answer((Consumer<Window>) w -> {
			find(w, JTextComponent.class).setText("vendor");
			click(w, "Done");
		}, JOptionPane.YES_OPTION);
		click(win.mainPanel, "+");
		assertEquals(3, session.createCriteria(FakeMessageClass.class).list().size());
		click(win, "next");
		win.mainPanel.outcomeField.setText("stored");
		click(menu, "Save");
		// A later save of message 2 still reaches the database; its outcome is cleared again and
		// committed.
		FakeMessage m = saved("Re: Keynote room");
		assertEquals("stored", m.getOutcome());
		m.setOutcome("");
		session.getTransaction().commit();
	}

	/** The Variable Editor of a freshly opened Corpus tab, v stored before. */
	private Window editorAfterSaving(Variable v) throws Exception {
		// v is committed and the tab reopened so the Variable Editor lists it next to the sample
		// variables.
		session.save(v);
		session.getTransaction().commit();
		frame.dispose();
		session.beginTransaction();
		open();
		click(menu, "Variable Editor...");
		return win.varWin;
	}

	public void testVariableEditorStoresTheEditedValueAndDeletesTheRemovedVariable() throws Exception {
		// With aaa sorting first and venue added, the list is aaa, conference, hotel, organizer,
		// venue.
		Window editor = editorAfterSaving(new Variable("aaa", "x"));
		JList variables = find(editor, JList.class);
		// venue is added and removed unsaved; organizer, a recipient, is removed with aaa.
		click(editor, "+");
		all(editor, JTextField.class).get(0).setText("venue");
		click(editor, "Done");
		// Indices are removed from the highest down, so each earlier index still points at the
		// same row.
		for (int i : new int[] { 4, 3, 0 }) {
			variables.setSelectedIndex(i);
			click(editor, "-");
		}
		// A click: the selection adjusts, then settles, on hotel.
		variables.setValueIsAdjusting(true);
		variables.setSelectedIndex(1);
		variables.setValueIsAdjusting(false);
		// The Edit click puts hotel's value in the second field, where the new address is typed.
		click(editor, "Edit");
		all(editor, JTextField.class).get(1).setText("desk@hotel.example.com");
		// On close, aaa is deleted, venue was never stored, and the organizer delete is refused.
		// Removing hotel and closing again gives a second refusal, so three variables remain.
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		// hotel sends message 3: the database refuses its delete.
		variables.setSelectedIndex(1);
		click(editor, "-");
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		assertEquals(2, dialogs.size());
		assertEquals(3, variables.getModel().getSize());
		session.clear();
		assertNull(session.createCriteria(Variable.class).add(Restrictions.eq("name", "aaa")).uniqueResult());
		assertNull(session.createCriteria(Variable.class).add(Restrictions.eq("name", "venue")).uniqueResult());
		// Id 61, conference, keeps its value and id 63, hotel, has the edited one; hotel's sample
		// value is then set back and committed.
		assertEquals("Learning Assistants 2007", ((Variable) session.get(Variable.class, new Integer(61))).getValue());
		Variable hotel = (Variable) session.get(Variable.class, new Integer(63));
		assertEquals("desk@hotel.example.com", hotel.getValue());
		hotel.setValue("reservations@hotel.example.com");
		session.getTransaction().commit();
	}

	public void testVariablesRemovedWithASenderDeleteAllButTheSender() throws Exception {
		Window editor = editorAfterSaving(new Variable("shuttle", "bus"));
		JList variables = find(editor, JList.class);
		// shuttle, then hotel, which sends message 3.
		for (int i : new int[] { 3, 1 }) {
			variables.setSelectedIndex(i);
			click(editor, "-");
		}
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		// One refusal, for hotel; shuttle's delete still goes through.
		assertEquals("[This record cannot be deleted because it is still used.]",
				dialogs.toString());
		assertNull(db("from Variable where name = ?", "shuttle"));
		assertNotNull(db("from Variable where name = ?", "hotel"));
	}

	public void testVariableEditorRefusesARecipientAndKeepsEachValueWithItsVariable() throws Exception {
		click(menu, "Variable Editor...");
		Window editor = win.varWin;
		JList variables = find(editor, JList.class);
		JTextField value = all(editor, JTextField.class).get(1);
		// organizer is a recipient of messages 1 and 3.
		variables.setSelectedIndex(2);
		click(editor, "-");
		editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
		assertEquals("[This record cannot be deleted because it is still used.]", dialogs.toString());
		// The refused variable stays at its place in the list, and message 2 still shows it in Cc.
		assertEquals("organizer", ((Variable) variables.getModel().getElementAt(2)).getName());
		win.gotoNumber(2);
		assertEquals("<echo var=\"organizer\" />", win.mainPanel.ccField.getText());
		// "+" on conference, then a click on hotel.
		variables.setSelectedIndex(0);
		click(editor, "+");
		// The value typed after "+" must not land on conference, which was selected at the time.
		value.setText("Room 101");
		variables.setValueIsAdjusting(true);
		variables.setSelectedIndex(1);
		variables.setValueIsAdjusting(false);
		click(editor, "Edit");
		value.setText("desk@hotel.example.com");
		// Down: the selection moves without adjusting.
		variables.setSelectedIndex(2);
		assertEquals("Learning Assistants 2007", ((Variable) variables.getModel().getElementAt(0)).getValue());
		assertEquals("desk@hotel.example.com", ((Variable) variables.getModel().getElementAt(1)).getValue());
	}

	public void testUndoAfterAMoveRestoresTheMoveOrIsDisabled() throws Exception {
		// The unsaved subject edit is dropped by clearing the modified flag, as answering no
		// would.
		win.mainPanel.subjectField.replaceSelection("XYZ");
		// No to the question whether to save.
		win.setModified(false);
		click(win, "next");
		// Undo walks back the move to message 1, showing the stored subject, with nothing left to
		// undo; Redo then moves forward again.
		click(menu, "Undo");
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
		assertFalse(menu.getUndo().isEnabled());
		click(menu, "Redo");
		assertEquals("Re: Keynote room", win.mainPanel.subjectField.getText());
	}

	public void testDefaultTimesKeepAnUnsavedEditAndItsUndo() throws Exception {
		win.mainPanel.subjectField.replaceSelection("S");
		// Default times keep the unsaved subject edit; the first Undo takes back the times and the
		// second the edit.
		win.defaultTimes.doClick();
		assertEquals("Keynote roomS", win.mainPanel.subjectField.getText());
		click(menu, "Undo");
		click(menu, "Undo");
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
	}

	public void testTimesWithANewMessageShownStopAtItsDialog() throws Exception {
		click(win, "new");
		// With the new message shown, the times stop at its empty Period and the Keynote room time
		// stays "Jun 7 5".
		win.defaultTimes.doClick();
		assertEquals("[The \"Period\" field in message 5 is invalid.\n]", dialogs.toString());
		assertEquals("Jun 7 5 Keynote room", times().get(1));
	}

	public void testFindByClassMatchesAnyOfTheMessagesClasses() throws Exception {
		((CorpusGUIMessage) list().get(0)).addMessageClass((FakeMessageClass) session.get(FakeMessageClass.class, new Integer(72)));
		Map<String, String> terms = new HashMap<String, String>();
		for (String text : new String[] { "vendor", "sched" }) {
			terms.put("Message Class", text);
			assertTrue(text, ((FindCorpus) win.getFindWindow()).search(terms).contains(list().get(0)));
		}
	}

	public void testFindByFromWhileANewMessageIsShown() throws Exception {
		click(win, "new");
		Map<String, String> terms = new HashMap<String, String>();
		terms.put("From", "alice.anders@");
		// The search must return exactly message 2 while the unsaved new message is shown.
		assertEquals(list().subList(1, 2), ((FindCorpus) win.getFindWindow()).search(terms));
	}

	public void testQuitCancelledKeepsTheEdit() throws Exception {
		win.mainPanel.subjectField.setText("Keynote room?");
		// CANCEL to the question makes exit return false after one dialog.
		dialogs = answer(JOptionPane.CANCEL_OPTION);
		assertFalse(win.exit());
		assertEquals(1, dialogs.size());
	}

	public void testSubjectEditAsksToSaveOnNext() throws Exception {
		// NO to the save question on Next leaves the list holding the stored subject.
		dialogs = answer(JOptionPane.NO_OPTION);
		type(win.mainPanel.subjectField, "S");
		click(win, "next");
		assertEquals(1, dialogs.size());
		assertEquals("Keynote room", ((CorpusGUIMessage) list().get(0)).getSubject());
	}

	public void testRefusedSaveStoresNothing() throws Exception {
		// OK closes the Thread dialog and NO answers the save question when Next is clicked.
		dialogs = answer(JOptionPane.OK_OPTION, JOptionPane.NO_OPTION);
		win.mainPanel.groupField.setText("changed-group");
		win.mainPanel.messageClassField.setText("website");
		win.mainPanel.threadField.setText("x");
		click(menu, "Save");
		// No to the question, then the next message's save commits.
		click(win, "next");
		click(menu, "Save");
		assertEquals("The \"Thread\" field in message 1 is invalid.\n", dialogs.get(0));
		// The refused save of message 1 stored neither its group nor its class.
		assertEquals("keynote", db("select messageGroup from FakeMessage where messageId = 1"));
		assertEquals("scheduling", db("select c.messageClass from FakeMessage m join m.messageClass c where m.messageId = 1"));
	}

	public void testRefusedSaveAfterTimesWithANewRecipientTakesBackTheFields() throws Exception {
		win.mainPanel.toField.setText("bruno.baker@example.com");
		win.defaultTimes.doClick();
		win.mainPanel.groupField.setText("changed-group");
		win.mainPanel.threadField.setText("x");
		click(menu, "Save");
		assertEquals("[The \"Thread\" field in message 1 is invalid.\n]", dialogs.toString());
		// The refused save after the times also puts the list's group back to the stored one.
		assertEquals("keynote", ((CorpusGUIMessage) list().get(0)).getGroup());
	}

	public void testUndoOfTimesThatMovedTheShownMessageKeepsItShown() throws Exception {
		win.mainPanel.subjectField.replaceSelection("XYZ");
		Object first = list().get(0);
		dialogs = answer((Consumer<Window>) w -> {
			button(w, "Injection").setSelected(true);
			button(w, "Reorder Messages").setSelected(true);
			find(w, JTextComponent.class).setText("90");
			click(w, "Randomize");
		});
		// Random times are clicked until the first message changes, up to 50 times; n counts the
		// clicks so the same number of Undos can be made.
		int n = 0;
		for (; list().get(0) == first && n < 50; n++)
			win.randomTimes.doClick();
		assertNotSame(first, list().get(0));
		for (; n > 0; n--)
			click(menu, "Undo");
		// All the Undos for the times leave the subject edit in place; one more Undo takes it
		// back.
		assertEquals("Keynote roomXYZ", win.mainPanel.subjectField.getText());
		click(menu, "Undo");
		assertEquals("Keynote room", win.mainPanel.subjectField.getText());
	}

	public void testUndoDropsOnlyReplacedTextEditsAndWalksBackMovesAndTimes() throws Exception {
		dialogs = answer(JOptionPane.NO_OPTION);
		List<String> before = times();
		// Default times and a move, then two Undos, restore both the times and the position on
		// message 1.
		win.defaultTimes.doClick();
		click(win, "next");
		click(menu, "Undo");
		click(menu, "Undo");
		assertEquals(before, times());
		assertEquals("On message 1 of 4", win.getStatusText());
		win.mainPanel.subjectField.replaceSelection("XYZ");
		// No to the question whether to save, then back from another tab.
		win.setModified(false);
		win.setPageLoading(true);
		win.fillInText(session);
		win.setPageLoading(false);
		// After the reload the XYZ edit is gone from the field; the final Redo brings back only
		// the Q edit.
		win.mainPanel.subjectField.replaceSelection("Q");
		click(menu, "Undo");
		click(menu, "Undo");
		click(menu, "Redo");
		assertEquals("Keynote roomQ", win.mainPanel.subjectField.getText());
	}

	public void testExportAfterADroppedBadEditWritesTheFiles() throws Exception {
		File dir = File.createTempFile("export", "");
		dir.delete();
		dir.mkdir();
		// The invalid thread makes the first export stop on its dialogs: OK to the Thread dialog,
		// OK to the refusal, then NO to the save question.
		win.mainPanel.threadField.setText("x");
		// The Thread dialog, the refusal, then No to the question whether to save.
		Object[] export = export(dir, "Normal and Noise Message File");
		dialogs = answer(JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, JOptionPane.NO_OPTION, export[0], export[1]);
		click(menu, "Export for Injector...");
		// The second export, after moving on, uses the two export answers, so three panes are
		// counted in all.
		click(win, "next");
		click(menu, "Export for Injector...");
		assertEquals(3, dialogs.size());
		// Saved after the export, message 2 still has its one recipient, Alice.
		click(menu, "Save");
		String alice = "select recipientId from Recipient where message.messageId = 2";
		// Alice's id is 1; a single value back means message 2 has only her recipient row.
		assertEquals(1, db(alice));
		// To Bruno at the export, then back to Alice when saved: Alice's row only.
		win.mainPanel.toField.setText("bruno.baker@example.com");
		// An export taken while To names Bruno must not leave a Bruno row once the message is
		// saved back to Alice.
		answer(export);
		click(menu, "Export for Injector...");
		win.mainPanel.toField.setText("alice.anders@example.com");
		click(menu, "Save");
		assertEquals(1, db(alice));
		// Deleting the file first lets the folder be deleted.
		assertTrue(new File(dir, "run.messages.xml").delete());
		assertTrue(dir.delete());
	}

	public void testAddressBookKeepsEachPersonsEntriesTogether() throws Exception {
		AddressBook book = new AddressBook();
		// Populating a second time from a model without its first person must keep each id,
		// address and VIP flag at the same index; 11 ids are expected.
		book.populateBook(people);
		PeopleModel others = new PeopleModel(session);
		others.remove(0);
		book.populateBook(others);
		assertEquals(11, book.getIds().size());
		for (int i = 0; i < book.getIds().size(); i++) {
			Person p = (Person) session.get(Person.class, (Integer) book.getIds().get(i));
			assertEquals(p.getEmail(), book.getEmail().get(i));
			assertEquals(Boolean.valueOf(p.getVip()).booleanValue(), book.getVIP(i));
		}
		Person gina = new Person();
		gina.setFirst("Gina");
		gina.setLast("Grant");
		gina.setEmail("gina.grant@example.org");
		session.save(gina);
		// The AddressBook session field is static; reflection resets it to null in finally so
		// later tests do not see this session.
		Field shared = AddressBook.class.getDeclaredField("session");
		shared.setAccessible(true);
		try {
			book = new AddressBook();
			book.populateBook(session);
			assertTrue(book.getNames().contains("Gina Grant"));
			assertNull(book.getPerson("nobody@example.org"));
		} finally {
			shared.set(null, null);
		}
	}

	public void testTimePanelShowsTheBackstoryTimeAndClearsInAnotherLanguage() throws Exception {
		// A backstory panel opened with true shows the same default as TimePanel's message time.
		assertEquals(new TimePanel().getTime(TimePanel.MESSAGETIME),
				new BackstoryTimePanel(true).getTime());
		Locale locale = Locale.getDefault();
		// In German the cleared time reads "Juni 7 1"; the default locale is restored in finally.
		Locale.setDefault(Locale.GERMAN);
		try {
			BackstoryTimePanel time = new BackstoryTimePanel(false);
			time.clearTime();
			assertEquals("Juni 7 1", time.getTime());
		} finally {
			Locale.setDefault(locale);
		}
	}

	public void testVariableInsertStatementAndEditorWithoutAPanel() throws Exception {
		// The insert statement quotes name and value into the corpus.variable table.
		assertEquals("INSERT INTO corpus.variable (name, value) VALUES('venue', 'Hall B');",
				new pelreLin.base.corpus.Variable("venue", "Hall B").toDatabaseInsert());
		// An editor built without a main window still shows the selected variable, but its Insert
		// button stays disabled.
		VariableWindow editor = new VariableWindow(null, new VariableModel(session));
		find(editor, JList.class).setSelectedIndex(0);
		assertEquals("conference", all(editor, JTextField.class).get(0).getText());
		assertFalse(button(editor, "Insert").isEnabled());
	}
}
