/*
 * Exercises the Person tab of the frame opened without the Shared Calendar. Each test edits the
 * fields through the list f, captured in setUp, and checks stored rows through db. runBare runs
 * setUp, the test and tearDown on the event thread, so the helper calls run straight through
 * there. Tests undo their changes by saving the old value or deleting the person they added.
 */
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
	/**
	 * The tab's panel, fetched again in setUp.
	 */
	PeoplePanel panel;
	/** first 0, alias 1, middle 2, last 3, phones 4-8, email 9, organization 10, ... */
	List<JTextComponent> f;

	public void runBare() {
		// On the event thread, a modal dialog opened by a click runs its own event loop, in which
		// the answerer's timer still fires; waitFor's pause uses a secondary loop for the same
		// reason.
		edt(super::runBare);
	}

	protected void setUp() {
		panel = (PeoplePanel) tab(false, 0);
		// Every text component under the panel in layout order, hidden ones included, unlike
		// text(i); indexes into f follow the field comment above.
		f = all(panel, JTextComponent.class);
		first(panel, "prev");
	}

	/**
	 * A fresh session sees only what a Save committed; it returns null once the person is deleted
	 * or was never stored.
	 */
	static Person stored(String last) {
		return (Person) db("from Person where last = ?", last);
	}

	public void testBrowse() {
		assertEquals("On person 1 of 6 people", panel.getStatusText());
		click(panel, "next");
		assertEquals("On person 2 of 6 people", panel.getStatusText());
		assertEquals("Bruno", f.get(0).getText());
		click(panel, "prev");
		assertEquals("Alice", f.get(0).getText());
	}

	/**
	 * The refusal message is captured by the answerer; a corrected email then stores the person.
	 * New showed the person as 1 of 7, and after Save the person shown at New follows it.
	 */
	public void testAddWithBadEmailSaveThenDelete() {
		click(panel, "new");
		assertEquals("On person 1 of 7 people", panel.getStatusText());
		f.get(0).setText("Zed");
		f.get(3).setText("Zulu");
		f.get(9).setText("zed");
		List<String> asked = answer(JOptionPane.OK_OPTION);
		click(menu(), "Save");
		assertEquals("[There is an error in the email address of Zed Zulu]", asked.toString());
		f.get(9).setText("zed@example.com");
		click(menu(), "Save");
		assertEquals("zed@example.com", stored("Zulu").getEmail());
		// the saved person stays in the list, before the one shown at New
		click(panel, "next");
		assertEquals("On person 2 of 7 people", panel.getStatusText());
		assertEquals("Alice", f.get(0).getText());
		click(panel, "prev");
		answer(JOptionPane.YES_OPTION);
		// Delete asks to confirm, answered Yes, and the count returns to 6.
		click(panel, "delete");
		assertEquals("On person 1 of 6 people", panel.getStatusText());
		assertNull(stored("Zulu"));
	}

	/**
	 * The fourth person is still in use, so after the Yes to confirm, the second message is the
	 * refusal and the record stays. The organization saved and restored afterwards shows the panel
	 * still works on it.
	 */
	public void testDeleteOfAPersonStillUsedIsRefused() {
		for (int i = 0; i < 3; i++)
			click(panel, "next");
		List<String> asked = answer(JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
		click(panel, "delete");
		assertEquals("This record cannot be deleted because it is still used.", asked.get(1));
		assertEquals("On person 4 of 6 people", panel.getStatusText());
		assertEquals("Dmitri", f.get(0).getText());
		f.get(10).setText("Other Labs");
		click(menu(), "Save");
		assertEquals("Other Labs", stored("Dorn").getOrganization());
		f.get(10).setText("Sample Labs");
		click(menu(), "Save");
	}

	/** A person named as a recipient is kept too, though no foreign key refuses the delete. */
	public void testDeleteOfARecipientIsRefused() {
		click(panel, "new");
		f.get(0).setText("Hana");
		f.get(3).setText("Hill");
		f.get(9).setText("hana.hill@example.org");
		click(menu(), "Save");
		Integer hana = stored("Hill").getId(), erin = stored("Evans").getId();
		// Points the recipient rows of an existing person at the new one. They are pointed back
		// right after the delete attempt, before any assertion can fail and leave them changed.
		db("update Recipient set recipientId = ? where recipientId = ?", hana, erin);
		List<String> asked = answer(JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
		click(panel, "delete");
		db("update Recipient set recipientId = ? where recipientId = ?", erin, hana);
		// Exactly two dialogs: the confirm and the refusal.
		assertEquals(2, asked.size());
		assertEquals("This record cannot be deleted because it is still used.", asked.get(1));
		assertEquals("On person 1 of 7 people", panel.getStatusText());
		assertEquals("Hana", f.get(0).getText());
		answer(JOptionPane.YES_OPTION);
		click(panel, "delete");
		assertNull(stored("Hill"));
	}

	/** On a new person, then on a stored one. */
	public void testBadPhoneStoresNothing() {
		click(panel, "new");
		for (int i = 0; i < 2; i++) {
			f.get(3).setText("Zulu");
			f.get(4).setText("12-34");
			answer(JOptionPane.OK_OPTION);
			click(menu(), "Save");
			assertNull(stored("Zulu"));
			panel.setModified(false);
			click(panel, "next");
		}
	}

	/** Save, Next and a tab switch after a refused save keep the person, its edits and the flag. */
	public void testRefusedSaveKeepsTheEdits() {
		click(panel, "next");
		f.get(9).setText("bruno@@bad");
		f.get(10).setText("X");
		// In order: OK to the refused Save; then, for Next and again for the tab switch, Yes to
		// save and OK to the refusal, five answers in all.
		List<String> asked = answer(JOptionPane.OK_OPTION, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION,
				JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
		click(menu(), "Save");
		click(panel, "next");
		open(false).setSelectedIndex(1);
		assertEquals(5, asked.size());
		// The refused save also kept the Person tab selected.
		assertSame(panel, open(false).getSelectedComponent());
		assertEquals("On person 2 of 6 people", panel.getStatusText());
		assertEquals("bruno@@bad X", f.get(9).getText() + " " + f.get(10).getText());
		f.get(9).setText("bruno.baker@example.com");
		click(menu(), "Save");
		assertEquals("X", stored("Baker").getOrganization());
		f.get(10).setText("Example University");
		click(menu(), "Save");
	}

	/** Leaving an unsaved new person on the last with Next goes back to the last. */
	public void testNewThenNextOnTheLast() {
		// Steps to the last person; next is disabled there.
		while (button(panel, "next").isEnabled())
			click(panel, "next");
		click(panel, "new");
		click(panel, "next");
		assertEquals("On person 6 of 6 people", panel.getStatusText());
		assertEquals("Felix", f.get(0).getText());
	}

	public void testEditAndSave() {
		click(panel, "next");
		click(panel, "next");
		f.get(10).setText("Other Labs");
		click(menu(), "Save");
		assertEquals("Other Labs", stored("Chen").getOrganization());
		f.get(10).setText("Sample Labs");
		click(menu(), "Save");
		assertEquals("Sample Labs", stored("Chen").getOrganization());
	}

	/**
	 * Find moves the panel asynchronously, hence waitFor on the status; the jump must not set the
	 * modified flag.
	 */
	public void testFindOpensWithoutChanges() throws Exception {
		find(panel.getFindWindow(), JTextComponent.class).setText("Chen");
		click(panel.getFindWindow(), "Find");
		waitFor("Chen", () -> "On person 3 of 6 people".equals(panel.getStatusText()));
		assertEquals("Carla", f.get(0).getText());
		assertFalse(panel.isModified());
	}

	public void testUndoRedoCutCopyPaste() {
		JTextComponent first = f.get(0), middle = f.get(2);
		// Caret 5 is the end of the five-letter name, so X is appended.
		first.setCaretPosition(5);
		first.replaceSelection("X");
		click(menu(), "Undo");
		assertEquals("Alice", first.getText());
		click(menu(), "Redo");
		assertEquals("AliceX", first.getText());
		click(menu(), "Undo");
		// focus calls the field's focus listeners directly, so the menu's Copy and Paste act on
		// that field.
		focus(first);
		first.selectAll();
		click(menu(), "Copy");
		focus(middle);
		click(menu(), "Paste");
		assertEquals("Alice", middle.getText());
		middle.selectAll();
		click(menu(), "Cut");
		assertEquals("", middle.getText());
		// Clears the flag the edits set, so the record is left without a prompt.
		panel.setModified(false);
	}
}
