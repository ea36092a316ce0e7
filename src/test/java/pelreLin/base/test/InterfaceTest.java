/*
 * Drives the corpus editing panels with real keyboard and mouse events from java.awt.Robot, and
 * checks what the panels hand back from saveText. setUp opens one Hibernate session, stores it in
 * a static field for every test, and begins a transaction on it. It rebuilds the shared models in
 * DataKeeper only when another test class set them up last. Each panel test adds a panel to a new
 * JFrame and calls fillInText with the session. It then runs the private helpers for deletion,
 * saving and next/prev navigation, and disposes the frame. The helpers find buttons by component
 * name and click their on-screen centres, so the frame must be showing.
 */
package pelreLin.base.test;

import pelreLin.base.BasePanel;
import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.base.corpus.gui.CorpusMainWindow;
import pelreLin.base.event.EventPanel;
import pelreLin.base.person.PeoplePanel;
import pelreLin.base.room.RoomPanel;
import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;
import pelreLin.model.VariableModel;

import edu.cmu.radar.base.Person;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class InterfaceTest extends TestCase {
	
	/**
	 * Created in setUp; if the Robot constructor throws AWTException, the trace is printed and the
	 * field stays null.
	 */
	private transient Robot robot;
	
	/**
	 * Static, so one session is opened for the whole run; the transaction begun on it stays open
	 * for the models and for the tests that read through it.
	 */
	private static Session session;
	
	protected void setUp() {
		// saving a typed person shows its dialogs, and next/previous ask to save changes
		Gui.answer(javax.swing.JOptionPane.NO_OPTION);
		// JUnit 3 builds a new instance for each test method, so in practice a Robot is made for
		// every test.
		if(this.robot == null){
			try{
				this.robot = new Robot();
			}
			catch(AWTException e){
				e.printStackTrace();
			}
		}
		try {
			if (session == null) {
				// A relative path, so corpus.hibernate.xml is looked up in the working directory
				// of the test run.
				File file = new File("corpus.hibernate.xml");
				session = new Configuration().configure(file)
						.buildSessionFactory().openSession();
				session.beginTransaction();
			}
			// DataKeeper.lastClass records which test class built the models; when
			// MeetingPanelTest ran last, for example, all six are rebuilt here over its models.
			if(!this.getClass().equals(DataKeeper.lastClass)){
				// set up each of the models
				DataKeeper.peopleModel = new PeopleModel(session);
				DataKeeper.roomModel = new RoomModel(session);
				DataKeeper.variableModel = new VariableModel(session);
				DataKeeper.agentModel = new AgentModel(session);
				DataKeeper.gatheringModel = new GatheringModel(session);
				DataKeeper.meetingModel = new MeetingModel(session);
				DataKeeper.lastClass = this.getClass();
			}
		}
		catch (Exception e) {
			// Log the exception.
			System.err.println("Initial SessionFactory creation failed." + e);
			// Any setup failure is rethrown as an Error, so JUnit reports the test as an error and
			// not as a failed assertion.
			throw new ExceptionInInitializerError(e);
		}
	}
	protected void tearDown() {
		Gui.stop();
	}

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(InterfaceTest.class);
		return suite;
	}
	
	public void testPeoplePanel(){
		JFrame frame = new JFrame();
		PeoplePanel pp = new PeoplePanel(null, DataKeeper.peopleModel, session);
		this.setUpPanel(frame, pp);
		// Each robot event waits for the AWT event queue to drain, and a 100 ms pause follows it,
		// so every key reaches its field before the next is sent.
		robot.setAutoWaitForIdle(true);
		robot.setAutoDelay(100);
		typeKey(KeyEvent.VK_F);
		typeKey(KeyEvent.VK_O);
		typeKey(KeyEvent.VK_O);
		typeKey(KeyEvent.VK_TAB);
		typeKey(KeyEvent.VK_TAB);
		typeKey(KeyEvent.VK_TAB);
		typeKey(KeyEvent.VK_B);
		typeKey(KeyEvent.VK_A);
		typeKey(KeyEvent.VK_R);
		for(int i = 0; i < 6; i++){ // 6 tabs to the email field
			typeKey(KeyEvent.VK_TAB);
		}
		typeKey(KeyEvent.VK_F);
		typeKey(KeyEvent.VK_O);
		typeKey(KeyEvent.VK_O);
		// Flushes the typed keys before Shift is held, so Shift only applies to the '2'.
		robot.waitForIdle();
		robot.keyPress(KeyEvent.VK_SHIFT);
		typeKey(KeyEvent.VK_2);
		robot.keyRelease(KeyEvent.VK_SHIFT);
		typeKey(KeyEvent.VK_B);
		typeKey(KeyEvent.VK_A);
		typeKey(KeyEvent.VK_R);
		typeKey(KeyEvent.VK_PERIOD);
		typeKey(KeyEvent.VK_C);
		typeKey(KeyEvent.VK_O);
		typeKey(KeyEvent.VK_M);
		Person p = (Person)pp.saveText();
		assertTrue(p.getFirst().equals("foo"));
		assertTrue(p.getLast().equals("bar"));
		assertTrue(p.getEmail().equals("foo@bar.com"));
		// go through a lot of tabs to get to every field
		for(int i =0; i < 10; i++){
			typeKey(KeyEvent.VK_TAB);			
		}
		// The panel's state after this call is what testDeleteFromPanel reads through saveText.
		pp.fillInText(session);
		this.testDeleteFromPanel(pp);
		this.testSaveText(pp);
		this.testNextAndPrevButtons(pp);
		frame.dispose();
	}
	
	/**
	 * Clicks next once, then prev, and expects saveText to return an object equal to the one shown
	 * before. The round trip only lands back on the same record if next really moved forward.
	 */
	private void testSaveText(BasePanel pp){
		
		JButton next = this.getButton(pp, "next");
		JButton prev = this.getButton(pp, "prev");
		
		Object original = pp.saveText();
		// click next enuf to get somewhere other than here then click go back
		int xNext = next.getLocationOnScreen().x + next.getWidth()/2;
		int yNext = next.getLocationOnScreen().y + next.getHeight()/2;
		int xPrev = prev.getLocationOnScreen().x + prev.getWidth()/2;
		int yPrev = prev.getLocationOnScreen().y + prev.getHeight()/2;
		robot.mouseMove(xNext,yNext);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
		robot.mouseMove(xPrev,yPrev);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);	
		assertTrue(original.equals(pp.saveText()));
	}
	
	/**
	 * Each of the four clicks must change getIndexOfDisplayed by exactly one, so the test passes
	 * only when at least two records follow the current one. The 500 ms auto delay stays set for
	 * later robot calls in this test.
	 */
	private void testNextAndPrevButtons(BasePanel p){
		int a = p.getIndexOfDisplayed();
		robot.setAutoDelay(500);
		JButton next = getButton(p,"next");
		JButton prev = getButton(p,"prev");
		int xNext = next.getLocationOnScreen().x + next.getWidth()/2;
		int yNext = next.getLocationOnScreen().y + next.getHeight()/2;
		int xPrev = prev.getLocationOnScreen().x + prev.getWidth()/2;
		int yPrev = prev.getLocationOnScreen().y + prev.getHeight()/2;
		// click the next button -- should go to the next index up
		robot.mouseMove(xNext,yNext);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);	
		assertTrue(a+1 == p.getIndexOfDisplayed());
		// click next a second time, should be another one up
		int b = p.getIndexOfDisplayed();		
		// The mouse is still over next, so only press and release are needed.
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);	
		assertTrue(b+1 == p.getIndexOfDisplayed());
		// click the prev button
		robot.mouseMove(xPrev,yPrev);
		a = p.getIndexOfDisplayed();
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
		assertTrue(a-1 == p.getIndexOfDisplayed());
		// click prev a second time
		b = p.getIndexOfDisplayed();
		robot.mousePress(InputEvent.BUTTON1_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
		assertTrue(b-1 == p.getIndexOfDisplayed());		
	}

	/**
	 * Searches from the root pane, so a button anywhere in the window is found and not only one
	 * inside the panel.
	 */
	private JButton getButton(JPanel p, String name){
		return getButton(p.getRootPane(), name);
	}

	/**
	 * Checks the direct children first for a JButton whose name equals the one given, queuing
	 * every child Container. It then searches each queued container in order and returns the first
	 * match, or null when nothing matches. A JButton is itself a Container, so buttons are
	 * searched too.
	 */
	private JButton getButton(Container comp, String name){
		Component[] c = comp.getComponents();
		ArrayList<Container> nested = new ArrayList<Container>();
		for(int i =0; i < c.length; i++){
			if((c[i] != null) && (c[i].getName() != null) && 
					(c[i].getName().equals(name)) && (c[i] instanceof JButton)){
				return (JButton)c[i];
			}
			if(c[i] instanceof Container){
				nested.add((Container)c[i]);
			}
		}
		for(int i = 0; i < nested.size(); i++){
			JButton j = getButton((Container)nested.get(i), name);
			if(j != null){
				return j;
			}
		}
		return null;
	}
	
	/**
	 * Takes the displayed object, evicts it so the session stops tracking it, and deletes it
	 * through the panel. It saves and updates the object in two committed transactions, then
	 * expects the panel to show something else.
	 */
	private void testDeleteFromPanel(BasePanel pp){
		Object data = pp.saveText();
		// remove it from the hibernate persistence session
		session.evict(data);
		pp.deleteDisplayedObject();
		// put the object back into the hibernate list
		session.beginTransaction();
		session.save(data);
		session.getTransaction().commit();
		// persist the object -- it should be different now
		session.beginTransaction();
		session.update(data);
		session.getTransaction().commit();
		// need to start a new transaction
		session.beginTransaction();
		assertFalse(data.equals(pp.saveText()));
	}
	
	/**
	 * Press followed by release of the same virtual key code, as one keystroke.
	 */
	public void typeKey(int kK){
		this.robot.keyPress(kK);
		this.robot.keyRelease(kK);
	}
	
	/**
	 * The frame must be visible before any helper calls getLocationOnScreen, which throws
	 * IllegalComponentStateException for a component that is not showing.
	 */
	private void setUpPanel(JFrame frame, BasePanel pp){
		frame.getContentPane().add(pp.getPane());
		frame.pack();
		frame.setVisible(true);
		frame.validate();
		
	}
	
	/**
	 * Runs the same steps as testPanel by hand.
	 */
	public void testRoomPanel(){
		JFrame frame = new JFrame();
		RoomPanel roompan = new RoomPanel(null, DataKeeper.roomModel,
					session);
		this.setUpPanel(frame, roompan);
		roompan.fillInText(session);
		this.testDeleteFromPanel(roompan);
		this.testNextAndPrevButtons(roompan);
		this.testSaveText(roompan);
		frame.dispose();
	}
	
	public void testEventPanel(){
		JFrame frame = new JFrame();
		EventPanel event = new EventPanel(session, null, DataKeeper.gatheringModel, 
				DataKeeper.peopleModel);
		this.testPanel(frame, event);			
	}
	
	/**
	 * Uses the wider EventPanel constructor, which also takes the agent, meeting and room models.
	 */
	public void testEventPanelCmradar(){
		JFrame frame = new JFrame();
		EventPanel event = new EventPanel(session, null, DataKeeper.agentModel, 
				DataKeeper.meetingModel, DataKeeper.gatheringModel,
				DataKeeper.peopleModel, DataKeeper.roomModel);
		this.testPanel(frame, event);
	}
	 
	/**
	 * Shows the panel, fills it from the session, then checks deletion, next/prev navigation and
	 * the save round trip, in that order, before disposing the frame.
	 */
	private void testPanel(JFrame f, BasePanel bp){
	  this.setUpPanel(f, bp);
		bp.fillInText(session);
		this.testDeleteFromPanel(bp);
		this.testNextAndPrevButtons(bp);
		this.testSaveText(bp);
		f.dispose();
	}
	
	/**
	 * Follows testDeleteFromPanel, except that it saves and updates the message from
	 * orig.getMessage() and not the CorpusGUIMessage itself.
	 */
	public void testCorpusPanel(){
		JFrame frame = new JFrame();
		// create the corpus main window and add it
		CorpusMainWindow cmw = new CorpusMainWindow(frame, 
								null, session, DataKeeper.peopleModel);
		this.setUpPanel(frame, cmw);
		cmw.fillInText(session);
		CorpusGUIMessage orig = (CorpusGUIMessage)cmw.saveText();
		// remove it from the hibernate persistence session
		session.evict(orig);
		cmw.deleteDisplayedObject();
		// put the message back into the hibernate list
		session.beginTransaction();
		session.save(orig.getMessage());
		session.getTransaction().commit();
		// persist the message -- it should be different now
		session.beginTransaction();
		session.update(orig.getMessage());
		session.getTransaction().commit();
		// need to start a new transaction
		session.beginTransaction();
		assertFalse(orig.equals(cmw.saveText()));
		this.testNextAndPrevButtons(cmw);
		this.testSaveText(cmw);
		frame.dispose();
	}
}
