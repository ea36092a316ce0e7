/*
 * Exercises the Room tab of the frame against the sample rooms. Fields are reached through the
 * list f and the configurations combo, both captured in setUp, and stored rows are read through
 * db. A room's capacity is kept per configuration: picking another entry in the combo shows that
 * configuration's capacity in field 12. Tests run on the event thread and restore what they
 * change. Two tests work outside the frame: one on an empty RoomModel and one on a FindRoom.
 */
package pelreLin.base.room;

import static pelreLin.base.test.Gui.*;

import pelreLin.expansion.NumberSpinnerWithNull;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.LocationCapacity;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The Room tab of the real frame against the sample database (Ballroom, Room 101, Room 205). Each
 * test starts on the first room and leaves the data as it found it.
 */
public class RoomTabTest extends TestCase {
	RoomPanel panel;
	/** name 0, building 1, floor 2, type 3, cost 4, dimensions 5-11, capacity 12, spinners 13-17 */
	List<JTextComponent> f;
	/**
	 * The first combo box under the panel; it lists the shown room's configurations.
	 */
	JComboBox configurations;

	public void runBare() {
		edt(super::runBare);
	}

	protected void setUp() {
		panel = (RoomPanel) tab(false, 1);
		f = all(panel, JTextComponent.class);
		// Found once; the tests expect the combo's items to change with the shown room.
		configurations = find(panel, JComboBox.class);
		first(panel, "prev");
	}

	/**
	 * Reads from a fresh session, so only committed saves show; it returns null when no room has
	 * the caption.
	 */
	static Location stored(String caption) {
		return (Location) db("from Location where caption = ?", caption);
	}

	public void testBrowse() {
		assertEquals("On room 1 of 3 rooms", panel.getStatusText());
		click(panel, "next");
		assertEquals("On room 2 of 3 rooms", panel.getStatusText());
		assertEquals("Room 101", f.get(0).getText());
		assertEquals("10", f.get(9).getText());
		// The first number spinner of the panel holds 2 for this room.
		assertEquals(2, find(panel, NumberSpinnerWithNull.class).getValue());
		assertEquals("theater", configurations.getItemAt(0));
		assertEquals("classroom", configurations.getItemAt(1));
		assertEquals("120", f.get(12).getText());
	}

	/**
	 * New on the second room shows the blank as 2 of 4 with no configurations. "+" opens a dialog
	 * filled by the Consumer, and Save stores the entry as one LocationCapacity.
	 */
	public void testAddWithConfigurationSaveThenDelete() {
		click(panel, "next");
		click(panel, "new");
		assertEquals("On room 2 of 4 rooms", panel.getStatusText());
		assertEquals(0, configurations.getItemCount());
		f.get(0).setText("Lab 7");
		// The cast gives the lambda its type, since answer takes Objects; a Consumer is handed the
		// dialog itself.
		answer((Consumer<Window>) d -> {
			List<JTextComponent> t = all(d, JTextComponent.class);
			t.get(0).setText("seminar");
			t.get(1).setText("25");
			click(d, "Done");
		});
		click(panel, "+");
		click(menu(), "Save");
		LocationCapacity c = (LocationCapacity) stored("Lab 7").getCapacities().iterator().next();
		assertEquals("seminar 25", c.getConfiguration() + " " + c.getCapacity());
		// the saved room stays, and the room shown at New is not overwritten
		click(panel, "next");
		assertEquals("On room 3 of 4 rooms", panel.getStatusText());
		assertEquals("Room 101", f.get(0).getText());
		click(panel, "prev");
		answer(JOptionPane.YES_OPTION);
		click(panel, "delete");
		assertNull(stored("Lab 7"));
		// Deleting the new room leaves both capacities of Room 101 in place.
		assertEquals(2, stored("Room 101").getCapacities().size());
	}

	/** A room panel over no rooms shows empty fields. */
	public void testNoRooms() {
		// A cleared model feeds a panel outside the frame; fillInText must leave the first field
		// empty.
		RoomModel none = new RoomModel(session());
		none.clear();
		RoomPanel empty = new RoomPanel(new JTabbedPane(), none, session());
		JFrame window = new JFrame();
		window.add(empty.getPane());
		empty.fillInText(session());
		assertEquals("", find(empty, JTextComponent.class).getText());
		// Disposes the window so that no extra frame stays open.
		window.dispose();
	}

	/**
	 * 125 typed for theater survives the switch to classroom, which shows its own 80, and Save
	 * stores both values with the cost 350. Cost 300 and the capacities 80 and 120 are then typed
	 * back, switching to theater for 120, and saved.
	 */
	public void testCapacityKeptWhenAnotherConfigurationIsPicked() {
		click(panel, "next");
		f.get(12).setText("125");
		configurations.setSelectedItem("classroom");
		assertEquals("80", f.get(12).getText());
		f.get(12).setText("90");
		f.get(4).setText("350");
		click(menu(), "Save");
		assertEquals(new Integer(350), stored("Room 101").getCost());
		assertEquals("125 90", capacity("theater") + " " + capacity("classroom"));
		f.get(12).setText("80");
		f.get(4).setText("300");
		configurations.setSelectedItem("theater");
		f.get(12).setText("120");
		click(menu(), "Save");
		assertEquals("120 80", capacity("theater") + " " + capacity("classroom"));
	}

	/** Typed capacities left with No are not stored by a later save of another room. */
	public void testCapacityDroppedWithNo() {
		click(panel, "next");
		f.get(12).setText("125");
		configurations.setSelectedItem("classroom");
		answer(JOptionPane.NO_OPTION);
		click(panel, "next");
		click(menu(), "Save");
		assertEquals("120", capacity("theater"));
		click(panel, "prev");
		assertEquals("120", f.get(12).getText());
	}

	/** "+" marks the room changed, so leaving it asks; No drops the new configuration. */
	public void testAddedConfigurationAsksToSave() {
		click(panel, "next");
		click(panel, "next");
		// The Consumer fills the "+" dialog; No answers the prompt when Prev leaves the room. Only
		// option panes add messages, so one is counted.
		List<String> asked = answer((Consumer<Window>) d -> {
			List<JTextComponent> t = all(d, JTextComponent.class);
			t.get(0).setText("banquet");
			t.get(1).setText("60");
			click(d, "Done");
		}, JOptionPane.NO_OPTION);
		click(panel, "+");
		click(panel, "prev");
		click(menu(), "Save");
		assertEquals(1, asked.size());
		assertEquals(1, stored("Room 205").getCapacities().size());
	}

	/** A number that does not parse is named; nothing is stored, the edits stay, still to save. */
	public void testBadNumberStoresNothing() {
		click(panel, "next");
		f.get(9).setText("12a");
		f.get(3).setText("gala hall");
		f.get(2).setText("1M");
		List<String> asked =
				answer(JOptionPane.OK_OPTION, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
		click(menu(), "Save");
		click(panel, "next");
		assertEquals(3, asked.size());
		assertEquals("There is an error in the Width (feet) of Room 101", asked.get(0));
		assertEquals("On room 2 of 3 rooms", panel.getStatusText());
		assertEquals("12a gala hall", f.get(9).getText() + " " + f.get(3).getText());
		Location room = stored("Room 101");
		assertEquals("10 lecture 1", room.getWidth() + " " + room.getType() + " " + room.getFloor());
		f.get(9).setText("12");
		click(menu(), "Save");
		room = stored("Room 101");
		// With the width fixed, all three edits kept since the refusal are stored together.
		assertEquals("12 gala hall 1M",
				room.getWidth() + " " + room.getType() + " " + room.getFloor());
		f.get(9).setText("10");
		f.get(3).setText("lecture");
		f.get(2).setText("1");
		click(menu(), "Save");
	}

	/**
	 * Scans the committed capacities of Room 101 for the configuration and returns its capacity,
	 * or null when none matches.
	 */
	static String capacity(String configuration) {
		for (Object c : stored("Room 101").getCapacities())
			if (((LocationCapacity) c).getConfiguration().equals(configuration))
				return ((LocationCapacity) c).getCapacity();
		return null;
	}

	/**
	 * Find moves the panel asynchronously, hence waitFor; the jump must leave the modified flag
	 * unset.
	 */
	public void testFindOpensWithoutChanges() throws Exception {
		find(panel.getFindWindow(), JTextComponent.class).setText("205");
		click(panel.getFindWindow(), "Find");
		waitFor("205", () -> "On room 3 of 3 rooms".equals(panel.getStatusText()));
		assertEquals("Room 205", f.get(0).getText());
		assertFalse(panel.isModified());
	}

	/**
	 * With a blank new room at the front, a search for Room lists three results, so the blank is
	 * not among them. Next then leaves the blank.
	 */
	public void testFindPassesOverABlankNewRoom() throws Exception {
		click(panel, "new");
		search(panel.getFindWindow(), "Name", "Room", null);
		assertEquals(3, find(panel.getFindWindow(), JList.class).getModel().getSize());
		click(panel, "next");
	}

	public void testUndoRedo() {
		// Caret 8 is the end of "Ballroom", so X is appended.
		f.get(0).setCaretPosition(8);
		f.get(0).replaceSelection("X");
		click(menu(), "Undo");
		assertEquals("Ballroom", f.get(0).getText());
		click(menu(), "Redo");
		assertEquals("BallroomX", f.get(0).getText());
		click(menu(), "Undo");
		panel.setModified(false);
	}

	/**
	 * Setting three terms on a FindRoom built with none must neither change its component count
	 * nor add a second listener to Find.
	 */
	public void testSearchTermsSetAgainKeepOneFindListenerAndLayout() {
		FindRoom fw = new FindRoom(panel, Arrays.asList());
		int components = fw.getComponentCount();
		fw.setSearchTerms(Arrays.asList("Name", "Type", "Building"));
		assertEquals(components, fw.getComponentCount());
		assertEquals(1, button(fw, "Find").getActionListeners().length);
	}
}
