package pelreLin.base.person;

import static pelreLin.base.test.Gui.*;

import edu.cmu.radar.base.Person;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The Person tab of the real frame against the sample database (Anders, Baker, Chen, Dorn, Evans,
 * Fischer). Each test starts on the first person and leaves the data as it found it.
 */
public class PersonTabTest extends TestCase {
	PeoplePanel panel;
	/** first 0, alias 1, middle 2, last 3, phones 4-8, email 9, organization 10, ... */
	List<JTextComponent> f;

	public void runBare() {
		edt(super::runBare);
	}

	protected void setUp() {
		panel = (PeoplePanel) tab(false, 0);
		f = all(panel, JTextComponent.class);
		first(panel, "prev");
	}

	static Person stored(String last) {
		return (Person) db("from Person where last = ?", last);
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
		List<String> asked = answer(JOptionPane.OK_OPTION);
		menu().getSave().doClick();
		assertEquals("[There is an error in the email address of Zed Zulu]", asked.toString());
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

	public void testFindOpensWithoutChanges() throws Exception {
		find(panel.getFindWindow(), JTextComponent.class).setText("Chen");
		button(panel.getFindWindow(), "Find").doClick();
		waitFor("Chen", () -> "On person 3 of 6 people".equals(panel.getStatusText()));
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
