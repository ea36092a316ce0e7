/*
 * Runs the inherited SubPanelTest checks on a ConcreteMeetingPanel placed in a JFrame. The panel
 * needs room, meeting and agent models, which are cached in DataKeeper and rebuilt only when a
 * different test class ran last. The panel is built only while thisPanel is null. The frame is
 * shown in setUp and hidden in tearDown.
 */
package pelreLin.base.test;

import pelreLin.base.event.ConcreteMeetingPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.RoomModel;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class ConcreteMeetingPanelTest extends SubPanelTest {
	JFrame frame = new JFrame();

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		//$JUnit-BEGIN$
		suite.addTestSuite(ConcreteMeetingPanelTest.class);
		//$JUnit-END$
		return suite;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp(); //this should be called first, as it creates the session

		if( thisPanel == null ) {
			if( !getClass().equals( DataKeeper.lastClass) ) {
				DataKeeper.meetingModel = new MeetingModel( session );
				// Unlike the other meeting panel tests, this panel also needs a RoomModel, so that
				// model is refreshed together with the others.
				DataKeeper.roomModel = new RoomModel( session );
				DataKeeper.agentModel = new AgentModel( session );
				DataKeeper.lastClass = getClass();
			}
			thisPanel = new ConcreteMeetingPanel( session,
											DataKeeper.roomModel,
											DataKeeper.meetingModel,
											DataKeeper.agentModel );
			frame.getContentPane().add(thisPanel.getPane() );
			frame.pack();
		}
		frame.setVisible( true );
	}


	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	@Override
	public void testDeleteDisplayedObject() {
		// Loads the panel's data from the session before the inherited delete check runs, so that
		// check starts with records displayed.
		thisPanel.fillInText(session);
		super.testDeleteDisplayedObject();
	}

}
