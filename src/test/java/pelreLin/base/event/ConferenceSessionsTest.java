package pelreLin.base.event;

import static pelreLin.base.event.EventDriver.*;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.Person;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import junit.framework.TestCase;

/**
 * The Event tab without -cmradar (conference sessions Opening keynote, Poster session, Panel).
 * Fields: caption 0, title 1, purpose 2, person 3, speakers 4. Each test starts on the first
 * session and leaves the data as it found it.
 */
public class ConferenceSessionsTest extends TestCase {
	protected void setUp() {
		open(false);
	}

	static String speakers(Gathering g) {
		TreeSet<String> names = new TreeSet<String>();
		for (Iterator i = g.getSpeakers().iterator(); i.hasNext();)
			names.add(((Person) i.next()).getLast());
		return names.toString();
	}

	public void testBrowseAndLeaveNewWithNext() {
		assertEquals("On gathering 1 of 3 gatherings", ev.getStatusText());
		edt(() -> button("Next Event").doClick());
		assertEquals("Poster session", field(0).getText());
		assertEquals("Carla M Chen, Dmitri  Dorn", field(4).getText());
		edt(() -> button("New Event").doClick());
		assertEquals("On gathering 2 of 4 gatherings", ev.getStatusText());
		edt(() -> button("Next Event").doClick());
		assertEquals("On gathering 3 of 3 gatherings", ev.getStatusText());
		assertEquals("Panel", field(0).getText());
	}

	public void testAddWithPopUpsAndAutoCompleteEditSaveDelete() throws Exception {
		edt(() -> button("New Event").doClick());
		edt(() -> field(0).setText("Lightning talks"));
		edt(() -> field(1).setText("Five minutes each"));
		edt(() -> field(2).setText("5"));
		pick(3, "Carla M Chen");
		type(4, "Dm");
		assertEquals("Dmitri  Dorn", field(4).getText());
		pick(4, "Erin  Evans");
		edt(() -> menu().getSave().doClick());
		Gathering g = (Gathering) stored("from Gathering where caption = ?", "Lightning talks");
		assertEquals("Chen", g.getPerson().getLast());
		assertEquals("[Dorn, Evans]", speakers(g));
		edt(() -> field(4).setText(""));
		type(4, "fe");
		edt(() -> menu().getSave().doClick());
		assertEquals("[Fischer]", speakers((Gathering) stored("from Gathering where id = ?", g.getId())));
		edt(() -> menu().getDelete().doClick());
		assertNull(stored("from Gathering where id = ?", g.getId()));
		assertEquals("On gathering 1 of 3 gatherings", ev.getStatusText());
	}

	public void testInvalidPurposeStoresNothing() {
		edt(() -> field(1).setText("Farewell"));
		edt(() -> field(2).setText("four"));
		edt(() -> menu().getSave().doClick());
		assertEquals("Learning assistants in practice", ((Gathering) stored("from Gathering where id = 31")).getTitle());
		edt(() -> field(1).setText("Learning assistants in practice"));
		edt(() -> field(2).setText("1"));
		edt(() -> menu().getSave().doClick());
	}

	public void testFindThenNext() throws Exception {
		find("Caption", "poster", null);
		assertEquals("On gathering 2 of 3 gatherings", ev.getStatusText());
		answer = JOptionPane.NO_OPTION;
		edt(() -> button("Next Event").doClick());
		answer = JOptionPane.YES_OPTION;
		assertEquals("Panel", field(0).getText());
	}

	public void testCopyPasteFromTheEditMenu() {
		edt(() -> {
			focus(0);
			field(0).selectAll();
			menu().getCopy().doClick();
			focus(1);
			field(1).setText("");
			menu().getPaste().doClick();
		});
		assertEquals("Opening keynote", field(1).getText());
		edt(() -> field(1).setText("Learning assistants in practice"));
		ev.setModified(false);
	}
}
