/*
 * Checks that each model, built from a Hibernate session, holds only its expected entity type. It
 * then runs a fixed set of ArrayList operations on the model with a new, unsaved entity. setUp
 * opens a fresh session for every test and stores it in the static field.
 */
package pelreLin.base.test;

import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;
import pelreLin.model.VariableModel;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;
import edu.cmu.radar.base.corpus.Variable;
import edu.cmu.radar.base.stp.Room;

import java.io.File;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

public class ModelsTest extends TestCase{

	private static Session session;
	
	/**
	 * No transaction is begun here; the models are only built and read.
	 */
	protected void setUp()  {
		try {
			File file = new File("corpus.hibernate.xml");
			session = new Configuration().configure(file).buildSessionFactory()
				.openSession();
		} catch (Exception e) {
			// Log the exception.
			System.err.println("Initial SessionFactory creation failed." + e);
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Test suite() {
		TestSuite suite = new TestSuite("CorpusGUI Tests");
		suite.addTestSuite(ModelsTest.class);
		return suite;
	}

	public void testAgentModel(){
		AgentModel am = new AgentModel(session);
		for(int i =0; i < am.size(); i++){
			assertTrue(am.get(i) instanceof Agent);
		}	
		this.testArrayListFunctions(am, new Agent());
	}

	
	/**
	 * Takes parameters, so JUnit 3 never runs it on its own; the test methods call it. It adds the
	 * object and checks that it is the last element by identity. It removes it, re-adds it through
	 * a one-element list, and removes it again with removeAll. It then empties the list with
	 * removeAll on the list itself.
	 */
	public void testArrayListFunctions(ArrayList abstrakt, Object o){
		abstrakt.add(o);
		assertTrue(abstrakt.get(abstrakt.size()-1) == o);
		assertTrue(abstrakt.contains(o));
		abstrakt.remove(o);
		assertFalse(abstrakt.contains(o));
		ArrayList abs = new ArrayList();
		abs.add(o);
		abstrakt.addAll(abs);
		assertTrue(abstrakt.contains(o));
		abstrakt.removeAll(abs);
		assertFalse(abstrakt.contains(abs));
		abstrakt.removeAll(abstrakt);
		assertTrue(abstrakt.isEmpty());
	}
	
	public void testGatheringModel(){
		GatheringModel gm = new GatheringModel(session);
		for(int i =0; i < gm.size(); i++){
			assertTrue(gm.get(i) instanceof Gathering);
		}
		this.testArrayListFunctions(gm, new Gathering());
	}
	
	public void testMeetingModel(){
		MeetingModel mm = new MeetingModel(session);
		for(int i =0; i < mm.size(); i++){
			assertTrue(mm.get(i) instanceof AbstractMeeting);
		}
		// The second call below starts on the list this call has already emptied.
		this.testArrayListFunctions(mm, new ConcreteMeeting());
		this.testArrayListFunctions(mm, new AbstractMeeting());
	}
	
	public void testPeopleModel(){
		PeopleModel pm = new PeopleModel(session);
		for(int i =0; i < pm.size(); i++){
			assertTrue(pm.get(i) instanceof Person);
		}
		this.testArrayListFunctions(pm, new Person());
	}
	
	public void testRoomModel(){
		RoomModel rm = new RoomModel(session);
		for(int i =0; i < rm.size(); i++){
			// Each element is checked only as a Location, while the object added is a Room.
			assertTrue(rm.get(i) instanceof Location);
		}
		this.testArrayListFunctions(rm, new Room());
	}
	
	public void testVariableModel(){
		VariableModel vm = new VariableModel(session);
		for(int i =0; i < vm.size(); i++){
			assertTrue(vm.get(i) instanceof Variable);
		}
		// The two constructor arguments only build a throwaway Variable to add and remove.
		this.testArrayListFunctions(vm, new Variable("Fake", "Variable"));
	}
}
