package pelreLin.base.event;

import pelreLin.base.SubPanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FakeComboBox;
import pelreLin.model.GatheringModel;
import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.Gathering;
import edu.cmu.radar.base.Person;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class GatheringPanel extends SubPanel {
    private final transient JTextField captionField = new JTextField();
    private final transient JTextField titleField = new JTextField();
    private final transient JTextField purposeField = new JTextField();
    private transient FakeComboBox personField;
    private transient FakeComboBox speakerField;
    private final transient ArrayList personList;
    /** The names both boxes offer, built again at each loadSupports. */
    private final transient ArrayList suggestions = new ArrayList();

    private final transient ActionListener personListener =
    	new ActionListener() {
		    public void actionPerformed(final ActionEvent evt) {
			String name = evt.getActionCommand();
			// getPerson gives null for an unknown name, and with no null entries in the list
			// indexOf then returns -1, leaving the field as typed.
			int n = personList.indexOf(getPerson(name));
			if (n != -1) {
			    Person person = (Person)personList.get(n);
			    String fullName;
			    if (person.getMiddle() == null) {
				fullName = person.getFirst() + " " + person.getLast();
			    }
			    else {
				fullName = person.getFirst() + " " + person.getMiddle() + " " + person.getLast();
			    }
			    // Replaces the selected text with the person's full display name, including the
			    // middle name when present.
			    personField.setText(fullName);
			}
		    }
		};

    public GatheringPanel(final Session session,
			  final GatheringModel gatherings,
			  final PeopleModel people) {
	super();
	this.personList = people;
	setDataList(gatherings);
	setName("Conference Sessions");
	this.setSession(session);
	// Creates personField and speakerField; until this runs they are null, which the listener
	// methods guard against.
	loadSupports();
    }

    private ArrayList getPeopleNames() {
	/* Building names */
	ArrayList names = new ArrayList();
	for (int i = 0; i < personList.size(); i++) {
	    Person person = (Person)personList.get(i);
	    String fullName;
	    if (person.getMiddle() == null) {
		fullName = person.getFirst() + " " + person.getLast();
	    }
	    else {
		fullName = person.getFirst() + " " + person.getMiddle() + " " + person.getLast();
	    }
	    names.add(fullName);
	}
	return names;
    }

    private void loadSupports() {
	suggestions.clear();
	for (int i = 0; i < personList.size(); i++) {
	    Person person = (Person)personList.get(i);
	    if (person.getMiddle() == null) {
		suggestions.add(person.getFirst() + " " +
				person.getLast());
	    }
	    else {
		suggestions.add(person.getFirst() + " " +
				person.getMiddle() + " " +
				person.getLast());
	    }
	    // People with a non-empty aka get a second entry, so the suggestion list can hold two
	    // entries per person.
	    if (person.getAkafirst() != null && !person.getAkafirst().equals("")) {
		if (person.getMiddle() == null) {
		    suggestions.add(person.getAkafirst() + " " +
				    person.getLast());
		}
		else {
		    suggestions.add(person.getAkafirst() + " " +
				    person.getMiddle() + " " +
				    person.getLast());
		}
	    }
	}

	// Both boxes share one suggestion list, but only personField gets the selection listener. A
	// later call refreshes the boxes shown instead of making new ones.
	if (personField != null) {
	    personField.refreshMenu();
	    speakerField.refreshMenu();
	    return;
	}
	personField = new FakeComboBox(suggestions, "Add Person \u25BC");
	speakerField = new FakeComboBox(suggestions, "Add Speaker \u25BC");
	personField.addSelectionListener(personListener);
    }

    public JPanel getPane() {
	int col = 0;
	int row = 0;

	JPanel pane = new JPanel();
	pane.setLayout(new GridBagLayout());

	this.setLayout(new GridBagLayout());

	ConstraintFactory fact = new ConstraintFactory(8,8,8,8,2);

	/* Making the Labels */
	JLabel captionLabel = new JLabel("Caption: "); // 0
	JLabel titleLabel = new JLabel("Title: "); // 1
	JLabel purposeLabel = new JLabel("Purpose: "); // 2
	JLabel personLabel = new JLabel("Person: "); // 3
	JLabel speakerLabel = new JLabel("Speakers: "); // 4

	GridBagConstraints con;

	/* Building the pane */

	con = fact.getConstraint(col++,++row,LABEL,TOPMOST);
	con.weighty = 0.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(captionLabel,con);

	con = fact.getConstraint(col,row,FIELD,TOPMOST);
	con.weighty = 0.0;
	con.weightx = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(captionField,con);
	// Back to column 0 so every row puts its label at column 0 and its field at column 1; row is
	// pre-incremented, so the first row is 1.
	col -= 1;
	con = fact.getConstraint(col++,++row,LABEL,MIDDLE);
	con.weighty = 0.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(titleLabel,con);

	con = fact.getConstraint(col,row,FIELD,MIDDLE);
	con.weighty = 0.0;
	con.weightx = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(titleField,con);
	col -= 1;
	con = fact.getConstraint(col++,++row,LABEL,MIDDLE);
	con.weighty = 0.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(purposeLabel,con);

	con = fact.getConstraint(col,row,FIELD,MIDDLE);
	con.weighty = 0.0;
	con.weightx = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(purposeField,con);
	col -= 1;
	con = fact.getConstraint(col++,++row,LABEL,MIDDLE);
	con.weighty = 0.0;
	con.anchor = GridBagConstraints.EAST;
	pane.add(personLabel,con);

	con = fact.getConstraint(col,row,3,FIELD,MIDDLE);
	con.weighty = 0.0;
	con.weightx = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(personField,con);
	col -= 1;
	con = fact.getConstraint(col++,++row,LABEL,BOTTOMMOST);
	con.weighty = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	con.insets = new Insets(9, 8, 8, 0);
	pane.add(speakerLabel,con);

	con = fact.getConstraint(col,row,3,FIELD,BOTTOMMOST);
	con.weighty = 1.0;
	con.weightx = 1.0;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(speakerField,con);
	col -= 1;

	/* Place the pane */
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.NORTHEAST;
	add(pane,c);

	// The panel itself is returned, with pane as its child filling both directions.
	return this;
    }

    private boolean saveGathering(final Gathering g) {
	/* Returns true if the purpose is invalid, or if caption and title are
	 * empty and no known person or speaker was entered.
	 */
	boolean ret = true;
	Integer purpose;
	try {
	    // An empty or non-numeric purpose throws here, before any field is written to g, so a
	    // refused form leaves g as it was when the error dialog shows and true is returned.
	    purpose = new Integer(purposeField.getText());
	}
	catch (NumberFormatException nfe) {
	    JOptionPane.showMessageDialog(null, "The \"Purpose\" field in Gathering " +
					  titleField.getText() + " is invalid.\n", "Error",
					  JOptionPane.ERROR_MESSAGE);
	    nfe.printStackTrace();
	    return true;
	}
	g.setCaption(captionField.getText());
	// ret stays true only while every field checked so far is empty; a matched person or speaker
	// later clears it.
	ret = ret && "".equals(captionField.getText());
	// The eid is the caption with spaces removed, e.g. "Panel A 2" gives "PanelA2".
	g.setEid(captionField.getText().replaceAll(" ", ""));
	g.setTitle(titleField.getText());
	ret = ret && "".equals(titleField.getText());
	g.setPurpose(purpose);

	// An empty field or an unknown name stores no person.
	g.setPerson(getPerson(personField.getText()));
	if (g.getPerson() != null) {
	    ret = false; //If there is at least one, then we don't mark it.
	}
	// Speakers are comma-separated, the same ", " form fillInText writes; each token is trimmed,
	// e.g. "Ann Lee, Bo Kim" gives two lookups, and names with no match are skipped without
	// notice. The set is emptied first, so it holds just the speakers listed.
	StringTokenizer st = new StringTokenizer(speakerField.getText(), ",");
	g.getSpeakers().clear();
	while (st.hasMoreTokens()) {
	    String speakerName = st.nextToken().trim();
	    if (getPerson(speakerName) != null) {
		g.addSpeaker(getPerson(speakerName));
		ret = false;
	    }
	}
	return ret;
    }

    public void clearPanel() {
	captionField.setText("");
	titleField.setText("");
	purposeField.setText("");
	personField.setText("");
	speakerField.setText("");
	captionField.requestFocusInWindow();
    }

    private void fillInText(final Gathering gathering) {
	captionField.setText(gathering.getCaption());
	titleField.setText(gathering.getTitle());
	// A null purpose or person shows an empty field.
	purposeField.setText("");
	personField.setText("");
	if (gathering.getPurpose() != null) {
	    purposeField.setText(gathering.getPurpose().toString());
	}
	if (gathering.getPerson() != null) {
	    Person person = gathering.getPerson();
	    if (person.getMiddle() == null) {
		personField.setText(person.getFirst() + " " + person.getLast());
	    }
	    else {
		personField.setText(person.getFirst() + " " + person.getMiddle() + " " + person.getLast());
	    }
	}
	try {
	    Iterator it = gathering.getSpeakers().iterator();
	    if (it.hasNext()) {
		Person person = (Person)it.next();
		if (person != null) {
		    if (person.getMiddle() == null) {
			speakerField.setText(person.getFirst() + " " +
					     person.getLast());
		    }
		    else {
			speakerField.setText(person.getFirst() + " " +
					     person.getMiddle() + " " + person.getLast());
		    }

		    while (it.hasNext()) {
			person = (Person)it.next();
			if (person.getMiddle() == null) {
			    speakerField.setText(speakerField.getText() + ", " +
						 person.getFirst() + " " + person.getLast());
			}
			else {
			    speakerField.setText(speakerField.getText() + ", " +
						 person.getFirst() + " " +
						 person.getMiddle() + " " + person.getLast());
			}
		    }
		}
	    }
	    else {
		speakerField.setText("");
	    }
	}
	catch (HibernateException he) {
	    JOptionPane.showMessageDialog(null, "The data is inconsistent.  At least one of " +
					  "the speakers listed for this event does not exist. ",
					  "Error", JOptionPane.ERROR_MESSAGE);
	}
	// indexOf gives -1 when the gathering is not in the data list.
	setIndexOfDisplayed(getDataList().indexOf(gathering));
    }

    /**
     * Matches only the exact forms "First Last", "First Middle Last" (as the fields show it) or
     * "Akafirst Middle Last"; returns null when no person matches.
     */
    private Person getPerson(final String name) {
	for (int i = 0; i < personList.size(); i++) {
	    String firstName = ((Person)personList.get(i)).getFirst() + " " +
		((Person)personList.get(i)).getLast();
	    String nickName = ((Person)personList.get(i)).getAkafirst() + " " +
		((Person)personList.get(i)).getMiddle() + " " + ((Person)personList.get(i)).getLast();
	    String fullName = ((Person)personList.get(i)).getFirst() + " " +
		((Person)personList.get(i)).getMiddle() + " " + ((Person)personList.get(i)).getLast();
	    if (firstName.equals(name) || nickName.equals(name) || fullName.equals(name)) {
		return (Person)personList.get(i);
	    }
	}
	return null;
    }

    public void addFocusListener(final FocusListener listener) {
	captionField.addFocusListener(listener);
	titleField.addFocusListener(listener);
	purposeField.addFocusListener(listener);
	personField.addFocusListener(listener);
	speakerField.addFocusListener(listener);
    }

    protected void addModificationListeners(final DocumentListener documentListener,
					    final ItemListener itemListener,
					    final ChangeListener changeListener) {
	captionField.getDocument().addDocumentListener(documentListener);
	titleField.getDocument().addDocumentListener(documentListener);
	purposeField.getDocument().addDocumentListener(documentListener);
	if (personField != null) {
	    personField.addDocumentListener(documentListener);
	}
	if (speakerField != null) {
	    speakerField.addDocumentListener(documentListener);
	}
    }

    protected void addUndoableEditListeners(final UndoableEditListener listener) {
	captionField.getDocument().addUndoableEditListener(listener);
	titleField.getDocument().addUndoableEditListener(listener);
	purposeField.getDocument().addUndoableEditListener(listener);
	if (personField != null) {
	    personField.addUndoableEditListener(listener);
	}
	if (speakerField != null) {
	    speakerField.addUndoableEditListener(listener);
	}
    }
    public Object saveText() {
	// With no gathering in the list there is nothing to write into.
	if (getDataList().isEmpty()) {
	    return null;
	}
	Gathering gathering = ((Gathering)getDataList().get(getIndexOfDisplayed()));
	// A form with nothing entered has already been written into the gathering when null is
	// returned; a refused one has not.
	if (saveGathering(gathering)) {
	    return null;
	}
	return gathering;
    }

    public void createNewInstance() {
	clearPanel();
	Gathering g = new Gathering();
	// Inserts at the current index, pushing the entry shown before it one place later, so the new
	// gathering is the one displayed; in an empty list it is the first.
	setIndexOfDisplayed(Math.max(getIndexOfDisplayed(), 0));
	getDataList().add(getIndexOfDisplayed(), g);
    }

    public boolean load(final Session s) {
	this.setSession(s);
	// Rebuilds the names of both combo boxes from the current person list, and fills a missing or
	// empty list with the gatherings in the database.
	loadSupports();
	if (getDataList() == null) {
	    setDataList(new ArrayList());
	}
	if (getDataList().isEmpty()) {
	    getDataList().addAll(load(s, Gathering.class));
	}
	return true;
    }

    public boolean save() {
	if (isModified()) {
	    Gathering g = (Gathering)getDataList().get(getIndexOfDisplayed());
	    if (saveGathering(g)) {
		// An empty form has already been written into g, and an inner-tab switch may have
		// written an earlier one; reloading it keeps the commit from storing them.
		if (getSession().contains(g)) {
		    getSession().refresh(g);
		}
		return false;
	    }
	    super.persist(g);
	}
	return true;
    }

    public void fillInText(final Session s) {
	// Loads only when the data list is missing or empty; with no gathering the form is emptied,
	// and a list loaded after its last gathering was deleted shows its first.
	if (getDataList() == null || getDataList().isEmpty()) {
	    load(s);
	}
	if (getDataList().isEmpty()) {
	    clearPanel();
	}
	else {
	    fillInText((Gathering)getDataList().get(Math.max(getIndexOfDisplayed(), 0)));
	}
    }

    public void fillInText(final Object o) {
	if (o instanceof Gathering) {
	    fillInText((Gathering)o);
	}
    }

    public void gotoNumber(final int n) {
	Gathering g = null;
	setIndexOfDisplayed(n);
	g = (Gathering)getDataList().get(n);
	fillInText(g);
    }

    public String getTitle() {
	return "Edit an Conference Session";
    }

    public String getStatusText() {
	// The index is zero-based, e.g. index 0 of 5 shows "On gathering 1 of 5 gatherings".
	return "On gathering " + (getIndexOfDisplayed() + 1) + " of " + getDataList().size() + " gatherings";
    }
}
