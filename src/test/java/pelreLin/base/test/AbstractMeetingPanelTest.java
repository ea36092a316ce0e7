/*
 * Runs the inherited SubPanelTest checks on an AbstractMeetingPanel placed in a JFrame, and adds
 * one check of what deleting the only meeting leaves behind. MeetingModel and AgentModel live in
 * DataKeeper's static fields and are rebuilt only when DataKeeper.lastClass names a different test
 * class, so consecutive tests of this class share them. The panel is built only while thisPanel is
 * null. The frame is shown in every setUp and hidden in every tearDown.
 */
package pelreLin.base.test;

import pelreLin.base.event.AbstractMeetingPanel;
import pelreLin.base.event.MeetingPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.RoomModel;

import java.util.ArrayList;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AbstractMeetingPanelTest extends SubPanelTest {

	/**
	 * JUnit 3 makes a new test-class instance per test method, so each test gets its own JFrame.
	 */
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
		
		if( thisPanel == null ) {
			// Models are rebuilt against the current session when another test class ran last.
			// Otherwise this class keeps the models left by its previous test.
			if( !getClass().equals( DataKeeper.lastClass) ) {
				DataKeeper.meetingModel = new MeetingModel( session );
				DataKeeper.agentModel = new AgentModel( session );
				DataKeeper.lastClass = getClass();
			}
			
			thisPanel = new AbstractMeetingPanel( session, DataKeeper.meetingModel, DataKeeper.agentModel );
			frame.getContentPane().add(thisPanel.getPane() );
			frame.pack();
		}
		// The panel's components must be showing on screen before any check can locate them or
		// click them.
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

	/**
	 * With no meeting in the list, after the last one is deleted, the views show an empty form
	 * and New adds the first meeting.
	 */
	public void testDeletingTheLastMeetingLeavesAnEmptyFormForNew() {
		// A separate model, emptied here, gives the panel zero meetings without touching the
		// shared DataKeeper models.
		MeetingModel none = new MeetingModel(session);
		none.removeAll(new ArrayList(none));
		AbstractMeetingPanel p = new AbstractMeetingPanel(session, none, DataKeeper.agentModel);
		p.getPane();
		Gui.edt(() -> {
			p.createNewInstance();
			// Trace: the list is empty, New adds one meeting, and Delete removes it, so the status
			// must read 0 of 0.
			p.deleteDisplayedObject();
			assertEquals("On abstract meeting 0 of 0 abstract meetings", p.getStatusText());
			p.createNewInstance();
			assertEquals("On abstract meeting 1 of 1 abstract meetings", p.getStatusText());
			// The model is emptied again because the MeetingPanel below shares it and must also
			// start from zero meetings.
			none.removeAll(new ArrayList(none));
			MeetingPanel m = new MeetingPanel(session, none, new RoomModel(session),
					DataKeeper.agentModel);
			m.getPane();
			m.createNewInstance();
			m.deleteDisplayedObject();
			assertEquals("On concrete meeting 0 of 0 concrete meetings", m.getStatusText());
			// With nothing left to display, saveText must yield null rather than a half-built
			// meeting.
			assertNull(m.saveText());
			m.createNewInstance();
			assertEquals("On concrete meeting 1 of 1 concrete meetings", m.getStatusText());
		});
	}
}
