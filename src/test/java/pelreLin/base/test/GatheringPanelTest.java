/*
 * Runs the SubPanelTest checks against a GatheringPanel built from DataKeeper's gathering and
 * people models, which are rebuilt only when a different test class ran setUp last. One extra test
 * builds its own panel, in its own frame, on an emptied gathering model.
 */
package pelreLin.base.test;

import pelreLin.base.event.GatheringPanel;
import pelreLin.model.GatheringModel;
import pelreLin.model.PeopleModel;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import junit.framework.Test;
import junit.framework.TestSuite;

public class GatheringPanelTest extends SubPanelTest {
	JFrame frame = new JFrame();
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(GatheringPanelTest.class);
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
        	thisPanel = new GatheringPanel(session, DataKeeper.gatheringModel, DataKeeper.peopleModel);
        	frame.getContentPane().add(thisPanel.getPane());
        	frame.pack();
        }
        frame.setVisible(true);
	}
	/* (non-Javadoc
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	/**
	 * Deleting the last gathering of the list, a new one, makes the panel load the gatherings
	 * and show the first, its person in the Person field laid out.
	 */
	public void testDeletingTheLastGatheringLoadsTheStoredOnes() {
		GatheringModel none = new GatheringModel(session);
		// A copy is passed so that removeAll does not iterate over the same collection it is
		// emptying.
		none.removeAll(new ArrayList(none));
		GatheringPanel p = new GatheringPanel(session, none, DataKeeper.peopleModel);
		JFrame f = new JFrame();
		f.getContentPane().add(p.getPane());
		f.pack();
		f.setVisible(true);
		try {
			// Creates a new gathering and then deletes it, leaving the list with nothing to show.
			// The panel must then report gathering 1 of 3 and show the person's name in the field
			// at index 3.
			Gui.edt(() -> {
				p.createNewInstance();
				p.deleteDisplayedObject();
			});
			assertEquals("On gathering 1 of 3 gatherings", p.getStatusText());
			assertEquals("Alice  Anders", ((JTextComponent) Gui.field(p, 3)).getText());
		} finally {
			// The extra frame is disposed even when an assertion fails.
			f.dispose();
		}
	}
}
