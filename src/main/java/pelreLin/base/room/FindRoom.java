package pelreLin.base.room;

import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.Location;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

/**
 * This class implements a panel for searching for a Location.
 * 
 */
public class FindRoom extends FindWindow{
/**
 * Holds its own copy of the list given to the constructor. updateSearchList later swaps in the
 * caller's list itself, which must be an ArrayList for the cast.
 */
private transient ArrayList searchList = new ArrayList();
/**
 * RoomPanel to edit when a result is found.
 */
private transient RoomPanel roomPanel;
 /** 
  * Tag for the type of room.
  */
 private final static String ROOMTYPE = "Type";
 /** 
  * Tag for building to search.
  */
 private final static String BUILDING = "Building";
 /** 
  * Tag for name of room.
  */
 private final static String NAME = "Name";
 
 /**
  * These tags are also the keys that search reads from the keyword map.
  */
 private static Object[] keywordList = {NAME, ROOMTYPE, BUILDING};
 
 
 /**
 * Panel for searching by name, type and building, with a JList that shows search results.
 * A selected result is opened in the RoomPanel.
 * @param r RoomPanel to edit.
 * @param searchList List to search on. Results of the search would correspond to those loaded into 
 * this list.
 */
public FindRoom(RoomPanel r, List searchList) {
	 super(keywordList);
	 initMembers(r, searchList);
 }
 
 /**
 * Panel for searching by name, type and building, with a JList that shows search results.
 * A selected result is opened in the RoomPanel. This version of the constructor allows the panel to 
 * switch the tabs provided by the building panel.  
 * @param r RoomPanel to edit.
 * @param searchList List to search on. Results of the search would correspond to those loaded into 
 * this list.
 * @param tabs JTabbedPane in which the panel will select the RoomPanel when a result is opened. 
 * Use null if switching tabs is not necessary.
 */
public FindRoom(RoomPanel r, List searchList, JTabbedPane tabs) {
	super(keywordList, tabs);
	initMembers(r, searchList);
 }

 /**
  * Copies element by element, so later changes to the caller's list do not reach search until
  * updateSearchList is called.
  */
 private void initMembers(RoomPanel r, List searchList){
	 roomPanel = r;
	 parent = roomPanel;
	for(int i =0; i < searchList.size();i++){
		 this.searchList.add(searchList.get(i));
	 }
 }
 
 @Override
 protected void updatePanel(Object roomObj){
	 Location r;
	 // Anything that is not a Location is ignored. The cast comes first, so the room panel and
	 // tabs stay untouched.
	 try{
		 r = (Location)roomObj;
		roomPanel.setPageLoading(true);
		roomPanel.fillInText(r);
		roomPanel.setPageLoading(false);
		if (tabs!=null) {
			tabs.setSelectedComponent(roomPanel);
		}
	 }
	 catch(ClassCastException c){
		 return;
	 } 
 }
 
 @Override
 protected ArrayList search(Map keywords){
	 // A room matches only if every non-null keyword is a case-insensitive substring of its field
	 // (a field left empty matches none), so with no keywords every room is returned. For example
	 // "lab" matches a type of "Computer Lab".
	 ArrayList returnList = new ArrayList();
	 boolean add = true;
	 for(int i = 0; i < searchList.size(); i++){
		 
		if (keywords.get(ROOMTYPE)!=null){
			if (((Location)searchList.get(i)).getType() == null || !(((Location)searchList.get(i)).getType().toLowerCase().contains(((String)keywords.get(ROOMTYPE)).toLowerCase()))){
			add=false;
			}
		}
		if (keywords.get(BUILDING)!=null){
			if (((Location)searchList.get(i)).getBuilding() == null || !(((Location)searchList.get(i)).getBuilding().toLowerCase().contains(((String)keywords.get(BUILDING)).toLowerCase()))){
				add=false;
			}
		}
		if (keywords.get(NAME)!=null){
			if (((Location)searchList.get(i)).getCaption() == null || !(((Location)searchList.get(i)).getCaption().toLowerCase().contains(((String)keywords.get(NAME)).toLowerCase()))){
				add=false;
			}
		}
		if (add){
			returnList.add(searchList.get(i));
		}
		// Reset for the next room, otherwise one failed match would exclude every room after it.
		add =true;
	}

	return returnList;
	 
 }
 
 /**
  * CellRenderer for the JList that will create labels that draw an outline when they are selected. 
  * This way the string still indicates which element is selected, but this looks better when the JList is empty.
  */
 public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
	 JLabel label = new JLabel();
	 label.setText(value.toString());
	 if (isSelected) {
		 label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		 label.setOpaque(true);
		 label.setBackground(list.getSelectionBackground());
		 label.setForeground(list.getSelectionForeground());
	 } else {
		 // The unselected border uses the list background, so every row keeps the same size as a
		 // selected one and nothing shifts on selection.
		 label.setBorder(BorderFactory.createLineBorder(list.getBackground()));
		 label.setOpaque(false);
		 label.setBackground(list.getBackground());
		 label.setForeground(list.getForeground());
	 }
	 label.setEnabled(list.isEnabled());
	 label.setFont(list.getFont());
	 return label;
 }
  
 @Override
 public void updateSearchList(List searchList){
	 this.searchList = (ArrayList)searchList;
 }
}
