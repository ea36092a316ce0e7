/*
 * Runs the inherited SubPanelTest checks on an AgentPanel placed in a JFrame. It builds the panel
 * from AgentModel and MeetingModel, which are cached in DataKeeper's static fields and shared
 * between consecutive tests of this class.
 */
package pelreLin.base.test;

import pelreLin.base.event.AgentPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AgentPanelTest extends SubPanelTest {
	JFrame frame = new JFrame();

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		//$JUnit-BEGIN$
		suite.addTestSuite(AgentPanelTest.class);
		//$JUnit-END$
		return suite;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Unlike the meeting panel tests, the models are refreshed before the null check on
		// thisPanel, so a class switch rebuilds them even when a panel already exists.
		if( !getClass().equals( DataKeeper.lastClass) ) {
			DataKeeper.meetingModel = new MeetingModel( session );
			DataKeeper.agentModel = new AgentModel( session );
			DataKeeper.lastClass = getClass();
		}
		if( thisPanel == null ) {
			thisPanel = new AgentPanel( session,
										 DataKeeper.agentModel,
										 DataKeeper.meetingModel );
			frame.getContentPane().add(thisPanel.getPane() );
			frame.pack();
		}
		// Shown on each setUp so the panel's buttons have on-screen positions during the test.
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
