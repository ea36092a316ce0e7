package pelreLin.base.test;

import pelreLin.base.event.AbstractMeetingPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AbstractMeetingPanelTest extends SubPanelTest {

	JFrame frame = new JFrame();

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		//$JUnit-BEGIN$
		suite.addTestSuite(AbstractMeetingPanelTest.class);
		//$JUnit-END$
		return suite;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp(); //this should be called first, as it creates the session
		
		// The panel and the models are built only while no panel exists yet.
		if( thisPanel == null ) {
			// Models in DataKeeper are rebuilt only when a different test class ran last, so tests
			// within this class share one MeetingModel.
			if( !getClass().equals( DataKeeper.lastClass) ) {
				DataKeeper.meetingModel = new MeetingModel( session );
				DataKeeper.agentModel = new AgentModel( session );
				DataKeeper.lastClass = getClass();
			}
			
			thisPanel = new AbstractMeetingPanel( session, DataKeeper.meetingModel, DataKeeper.agentModel );
			frame.getContentPane().add(thisPanel.getPane() );
			frame.pack();
		}
		// Shown on every setUp because tearDown hides it again.
		frame.setVisible( true );
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	@Override
	public void testDeleteDisplayedObject() {
		super.testDeleteDisplayedObject();
	}
}
