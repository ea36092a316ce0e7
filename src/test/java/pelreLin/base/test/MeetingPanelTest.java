/*
 * Runs the panel tests from SubPanelTest against a MeetingPanel. setUp builds the panel only while
 * thisPanel is null. It first refreshes the meeting, room and agent models in DataKeeper when
 * another class set them up last, and evicts them from the session. Each test shows the frame, and
 * tearDown hides it again.
 */
package pelreLin.base.test;

import pelreLin.base.event.MeetingPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.RoomModel;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class MeetingPanelTest extends SubPanelTest {

	/**
	 * A new frame for each test instance; only the setUp that builds the panel puts it in this
	 * frame.
	 */
	JFrame frame = new JFrame();
	
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(MeetingPanelTest.class);
		return suite;
	}

	protected void setUp() throws Exception {
		super.setUp();
		if(thisPanel == null){
			if(!this.getClass().equals(DataKeeper.lastClass)){
				DataKeeper.meetingModel = new MeetingModel(session);
				DataKeeper.roomModel = new RoomModel(session);
				DataKeeper.agentModel = new AgentModel(session);
				DataKeeper.lastClass = this.getClass();
			}
			session.evict(DataKeeper.meetingModel);
			session.evict(DataKeeper.roomModel);
			session.evict(DataKeeper.agentModel);
			
			// set up the panel itself
			thisPanel = new MeetingPanel(session, DataKeeper.meetingModel, DataKeeper.roomModel,
					DataKeeper.agentModel);
			frame.getContentPane().add(thisPanel.getPane());
			frame.pack();
		}
		frame.setVisible(true);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	public void testDeleteDisplayedObject() {
		super.testDeleteDisplayedObject();
	}
}
