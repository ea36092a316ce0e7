package pelreLin.base.event;

import pelreLin.base.SubPanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FakeComboBox;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;

import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.Agent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

/**
 * Editor for the AbstractMeeting records in the data list. The initiator is chosen as a single
 * agent name, and the interested agents are entered as a comma-separated list of names.
 */
public class AbstractMeetingPanel extends SubPanel {
    private JTextField weightField = new JTextField();
    private JTextField durationField = new JTextField();
    private JTextField legacy_idField = new JTextField();
    private JTextField typeField = new JTextField();
    private FakeComboBox initiatorField;
    private FakeComboBox interestedAgentsField;
    private List agentList;
    private List agentNames = new ArrayList();
    /** Set by saveAbstract when a field check refused the form, which then wrote nothing. */
    boolean refused;

    /** Creates a new instance of AbstractMeetingPanel */
    public AbstractMeetingPanel(Session sess, MeetingModel m, AgentModel agents) {

        // Must run before loadSupports finishes, so the data list is set before the panel is used.
        setDataList(m);
        // Creates both combo boxes, so every listener method that touches them depends on this
        // call having run.
        this.loadSupports(agents);
        this.setSession(sess);
    }

    private void loadSupports(AgentModel agents) {
        // The agents the agent view shows and adds to; getAgent also looks typed names up in it.
        agentList = agents;
        loadAgentNames();
        initiatorField = new FakeComboBox(agentNames, "Add Initiator ▼");
        interestedAgentsField = new FakeComboBox(agentNames, "Add Agents ▼");
        // Only the initiator field is limited to one entry; the interested-agents field accepts
        // several.
        this.initiatorField.setSingleMode(true);
    }

    /**
     * Sets the names both pop-ups offer to those of the agents as they are now; an agent not saved
     * yet is left out.
     */
    private void loadAgentNames() {
        agentNames.clear();
        for (int i = 0; i < agentList.size(); i++)
            if (((Agent) agentList.get(i)).getId() != null)
                agentNames.add(((Agent) agentList.get(i)).getAgentname());
    }

    protected void addModificationListeners(DocumentListener dl, ItemListener il, ChangeListener ch) {
        weightField.getDocument().addDocumentListener(dl);
        durationField.getDocument().addDocumentListener(dl);
        legacy_idField.getDocument().addDocumentListener(dl);
        typeField.getDocument().addDocumentListener(dl);
        if (initiatorField != null)//really it's never .equals(null), but we may have problems later
            initiatorField.addDocumentListener(dl);
        if (interestedAgentsField != null)
            interestedAgentsField.addDocumentListener(dl);
    }

    protected void addUndoableEditListeners(UndoableEditListener ue) {
        weightField.getDocument().addUndoableEditListener(ue);
        durationField.getDocument().addUndoableEditListener(ue);
        legacy_idField.getDocument().addUndoableEditListener(ue);
        typeField.getDocument().addUndoableEditListener(ue);
        if (initiatorField != null)
            initiatorField.addUndoableEditListener(ue);
        if (interestedAgentsField != null)
            interestedAgentsField.addUndoableEditListener(ue);
    }

    /**
     * Unlike the other listener methods, this one has no null checks, so it must be called after
     * loadSupports.
     */
    protected void addFocusListeners(FocusListener f) {
        weightField.addFocusListener(f);
        durationField.addFocusListener(f);
        legacy_idField.addFocusListener(f);
        typeField.addFocusListener(f);
        initiatorField.addFocusListener(f);
        interestedAgentsField.addFocusListener(f);
    }

    /**
     * Returns null when there is no data list or no meeting in it, or when saveAbstract rejects
     * the input.
     */
    public Object saveText() {
        if (getDataList() != null && !getDataList().isEmpty())
            return saveAbstract((AbstractMeeting) getDataList().get(getIndexOfDisplayed()));
        else return null;
    }

    /**
     * Copies the form into the meeting a in place and returns it. Returns null when the weight,
     * duration or id is not an integer (refused, a is left as it was), or when no weight,
     * duration, id or matching agent was entered. An empty number field stores null. Type and
     * initiator are always written but do not count as input.
     */
    public AbstractMeeting saveAbstract(AbstractMeeting a) {
        boolean nothingSet = true;
        JTextField[] fields = {weightField, durationField, legacy_idField};
        String[] names = {"weight", "duration", "id"};
        Integer[] numbers = new Integer[3];

        refused = false;
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].getText().equals("")) {
                try {
                    numbers[i] = new Integer(fields[i].getText());
                    nothingSet = false;
                } catch (NumberFormatException nfe) {
                    javax.swing.JOptionPane.showMessageDialog(null, "The event cannot be saved, "
                            + "because the " + names[i] + " field is not an integer", "Error",
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                    refused = true;
                    return null;
                }
            }
        }
        a.setWeight(numbers[0]);
        a.setDuration(numbers[1]);
        a.setLegacy_id(numbers[2]);

        a.setType(typeField.getText());
        // An empty or unknown name sets the initiator to null. The meeting stores its links to the
        // agents; each agent's own lists of meetings, which the agent view shows, are kept in step.
        if (a.getInitiator() != null)
            a.getInitiator().getAbstractMeetingsInitiated().remove(a);
        a.setInitiator(this.getAgent(initiatorField.getText()));
        if (a.getInitiator() != null)
            a.getInitiator().getAbstractMeetingsInitiated().add(a);

        // Splits on commas and trims each name. Names with no matching agent are dropped, so with
        // "x, y" where only x exists, the set holds just x.
        StringTokenizer tok = new StringTokenizer(interestedAgentsField.getText(), ",");
        Agent agent;
        Set agentSet = a.getAgentsInterested();

        // The meeting's own set is emptied before refilling, so an empty field removes every
        // interested agent.
        for (Iterator it = agentSet.iterator(); it.hasNext();)
            ((Agent) it.next()).getAbstractMeetingsInterested().remove(a);
        agentSet.clear();

        while (tok.hasMoreTokens()) {
            if ((agent = this.getAgent(tok.nextToken().trim())) != null) {
                agentSet.add(agent);
                agent.getAbstractMeetingsInterested().add(a);
                nothingSet = false;
            }
        }

        if (nothingSet) return null;

        return a;
    }

    /**
     * Inserts the blank meeting at the current index, which pushes the previously displayed record
     * one position down; in an empty list it is the first.
     */
    public void createNewInstance() {
        clearPanel();
        setIndexOfDisplayed(Math.max(getIndexOfDisplayed(), 0));
        getDataList().add(getIndexOfDisplayed(), new AbstractMeeting());
    }


    public void clearPanel() {
        weightField.setText("");
        durationField.setText("");
        legacy_idField.setText("");
        typeField.setText("");
        initiatorField.setText("");
        interestedAgentsField.setText("");
        weightField.requestFocusInWindow();
    }
    
    /**
     * Loads nothing; the data list comes from the constructor.
     */
    public boolean load(Session s) {
        return true;
    }

    /**
     * Nothing is stored when saveText returned null; false when a field check refused the form (a
     * form with nothing entered is no refusal).
     */
    public boolean save() {
        Object o = saveText();
        if (o != null)
            persist(o);
        return !refused;
    }

    /**
     * Builds a two-column grid: labels in column 0 and fields in column 1, one row per attribute.
     * The method returns this panel, not the inner pane.
     */
    public JPanel getPane() {
        JPanel pane = new JPanel();
        ConstraintFactory cf = new ConstraintFactory(8, 8, 8, 8, 2);
        GridBagConstraints c = new GridBagConstraints();
        int fillx = 0;
        int filly = 0;

        // The inner pane is added to this panel with fill BOTH and both weights set to 1, so it
        // takes all of the panel's space.
        setLayout(new GridBagLayout());
        pane.setLayout(new GridBagLayout());

        JLabel weightLabel = new JLabel("Weight: ");
        JLabel durationLabel = new JLabel("Duration: ");
        JLabel legacy_idLabel = new JLabel("Id: ");
        JLabel typeLabel = new JLabel("Type: ");
        JLabel initiatorLabel = new JLabel("Initiator: ");
        JLabel interestedAgentsLabel = new JLabel("Interested Agents: ");

        // set up panel layout
        GridBagConstraints temp = cf.getConstraint(fillx++, filly, LABEL, TOPMOST);
        temp.anchor = GridBagConstraints.NORTHEAST;
        pane.add(weightLabel, temp);

        // The earlier fillx++ left fillx at 1, so fillx - 1 keeps each label in column 0 while
        // ++filly moves one row down.
        temp = cf.getConstraint(fillx - 1, ++filly, LABEL, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 0;
        pane.add(durationLabel, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, LABEL, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 0;
        pane.add(legacy_idLabel, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, LABEL, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 0;
        pane.add(typeLabel, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, LABEL, MIDDLE);
        temp.anchor = GridBagConstraints.EAST;
        temp.weighty = 0;
        pane.add(initiatorLabel, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, LABEL, BOTTOMMOST);
        temp.anchor = GridBagConstraints.EAST;
        temp.weighty = 0;
        pane.add(interestedAgentsLabel, temp);

        // Restarts at column 1, row 0, so the fields line up beside their labels.
        fillx = 1;
        filly = 0;
        temp = cf.getConstraint(fillx++, filly, FIELD, TOPMOST);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 1;
        pane.add(weightField, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, FIELD, MIDDLE);
        temp.weighty = 1;
        temp.anchor = GridBagConstraints.NORTHEAST;
        pane.add(durationField, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, FIELD, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 1;
        pane.add(legacy_idField, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, FIELD, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 1;
        pane.add(typeField, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, FIELD, MIDDLE);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 1;
        pane.add(initiatorField, temp);

        temp = cf.getConstraint(fillx - 1, ++filly, FIELD, BOTTOMMOST);
        temp.anchor = GridBagConstraints.NORTHEAST;
        temp.weighty = 1;
        pane.add(interestedAgentsField, temp);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(pane, c);

        pane.validate();
        this.validate();

        return this;
    }

    /**
     * With no meeting in the list the form is emptied.
     */
    public void fillInText(Session s) {
        if (getDataList() == null)
            load(s);
        fillInText();
    }

    public void fillInText(Object o) {
        fillInText((AbstractMeeting) o);
    }

    public void fillInText() {
        if (getDataList().isEmpty())
            clearPanel();
        else
            fillInText((AbstractMeeting) getDataList().get(getIndexOfDisplayed()));
    }

    private void fillInText(AbstractMeeting a) {
        loadAgentNames();
        initiatorField.refreshMenu();
        interestedAgentsField.refreshMenu();
        // A null value shows an empty field.
        if (a.getWeight() != null)
            weightField.setText(a.getWeight().toString());
        else
            weightField.setText("");
        if (a.getDuration() != null)
            durationField.setText(a.getDuration().toString());
        else
            durationField.setText("");
        if (a.getLegacy_id() != null)
            legacy_idField.setText(a.getLegacy_id().toString());
        else
            legacy_idField.setText("");

        typeField.setText(a.getType());

        if (a.getInitiator() != null)
            initiatorField.setText(a.getInitiator().getAgentname());
        else
            initiatorField.setText("");

        // Produces "a, b, c", the same comma format saveAbstract splits on.
        Iterator it = a.getAgentsInterested().iterator();
        if (it.hasNext()) {
            interestedAgentsField.setText(((Agent) it.next()).getAgentname());

            while (it.hasNext())
                interestedAgentsField.setText(interestedAgentsField.getText() + ", " + ((Agent) it.next()).getAgentname());
        }
        else interestedAgentsField.setText("");

        // Keeps the index in step with a's position in the list. indexOf gives -1 if a is not in
        // the list.
        setIndexOfDisplayed(getDataList().indexOf(a));

    }

    public void gotoNumber(int num) {
        setIndexOfDisplayed(num);
        fillInText((AbstractMeeting) getDataList().get(num));
    }

    public String getTitle() {
        return "Abstract Meeting";
    }

    /**
     * Matches the names of the saved agents exactly and case-sensitively; the first match wins,
     * and null means no match.
     */
    private Agent getAgent(String s) {
        for (int i = 0; i < agentList.size(); i++)
            if (((Agent) agentList.get(i)).getId() != null
                && ((Agent) agentList.get(i)).getAgentname().equals(s))
                return (Agent) agentList.get(i);

        return null;
    }

    public String getStatusText() {
        // The index is zero-based, so one is added for display.
        return "On abstract meeting " + (getIndexOfDisplayed() + 1) + " of " + this.getDataList().size() + " abstract meetings";
    }
}
