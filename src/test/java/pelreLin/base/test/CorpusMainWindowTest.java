/*
 * Runs the shared BasePanelTest panel checks against CorpusMainWindow, mostly by delegating to the
 * inherited test methods, and adds checks of its own for deleting, state storage, XML export,
 * title changes and typed loading. setUp makes sure a transaction is open, then builds the window
 * when thisPanel is null, loads it from the session and shows its pane in a frame. The PeopleModel
 * comes from DataKeeper and is rebuilt only when another test class ran setUp last. Several tests
 * reach non-public panel methods through reflection, and any reflection or parsing exception
 * prints its stack trace and fails the test.
 */
package pelreLin.base.test;

import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.base.corpus.gui.CorpusMainWindow;
import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.corpus.FakeMessage;
import edu.cmu.radar.base.corpus.Variable;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.Test;
import junit.framework.TestSuite;

import org.hibernate.ReplicationMode;
import org.xml.sax.SAXException;

public class CorpusMainWindowTest extends BasePanelTest {
	/**
	 * Hosts the panel's pane; setUp packs and shows it, and tearDown only hides it.
	 */
	JFrame frame = new JFrame();
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Tests expect an open transaction, and testDeleteDisplayedObject commits one, so a new
		// transaction is begun only when none is active.
		if(!session.getTransaction().isActive()) session.beginTransaction();
		if(thisPanel==null) {
			// The cached PeopleModel is reused while test methods of the same class run in a row.
			// It is rebuilt only when DataKeeper.lastClass names a different class, for example
			// after an EventPanelCmradarTest setUp has run.
			if(!this.getClass().equals(DataKeeper.lastClass))
				{DataKeeper.peopleModel = new PeopleModel(session); DataKeeper.lastClass = this.getClass();}
	        thisPanel = new CorpusMainWindow(frame,null,session,DataKeeper.peopleModel);
	        // The panel's data is loaded from the session before its pane is added and shown.
	        thisPanel.load(session);
	        frame.getContentPane().add(thisPanel.getPane());
	        frame.pack();
	        frame.setVisible(true);
		}
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		frame.setVisible(false);
	}

	/**
	 * Builds a suite from this class alone, so it can be run on its own.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(CorpusMainWindowTest.class);
		return suite;
	}
	public void testAddModificationListeners() {super.testAddModificationListeners();}
	public void testAddUndoableEditListeners() {super.testAddUndoableEditListeners();}
	/**
	 * The displayed message is captured before deletion. After the delete, the panel must show
	 * something different, and the captured message is written back to the database.
	 */
	public void testDeleteDisplayedObject() {
		thisPanel.fillInText(session);
		CorpusGUIMessage tempMsg = (CorpusGUIMessage)thisPanel.saveText();
		thisPanel.deleteDisplayedObject();
		assertFalse(tempMsg.equals(thisPanel.saveText()));
		// put the deleted message back so later tests still have data
		session.replicate(tempMsg.getMessage(), ReplicationMode.OVERWRITE);
		// Commits so the replicated row is kept, then begins a new transaction so the session is
		// left active, as setUp expects.
		session.getTransaction().commit();
		session.beginTransaction();
	}
	public void testExit() {super.testExit();}
	public void testSaveText() {super.testSaveText();}
	public void testClearText() {super.testClearText();}
	public void testFillInTextObject() {super.testFillInTextObject();}
	public void testSetStatus() {super.testSetStatus();}
	public void testSetMenuBar() {super.testSetMenuBar();}
	public void testGetFindWindow() {super.testGetFindWindow();}
	/**
	 * Fills in the entry at the displayed index of the panel's data list and checks that saveText
	 * returns an equal message.
	 */
	public void testFillInTextCorpusGUIMessage() {
		try {
        	// getDeclaredMethod finds only methods declared on the named class, so getDataList is
        	// looked up on SubPanel and not on the panel's own runtime class. setAccessible then
        	// lets the test call it.
        	Class<?> clazz = Class.forName("pelreLin.base.SubPanel");
        	Method method = clazz.getDeclaredMethod("getDataList",new Class[] {});
        	method.setAccessible(true); 
        	java.util.List<CorpusGUIMessage> returnDataList = (java.util.List<CorpusGUIMessage>)method.invoke(thisPanel, new Object[] {});
        	CorpusGUIMessage tempMsg = returnDataList.get(thisPanel.getIndexOfDisplayed());
        	thisPanel.fillInText(tempMsg);
        	assertTrue(thisPanel.saveText().equals(tempMsg));
        } 
        catch (SecurityException e) {e.printStackTrace(); fail("Security exception");}
        catch (NoSuchMethodException e) {e.printStackTrace(); fail("No such method exception"); }
        catch (IllegalArgumentException e) {e.printStackTrace(); fail("Illegal argument exception");}
        catch (IllegalAccessException e) {e.printStackTrace(); fail("Ilegal access exception");}
        catch (InvocationTargetException e) {e.printStackTrace(); fail("Invocation target exception");}
        catch (ClassNotFoundException e) {e.printStackTrace(); fail("Class not found exception");}
	}
	/**
	 * Checks blanking the panel by reusing the inherited clear-text check.
	 */
	public void testMakeBlank() {super.testClearText();/*Just testing clear text!*/}
	public void testSave() {
		super.testSave();
	}
	/**
	 * Writes the panel's whole data list through writeBrokenXMLMessages into a temporary file and
	 * reads it back. The output must parse as XML and must not contain the escaped forms of either
	 * angle bracket.
	 */
	public void testSaveForInjector () {
		try {
        	Class<?> clazz = Class.forName("pelreLin.base.SubPanel");
        	Method method = clazz.getDeclaredMethod("getDataList",new Class[] {});
        	// The parameter types must match the declared signature exactly: a List and a
        	// FileWriter.
        	Method writeMsg = thisPanel.getClass().getDeclaredMethod("writeBrokenXMLMessages",
        		new Class[]{java.util.List.class, java.io.FileWriter.class});
        	method.setAccessible(true);
        	writeMsg.setAccessible(true);
        	java.util.List<CorpusGUIMessage> returnDataList = (java.util.List<CorpusGUIMessage>)method.invoke(thisPanel, new Object[] {});
        	java.io.File file = java.io.File.createTempFile("injector", ".xml");
        	java.io.FileWriter fileWriter = new java.io.FileWriter(file);
        	writeMsg.invoke(thisPanel, new Object[]{returnDataList, fileWriter});
        	// The writer is closed before reading so that all buffered output is in the file.
        	fileWriter.close();
        	// The text is decoded here and re-encoded for the parser with the platform default
        	// charset, so the round trip uses one encoding.
        	String returnString = new String(java.nio.file.Files.readAllBytes(file.toPath()));
        	file.delete();
        	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        	// Both kinds of external entity are switched off, so parsing never loads content from
        	// outside the written text.
        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	DocumentBuilder parser = factory.newDocumentBuilder();
      		Object doc = null;
			// The parsed document is discarded. Only whether parsing succeeds matters, because a
			// SAXException fails the test.
			parser.parse(new ByteArrayInputStream(returnString.getBytes()));
			assertFalse(returnString.contains("&lt;"));
			assertFalse(returnString.contains("&gt;"));
        }
        catch (SecurityException e) {e.printStackTrace(); fail("Security exception");}
        catch (NoSuchMethodException e) {e.printStackTrace(); fail("No such method exception"); }
        catch (IllegalArgumentException e) {e.printStackTrace(); fail("Illegal argument exception");}
        catch (IllegalAccessException e) {e.printStackTrace(); fail("Ilegal access exception");}
        catch (InvocationTargetException e) {e.printStackTrace(); fail("Invocation target exception");}
        catch (ClassNotFoundException e) {e.printStackTrace(); fail("Class not found exception");}
		catch (ParserConfigurationException e) {e.printStackTrace(); fail("failed to parse");}
		catch (SAXException e) {e.printStackTrace(); fail("failed to parse");}
		catch (IOException e) {e.printStackTrace(); fail("failed IO");}
	}
	/**
	 * The state stored before typing '1' and then Delete must equal the state stored afterwards.
	 */
	public void testStoreState() {
		CorpusMainWindow tempCMW = ((CorpusMainWindow)thisPanel);
		Hashtable<String,Object> tempHashTab = new Hashtable<String,Object>();
		Hashtable<String,Object> testHashTab = new Hashtable<String,Object>();
		tempCMW.storeState(tempHashTab);
		this.typeKey('1');
		this.typeKey(KeyEvent.VK_DELETE);
		tempCMW.storeState(testHashTab);
		assertEquals(tempHashTab,testHashTab);
	}
	/**
	 * Restoring a stored table must bring back the same displayed object. After pressNextButton,
	 * the newly stored table must differ from the first, and restoring the first table must show
	 * the original object again.
	 */
	public void testRestoreState() {
		CorpusMainWindow tempCMW = ((CorpusMainWindow)thisPanel);
		tempCMW.fillInText(session);
		Hashtable<String,Object> tempHashTab = new Hashtable<String,Object>();
		Hashtable<String,Object> testHashTab = new Hashtable<String,Object>();
		Object obj = tempCMW.saveText();
		tempCMW.storeState(tempHashTab);
		tempCMW.restoreState(tempHashTab);
		assertEquals(obj,tempCMW.saveText());
		this.pressNextButton();
		assertFalse(tempCMW.saveText().toString().equals(obj));
		tempCMW.storeState(testHashTab);
		assertFalse(tempHashTab.equals(testHashTab));
		tempCMW.restoreState(tempHashTab);
		assertEquals(obj,tempCMW.saveText());
	}
	public void testGotoNumber() {
		super.testGotoNumber();
	}
	public void testGetPane() {super.testGetPane();}
	public void testFillInTextSession() {super.testFillInTextSession();}
	public void testGetStatusText() {super.testGetStatusText();}
	public void testGetButtonPanel() {super.testGetButtonPanel();}
	public void testSetButtonPermissions() {super.testSetButtonPermissions();}
	public void testMaxIndex() {super.testMaxIndex();}
	public void testGetDataList() {super.testGetDataList();}
	public void testGetIndexOfDisplayed() {super.testGetIndexOfDisplayed();}
	public void testGetSession() {super.testGetSession();}
	public void testGetHasFocus() {super.testGetHasFocus();}
	public void testSetHasFocus() {super.testSetHasFocus();}
	public void testSetDataList() {super.testSetDataList();}
	public void testSetIndexOfDisplayed() {super.testSetIndexOfDisplayed();}
	public void testSetSession() {super.testSetSession();}
	/**
	 * Loads FakeMessage rows ordered by id. Every later row must have a larger id than the first,
	 * so the list needs at least one row or get(0) throws.
	 */
	public void testLoadSessionClassString() {
		List<FakeMessage> testList = thisPanel.load(session,FakeMessage.class,"id");
		assertNotNull(testList);
		FakeMessage first = testList.get(0);
		for(int i=1;i<testList.size();i++) {
			assertTrue(testList.get(i) instanceof FakeMessage );
			assertTrue(first.getId().intValue()<((FakeMessage)testList.get(i)).getId().intValue());
		}
		// test the other permutations
		List<FakeMessage> testList2 = thisPanel.load(session,FakeMessage.class,"messageId");
		assertNotNull(testList2);
		for(int i=1;i<testList2.size();i++) {
			assertTrue(testList2.get(i) instanceof FakeMessage );
		}
		List<FakeMessage> testList3 = thisPanel.load(session,FakeMessage.class,"messageGroup");
		assertNotNull(testList3);
		for(int i=1;i<testList3.size();i++) {
			assertTrue(testList3.get(i) instanceof FakeMessage );
		}
		List<FakeMessage> testList4 = thisPanel.load(session,FakeMessage.class,"subject");
		assertNotNull(testList4);
		for(int i=1;i<testList4.size();i++) {
			assertTrue(testList4.get(i) instanceof FakeMessage );
		}
		List<Variable> testList5 = thisPanel.load(session,Variable.class,"name");
		assertNotNull(testList5);
		for(int i=1;i<testList5.size();i++) {
			assertTrue(testList5.get(i) instanceof Variable );
		}
	}
	/**
	 * Loads without an ordering property and checks only element types, so an empty result also
	 * passes.
	 */
	public void testLoadSessionClass() {
		List<FakeMessage> testList = thisPanel.load(session,FakeMessage.class);
		assertNotNull(testList);
		for(int i=0;i<testList.size();i++) {
			assertTrue(testList.get(i) instanceof FakeMessage );
		}
		List<Variable> testList2 = thisPanel.load(session,Variable.class);
		assertNotNull(testList2);
		for(int i=0;i<testList2.size();i++) {
			assertTrue(testList2.get(i) instanceof Variable );
		}
	}
	public void testIsModified() {super.testIsModified();}
	public void testSetIsModified() {super.testSetIsModified();}
	/**
	 * setTitle is reached by reflection on CorpusMainWindow. The new title must be readable
	 * through getTitle, and the original title is then set back so later tests see it unchanged.
	 */
	public void testSetTitle() {
		String title = thisPanel.getTitle();
		String newTitle = "newTitle";
		try {
        	Class<?> clazz = Class.forName("pelreLin.base.corpus.gui.CorpusMainWindow");
        	Method method = clazz.getDeclaredMethod("setTitle",new Class[] {String.class});
        	method.setAccessible(true);
        	method.invoke(thisPanel, new Object[] {newTitle});
        	assertTrue(thisPanel.getTitle().equals(newTitle));
        	method.invoke(thisPanel, new Object[] {title});
        } 
        catch (SecurityException e) {e.printStackTrace(); fail("Security exception");}
        catch (NoSuchMethodException e) {e.printStackTrace(); fail("No such method exception"); }
        catch (IllegalArgumentException e) {e.printStackTrace(); fail("Illegal argument exception");}
        catch (IllegalAccessException e) {e.printStackTrace(); fail("Ilegal access exception");}
        catch (InvocationTargetException e) {e.printStackTrace(); fail("Invocation target exception");}
        catch (ClassNotFoundException e) {e.printStackTrace(); fail("Class not found exception");}
	}
	public void testSaveList() {}
}
