/*
 * Reruns every inherited EventPanel check as its own suite. setUp runs the parent setUp first. If
 * thisPanel is still null afterwards, it builds a panel from only the gathering and people models
 * in DataKeeper and adds it to the inherited frame.
 */
package pelreLin.base.test;

import pelreLin.base.event.EventPanel;
import pelreLin.model.GatheringModel;
import pelreLin.model.PeopleModel;

import junit.framework.Test;
import junit.framework.TestSuite;

public class EventPanelTest extends EventPanelCmradarTest {
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(EventPanelTest.class);
		return suite;
	}
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
        if(thisPanel==null) {
        	if(!this.getClass().equals(DataKeeper.lastClass)) {
	        	DataKeeper.gatheringModel = new GatheringModel(session);
	        	DataKeeper.peopleModel = new PeopleModel(session);
	        	DataKeeper.lastClass = this.getClass();
        	}
        	thisPanel = new EventPanel(session, null,
        			DataKeeper.gatheringModel, DataKeeper.peopleModel);
        	frame.getContentPane().add(thisPanel.getPane());
        	frame.pack();
        }
        frame.setVisible(true);
	}

	/* (non-Javadoc
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Hides the inherited frame after the parent tearDown has also hidden it.
		super.tearDown();
		frame.setVisible(false);
	}
}
