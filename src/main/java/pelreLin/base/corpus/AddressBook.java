package pelreLin.base.corpus;

import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.Person;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.hibernate.Session;
import org.hibernate.criterion.Order;

/**
 * Stores all of the people in the database
 */


public class AddressBook {
	/**
	 * idList, VIPList, nameList and emailList are parallel lists. Index i in each describes the
	 * same person, so every populate path must append to all four in the same order.
	 */
	private final transient ArrayList idList = new ArrayList(); 
	private final transient ArrayList VIPList = new ArrayList(); 
	private final transient ArrayList nameList = new ArrayList();
	private final transient ArrayList emailList = new ArrayList();
	/**
	 * This field is static, so one session is shared by every AddressBook. getPerson takes the
	 * database path whenever any book has been populated from a session.
	 */
	private static Session session;
	private transient PeopleModel pm;
	
	/**
	 * This method gets Names
	 * @return the result
	 */
	
	public ArrayList getNames(){
		return nameList;
	}
	
	/**
	 * This method gets VIP
	 * @param i
	 * @return the result
	 */
	
	public boolean getVIP(int i){
		// Only "true", in any case, reads as true. Null or any other text reads as false.
		return Boolean.valueOf((String) VIPList.get(i)).booleanValue();
	}
	
	/**
	 * This method gets Email Address
	 * @return the result
	 */
	
	public ArrayList getEmail(){
		return emailList;
	}
	
	/**
	 * This method populates the address book with people from the database
	 * @param s
	 */
	
	public void populateBook(Session s){
		// Nothing is cleared first, so a second call appends another copy of every person to all
		// four lists.
		session = s;
		session.beginTransaction();
		ArrayList people = new ArrayList();
		
		
		try {
			// Rows come sorted by last name ascending, and that order fixes the index order of all
			// four lists.
			people = (ArrayList)   session.createCriteria(Person.class).addOrder(Order.asc("last")).list();
		}	catch (Exception exception) {
			// On failure headers stays the empty list, so the loop adds no one and the book is
			// left as it was.
			JOptionPane.showMessageDialog(null,"The database cannot be accessed.  Please check that corpus.properties has the correct information","Error", JOptionPane.ERROR_MESSAGE);  	
		}
		
		// Populates the emailList and the nameList variables.
		
		for (int i = 0; i < people.size(); i++){
			Person person = (Person) people.get(i);
			idList.add(person.getId());
			VIPList.add(person.getVip());
			String name;
			// A null middle name is left out, giving "First Last".
			if (person.getMiddle() != null) {
				name = person.getFirst() + " " + person.getMiddle() + " " + person.getLast();
			} else {
				name = person.getFirst() + " " + person.getLast();
			}
			nameList.add(name);
			emailList.add(person.getEmail());
		}
			
			
	}
	
	/**
	 * This method populates the address book with people from a <code>PeopleModel</code>
	 * @param p
	 */
	
	public void populateBook(PeopleModel p){
		pm = p;
		
		//populates the emailList
		
		for (int i = 0; i < p.size(); i++){
			Person person = (Person) p.get(i);
			idList.add(person.getId());
			VIPList.add(person.getVip());
			String name;
			// A null middle name is left out, giving "First Last".
			if (person.getMiddle() != null) {
				name = person.getFirst() + " " + person.getMiddle() + " " + person.getLast();
			} else {
				name = person.getFirst() + " " + person.getLast();
			}
			nameList.add(name);
			emailList.add(person.getEmail());
		}
			
			
	}
	
	/**
	 * This method gets Id
	 * @return the result
	 */
	
	public ArrayList getIds(){
		return idList;
	}
	
	/**
	 * This method gets the id of a <code>Person</code> with the same email as from
	 * @param from
	 * @return the result
	 */
	
	public int getId(String from) {
		// This uses the first matching email. An address not in the book gives -1, and the list
		// lookup throws.
		int pos = emailList.indexOf(from);
		return ((Integer) idList.get(pos)).intValue();
	}
	
	/**
	 * This method gets a <code>Person</code> with the same email as from
	 * @param from
	 * @return the result
	 */
	
	public Person getPerson(String from) {
		// The address equal to from, else the first equal to it whatever the case of its letters;
		// -1 when none is.
		int pos = emailList.indexOf(from);
		for (int i = 0; pos < 0 && i < emailList.size(); i++)
			if (from.equalsIgnoreCase((String) emailList.get(i)))
				pos = i;
		Person person = null;
		
		if (session == null) {
			// With no session a stored person in the PeopleModel whose address is now from, equal
			// before equal whatever the case, else the one with the id the book keeps at that place.
			// An address that is in neither, or whose person is deleted, gives null.
			for (int c = 0; c < 2; c++)
				for (int i = 0; person == null && i < pm.size(); i++) {
					Person p = (Person) pm.get(i);
					if (p.getId() != null && (c == 0 ? from.equals(p.getEmail())
							: from.equalsIgnoreCase(p.getEmail())))
						person = p;
				}
			for (int i = 0; person == null && pos >= 0 && i < pm.size(); i++)
				if (idList.get(pos).equals(((Person) pm.get(i)).getId()))
					person = (Person) pm.get(i);
		} else {
			int id;
			try {
				id = ((Integer) idList.get(pos)).intValue();
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
			
			session.beginTransaction();
			person = (Person) session.get( Person.class,new Integer(id));
		}
		
		
		return person;
	}
	
}
