package pelreLin.base.event;

import pelreLin.base.BasePanel;
import pelreLin.base.SubPanel;
import pelreLin.expansion.FindWindow;
import pelreLin.model.AgentModel;
import pelreLin.model.GatheringModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.PeopleModel;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.Gathering;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

/**
 * <p>Description: This will be the panel to enter event </p>
 */

public class EventPanel extends BasePanel
{
    private FindEvent findWindow;

    private JTabbedPane tabs = new JTabbedPane();

    /**
     * Refreshes the status text and buttons for whichever tab or view is now selected. A view
     * switch ends the editing of a new record, as the inner-tab switch does, so Next or Previous
     * then removes nothing; a blank new record stays unsaved in its list.
     */
    private ChangeListener tabListener = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            editingNew = false;
            setStatus(((SubPanel) tabs.getSelectedComponent()).getIndexOfDisplayed());
            setButtonPermissions();
        }
    };

    private MeetingPanel meetingPanel;

    private GatheringPanel gatheringPanel;

    private List gatherings;

    /** The meetings and agents the find window searches besides the gatherings. */
    private List meetings = new ArrayList(), agents = new ArrayList();

    private boolean cmradar;

    /**
     * <p><code>EventPanel</code> creates the panel with a meeting tab and a
     * gathering tab
     * </p>
     * @param session the session the data will currenly be loaded from
     * @param pane a JTabbedPane representing the other panes open in the application
     * this will be used be the FindEvent window to display the correct object
     * @param agModel the agents currently in the DataBase
     * @param mModel the meetings currently in the DataBase
     * @param gModel the gatherings currently in the DataBase
     * @param participants the people currently in the DataBase
     * @param locations the locations currently in the DataBase
     */
    public EventPanel(Session session, JTabbedPane pane, AgentModel agModel,
                      MeetingModel mModel, GatheringModel gModel, PeopleModel participants, RoomModel locations)
    {
        super();

        nextButton.setText("Next Event");
        prevButton.setText("Previous Event");
        newButton.setText("New Event");
        deleteButton.setText("Delete Event");
        deleteButton.setEnabled(false);

        // The order is meetings, then gatherings, then agents. FindEvent is given this list, and
        // the panel's data list is set from it too.
        ArrayList searchList = new ArrayList();
        for (int i = 0; i < mModel.size(); i++)
        {
            searchList.add(mModel.get(i));
        }
        for (int i = 0; i < gModel.size(); i++)
        {
            searchList.add(gModel.get(i));
        }
        for (int i = 0; i < agModel.size(); i++)
        {
            searchList.add(agModel.get(i));
        }

        findWindow = new FindEvent(this, searchList, pane);

        setName("Event");
        meetingPanel = new MeetingPanel(session, mModel, locations, agModel);
        gatheringPanel = new GatheringPanel(session, gModel, participants);
        gatherings = gModel;
        meetings = mModel;
        agents = agModel;

        tabs.add(meetingPanel.getPane());
        tabs.add(gatheringPanel.getPane());
        // saves the previously shown tab and fills in the newly selected one
        tabs.addChangeListener(new ChangeListener()
        {
            // Starts at the Shared Calendar, the tab shown when the tabs are added, so the first
            // switch saves it as every later switch saves the tab it leaves.
            private int selectedIndex = 0;

            public void stateChanged(ChangeEvent e)
            {
                // isPageLoading reads the tab that is already selected. The flag is raised while
                // the old tab is saved and the new one filled, and lowered afterwards only if it
                // was not already raised.
                boolean wasPageLoading = isPageLoading();
                setPageLoading(true);

                JTabbedPane tab = (JTabbedPane) e.getSource();
                SubPanel current = (SubPanel) tab.getSelectedComponent();

                SubPanel prevSubPanel = (SubPanel) tab.getComponentAt(selectedIndex);
                prevSubPanel.saveText();

                current.fillInText(getSession());

                // Remembers this tab so its text can be saved when the selection next changes.
                selectedIndex = tab.indexOfComponent(current);

            if(!wasPageLoading)
                setPageLoading(false);
            }
        });
        setSession(session);
        setDataList(searchList);
        // When cmradar is true the meeting tab exists. Methods touch meetingPanel only when this
        // is set or the panel is non-null.
        cmradar = true;
    }

    /**
     * Builds a panel with only the gathering tab. meetingPanel stays null and cmradar is false.
     */
    public EventPanel(Session session, JTabbedPane pane,
                      GatheringModel gatherings, PeopleModel pModel)
    {
        super();
        meetingPanel = null;

        nextButton.setText("Next Event");
        prevButton.setText("Previous Event");
        newButton.setText("New Event");
        deleteButton.setText("Delete Event");
        deleteButton.setEnabled(false);

        ArrayList searchList = new ArrayList();

        for (int i = 0; i < gatherings.size(); i++)
        {
            searchList.add(gatherings.get(i));
        }

        findWindow = new FindEvent(this, searchList, pane);

        setName("Event");
        gatheringPanel = new GatheringPanel(session, gatherings, pModel);
        this.gatherings = gatherings;

        tabs.add(gatheringPanel.getPane());
        setSession(session);
        setDataList(searchList);
        cmradar = false;
    }


    public FindWindow getFindWindow()
    {
        // The find window searches the events as they are now: meetings, gatherings, then agents.
        ArrayList searchList = new ArrayList();
        searchList.addAll(meetings);
        searchList.addAll(gatherings);
        searchList.addAll(agents);
        findWindow.updateSearchList(searchList);
        return findWindow;
    }

    /**
     * The tabs take all extra space. The button panel gets none and has a 12-pixel bottom inset.
     */
    public JPanel getPane()
    {
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;

        add(tabs, c);
        tabs.addChangeListener(tabListener);
        gatheringPanel.addFocusListener(this);

        if (cmradar)
        {
            meetingPanel.addChangeListener(tabListener);
            meetingPanel.addFocusListener(this);
        }

        c.gridx++;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.insets = new Insets(0, 0, 12, 0);

        add(getButtonPanel(), c);

        addModificationListeners(textFieldModificationListener, comboBoxModificationListener, checkBoxModificationListener);
        addUndoableEditListeners(undoableEditListener);

        return this;
    }

    protected void addModificationListeners(DocumentListener dl, ItemListener f, ChangeListener c)
    {
        if (cmradar)
            meetingPanel.addModificationListeners(dl, f, c);

        gatheringPanel.addModificationListeners(dl, f, c);
    }

    protected void addUndoableEditListeners(UndoableEditListener u)
    {
        if (cmradar)
            meetingPanel.addUndoableEditListeners(u);

        gatheringPanel.addUndoableEditListeners(u);
    }

    /**
     * x is not used. The status text always comes from the selected tab.
     */
    protected void setStatus(int x)
    {
        statusLabel.setText(((SubPanel) tabs.getSelectedComponent()).getStatusText());
    }

    public String getStatusText()
    {
        return ((SubPanel) tabs.getSelectedComponent()).getStatusText();
    }

    /**
     * Saves both tabs through save() and always returns null.
     */
    public Object saveText()
    {
        save();
        
        return null;
    }

    public void createNewInstance()
    {
        ((SubPanel) tabs.getSelectedComponent()).createNewInstance();
    }

    public void clearPanel()
    {
        ((SubPanel) tabs.getSelectedComponent()).clearPanel();
    }

    public boolean deleteDisplayedObject()
    {
        boolean deleted =  ((SubPanel) tabs.getSelectedComponent()).deleteDisplayedObject();
        
        if(!getSession().getTransaction().isActive())
            getSession().beginTransaction();
        
        setStatus(getIndexOfDisplayed());
        setButtonPermissions();
        
        return deleted;
    }

    public boolean load(Session s)
    {
        return ((SubPanel) tabs.getSelectedComponent()).load(s);
    }

    /**
     * Saves both tabs; the result is that of the tab shown, false when it refused its save.
     */
    public boolean save()
    {
        boolean saved = true;

        if (meetingPanel != null)
            saved = meetingPanel.save();
        boolean gatheringsSaved = gatheringPanel.save();

        return tabs.getSelectedComponent() == gatheringPanel ? gatheringsSaved : saved;
    }

    public void fillInText(Session s)
    {
        setSession(s);
        ((SubPanel) tabs.getSelectedComponent()).fillInText(getSession());
        setStatus(((SubPanel) tabs.getSelectedComponent()).getIndexOfDisplayed());
        setButtonPermissions();
    }


    public void fillInText(Object o)
    {
        tabs.setSelectedComponent(o instanceof Gathering ? gatheringPanel : meetingPanel);
        ((SubPanel) tabs.getSelectedComponent()).fillInText(o);
        setStatus(((SubPanel) tabs.getSelectedComponent()).getIndexOfDisplayed());

        setButtonPermissions();
    }

    public void gotoNumber(int x)
    {
        setIndexOfDisplayed(x);
        ((SubPanel) tabs.getSelectedComponent()).gotoNumber(x);
        setStatus(((SubPanel) tabs.getSelectedComponent()).getIndexOfDisplayed());
        setButtonPermissions();
    }

    public String getTitle()
    {
        return ((SubPanel) tabs.getSelectedComponent()).getTitle();
    }

    /**
     * Width and height are each the largest of the tabs' and button panel's preferred sizes, taken
     * separately. Tabs of 300x200 and 250x260 with buttons of 100x150 give 300x260.
     */
    public Dimension getMinimumSize()
    {
        int maxHeight = gatheringPanel.getPreferredSize().height;
        int maxWidth = gatheringPanel.getPreferredSize().width;

        if (meetingPanel != null)
        {
            maxHeight = Math.max(meetingPanel.getPreferredSize().height, maxHeight);
            maxWidth = Math.max(meetingPanel.getPreferredSize().width, maxWidth);
        }

        // The button panel shown is measured; one is built only before it is shown.
        Container buttons =
                nextButton.getParent() != null ? nextButton.getParent() : getButtonPanel();
        maxHeight = Math.max(maxHeight, buttons.getPreferredSize().height);
        maxWidth = Math.max(maxWidth, buttons.getPreferredSize().width);

        return new Dimension(maxWidth, maxHeight);
    }

    public int getIndexOfDisplayed()
    {
        return ((SubPanel) tabs.getSelectedComponent()).getIndexOfDisplayed();
    }

    /**
     * The selected tab's list, which holds the record a New left blank.
     */
    protected List getDataList()
    {
        return tabs.getSelectedComponent() == gatheringPanel ? gatherings : meetingPanel.getDataList();
    }

    public int maxIndex()
    {
        return ((SubPanel) tabs.getSelectedComponent()).maxIndex();
    }

    public boolean isModified()
    {
        return ((SubPanel) tabs.getSelectedComponent()).isModified();
    }

    public void setModified(boolean b)
    {
        ((SubPanel) tabs.getSelectedComponent()).setModified(b);
    }

    public boolean isPageLoading()
    {
        return ((SubPanel) tabs.getSelectedComponent()).isPageLoading();
    }

    /**
     * Applies to every tab, while isPageLoading reads only the selected one.
     */
    public void setPageLoading(boolean b)
    {
        super.setPageLoading(b);

        int subPanelCount = tabs.getTabCount();

        for(int i = 0; i < subPanelCount; i++)
            ((SubPanel) tabs.getComponentAt(i)).setPageLoading(b);
    }
}
