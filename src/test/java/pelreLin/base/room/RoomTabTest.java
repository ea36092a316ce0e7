package pelreLin.base.room;

import pelreLin.TabDriver;
import pelreLin.expansion.NumberSpinnerWithNull;

import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.LocationCapacity;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * The Room tab of the real frame against the sample database (Ballroom, Room 101, Room 205). Each
 * test starts on the first room and leaves the data as it found it.
 */
public class RoomTabTest extends TabDriver {
	RoomPanel panel;
	/** name 0, building 1, floor 2, type 3, cost 4, dimensions 5-11, capacity 12, spinners 13-17 */
	List<JTextComponent> f;
	JComboBox configurations;

	protected void setUp() {
		panel = (RoomPanel) open(1).getComponentAt(1);
		f = texts(panel);
		configurations = (JComboBox) find(panel, JComboBox.class);
		panel.setModified(false);
		while (button(panel, "prev").isEnabled())
			button(panel, "prev").doClick();
	}

	static Location stored(String caption) {
		Session s = db();
		try {
			return (Location) s.createCriteria(Location.class).add(Restrictions.eq("caption", caption)).uniqueResult();
		} finally {
			s.close();
		}
	}

	public void testBrowse() {
		assertEquals("On room 1 of 3 rooms", panel.getStatusText());
		button(panel, "next").doClick();
		assertEquals("On room 2 of 3 rooms", panel.getStatusText());
		assertEquals("Room 101", f.get(0).getText());
		assertEquals("10", f.get(9).getText());
		assertEquals(2, ((NumberSpinnerWithNull) find(panel, NumberSpinnerWithNull.class)).getValue());
		assertEquals("theater", configurations.getItemAt(0));
		assertEquals("classroom", configurations.getItemAt(1));
		assertEquals("120", f.get(12).getText());
	}

	public void testAddWithConfigurationSaveThenDelete() {
		button(panel, "next").doClick();
		button(panel, "new").doClick();
		assertEquals("On room 2 of 4 rooms", panel.getStatusText());
		assertEquals(0, configurations.getItemCount());
		f.get(0).setText("Lab 7");
		onDialog(d -> {
			List<JTextComponent> t = texts(d.getContentPane());
			t.get(0).setText("seminar");
			t.get(1).setText("25");
			button(d.getContentPane(), "Done").doClick();
		});
		button(panel, "+").doClick();
		menu().getSave().doClick();
		LocationCapacity c = (LocationCapacity) stored("Lab 7").getCapacities().iterator().next();
		assertEquals("seminar 25", c.getConfiguration() + " " + c.getCapacity());
		// the saved room stays, and the room shown at New is not overwritten
		button(panel, "next").doClick();
		assertEquals("On room 3 of 4 rooms", panel.getStatusText());
		assertEquals("Room 101", f.get(0).getText());
		button(panel, "prev").doClick();
		answer(JOptionPane.YES_OPTION);
		button(panel, "delete").doClick();
		assertNull(stored("Lab 7"));
		assertEquals(2, stored("Room 101").getCapacities().size());
	}

	public void testEditCapacityAndSave() {
		button(panel, "next").doClick();
		configurations.setSelectedItem("classroom");
		assertEquals("80", f.get(12).getText());
		f.get(12).setText("85");
		f.get(4).setText("350");
		menu().getSave().doClick();
		assertEquals(new Integer(350), stored("Room 101").getCost());
		assertEquals("85", capacity("classroom"));
		f.get(12).setText("80");
		f.get(4).setText("300");
		menu().getSave().doClick();
		assertEquals("80", capacity("classroom"));
	}

	public void testCapacityKeptWhenAnotherConfigurationIsPicked() {
		button(panel, "next").doClick();
		f.get(12).setText("125");
		configurations.setSelectedItem("classroom");
		f.get(12).setText("90");
		menu().getSave().doClick();
		assertEquals("125 90", capacity("theater") + " " + capacity("classroom"));
		f.get(12).setText("80");
		configurations.setSelectedItem("theater");
		f.get(12).setText("120");
		menu().getSave().doClick();
		assertEquals("120 80", capacity("theater") + " " + capacity("classroom"));
	}

	static String capacity(String configuration) {
		for (Object c : stored("Room 101").getCapacities())
			if (((LocationCapacity) c).getConfiguration().equals(configuration))
				return ((LocationCapacity) c).getCapacity();
		return null;
	}

	public void testFindOpensWithoutChanges() throws InterruptedException {
		texts(panel.getFindWindow()).get(0).setText("205");
		button(panel.getFindWindow(), "Find").doClick();
		waitFor(panel, "On room 3 of 3 rooms");
		assertEquals("Room 205", f.get(0).getText());
		assertFalse(panel.isModified());
	}

	public void testUndoRedo() {
		f.get(0).setCaretPosition(8);
		f.get(0).replaceSelection("X");
		menu().getUndo().doClick();
		assertEquals("Ballroom", f.get(0).getText());
		menu().getRedo().doClick();
		assertEquals("BallroomX", f.get(0).getText());
		menu().getUndo().doClick();
		panel.setModified(false);
	}
}
