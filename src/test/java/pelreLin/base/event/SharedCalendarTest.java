package pelreLin.base.event;

import static pelreLin.base.event.EventDriver.*;

import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.JSpinner;

import junit.framework.TestCase;

/**
 * The Event tab with -cmradar: meetings project review, lunch (abstract), budget meeting, rehearsal
 * (concrete), agents Alice, Bruno, Carla, and the conference sessions. Meeting fields: weight 0,
 * duration 1, id 2, type 3, initiator 4, interested 5, location 6, month to AM/PM 7-12. Agent
 * fields: username 0, user id 1, name 2, type 3, initiated 4, interested 5, owner 6. Each test
 * starts on the first abstract meeting and leaves the data as it found it.
 */
public class SharedCalendarTest extends TestCase {
	protected void setUp() {
		open(true);
		edt(() -> inner().setSelectedIndex(1));
		first();
		edt(() -> inner().setSelectedIndex(0));
		edt(() -> button("Agent").doClick());
		first();
		edt(() -> button("Abstract Meeting").doClick());
		first();
	}

	static Object value(int i) {
		return ((JSpinner) fields().get(i)).getValue();
	}

	public void testSwitchInnerTabAndView() {
		edt(() -> button("Next Event").doClick());
		assertEquals("On abstract meeting 2 of 4 abstract meetings", ev.getStatusText());
		edt(() -> button("Agent").doClick());
		assertEquals("On agent 1 of 3 agents", ev.getStatusText());
		edt(() -> button("Next Event").doClick());
		assertEquals("Bruno Agent", field(2).getText());
		edt(() -> inner().setSelectedIndex(1));
		edt(() -> button("Next Event").doClick());
		assertEquals("On gathering 2 of 3 gatherings", ev.getStatusText());
		edt(() -> inner().setSelectedIndex(0));
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		edt(() -> button("Abstract Meeting").doClick());
		assertEquals("lunch", field(3).getText());
	}

	public void testBrowseMeetingsInTheirViews() {
		edt(() -> button("Next Event").doClick());
		edt(() -> button("Next Event").doClick());
		assertEquals("On concrete meeting 3 of 4 concrete meetings", ev.getStatusText());
		assertEquals("Room 205", field(6).getText());
		edt(() -> button("Next Event").doClick());
		assertEquals("rehearsal", field(3).getText());
		assertEquals(Arrays.asList(2, 30, "PM"), Arrays.asList(value(10), value(11), value(12)));
		edt(() -> button("Previous Event").doClick());
		assertEquals("budget meeting", field(3).getText());
	}

	public void testAddSaveDeleteAbstractMeeting() throws Exception {
		edt(() -> button("New Event").doClick());
		assertEquals("On abstract meeting 1 of 5 abstract meetings", ev.getStatusText());
		edt(() -> field(0).setText("2"));
		edt(() -> field(3).setText("standup"));
		pick(4, "Bruno Agent");
		type(5, "Ca");
		edt(() -> menu().getSave().doClick());
		AbstractMeeting m = (AbstractMeeting) stored("from AbstractMeeting where type = ?", "standup");
		assertEquals("Bruno Agent", m.getInitiator().getAgentname());
		assertEquals("Carla Agent", ((Agent) m.getAgentsInterested().iterator().next()).getAgentname());
		edt(() -> menu().getDelete().doClick());
		assertNull(stored("from AbstractMeeting where id = ?", m.getId()));
		assertEquals("On abstract meeting 1 of 4 abstract meetings", ev.getStatusText());
	}

	public void testAddSaveDeleteConcreteMeetingAtTwoPm() throws Exception {
		edt(() -> button("Concrete Meeting").doClick());
		edt(() -> button("New Event").doClick());
		edt(() -> field(3).setText("retro"));
		pick(6, "Ballroom");
		edt(() -> ((JSpinner) fields().get(10)).setValue(2));
		edt(() -> ((JSpinner) fields().get(12)).setValue("PM"));
		edt(() -> menu().getSave().doClick());
		ConcreteMeeting m = (ConcreteMeeting) stored("from ConcreteMeeting where type = ?", "retro");
		assertEquals("Ballroom", m.getLocation().getCaption());
		assertEquals("14:00", new SimpleDateFormat("HH:mm").format(m.getStarttime()));
		edt(() -> menu().getDelete().doClick());
		assertNull(stored("from AbstractMeeting where id = ?", m.getId()));
	}

	public void testEditSaveAndAddDeleteAgent() throws Exception {
		edt(() -> button("Agent").doClick());
		TreeSet<String> interested = new TreeSet<String>(Arrays.asList(field(5).getText().split(", ")));
		assertEquals(2, interested.size());
		edt(() -> field(3).setText("planner"));
		edt(() -> menu().getSave().doClick());
		assertEquals("planner", ((Agent) stored("from Agent where id = 41")).getAgenttype());
		edt(() -> button("Next Event").doClick());
		edt(() -> button("Previous Event").doClick());
		assertEquals(interested, new TreeSet<String>(Arrays.asList(field(5).getText().split(", "))));
		edt(() -> field(3).setText("scheduler"));
		edt(() -> menu().getSave().doClick());
		edt(() -> button("New Event").doClick());
		edt(() -> field(2).setText("Dora Agent"));
		pick(6, "Owner whose agent is Carla Agent");
		edt(() -> menu().getSave().doClick());
		Agent a = (Agent) stored("from Agent where agentname = ?", "Dora Agent");
		assertEquals("Carla Agent", a.getOwner().getAgent().getAgentname());
		edt(() -> menu().getDelete().doClick());
		assertNull(stored("from Agent where id = ?", a.getId()));
	}

	public void testFindEachKindFromEitherTab() throws Exception {
		edt(() -> inner().setSelectedIndex(1));
		find("Name", "Bruno Agent", "Agent Name: Bruno Agent");
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
		find("Type", "rehearsal", "Type: rehearsal");
		assertEquals("On concrete meeting 4 of 4 concrete meetings", ev.getStatusText());
		find("Caption", "Panel", "Caption: Panel");
		assertEquals("On gathering 3 of 3 gatherings", ev.getStatusText());
	}

	public void testFindListsOnlyTheKindSearched() throws Exception {
		find("Type", "lunch", null);
		assertEquals("On abstract meeting 2 of 4 abstract meetings", ev.getStatusText());
		find("Username", "bruno", null);
		assertEquals("On agent 2 of 3 agents", ev.getStatusText());
	}

	public void testAbstractMeetingStaysAfterConcreteViewAndTabSwitch() throws Exception {
		find("Type", "budget meeting", null);
		edt(() -> button("Abstract Meeting").doClick());
		first();
		edt(() -> button("New Event").doClick());
		edt(() -> button("Concrete Meeting").doClick());
		edt(() -> inner().setSelectedIndex(1));
		edt(() -> inner().setSelectedIndex(0));
		assertEquals("On abstract meeting 3 of 5 abstract meetings", ev.getStatusText());
		assertEquals("lunch", field(3).getText());
		edt(() -> button("Abstract Meeting").doClick());
		first();
		edt(() -> menu().getDelete().doClick());
	}

	public void testSaveSessionWhileCalendarHoldsBlankMeeting() {
		edt(() -> button("New Event").doClick());
		edt(() -> inner().setSelectedIndex(1));
		edt(() -> button("New Event").doClick());
		edt(() -> field(0).setText("Late session"));
		edt(() -> field(2).setText("4"));
		edt(() -> menu().getSave().doClick());
		assertNotNull(stored("from Gathering where caption = ?", "Late session"));
		edt(() -> menu().getDelete().doClick());
		edt(() -> inner().setSelectedIndex(0));
		edt(() -> menu().getDelete().doClick());
		assertEquals("On abstract meeting 1 of 4 abstract meetings", ev.getStatusText());
	}
}
