/*
 * Tests the Event tab's EventPanel over its three sample gatherings, held in the static ev and
 * reached through the Gui helpers. setUp answers every pane with YES and returns to the first
 * gathering. Each test then browses, finds, edits, saves or deletes through the tab's buttons and
 * menu and checks the status line, the fields or the rows read back. Tests that change a stored
 * gathering save its old values back before they end.
 */
package pelreLin.base.event;

import static pelreLin.base.test.Gui.*;

import pelreLin.base.SubPanel;
import pelreLin.expansion.AutoCompleteField;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.Person;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.hibernate.Session;

/**
 * The Event tab without -cmradar (conference sessions Opening keynote, Poster session, Panel).
 * Fields: caption 0, title 1, purpose 2, person 3, speakers 4. Each test starts on the first
 * session and leaves the data as it found it.
 */
public class ConferenceSessionsTest extends TestCase {
	static EventPanel ev;

	protected void setUp() {
		// Tab index 2 of the frame built without the cmradar option is the Event tab.
		ev = (EventPanel) tab(false, 2);
		answer(JOptionPane.YES_OPTION);
		first(ev, "Previous Event");
	}

	/**
	 * Last names go into a TreeSet so the comparison is sorted and independent of the set's order,
	 * e.g. "[Dorn, Evans]".
	 */
	static String speakers(Gathering g) {
		TreeSet<String> names = new TreeSet<String>();
		for (Iterator i = g.getSpeakers().iterator(); i.hasNext();)
			names.add(((Person) i.next()).getLast());
		return names.toString();
	}

	public void testBrowseAndLeaveNewWithNext() {
		assertEquals("On gathering 1 of 3 gatherings", ev.getStatusText());
		click(ev, "Next Event");
		assertEquals("Poster session", text(0).getText());
		assertEquals("Carla M Chen, Dmitri  Dorn", text(4).getText());
		// New Event puts a blank gathering after the current one, giving 2 of 4; Next drops it and
		// the count returns to 3.
		click(ev, "New Event");
		assertEquals("On gathering 2 of 4 gatherings", ev.getStatusText());
		click(ev, "Next Event");
		assertEquals("On gathering 3 of 3 gatherings", ev.getStatusText());
		assertEquals("Panel", text(0).getText());
	}

	public void testAddWithPopUpsAndAutoCompleteEditSaveDelete() throws Exception {
		click(ev, "New Event");
		set(text(0), "Lightning talks");
		set(text(1), "Five minutes each");
		set(text(2), "5");
		pick(text(3), "Carla M Chen");
		// Typing "Dm" completes to Dmitri Dorn; picking Erin Evans adds a second speaker.
		type(text(4), "Dm");
		assertEquals("Dmitri  Dorn", text(4).getText());
		pick(text(4), "Erin  Evans");
		click(menu(), "Save");
		Gathering g = (Gathering) db("from Gathering where caption = ?", "Lightning talks");
		assertEquals("Chen", g.getPerson().getLast());
		assertEquals("[Dorn, Evans]", speakers(g));
		set(text(4), "");
		// Cleared and retyped, the speakers field holds only Fischer after the save.
		type(text(4), "fe");
		click(menu(), "Save");
		assertEquals("[Fischer]", speakers((Gathering) db("from Gathering where id = ?", g.getId())));
		// Deleting returns to the first gathering, with three left.
		click(menu(), "Delete");
		assertNull(db("from Gathering where id = ?", g.getId()));
		assertEquals("On gathering 1 of 3 gatherings", ev.getStatusText());
	}

	public void testEmptiedPersonStoresNone() {
		String person = text(3).getText();
		set(text(3), "");
		click(menu(), "Save");
		// Id 31 is the first gathering; an emptied person is stored as null, and the old text is
		// saved back.
		assertNull(((Gathering) db("from Gathering where id = 31")).getPerson());
		set(text(3), person);
		click(menu(), "Save");
	}

	public void testInvalidPurposeStoresNothing() {
		set(text(1), "Farewell");
		set(text(2), "four");
		click(menu(), "Save");
		// "four" is no number, so the save stores nothing and the title keeps its stored value.
		assertEquals("Learning assistants in practice", ((Gathering) db("from Gathering where id = 31")).getTitle());
		set(text(1), "Learning assistants in practice");
		set(text(2), "1");
		click(menu(), "Save");
	}

	public void testDeleteWithNoTransactionBegunBeginsOne() throws Exception {
		Method m = SubPanel.class.getDeclaredMethod("getSession");
		m.setAccessible(true);
		Session s = (Session) m.invoke(ev);
		// The panel's transaction is rolled back first, so Delete must begin a new one itself.
		s.getTransaction().rollback();
		click(ev, "New Event");
		click(menu(), "Delete");
		assertTrue(s.getTransaction().isActive());
		assertEquals("On gathering 1 of 3 gatherings", ev.getStatusText());
	}

	public void testFindThenNext() throws Exception {
		search(ev.getFindWindow(), "Caption", "poster", null);
		assertEquals("On gathering 2 of 3 gatherings", ev.getStatusText());
		// NO answers the question whether to save, YES the next pane.
		answer(JOptionPane.NO_OPTION, JOptionPane.YES_OPTION);
		click(ev, "Next Event");
		assertEquals("Panel", text(0).getText());
	}

	public void testCopyPasteFromTheEditMenu() {
		// Focus and the Copy and Paste items are used on the event thread, where the focused field
		// receives the paste.
		edt(() -> {
			focus(text(0));
			text(0).selectAll();
			click(menu(), "Copy");
			focus(text(1));
			text(1).setText("");
			click(menu(), "Paste");
		});
		assertEquals("Opening keynote", text(1).getText());
		set(text(1), "Learning assistants in practice");
		// The title is set back and the flag cleared so the next test's setUp is not asked to
		// save.
		ev.setModified(false);
	}

	public void testFieldWithoutListKeepsTypedKeys() {
		// A field given no list of completions keeps the typed keys as they are.
		AutoCompleteField f = new AutoCompleteField();
		type(f, "Dm");
		assertEquals("Dm", f.getText());
	}

	public void testFindFillsResultsOnTheEventThread() throws Exception {
		JList list = find(ev.getFindWindow(), JList.class);
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		// Each change of the results list's model records whether it happened on the event thread;
		// one change, on that thread, is expected.
		PropertyChangeListener l = e -> onEventThread.add(SwingUtilities.isEventDispatchThread());
		list.addPropertyChangeListener("model", l);
		try {
			search(ev.getFindWindow(), "Caption", "poster", null);
			assertEquals(Arrays.asList(true), onEventThread);
		} finally {
			list.removePropertyChangeListener("model", l);
		}
	}
}
