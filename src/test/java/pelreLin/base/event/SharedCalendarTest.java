/*
 * Drives the Event tab of the frame opened with the Shared Calendar through the Gui helpers. Each
 * test clicks the view and navigation buttons and the menu, and edits fields found by their shown
 * position. It then checks the status text, the fields, and the rows that db reads back in a fresh
 * session. All tests share one frame and one database, so each test saves or deletes its way back
 * to the values it found. setUp rewinds both the agent view and the abstract view before each
 * test.
 */
package pelreLin.base.event;

import static pelreLin.base.test.Gui.*;

import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import junit.framework.TestCase;

import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;

/**
 * The Event tab with -cmradar: meetings project review, lunch (abstract), budget meeting, rehearsal
 * (concrete), agents Alice, Bruno, Carla, and the conference sessions. Meeting fields: weight 0,
 * duration 1, id 2, type 3, initiator 4, interested 5, location 6, month to AM/PM 7-12. Agent
 * fields: username 0, user id 1, name 2, type 3, initiated 4, interested 5, owner 6. Each test
 * starts on the first abstract meeting and leaves the data as it found it. The tests run in name
 * order, and setUp switches no inner tab, so test1st... makes the first inner-tab switch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SharedCalendarTest extends TestCase {
	/**
	 * Static so that the static helpers inner and value can reach the panel; setUp assigns it
	 * again before each test.
	 */
	static EventPanel ev;

	protected void setUp() {
		// tab selects tab 2 and clears the modified flag, so edits left by an earlier test raise
		// no prompt in the steps below.
		ev = (EventPanel) tab(true, 2);
		// From here on, every modal dialog is answered Yes (the last answer repeats) until a test
		// calls answer again, which replaces this answerer.
		answer(JOptionPane.YES_OPTION);
		inner(0);
		// The agent view is rewound as well, then the abstract view. This order leaves the
		// abstract view shown on its first record.
		click(ev, "Agent");
		first(ev, "Previous Event");
		click(ev, "Abstract Meeting");
		first(ev, "Previous Event");
	}

	/** Shows the inner tab i: 0 the Shared Calendar, 1 the conference sessions. */
	static void inner(int i) {
		// Runs on the event thread, where a user's click on the tab would run.
		edt(() -> find(ev, JTabbedPane.class).setSelectedIndex(i));
	}

	static Object value(int i) {
		// field counts only shown text fields and spinners, and skips the editor inside a spinner,
		// so i addresses the spinner itself and its value is the model value.
		return ((JSpinner) field(ev, i)).getValue();
	}

	/**
	 * Text typed over the type field must survive a switch of inner tab and back; the old text is
	 * then saved again.
	 */
	public void test1stInnerSwitchKeepsTypedType() {
		set(text(3), "review");
		inner(1);
		inner(0);
		assertEquals("review", text(3).getText());
		set(text(3), "project review");
		click(menu(), "Save");
	}

	/**
	 * Each view keeps its own position. The gathering view on the second inner tab moves on its
	 * own, and coming back shows the agent view still on 2 of 3.
	 */
	public void testSwitchInnerTabAndView() {
		click(ev, "Next Event");
		assertEquals("On abstract meeting 2 of 4 abstract meetings", ev.getStatusText());
		click(ev, "Agent");
		assertEquals("On agent 1 of 3 agents", ev.getStatusText());
		click(ev, "Next Event");
		assertEquals("Bruno Agent", text(2).getText());
		inner(1);
		first(ev, "Previous Event");
		click(ev, "Next Event");
		assertEquals("On gathering 2 of 3 gatherings", ev.getStatusText());
		inner(0);
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		click(ev, "Abstract Meeting");
		// The abstract view still holds its second record from the first Next, so lunch shows.
		assertEquals("lunch", text(3).getText());
	}

	/**
	 * The abstract list holds all four meetings. At its third record, a concrete one, the status
	 * counts it as concrete meeting 1 of 2 and the location field shows its room.
	 */
	public void testBrowseMeetingsInTheirViews() {
		click(ev, "Next Event");
		click(ev, "Next Event");
		assertEquals("On concrete meeting 1 of 2 concrete meetings", ev.getStatusText());
		assertEquals("Room 205", text(6).getText());
		click(ev, "Next Event");
		assertEquals("rehearsal", text(3).getText());
		// The start time shows in the 12-hour spinners: hour 2, minute 30, PM.
		assertEquals(Arrays.asList(2, 30, "PM"), Arrays.asList(value(10), value(11), value(12)));
		click(ev, "Previous Event");
		assertEquals("budget meeting", text(3).getText());
	}

	/**
	 * With a weight of heavy, Save stores nothing, and the Next after it does not leave the
	 * record, so the status still reads 1 of 4. The weight 3 and the old type are then saved back.
	 */
	public void testRefusedMeetingSaveStoresNothingAndStays() throws Exception {
		set(text(0), "heavy");
		set(text(3), "project review Z");
		click(menu(), "Save");
		click(ev, "Next Event");
		assertEquals("On abstract meeting 1 of 4 abstract meetings", ev.getStatusText());
		set(text(0), "3");
		set(text(3), "project review");
		click(menu(), "Save");
		click(ev, "Next Event");
		click(ev, "Next Event");
		set(text(0), "heavy");
		pick(text(6), "Ballroom");
		click(menu(), "Save");
		// Reads the location from the database, not the form, so the check proves the picked
		// Ballroom was not stored.
		String where = "select m.location.caption from ConcreteMeeting m where m.id = 53";
		assertEquals("Room 205", db(where));
		set(text(0), "2");
		set(text(6), "Room 205");
		click(menu(), "Save");
	}

	/**
	 * Clears location, date and start time only on the object in the panel's list, so no row
	 * changes. The finally block puts the three values back and steps off the record.
	 */
	public void testConcreteMeetingWithoutDateTimeOrLocationShowsNone() {
		ConcreteMeeting m = (ConcreteMeeting) ev.getDataList().get(3);
		Location l = m.getLocation();
		Date d = m.getMeetingdate(), t = m.getStarttime();
		m.setLocation(null);
		m.setMeetingdate(null);
		m.setStarttime(null);
		try {
			click(ev, "Next Event");
			click(ev, "Next Event");
			click(ev, "Next Event");
			assertEquals("", text(6).getText());
			// With no values, the location field is empty and the six date spinners read Jan 1
			// 2003, 1:00 AM.
			assertEquals(Arrays.asList("Jan", 1, 2003, 1, 0, "AM"), Arrays.asList(value(7),
					value(8), value(9), value(10), value(11), value(12)));
		} finally {
			m.setLocation(l);
			m.setMeetingdate(d);
			m.setStarttime(t);
			click(ev, "Previous Event");
		}
	}

	/**
	 * New puts a blank meeting at the front, hence 1 of 5. After Save, the row is found by its
	 * type and its initiator and interested agent are checked through the stored associations.
	 * Delete brings the count back to 4.
	 */
	public void testAddSaveDeleteAbstractMeeting() throws Exception {
		click(ev, "New Event");
		assertEquals("On abstract meeting 1 of 5 abstract meetings", ev.getStatusText());
		set(text(0), "2");
		set(text(3), "standup");
		pick(text(4), "Bruno Agent");
		// Typed key by key through the key listeners, so the field completes the two letters to
		// the agent that the stored link then names.
		type(text(5), "Ca");
		click(menu(), "Save");
		AbstractMeeting m = (AbstractMeeting) db("from AbstractMeeting where type = ?", "standup");
		assertEquals("Bruno Agent", m.getInitiator().getAgentname());
		assertEquals("Carla Agent", ((Agent) m.getAgentsInterested().iterator().next()).getAgentname());
		click(menu(), "Delete");
		assertNull(db("from AbstractMeeting where id = ?", m.getId()));
		assertEquals("On abstract meeting 1 of 4 abstract meetings", ev.getStatusText());
	}

	/**
	 * In the concrete view, hour 2 with PM is stored as a start time that reads 14:00 in 24-hour
	 * form.
	 */
	public void testAddSaveDeleteConcreteMeetingAtTwoPm() throws Exception {
		click(ev, "Concrete Meeting");
		click(ev, "New Event");
		set(text(3), "retro");
		pick(text(6), "Ballroom");
		// Spinner values are set directly on the event thread, since set only fills text
		// components.
		edt(() -> ((JSpinner) field(ev, 10)).setValue(2));
		edt(() -> ((JSpinner) field(ev, 12)).setValue("PM"));
		click(menu(), "Save");
		ConcreteMeeting m = (ConcreteMeeting) db("from ConcreteMeeting where type = ?", "retro");
		assertEquals("Ballroom", m.getLocation().getCaption());
		assertEquals("14:00", new SimpleDateFormat("HH:mm").format(m.getStarttime()));
		click(menu(), "Delete");
		assertNull(db("from AbstractMeeting where id = ?", m.getId()));
	}

	/**
	 * replaceSelection edits as typing does, which gives Undo an edit to revert.
	 */
	public void testEditSaveAgent() throws Exception {
		click(ev, "Agent");
		text(3).replaceSelection("X");
		click(menu(), "Undo");
		assertEquals("scheduler", text(3).getText());
		// The names are split on ", " into a sorted set, so the check after Next and Previous
		// ignores their order; for example two names give a set of size 2.
		TreeSet<String> interested = new TreeSet<String>(Arrays.asList(text(5).getText().split(", ")));
		assertEquals(2, interested.size());
		set(text(3), "planner");
		click(menu(), "Save");
		assertEquals("planner", ((Agent) db("from Agent where id = 41")).getAgenttype());
		click(ev, "Next Event");
		click(ev, "Previous Event");
		assertEquals(interested, new TreeSet<String>(Arrays.asList(text(5).getText().split(", "))));
		set(text(3), "scheduler");
		click(menu(), "Save");
	}

	/**
	 * The owner of the renamed agent must stay 46 through two saves; the second Save runs on an
	 * unchanged record. Picking the other owner's entry stores 47, and the first owner is then set
	 * back.
	 */
	public void testRenamedAgentKeepsOwnerAndPickedOwnerReplacesIt() throws Exception {
		click(ev, "Agent");
		set(text(2), "Alice A Agent");
		click(menu(), "Save");
		click(menu(), "Save");
		assertEquals(46, db("select a.owner.id from Agent a where a.id = 41"));
		set(text(2), "Alice Agent");
		pick(text(6), "Owner whose agent is Bruno Agent");
		click(menu(), "Save");
		assertEquals(47, db("select a.owner.id from Agent a where a.id = 41"));
		set(text(6), "Owner whose agent is Alice Agent");
		click(menu(), "Save");
	}

	/**
	 * On the second agent, typing ", l" after the existing list completes to the label "lunch
	 * #52". Save then stores the link that the count query finds as 1L, and the old list is saved
	 * back.
	 */
	public void testTypedMeetingLabelCompletesAndIsStored() {
		click(ev, "Agent");
		click(ev, "Next Event");
		String interested = text(5).getText();
		type(text(5), ", l");
		assertEquals(interested + ", lunch #52", text(5).getText());
		click(menu(), "Save");
		assertEquals(1L, db("select count(*) from AbstractMeeting m join m.agentsInterested a"
				+ " where m.id = 52 and a.id = 42"));
		set(text(5), interested);
		click(menu(), "Save");
	}

	/**
	 * A new agent with an owner is saved and made initiator of the first meeting. The initiator is
	 * set back before the agent view, still on the new agent, deletes it.
	 */
	public void testAddAgentAsInitiatorAndDelete() throws Exception {
		click(ev, "Agent");
		click(ev, "New Event");
		set(text(2), "Dora Agent");
		pick(text(6), "Owner whose agent is Carla Agent");
		click(menu(), "Save");
		Agent a = (Agent) db("from Agent where agentname = ?", "Dora Agent");
		assertEquals("Carla Agent", a.getOwner().getAgent().getAgentname());
		click(ev, "Abstract Meeting");
		pick(text(4), "Dora Agent");
		click(menu(), "Save");
		assertEquals(a.getId(), ((AbstractMeeting) db("from AbstractMeeting where id = 51")).getInitiator().getId());
		pick(text(4), "Alice Agent");
		click(menu(), "Save");
		click(ev, "Agent");
		click(menu(), "Delete");
		assertNull(db("from Agent where id = ?", a.getId()));
	}

	/**
	 * The interested link is written from either side. Picking the meeting on the agent adds the
	 * row; setting the meeting's list without that agent removes it, and the agent view then no
	 * longer lists the meeting.
	 */
	public void testMeetingsInterestedStoredFromAgentAndFromMeeting() throws Exception {
		String link = "select count(*) from AbstractMeeting m join m.agentsInterested a"
				+ " where m.id = 51 and a.id = 41";
		click(ev, "Agent");
		pick(text(5), "project review #51");
		click(menu(), "Save");
		assertEquals(1L, db(link));
		click(ev, "Abstract Meeting");
		set(text(5), "Bruno Agent, Carla Agent");
		click(menu(), "Save");
		assertEquals(0L, db(link));
		click(ev, "Agent");
		assertFalse(text(5).getText().contains("project review"));
	}

	/**
	 * The find window is used while the second inner tab shows. Each hit moves the view of its own
	 * kind, as the status shows for agent, concrete meeting and gathering.
	 */
	public void testFindEachKindFromEitherTab() throws Exception {
		inner(1);
		search(ev.getFindWindow(), "Name", "Bruno Agent", "Agent Name: Bruno Agent");
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		search(ev.getFindWindow(), "Type", "rehearsal", "Type: rehearsal");
		assertEquals("On concrete meeting 2 of 2 concrete meetings", ev.getStatusText());
		search(ev.getFindWindow(), "Caption", "Panel", "Caption: Panel");
		assertEquals("On gathering 3 of 3 gatherings", ev.getStatusText());
	}

	/**
	 * "+" adds a second criterion row set to Caption and left empty. The searches still land only
	 * on the kind searched, and "-" removes the row again for later tests.
	 */
	public void testFindListsOnlyTheKindSearchedPassingOverAnEmptyRow() throws Exception {
		FindWindow fw = ev.getFindWindow();
		click(fw, "+");
		edt(() -> all(fw, JComboBox.class).get(1).setSelectedItem("Caption"));
		search(fw, "Type", "lunch", null);
		assertEquals("On abstract meeting 2 of 4 abstract meetings", ev.getStatusText());
		search(fw, "Username", "bruno", null);
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		click(fw, "-");
	}

	/**
	 * The blank new concrete meeting and the blank new agent are passed over by the searches.
	 * Rewinding the agent view reaches its blank at the front, and both blanks are then deleted.
	 */
	public void testFindPassesOverBlankNewMeetingAndAgent() throws Exception {
		click(ev, "Concrete Meeting");
		click(ev, "New Event");
		search(ev.getFindWindow(), "Type", "lunch", null);
		assertEquals("lunch", text(3).getText());
		click(ev, "Agent");
		click(ev, "New Event");
		search(ev.getFindWindow(), "Name", "Bruno Agent", null);
		assertEquals("Bruno Agent", text(2).getText());
		first(ev, "Previous Event");
		click(menu(), "Delete");
		click(ev, "Concrete Meeting");
		click(menu(), "Delete");
	}

	/**
	 * A blank meeting added at the front of the abstract view stays counted after the concrete
	 * view and an inner-tab switch: the status reads 3 of 5 with lunch. Rewinding then reaches the
	 * blank and deletes it.
	 */
	public void testAbstractMeetingStaysAfterConcreteViewAndTabSwitch() throws Exception {
		search(ev.getFindWindow(), "Type", "budget meeting", null);
		click(ev, "Abstract Meeting");
		first(ev, "Previous Event");
		click(ev, "New Event");
		click(ev, "Concrete Meeting");
		inner(1);
		inner(0);
		assertEquals("On abstract meeting 3 of 5 abstract meetings", ev.getStatusText());
		assertEquals("lunch", text(3).getText());
		click(ev, "Abstract Meeting");
		first(ev, "Previous Event");
		click(menu(), "Delete");
	}

	/**
	 * Switching views after New must remove no record, so Next in the agent view still reaches 2
	 * of 3. The blank meeting is deleted at the end.
	 */
	public void testViewSwitchAfterNewRemovesNoRecordAtNext() {
		click(ev, "New Event");
		click(ev, "Agent");
		click(ev, "Next Event");
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		click(ev, "Abstract Meeting");
		first(ev, "Previous Event");
		click(menu(), "Delete");
	}

	/**
	 * A blank meeting stays in the calendar while a session is added, saved and deleted on the
	 * second inner tab. Delete back on the calendar drops the blank, leaving 1 of 4.
	 */
	public void testSaveSessionWhileCalendarHoldsBlankMeeting() {
		click(ev, "New Event");
		inner(1);
		click(ev, "New Event");
		set(text(0), "Late session");
		set(text(2), "4");
		click(menu(), "Save");
		assertNotNull(db("from Gathering where caption = ?", "Late session"));
		click(menu(), "Delete");
		inner(0);
		click(menu(), "Delete");
		assertEquals("On abstract meeting 1 of 4 abstract meetings", ev.getStatusText());
	}

	/**
	 * Sets the date of the fourth meeting in memory only. The spinners must show month, day and
	 * year as given, and the finally block restores the date and steps off the record.
	 */
	public void testConcreteMeetingOfThisYearShowsItsDate() {
		ConcreteMeeting m = (ConcreteMeeting) ev.getDataList().get(3);
		Date d = m.getMeetingdate();
		m.setMeetingdate(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime());
		try {
			click(ev, "Next Event");
			click(ev, "Next Event");
			click(ev, "Next Event");
			assertEquals(Arrays.asList("Mar", 5, 2026), Arrays.asList(value(7), value(8), value(9)));
		} finally {
			m.setMeetingdate(d);
			click(ev, "Previous Event");
		}
	}
}
