package pelreLin.base.event;

import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

/**
 * This <code>FindWindow</code> implementation searches through events. This
 * includes <code>Agent</code>s, <code>AbstractMeeting</code>s,
 * <code>ConcreteMeeting</code>s, and <code>Gathering</code>s.
 *
 * An item matches when every entry in the search map is a field of its
 * kind and none rules it out. An entry left empty is no criterion.
 */
public class FindEvent extends FindWindow
{
    /** display name for Meeting's type */
    private static final String EVENTTYPE = "Type";
    private static final String LOCATION = "Location";

    /** display name for Gathering's caption */
    private static final String CAPTION = "Caption";
    /** display name for Gathering's title */
    private static final String TITLE = "Title";

    /** display for Agent's user name */
    private static final String USERNAME = "Username";
    private static final String USERID = "User Id";
    private static final String NAME = "Name";

    /** the underlining parent of this event instance */
    private final transient EventPanel eventPanel;

    /** a list of items that might match the search criteria */
    private transient ArrayList searchList;

    /** the search items for relating to meeting */
    private static Object[] meetingKeywordList = {EVENTTYPE, LOCATION};
    /** the search items for gathering */
    private static Object[] gatheringKeywordList = {CAPTION, TITLE};
    /** the search field on the agent */
    private static Object[] agentKeywordList = {USERNAME, USERID, NAME};

    /** list of all the serch fields */
    private static Object[] keywordList = {EVENTTYPE, LOCATION, CAPTION, TITLE,
                                          USERNAME, USERID, NAME};

    /**
     * This constructor is used when the window is not tied to a tabbed pane.
     * @param eventPanel this is the panel to which the implementation of this
     *                  window should be tied
     * @param searchList the list of items that can potentially match the
     *                  searching
     */
    public FindEvent(EventPanel eventPanel,
                    ArrayList searchList)
    {
        super(keywordList);
        this.eventPanel = eventPanel;
        this.parent = eventPanel;
        this.searchList = searchList;
    }

    /**
     * This constructor is used when the window is tied to a tabbed pane; the
     * event panel is selected in it when a result is chosen.
     *
     * @param evtPanel the panel to which this window is tied
     * @param searchList the list of items that can potentially match the
     *                  searching
     * @param tabs the tabbed pane that contains the event panel
     */
    public FindEvent(EventPanel evtPanel, ArrayList searchList, JTabbedPane tabs)
    {
	super(keywordList, tabs);
        this.eventPanel = evtPanel;
        this.parent = evtPanel;
        this.searchList = searchList;
    }

    /**
     * Shows the chosen item, then brings the event panel forward when a tabbed pane was given.
     */
    protected void updatePanel(Object o)
    {
        eventPanel.setPageLoading(true);
        eventPanel.fillInText(o);
        eventPanel.setPageLoading(false);
        
        if(tabs != null)
            tabs.setSelectedComponent(eventPanel);
    }

    /**
     * An item matches only when every criterion given is one of its kind's (its keyword list)
     * and none rules it out. A row left empty is no criterion.
     */
    protected ArrayList search(Map searchItems)
    {
        ArrayList results = new ArrayList();
        Object next;
        Object[] keywords;
        boolean match = true;

        searchItems.values().removeAll(Collections.singleton(""));
        for (int count = 0; count < searchList.size(); count++)
        {
            next = searchList.get(count);
            if (next instanceof Gathering)
                keywords = gatheringKeywordList;
            else if (next instanceof Agent)
                keywords = agentKeywordList;
            else
                keywords = meetingKeywordList;
            match = Arrays.asList(keywords).containsAll(searchItems.keySet());

            try
            {
                // For a meeting with a type, either text containing the other passes, ignoring
                // case. "team lunch" passes type "lunch" and "lunch" passes "team lunch".
                if (searchItems.get(EVENTTYPE) != null)
                {
                    if (next instanceof AbstractMeeting
                        && !((String) searchItems.get(EVENTTYPE)).toLowerCase().contains(((
                        AbstractMeeting)
                        next).getType().toLowerCase())
                        && !((AbstractMeeting) next).getType().
                                                   toLowerCase().contains((((String)
                        searchItems.get(EVENTTYPE)).toLowerCase())))
                    {
                        match = false;
                    }
                }

                // A gathering's caption must contain the text, ignoring case.
                if (searchItems.get(CAPTION) != null)
                {
                    if(next instanceof Gathering)
                            if (!(((Gathering) next).getCaption().toLowerCase().contains(((String) searchItems
                            .get(CAPTION)).toLowerCase())))
                                match = false;
                }

                // Only a concrete meeting whose location caption contains the text, ignoring case,
                // passes.
                if (searchItems.get(LOCATION) != null)
                {
                    if (!(next instanceof ConcreteMeeting)
                        || (!((ConcreteMeeting) next).getLocation().getCaption().
                            toLowerCase().contains(((String) searchItems.get(LOCATION)).toLowerCase())))
                    {
                        match = false;
                    }
                }

                if (match)
                {
                    // Title is checked only if the item still matches. It passes if the title
                    // contains the text with case kept, or equals it ignoring case. For title
                    // "Board Review", "Review" and "board review" pass but "review" fails.
                    if (next instanceof Gathering && searchItems.get(TITLE) != null)
                    {
                        if (!(((Gathering) next).getTitle().contains((String)
                            searchItems.get(TITLE))) &&
                            ((String) searchItems.get(TITLE)).compareToIgnoreCase(
                            ((Gathering) next).getTitle()) != 0)
                        {
                            match = false;
                        }
                    }
                }

                 // The search text must contain the username, ignoring case. Search "abc" passes
                 // username "ab", while "a" does not.
                 if (searchItems.get(USERNAME) != null)
                     if ( next instanceof Agent
                        && (!((String) searchItems.get(USERNAME)).toLowerCase().contains(((Agent) next).
                         getUsername().toLowerCase()) ))
                             match = false;

                 // As with username, the search text must contain the user id.
                 if (searchItems.get(USERID) != null
                     && next instanceof Agent
            		&& (!((String) searchItems.get(USERID)).toLowerCase().contains(((Agent) next).getUserid().toLowerCase())) )
                        match = false;

                 // Both must contain each other, so the name must equal the text ignoring case.
                 if( searchItems.get(NAME) != null )
                     if( next instanceof Agent
                          && ( !(((String) searchItems.get(NAME)).toLowerCase().contains(((Agent) next).
                                 getAgentname().toLowerCase()))
	                       || !(((Agent) next).getAgentname().toLowerCase().contains(((String)
                                 searchItems.get(NAME)).toLowerCase()) ) ) )
                         match  = false;

             }
             // A field left empty (a new record not saved yet) matches no text.
             catch (ClassCastException | NullPointerException cce)
             {
                 match = false;
             }
             finally
             {
                 if (match)
                     results.add(next);
             }

             match = true;
         }
         return results;
     }

     public Component getListCellRendererComponent(
                                                  JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
     {
         JLabel lab = new JLabel();

         // Anything that is not a gathering or meeting is cast to Agent. Concrete meetings are
         // tested before abstract ones so they show their location.
         if (value instanceof Gathering)
             lab.setText("Title: " + ((Gathering) value).getTitle() + " Caption: "
                         + ((Gathering) value).getCaption());
        else if (value instanceof ConcreteMeeting)
                  lab.setText("Type: " + ((AbstractMeeting) value).getType() + " in " + 
                              ((ConcreteMeeting) value).getLocation().
                              getCaption());
        else if (value instanceof AbstractMeeting)
                  lab.setText("Type: " + ((AbstractMeeting) value).getType());
        else
			lab.setText("Agent Name: " + ((Agent) value).getAgentname());

        if (isSelected)
        {
            lab.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
            lab.setOpaque(true);
            lab.setBackground(list.getSelectionBackground());
            lab.setForeground(list.getSelectionForeground());
        }
        else
        {
            // The unselected border uses the list background so cells keep the same size as when
            // selected.
            lab.setBorder(BorderFactory.createLineBorder(list.getBackground()));
            lab.setOpaque(false);
            lab.setBackground(list.getBackground());
            lab.setForeground(list.getForeground());
        }

        lab.setEnabled(list.isEnabled());
        lab.setFont(list.getFont());

        return lab;
    }

    /**
     * Updates the list of items that need to be searched
     * @param searchList The items to search
     */
    public void updateSearchList(List searchList)
    {
        // The list must be an ArrayList or the cast throws.
        this.searchList = (ArrayList) searchList;
    }
}
