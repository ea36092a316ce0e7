/*
 * Keeps its own list of people and searches it by name prefix and by email, then shows a chosen
 * person in the people panel. The text search matches, ignoring case, the start of "first last"
 * and "last first", and also the aka-first forms when an aka first name is set. The map search
 * adds email matches to the name results. updatePanel fills the panel and brings its tab forward,
 * and updateSearchList swaps in a new list to search.
 */
package pelreLin.base.person;

import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.Person;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

public class FindPerson extends FindWindow
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by copying each element of the constructor's list; updateSearchList later replaces it
	 * with the passed list itself.
	 */
	private transient ArrayList personList=new ArrayList();
    private static final String NAME = "Name";
    private static final String EMAIL = "Email";
    private static Object[] keywordList = {
                                                NAME, EMAIL
                                        									};
    private transient PeoplePanel peoplePanel;

    public FindPerson(PeoplePanel parent, List l) throws HeadlessException
    {
        super(keywordList);
        initPanel(parent, l);
    }
    
    public FindPerson(PeoplePanel parent, List l, JTabbedPane tabs)
    {
        super(keywordList, tabs);
        initPanel(parent, l);
    }
    
    private void initPanel(PeoplePanel parent, List l)
    {
        peoplePanel = parent;
        // Both fields end up pointing at the same people panel.
        this.parent = peoplePanel;
        for (int i = 0; i < l.size(); i++)
        {
            personList.add(l.get(i));
        }
    }
    
    public ArrayList search(String pName)
    {
        // A null query returns null rather than an empty list; search(Map) turns that into an
        // empty list.
        if (pName != null)
        {
            ArrayList resultList = new ArrayList();
            for (int i=0; i<personList.size();i++)
            {
            	String aka_name="";
            	String aka_reversed_name="";
            	String name = ((Person)personList.get(i)).getFirst()+" "+ ((Person)personList.get(i)).getLast();
            	String reversed_name = ((Person)personList.get(i)).getLast()+" "+ ((Person)personList.get(i)).getFirst();
                if(((Person)personList.get(i)).getAkafirst()!=null && ((Person)personList.get(i)).getAkafirst().length()>0)
                {
                	aka_name=((Person)personList.get(i)).getAkafirst()+" "+ ((Person)personList.get(i)).getLast();
                	aka_reversed_name=((Person)personList.get(i)).getLast()+" "+ ((Person)personList.get(i)).getAkafirst();
                }
                // Each form is checked only when it is at least as long as the query, so substring
                // stays in range. For example, "smi" against Jane Smith fails on "Jane Smith" but
                // matches the first three letters of "Smith Jane".
                if (name.length()>=pName.length()&& pName.compareToIgnoreCase(name.substring(0, pName.length()))==0 
                || name.length()>=pName.length() && pName.compareToIgnoreCase(reversed_name.substring(0, pName.length()))==0
                || (aka_name!=null && !aka_name.equals("")) && aka_name.length()>=pName.length() && pName.compareToIgnoreCase(aka_name.substring(0, pName.length()))==0
                || (aka_reversed_name!=null && !aka_reversed_name.equals("")) && aka_reversed_name.length()>=pName.length() && pName.compareToIgnoreCase(aka_reversed_name.substring(0, pName.length()))==0)
                {
                    resultList.add(personList.get(i));
                }
            }

            return resultList;
        }

        return null;
    }
    
    public void updatePanel(Object obj)
    {
        try
        {
            // The cast comes first, so a non-Person object is dropped by the empty catch before
            // the panel or the tabs change.
            Person newPerson = (Person) obj;
            peoplePanel.setPageLoading(true);
            peoplePanel.fillInText(newPerson);
            peoplePanel.setPageLoading(false);
            tabs.setSelectedComponent(peoplePanel);
        }
        catch (ClassCastException e)
        {
        }
    }

    protected ArrayList search(Map crit) {
        // With no Name key the result starts empty, so the email matches alone are returned.
        String pName = (String) crit.get(NAME);
        ArrayList result = search(pName);
        if (result == null) {
            result = new ArrayList();
        }

        String email= (String) crit.get(EMAIL);
        if(email!=null)
        {
        	// Lowercased once here, and each stored email is lowercased too, so the substring test
        	// ignores case.
        	email = ((String) crit.get(EMAIL)).toLowerCase();
	        boolean found=false;
	        for(int i=0; i<personList.size();i++)
	        {	
	        	Person ps=(Person)personList.get(i);
	        	// Case-insensitive substring match. A person already found by name is not added
	        	// again.
	        	if(ps.getEmail()!=null && ps.getEmail().toLowerCase().contains(email) && !result.contains(ps))
	        		found=true;
		        if(found)
		        {
		        	result.add(personList.get(i));
		        	// Reset after each add, so every person is tested on its own.
		        	found=false;
		        }
	        }
        }
        return result;
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        JLabel label = new JLabel();
        label.setText(value.toString());
        if (isSelected) 
        {
            label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
            label.setOpaque(true);
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
            validate();
        } 
        else 
        {
            // The unselected cell also gets a line border, drawn in the list background colour, so
            // a cell keeps the same size whether or not it is selected.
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
	public void updateSearchList(List l) {
		// Unlike the constructor, this keeps the given list itself rather than copying it.
		this.personList = (ArrayList) l;
	}
    
}
