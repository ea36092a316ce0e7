package pelreLin.base.person;

import pelreLin.TabDriver;

import edu.cmu.radar.base.Person;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * The Person tab of the real frame against the sample database (Anders, Baker, Chen, Dorn, Evans,
 * Fischer). Each test starts on the first person and leaves the data as it found it.
 */
public class PersonTabTest extends TabDriver {
	PeoplePanel panel;
	/** first 0, alias 1, middle 2, last 3, phones 4-8, email 9, organization 10, ... */
	List<JTextComponent> f;

	protected void setUp() {
		panel = (PeoplePanel) open(0).getComponentAt(0);
		f = texts(panel);
		panel.setModified(false);
		while (button(panel, "prev").isEnabled())
			button(panel, "prev").doClick();
	}

	static Person stored(String last) {
		Session s = db();
		try {
			return (Person) s.createCriteria(Person.class).add(Restrictions.eq("last", last)).uniqueResult();
		} finally {
			s.close();
		}
	}

	public void testBrowse() {
		assertEquals("On person 1 of 6 people", panel.getStatusText());
		button(panel, "next").doClick();
		assertEquals("On person 2 of 6 people", panel.getStatusText());
		assertEquals("Bruno", f.get(0).getText());
		button(panel, "prev").doClick();
		assertEquals("Alice", f.get(0).getText());
	}

	public void testAddWithBadEmailSaveThenDelete() {
		button(panel, "new").doClick();
		assertEquals("On person 1 of 7 people", panel.getStatusText());
		f.get(0).setText("Zed");
		f.get(3).setText("Zulu");
		f.get(9).setText("zed");
		answer(JOptionPane.OK_OPTION);
		menu().getSave().doClick();
		assertEquals("There is an error in the email address of Zed Zulu", answered);
		f.get(9).setText("zed@example.com");
		menu().getSave().doClick();
		assertEquals("zed@example.com", stored("Zulu").getEmail());
		// the saved person stays in the list, before the one shown at New
		button(panel, "next").doClick();
		assertEquals("On person 2 of 7 people", panel.getStatusText());
		assertEquals("Alice", f.get(0).getText());
		button(panel, "prev").doClick();
		answer(JOptionPane.YES_OPTION);
		button(panel, "delete").doClick();
		assertEquals("On person 1 of 6 people", panel.getStatusText());
		assertNull(stored("Zulu"));
	}

	public void testDeleteOfAPersonStillUsedIsRefused() {
		for (int i = 0; i < 3; i++)
			button(panel, "next").doClick();
		onDialog(d -> {
			((JOptionPane) find(d, JOptionPane.class)).setValue(JOptionPane.YES_OPTION);
			answer(JOptionPane.OK_OPTION);
		});
		button(panel, "delete").doClick();
		assertEquals("This record cannot be deleted because it is still used.", answered);
		assertEquals("On person 4 of 6 people", panel.getStatusText());
		assertEquals("Dmitri", f.get(0).getText());
		f.get(10).setText("Other Labs");
		menu().getSave().doClick();
		assertEquals("Other Labs", stored("Dorn").getOrganization());
		f.get(10).setText("Sample Labs");
		menu().getSave().doClick();
	}

	public void testBadPhoneStoresNothing() {
		button(panel, "new").doClick();
		f.get(3).setText("Zulu");
		f.get(4).setText("12-34");
		answer(JOptionPane.OK_OPTION);
		menu().getSave().doClick();
		assertNull(stored("Zulu"));
		panel.setModified(false);
		button(panel, "next").doClick();
		f.get(3).setText("Zulu");
		f.get(4).setText("12-34");
		answer(JOptionPane.OK_OPTION);
		menu().getSave().doClick();
		assertNull(stored("Zulu"));
		panel.setModified(false);
	}

	/** Leaving an unsaved new person on the last with Next goes back to the last. */
	public void testNewThenNextOnTheLast() {
		while (button(panel, "next").isEnabled())
			button(panel, "next").doClick();
		button(panel, "new").doClick();
		button(panel, "next").doClick();
		assertEquals("On person 6 of 6 people", panel.getStatusText());
		assertEquals("Felix", f.get(0).getText());
	}

	public void testEditAndSave() {
		button(panel, "next").doClick();
		button(panel, "next").doClick();
		f.get(10).setText("Other Labs");
		menu().getSave().doClick();
		assertEquals("Other Labs", stored("Chen").getOrganization());
		f.get(10).setText("Sample Labs");
		menu().getSave().doClick();
		assertEquals("Sample Labs", stored("Chen").getOrganization());
	}

	public void testFindOpensWithoutChanges() throws InterruptedException {
		texts(panel.getFindWindow()).get(0).setText("Chen");
		button(panel.getFindWindow(), "Find").doClick();
		waitFor(panel, "On person 3 of 6 people");
		assertEquals("Carla", f.get(0).getText());
		assertFalse(panel.isModified());
	}

	public void testUndoRedoCutCopyPaste() {
		JTextComponent first = f.get(0), middle = f.get(2);
		first.setCaretPosition(5);
		first.replaceSelection("X");
		menu().getUndo().doClick();
		assertEquals("Alice", first.getText());
		menu().getRedo().doClick();
		assertEquals("AliceX", first.getText());
		menu().getUndo().doClick();
		focus(first);
		first.selectAll();
		menu().getCopy().doClick();
		focus(middle);
		menu().getPaste().doClick();
		assertEquals("Alice", middle.getText());
		middle.selectAll();
		menu().getCut().doClick();
		assertEquals("", middle.getText());
		panel.setModified(false);
	}
}
