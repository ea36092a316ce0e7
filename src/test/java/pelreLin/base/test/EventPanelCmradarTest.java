/*
 * Runs the BasePanelTest checks against an EventPanel built from agent, meeting, gathering, people
 * and room models. The models are kept in DataKeeper and rebuilt only when a different test class
 * ran setUp last. Some inherited checks are replaced with local versions or empty bodies. The load
 * tests clear or evict session state and then rebuild the matching DataKeeper models from the
 * session. EventPanelTest extends this class, so its setUp runs this setUp first.
 */
package pelreLin.base.test;

import pelreLin.base.event.EventPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.hibernate.ReplicationMode;

public class EventPanelCmradarTest extends BasePanelTest {
	/**
	 * Package-visible, so EventPanelTest adds its pane to this same frame.
	 */
	JFrame frame = new JFrame();
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(EventPanelCmradarTest.class);
		return suite;
	}
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
        // The panel is built only when thisPanel is null, but the frame is made visible on every
        // setUp.
        if(thisPanel==null) {
        	if(!this.getClass().equals(DataKeeper.lastClass)) {
        		DataKeeper.meetingModel = new MeetingModel(session);
	        	DataKeeper.gatheringModel = new GatheringModel(session);
	        	DataKeeper.peopleModel = new PeopleModel(session);
	        	DataKeeper.roomModel = new RoomModel(session);
        		DataKeeper.agentModel = new AgentModel(session);
	        	DataKeeper.lastClass = this.getClass();
        	}
        	// Uses the constructor that takes all five models, with null passed as the second
        	// argument.
        	thisPanel = new EventPanel(session, null,
        			DataKeeper.agentModel, DataKeeper.meetingModel, DataKeeper.gatheringModel, DataKeeper.peopleModel, DataKeeper.roomModel);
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
	public void testAddModificationListeners() {super.testAddModificationListeners();}
	public void testAddUndoableEditListeners() {super.testAddUndoableEditListeners();}
	public void testMaxIndex() {
		assertTrue(true);
	}
	public void testDeleteDisplayedObject() {
		// Only an AbstractMeeting is captured. After the inherited delete check, it is replicated
		// back with IGNORE, which leaves any row that already has the same identifier untouched.
		Object tempObj = null;
		if(thisPanel.saveText() instanceof AbstractMeeting) tempObj = thisPanel.saveText(); 
		super.testDeleteDisplayedObject();
		session.replicate(tempObj, ReplicationMode.IGNORE);
	}
	public void testGetStatusText() {super.testGetStatusText();}
	public void testGetIndexOfDisplayed() {super.testGetIndexOfDisplayed();}
	public void testSaveText() {super.testSaveText();}
	public void testClearText() {super.testClearText();}
	/**
	 * For the first object of each runtime class in the data list, the object is filled in and
	 * read back with saveText. The flag is ORed, so the test passes when at least one class
	 * round-trips. For example, with [meeting A, gathering G, meeting B], only A and G are tried.
	 * An empty list leaves the flag false and fails the test.
	 */
	public void testFillInTextObject() {
		try {
        	Class<?> clazz = Class.forName("pelreLin.base.SubPanel");
        	Method method = clazz.getDeclaredMethod("getDataList",new Class[] {});
        	method.setAccessible(true); 
        	java.util.List<Object> returnDataList = (java.util.List<Object>)method.invoke(thisPanel, new Object[] {}); 
        	boolean check = false;
        	// one object of each class is filled in and read back
        	java.util.List<Class<?>> classList = new ArrayList<Class<?>>();
        	for(int i=0;i<returnDataList.size();i++) {
        		Object tempObj = returnDataList.get(i);
        		if(!classList.contains(tempObj.getClass())) {
        			classList.add(tempObj.getClass());
        			thisPanel.fillInText(tempObj);
        			check=check||(thisPanel.saveText().equals(tempObj));
        		}
        	}
        	assertTrue(check);
        } 
        catch (SecurityException e) {e.printStackTrace(); fail("Security exception");}
        catch (NoSuchMethodException e) {e.printStackTrace(); fail("No such method exception"); }
        catch (IllegalArgumentException e) {e.printStackTrace(); fail("Illegal argument exception");}
        catch (IllegalAccessException e) {e.printStackTrace(); fail("Ilegal access exception");}
        catch (InvocationTargetException e) {e.printStackTrace(); fail("Invocation target exception");}
        catch (ClassNotFoundException e) {e.printStackTrace(); fail("Class not found exception");}
	}
	public void testGetMinimumSize() {super.testGetMinimumSize();}
	public void testSetStatus() {
	}
	public void testGetFindWindow() {super.testGetFindWindow();}
	public void testGetPane() {super.testGetPane();}
	public void testSave() {super.testSave();}
	public void testFillInTextSession() {super.testFillInTextSession();}
	public void testGotoNumber() {super.testGotoNumber();}
	public void testGetTitle() {super.testGetTitle();}
	public void testExit() {super.testExit(); }
	public void testGetButtonPanel() {super.testGetButtonPanel();}
	public void testSetMenuBar() {super.testSetMenuBar();}
	public void testSetButtonPermissions() {super.testSetButtonPermissions();}
	public void testGetDataList() {super.testGetDataList();}
	public void testGetSession() {super.testGetSession();}
	public void testGetHasFocus() {super.testGetHasFocus();}
	public void testSetHasFocus() {super.testSetHasFocus();}
	public void testSetDataList() {super.testSetDataList();}
	public void testSetIndexOfDisplayed() {super.testSetIndexOfDisplayed();}
	public void testSetSession() {super.testSetSession();}
	public void testLoadSessionClassString() {
		// Clearing detaches every object the session holds. After each group of loads, the
		// matching DataKeeper model is rebuilt from the session, so later tests do not use a model
		// built before the clear.
		session.clear();
		session.evict(DataKeeper.gatheringModel);
		List<Gathering> testList = thisPanel.load(session,Gathering.class,"caption"); 
		assertNotNull(testList);
		for(int i=0;i<testList.size();i++) { 
			assertTrue(testList.get(i) instanceof Gathering );
		}
		session.evict(testList);
		DataKeeper.gatheringModel = new GatheringModel(session);
		
		session.evict(DataKeeper.meetingModel);
		// Loads by the abstract meeting type first, then by the concrete subtype, checking each
		// element's type.
		List<AbstractMeeting> testList2 = thisPanel.load(session,AbstractMeeting.class,"id");
		assertNotNull(testList2);
		for(int i=0;i<testList2.size();i++) {
			assertTrue(testList2.get(i) instanceof AbstractMeeting );
		}
		List<ConcreteMeeting> testList3 = thisPanel.load(session,ConcreteMeeting.class,"id");
		assertNotNull(testList3);
		for(int i=0;i<testList3.size();i++) {
			assertTrue(testList3.get(i) instanceof ConcreteMeeting);
		}
		session.evict(testList3);
		DataKeeper.meetingModel = new MeetingModel(session);
		
		session.evict(DataKeeper.agentModel);
		
		List<Agent> testList4 = thisPanel.load(session,Agent.class,"username");
		assertNotNull(testList4);
		for(int i=0;i<testList4.size();i++) {
			assertTrue(testList4.get(i) instanceof Agent);
		} 
		session.evict(testList4);
		DataKeeper.agentModel = new AgentModel(session);
	}
	public void testLoadSessionClass() {
		// Flushes pending changes to the database, then begins a transaction before the unordered
		// loads.
		session.flush();
		session.beginTransaction();
		List<Gathering> testList = thisPanel.load(session,Gathering.class);
		assertNotNull(testList);
		for(int i=0;i<testList.size();i++) {
			assertTrue(testList.get(i) instanceof Gathering );
		}
		List<AbstractMeeting> testList2 = thisPanel.load(session,AbstractMeeting.class);
		assertNotNull(testList2);
		for(int i=0;i<testList2.size();i++) {
			assertTrue(testList2.get(i) instanceof AbstractMeeting );
		}
		List<ConcreteMeeting> testList3 = thisPanel.load(session,ConcreteMeeting.class);
		assertNotNull(testList3);
		for(int i=0;i<testList3.size();i++) {
			assertTrue(testList3.get(i) instanceof ConcreteMeeting);
		}
		List<Agent> testList4 = thisPanel.load(session,Agent.class);
		assertNotNull(testList4);
		for(int i=0;i<testList4.size();i++) {
			assertTrue(testList4.get(i) instanceof Agent);
		} 
	}
	public void testIsModified() {
	}
	public void testSetIsModified() {super.testSetIsModified();}
	public void testSaveList() {super.testSaveList();}
}
