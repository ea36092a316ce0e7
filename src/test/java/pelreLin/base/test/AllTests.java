/*
 * Gathers the GUI test classes into one JUnit 3 suite. main runs that suite with the text runner,
 * which prints the results to the console.
 */
package pelreLin.base.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Suites run in the order they are added, so the models, interface and widget tests come
	 * before the panel tests. This matters because the panel tests share models through
	 * DataKeeper.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		//$JUnit-BEGIN$

		suite.addTestSuite(ConstantsTest.class);
		suite.addTestSuite(ModelsTest.class);
		suite.addTestSuite(InterfaceTest.class);
		suite.addTestSuite(NumberSpinnerWithNullTest.class);

		suite.addTestSuite(PeoplePanelTest.class);
		suite.addTestSuite(CorpusMainWindowTest.class);

		suite.addTestSuite(EventPanelCmradarTest.class);
		suite.addTestSuite(EventPanelTest.class);
		suite.addTestSuite(RoomPanelTest.class);

		suite.addTestSuite(AbstractMeetingPanelTest.class);
		suite.addTestSuite(AgentPanelTest.class);
		suite.addTestSuite(GatheringPanelTest.class);
		suite.addTestSuite(MeetingPanelTest.class);


		suite.addTestSuite(ConcreteMeetingPanelTest.class);

		//$JUnit-END$
		return suite;
	}

}
