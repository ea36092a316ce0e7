/*
 * Runs the BasePanelTest checks against a PeoplePanel, mostly through overrides that call the
 * superclass. It adds three tests of its own: filling the panel from a Person, and loading people
 * with and without an order property. setUp rebuilds the people model in DataKeeper when another
 * class set it up last, and builds the panel only while thisPanel is null. tearDown hides the
 * frame.
 */
package pelreLin.base.test;

import pelreLin.base.person.PeoplePanel;
import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.Person;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JFrame;

import junit.framework.Test;
import junit.framework.TestSuite;

public class PeoplePanelTest extends BasePanelTest {

	JFrame frame = new JFrame();
	
	protected void setUp() throws Exception {
		super.setUp();
		// if the last class hasn't been a PeoplePanelTest, set up the people model
		if(!this.getClass().equals(DataKeeper.lastClass)){
			DataKeeper.peopleModel = new PeopleModel(session);
			DataKeeper.lastClass = this.getClass();
		}
		// The frame is filled and shown only when the panel is built in this setUp.
		if(thisPanel == null){
			thisPanel = new PeoplePanel(null, DataKeeper.peopleModel, session);
			frame.getContentPane().add(thisPanel.getPane());
			frame.pack();
			frame.setVisible(true);
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(PeoplePanelTest.class);
		return suite;
	}

	public void testAddModificationListeners() {
		super.testAddModificationListeners();
	}

	public void testAddUndoableEditListeners() {
		super.testAddUndoableEditListeners();
	}

	public void testSaveText() {
		super.testSaveText();
	}

	public void testClearText() {
		super.testClearText();
	}

	public void testFillInTextObject() {
		super.testFillInTextObject();
	}

	public void testSetStatus() {
		super.testSetStatus();
	}

	public void testGetFindWindow() {
		super.testGetFindWindow();
	}

	public void testSave() {
		super.testSave();
	}

	public void testGetPane() {
		super.testGetPane();
	}

	public void testFillInTextSession() {
		super.testFillInTextSession();
	}

	public void testFillInTextPerson(){
		// show the filling in by person is okay 
		try {
			// Use reflection to access the getDataList method, which is not public
			Class cls = Class.forName("pelreLin.base.SubPanel");
			// A null parameter-type array is treated as no parameters, and the null argument array
			// below as no arguments.
			Method method = cls.getDeclaredMethod("getDataList",null);
			method.setAccessible(true);
			List dataList = (List)method.invoke(thisPanel, null);
			// get the Person direct from the model
			Person orig = (Person)dataList.get(thisPanel.getIndexOfDisplayed());
			thisPanel.fillInText(orig);
			// this by person should be the same as if you just saved the text
			assertTrue(thisPanel.saveText().equals(orig));
		} catch (SecurityException e) {
			e.printStackTrace();
			// Each reflection failure prints its trace and fails the test with a message naming
			// the exception.
			fail("Security exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			fail("No such method exception");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			fail("Illegal argument exception");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fail("Ilegal access exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			fail("Invocation target exception");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fail("Class not found exception");
		} 

	}
	
	public void testGotoNumber() {
		super.testGotoNumber();
	}

	public void testDeleteDisplayedObject() {
		super.testDeleteDisplayedObject();
	}

	public void testGetStatusText() {
		super.testGetStatusText();
	}

	public void testExit() {
		super.testExit();
	}

	public void testSetButtonPermissions() {
		super.testSetButtonPermissions();
	}

	public void testMaxIndex() {
		super.testMaxIndex();
	}

	public void testGetDataList() {
		super.testGetDataList();
	}

	public void testSetDataList() {
	}

	public void testGetIndexOfDisplayed() {
		super.testGetIndexOfDisplayed();
	}

	public void testSetIndexOfDisplayed() {
	}

	public void testGetSession() {
		super.testGetSession();
	}

	public void testSetSession() {
		super.testSetSession();
	}

	public void testGetHasFocus() {
		super.testGetHasFocus();
	}

	public void testSetHasFocus() {
		super.testSetHasFocus();
	}

	public void testLoadSessionClassString() {
		// after loading the people by id, every later one should have a higher id than the first
	  List l = thisPanel.load(session, Person.class, "id");
	  assertNotNull(l);
	  // Takes the first element without a check, so an empty result throws
	  // IndexOutOfBoundsException. Each later id is compared only with the first one, not with its
	  // neighbour.
	  Person p = (Person) l.get(0);
	  for(int i = 1; i < l.size(); i++){
		  assertTrue(l.get(i) instanceof Person);
		  assertTrue(p.getId().intValue() < ((Person) l.get(i)).getId().intValue());
	  }
	  // go through and test each of the other fields to see if they don't come back null
	  l = thisPanel.load(session, Person.class, "first");
	  // Here and for middle and last, only non-null results and element types are checked, not the
	  // order.
	  assertNotNull(l);
	  for(int i = 1; i < l.size(); i++){
		  assertTrue(l.get(i) instanceof Person);
	  }
	  l = thisPanel.load(session, Person.class, "middle");
	  assertNotNull(l);
	  for(int i = 1; i < l.size(); i++){
		  assertTrue(l.get(i) instanceof Person);
	  }
	  l = thisPanel.load(session, Person.class, "last");
	  assertNotNull(l);
	  for(int i = 1; i < l.size(); i++){
		  assertTrue(l.get(i) instanceof Person);
	  }
	}

	public void testLoadSessionClass() {
		  // Loads without an order property; an empty list passes, since only element types are
		  // checked.
		  List list = thisPanel.load(session, Person.class);
		  assertNotNull(list);
		  for(int i = 0; i < list.size(); i++){
			  assertTrue(list.get(i) instanceof Person);
		  }
	}

	public void testIsModified() {
		super.testIsModified();
	}

	public void testSetIsModified() {
		super.testIsModified();
	}

	public void testSaveList() {
		super.testSaveList();
	}
}
