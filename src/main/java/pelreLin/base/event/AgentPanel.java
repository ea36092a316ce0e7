/*
 * Edits agents one at a time, showing the agent at the displayed index of the data list in four
 * text fields plus pop-up fields for initiated meetings, interested meetings and owner. The
 * constructor's load call builds those pop-ups and the owner list, so every method that touches
 * them depends on it having run. Each fill rebuilds meetingLabels and ownerLabels and writes the
 * agent into the fields. saveText reads the fields back into that same agent, and save then
 * updates each meeting's initiator and interested set to match before persisting. The position of
 * each owner label always matches the position of its owner in ownersList.
 */
package pelreLin.base.event;

import pelreLin.base.SubPanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FakeComboBox;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;

import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;
import edu.cmu.radar.base.cmradar.Owner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class AgentPanel extends SubPanel {
    // fields to hold user's input
    private JTextField usernameField = new JTextField();
    private JTextField useridField = new JTextField();
    private JTextField agentNameField = new JTextField();
    private JTextField agentTypeField = new JTextField();

    private transient FakeComboBox meetingsInitiatedField;
    private transient FakeComboBox meetingsInterestedField;
    private transient FakeComboBox ownerField;

    private boolean loaded = false;
    private List ownersList;
    /**
     * The meetings used by fills, by meetingsIn and by save; load(Session) never changes it.
     */
    private MeetingModel meetingList;
    /** The labels both meeting pop-ups and their completion offer, as "lunch #52". */
    private List meetingLabels = new ArrayList();
    /** The owner pop-up's labels, as "Owner whose agent is Carla Agent", in ownersList's order. */
    private List ownerLabels = new ArrayList();

    public AgentPanel(Session s, AgentModel agents, MeetingModel meetings) {
        setDataList(agents);
        setSession(s);
        this.meetingList = meetings;
        // load has to run before addFocusListeners, because load creates the three pop-ups that
        // method dereferences; the panel itself is passed as the focus listener.
        load(s, meetings);
        this.addFocusListeners(this);
    }

    protected void addFocusListeners(FocusListener f) {
        usernameField.addFocusListener(f);
        useridField.addFocusListener(f);
        agentNameField.addFocusListener(f);
        agentTypeField.addFocusListener(f);
        meetingsInitiatedField.addFocusListener(f);
        meetingsInterestedField.addFocusListener(f);
        ownerField.addFocusListener(f);
    }

    protected void addModificationListeners(DocumentListener dl, ItemListener il, ChangeListener ch) {
        usernameField.getDocument().addDocumentListener(dl);
        useridField.getDocument().addDocumentListener(dl);
        agentNameField.getDocument().addDocumentListener(dl);
        agentTypeField.getDocument().addDocumentListener(dl);
        if (meetingsInitiatedField != null)
            meetingsInitiatedField.addDocumentListener(dl);
        if (meetingsInterestedField != null)
            meetingsInterestedField.addDocumentListener(dl);
        if (ownerField != null)
            ownerField.addDocumentListener(dl);
    }
    
    protected void addUndoableEditListeners(UndoableEditListener ue) {
        usernameField.getDocument().addUndoableEditListener(ue);
        useridField.getDocument().addUndoableEditListener(ue);
        agentNameField.getDocument().addUndoableEditListener(ue);
        agentTypeField.getDocument().addUndoableEditListener(ue);
        // Unlike addModificationListeners, these calls have no null checks, so load must already
        // have created the pop-ups.
        meetingsInitiatedField.addUndoableEditListener(ue);
        meetingsInterestedField.addUndoableEditListener(ue);
        ownerField.addUndoableEditListener(ue);
    }

    public Object saveText() {
        boolean nothingEntered = true;
        // The data list must hold an agent at the displayed index; the fields are written into
        // that object in place.
        Agent result = (Agent) getDataList().get(getIndexOfDisplayed());

        // the agent counts as empty while every plain field is blank
        nothingEntered = nothingEntered && "".equals(usernameField.getText());
        // All seven fields are checked before anything is written, so an entirely blank form still
        // overwrites the agent's fields but returns null.
        nothingEntered = nothingEntered && "".equals(useridField.getText());
        nothingEntered = nothingEntered && "".equals(agentNameField.getText());
        nothingEntered = nothingEntered && "".equals(agentTypeField.getText());
        nothingEntered = nothingEntered && "".equals(ownerField.getText());
        nothingEntered = nothingEntered && "".equals(meetingsInitiatedField.getText());
        nothingEntered = nothingEntered && "".equals(meetingsInterestedField.getText());

        // The owner is the one whose label, as the last fill built it, the field shows; an
        // unmatched label sets the owner to null. The labels stay until the next fill, so a renamed
        // agent keeps it.
        int ownerIndex = ownerLabels.indexOf(ownerField.getText());
        // Example: with ownerLabels ["Owner whose agent is A", "Owner whose agent is B"] and the
        // field showing the second label, ownerIndex is 1 and ownersList.get(1) becomes the owner;
        // any other text gives -1 and a null owner.
        Owner owner = ownerIndex < 0 ? null : (Owner) ownersList.get(ownerIndex);
        result.setUsername(usernameField.getText());
        result.setUserid(useridField.getText());
        result.setAgentname(agentNameField.getText());
        result.setAgenttype(agentTypeField.getText());
        result.setOwner(owner);

        // The meetings the fields name, so an emptied field removes them all.
        result.setAbstractMeetingsInitiated(meetingsIn(meetingsInitiatedField.getText()));
        // These sets replace the agent's lists here; save then makes the meetings agree with them.
        result.setAbstractMeetingsInterested(meetingsIn(meetingsInterestedField.getText()));

        if (nothingEntered)
            return null;

        return result;
    }

    /**
     * The meetings whose labels the text lists, in the fields' form "lunch #52, rehearsal #54"; a
     * label no meeting has is passed over.
     */
    private Set meetingsIn(String text) {
        HashSet result = new HashSet();
        // The text is split only on a comma followed by one space, the separator fillInText
        // writes, so "lunch #52,rehearsal #54" is read as a single label.
        List labels = Arrays.asList(text.split(", "));
        for (int i = 0; i < meetingList.size(); i++) {
            // Every meeting whose toString equals a listed label is added, so two meetings with
            // the same label both match; a meeting that is not saved can also match, even though
            // the pop-up does not offer it.
            if (labels.contains(meetingList.get(i).toString()))
                result.add(meetingList.get(i));
        }
        return result;
    }

     public void createNewInstance() {
        clearPanel();
        // The blank agent goes in at the current index, which must lie between 0 and the list
        // size.
        getDataList().add(getIndexOfDisplayed(), new Agent());
    }

    public void clearPanel() {
        usernameField.setText("");
        useridField.setText("");
        agentNameField.setText("");
        agentTypeField.setText("");
        meetingsInitiatedField.setText("");
        meetingsInterestedField.setText("");
        ownerField.setText("");
        usernameField.requestFocusInWindow();
    }
    
    public boolean load(Session s) {
        // Passes no model, so load fetches the meetings through the session to build the labels;
        // this happens only on the first successful load.
        return load(s, (MeetingModel) null);
    }

    public final boolean load(Session s, MeetingModel ml) {
        if (!loaded) {
            ArrayList meetings;
            if (ml == null) {
                // Makes a copy of the loaded meetings, because only their labels are needed here.
                meetings = new ArrayList(this.load(s, AbstractMeeting.class, "type"));
            }
            else
                meetings = ml;
            loadMeetingLabels(meetings);
            // The two meeting pop-ups share the single meetingLabels list, which later fills clear
            // and refill rather than replace.
            meetingsInitiatedField = new FakeComboBox(meetingLabels, "Add meeting ▼");
            meetingsInterestedField = new FakeComboBox(meetingLabels, "Add meeting ▼");

            // Owners are loaded once; their labels are built again at each fill.
            if (ownersList == null) {
                ownersList = new ArrayList(load(s, Owner.class));
                loadOwnerLabels();
                ownerField = new FakeComboBox(ownerLabels, "Add owner ▼");
                ownerField.setSingleMode(true);
            }

            if (getDataList() == null)
                setDataList(load(s, Agent.class, "agentname"));
            // When the data list stays null, loaded stays false, so a later call repeats this
            // block and creates new meeting pop-ups.
            loaded = (getDataList()!=null);
            return (getDataList()!=null);
        }
        return loaded;
    }

    /**
     * Sets the labels the meeting pop-ups offer to those of the meetings as they are now; a
     * meeting not saved yet is left out.
     */
    private void loadMeetingLabels(List meetings) {
        meetingLabels.clear();
        for (int i = 0; i < meetings.size(); i++)
            if (((AbstractMeeting) meetings.get(i)).getId() != null)
                meetingLabels.add(meetings.get(i).toString());
    }

    /**
     * Sets the owner labels to the names the owners' agents have now.
     */
    private void loadOwnerLabels() {
        ownerLabels.clear();
        for (int i = 0; i < ownersList.size(); i++)
            ownerLabels.add("Owner whose agent is "
                    + ((Owner) ownersList.get(i)).getAgent().getAgentname());
    }

    /**
     * Stores the typed fields through saveText, as the meeting panels do; nothing is stored when
     * saveText returns null. The meetings store the links (the agent's two lists are read from
     * them), so each meeting's initiator and interested agents are first set to match the lists.
     */
    public boolean save() {
        Object o = saveText();
        if (o != null) {
            Agent agent = (Agent) o;
            // Example: if the agent lists meeting m and m's initiator is another agent, that agent
            // drops m and m's initiator becomes this agent; if the agent does not list m but is
            // m's initiator, that initiator becomes null. The comparisons use object identity.
            for (int i = 0; i < meetingList.size(); i++) {
                AbstractMeeting m = (AbstractMeeting) meetingList.get(i);
                if (agent.getAbstractMeetingsInitiated().contains(m) && m.getInitiator() != agent) {
                    // The meeting's previous initiator no longer lists it.
                    if (m.getInitiator() != null)
                        m.getInitiator().getAbstractMeetingsInitiated().remove(m);
                    m.setInitiator(agent);
                }
                else if (!agent.getAbstractMeetingsInitiated().contains(m)
                        && m.getInitiator() == agent)
                    m.setInitiator(null);
                // m's set of interested agents gains or loses this agent so that it mirrors the
                // agent's list.
                if (agent.getAbstractMeetingsInterested().contains(m))
                    m.getAgentsInterested().add(agent);
                else
                    m.getAgentsInterested().remove(agent);
            }
            persist(o);
        }
        // Returns true in every case, including when nothing was stored.
        return true;
    }

    public JPanel getPane() {
        JLabel usernameLabel = new JLabel("Username:");
        JLabel useridLabel = new JLabel("User Id:");
        JLabel agentNameLabel = new JLabel("Name:");
        JLabel agentTypeLabel = new JLabel("Type:");
        JLabel meetingsInitiatedLabel = new JLabel("Meetings Initiated:");
        JLabel meetingsInterestedLabel = new JLabel("Meetings Interested:");
        JLabel ownerLabel = new JLabel("Owner:");


        ConstraintFactory cf = new ConstraintFactory(8, 8, 8, 8, 2);
        GridBagConstraints c = new GridBagConstraints();
        GridBagConstraints temp;
        int xpos, ypos;

        setLayout(new GridBagLayout());

        // labels
        xpos = 0;
        ypos = 0;
        // Column 0 holds the labels and column 1 the fields, both in rows 0 to 6, with xpos-1
        // keeping each following row in the same column.
        temp = cf.getConstraint(xpos++, ypos, LABEL, TOPMOST);
        add(usernameLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, MIDDLE);
        add(useridLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, MIDDLE);
        add(agentNameLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, MIDDLE);
        add(agentTypeLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHWEST;
        add(meetingsInitiatedLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, MIDDLE);
        temp.fill = GridBagConstraints.NONE;
        temp.anchor = GridBagConstraints.NORTHWEST;
        temp.weighty = 0;
        add(meetingsInterestedLabel, temp);
        temp = cf.getConstraint(xpos - 1, ++ypos, LABEL, BOTTOMMOST);
        temp.fill = GridBagConstraints.NONE;
        temp.weighty = 0;
        add(ownerLabel, temp);

        // input fields
        xpos = 1;
        ypos = 0;
        temp = cf.getConstraint(xpos++, ypos, FIELD, TOPMOST);
        add(usernameField, temp);
        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, MIDDLE);
        add(useridField, temp);
        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, MIDDLE);
        add(agentNameField, temp);
        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, MIDDLE);
        add(agentTypeField, temp);

        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, MIDDLE);
        // Only the two meeting pop-ups fill both ways with weighty 1, so they take the extra
        // height.
        temp.fill = GridBagConstraints.BOTH;
        temp.weighty = 1;
        add(meetingsInitiatedField, temp);
        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, MIDDLE);
        temp.fill = GridBagConstraints.BOTH;
        temp.weighty = 1;
        add(meetingsInterestedField, temp);
        temp = cf.getConstraint(xpos-1, ++ypos, FIELD, BOTTOMMOST);
        add(ownerField, temp);


        this.validate();
        return this;
    }

    public void fillInText(Session s) {
        if (getDataList() == null)
            load(s);
        // Needs an agent at the displayed index.
        fillInText((Agent) getDataList().get(getIndexOfDisplayed()));
    }

    public void fillInText(Object a) {
        fillInText((Agent) a);
    }

    public void fillInText() {
        fillInText((Agent) getDataList().get(getIndexOfDisplayed()));
    }

    public void gotoNumber(int num) {
        setIndexOfDisplayed(num);
        fillInText((Agent) getDataList().get(num));
    }

    private void fillInText(Agent a) {
        // The labels are rebuilt before any text is set, so the pop-ups offer current meeting
        // names and owner names; this is also the point at which a renamed agent's owner label
        // catches up.
        loadMeetingLabels(meetingList);
        meetingsInitiatedField.refreshMenu();
        meetingsInterestedField.refreshMenu();
        loadOwnerLabels();
        ownerField.refreshMenu();
        usernameField.setText(a.getUsername());
        useridField.setText(a.getUserid());
        agentNameField.setText(a.getAgentname());
        agentTypeField.setText(a.getAgenttype());

        Iterator meetList = a.getAbstractMeetingsInitiated().iterator();
        // Joining with ", " produces exactly the form that meetingsIn splits back apart.
        StringBuffer toDisplay = new StringBuffer("");
        while (meetList.hasNext()) {
            if (toDisplay.length() > 0)
                toDisplay.append(", ");
            toDisplay.append(meetList.next());
        }
        meetingsInitiatedField.setText(toDisplay.toString());

        try {
            meetList = a.getAbstractMeetingsInterested().iterator();
            toDisplay = new StringBuffer("");
            while (meetList.hasNext()) {
                if (toDisplay.length() > 0)
                    toDisplay.append(", ");
                toDisplay.append(meetList.next());
            }
            meetingsInterestedField.setText(toDisplay.toString());
        } catch (HibernateException he) {
            he.printStackTrace();
        }

        // With no owner, the owner field is empty.
        if (a.getOwner() != null)
            ownerField.setText("Owner whose agent is " + a.getOwner().getAgent().getAgentname());
        else
            ownerField.setText("");

        // Gives -1 when a is not in the data list.
        setIndexOfDisplayed(getDataList().indexOf(a));
    }
    
    public String getTitle() {
        return "Edit Agent";
    }
    
    public String getStatusText() {
        // The displayed index is shown 1-based, so index 0 in a list of 3 reads "On agent 1 of 3
        // agents".
        return "On agent " + (getIndexOfDisplayed()+1) + " of " + getDataList().size() + " agents";
    }
}
