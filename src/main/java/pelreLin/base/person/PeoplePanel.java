/*
 * Edits Person records one at a time in a Swing form backed by a Hibernate session and by the list
 * and displayed index kept in BasePanel. The constructor binds the session, the list and a find
 * window, and attaches change and undo listeners to the controls. getPane lays out name, phone and
 * miscellaneous sub-panels with the button panel below them. fillInText copies a Person into the
 * controls and moves the displayed index and status text to it, while saveText copies the controls
 * back, checking phone and email formats and stopping at the first bad one. save and
 * deleteDisplayedObject wrap this with persisting, reloading after a partial copy, and a check for
 * messages that still name the person.
 */
package pelreLin.base.person;

import pelreLin.base.BasePanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FindWindow;
import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.Person;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

public class PeoplePanel extends BasePanel implements FocusListener {
  private static final long serialVersionUID = 1L;

  /**
   * Each Person property has one control here, and fillInText, clearPanel, saveText and the
   * listener methods each name these controls one by one, so a new control must be added to each
   * of them to be shown, cleared, saved and tracked.
   */
  private JTextField    firstNameField    = new JTextField();
  private JTextField    middleNameField   = new JTextField();
  private JTextField    lastNameField     = new JTextField();
  private JTextField    officePhoneField  = new JTextField();
  private JTextField    homePhoneField    = new JTextField();
  private JTextField    cellPhoneField    = new JTextField();
  private JTextField    labPhoneField     = new JTextField();
  private JTextField    faxPhoneField     = new JTextField();
  private JTextField    emailField        = new JTextField();
  private JTextField    organizationField = new JTextField();
  private JTextField    personalhrefField = new JTextField();
  private JTextField    bioField          = new JTextField();
  private JTextField    pictureField      = new JTextField();
  private JTextField    akaFirstField     = new JTextField(); // NOTE:
                                                              // this
                                                              // assumes
                                                              // that
                                                              // everyone
                                                              // has
                                                              // at most
                                                              // one
                                                              // alias.
  private JCheckBox     vipCheck          = new JCheckBox("VIP");
  private JCheckBox     typeCheck         = new JCheckBox("Type");  // does the person maintain a web page
  /**
   * Holds the weight as decimal digits or nothing; an empty field saves a null weight.
   */
  private JTextField    weightField       = new JTextField();

  //regular expression for email address
  public static final String EMAILVERIFICATION = " *(\\w+[.//+]?)*@(((\\w+)\\.)+(\\w+))";

  // regular expression for American phone number
  public static final String PHONEVERIFICATION = " *\\(?\\d{3}\\)?-? *\\d{3} *-?\\d{4} *";

  /**
   * Field initializers have already run when this body starts, so the listener calls below attach
   * to the real controls. The previous button starts disabled, and the status label holds
   * placeholder text until fillInText calls setStatus.
   */
  public PeoplePanel(final JTabbedPane display, PeopleModel list,
      Session session) {
    super();

    setSession(session);

    setDataList(list);
    nextButton.setText("Next Person");
    prevButton.setText("Previous Person");
    newButton.setText("New Person");
    deleteButton.setText("Delete Person");
    statusLabel = new JLabel("I am the status label");
    prevButton.setEnabled(false);
    // The find window gets this panel, the same list and the tabbed pane; getFindWindow hands it
    // the current list again before each use.
    findWindow = new FindPerson(this, list, display);
    addModificationListeners(textFieldModificationListener,
        comboBoxModificationListener, checkBoxModificationListener);
    addUndoableEditListeners(undoableEditListener);
  }

  /**
   * Loads nothing and reports success; the people shown are the list passed to the constructor.
   */
  @Override
  public boolean load(Session session) {
    return true;
  }

  @Override
  public boolean save() {
    // Copies the field contents into the displayed Person, then persists it through the base
    // panel. A field that fails its check stores nothing.
    Person p = (Person) this.getDataList().get(this.getIndexOfDisplayed());
    // saveText stops at the first field that fails, after showing its own error dialog. A person
    // the session does not hold, such as a new one, is not reloaded and keeps the values copied so
    // far.
    if (!saveText(p)) {
      // saveText has already copied the fields before the failing one into p; reloading it keeps
      // the commit from storing them.
      if (getSession().contains(p))
        getSession().refresh(p);
      return false;
    }

    // On success the whole person, with phones already normalized by saveText, goes to BasePanel's
    // persist, whose result is returned.
    return super.persist(p);
  }

  @Override
  public boolean deleteDisplayedObject() {
    // recipientid has no foreign key, so a person still named as To, CC or BCC of a message is
    // refused here, with the dialog the database's refusal shows, and shown again. An unsaved
    // person has no id, which no recipient names.
    Person p = (Person) getDataList().get(getIndexOfDisplayed());
    // Only recipient rows whose isVariable is 'false' are counted, matched through the positional
    // parameter against the person's id; an empty result lets the base class delete.
    if (p.getId() == null || getSession().createQuery(
        "from Recipient where isVariable = 'false' and recipientId = ?")
        .setParameter(0, p.getId()).list().isEmpty())
      return super.deleteDisplayedObject();
    showStillUsed(this);
    // Refills the form from the same list entry and sets the index again, as gotoNumber does for
    // any position.
    gotoNumber(getIndexOfDisplayed());
    return false;
  }

  @Override
  public JPanel getPane() {
    JLabel firstNameLabel = new JLabel("First:");
    JLabel middleNameLabel = new JLabel("Middle:");
    JLabel lastNameLabel = new JLabel("Last:");
    JLabel officePhoneLabel = new JLabel("Office:");
    JLabel homePhoneLabel = new JLabel("Home:");
    JLabel cellPhoneLabel = new JLabel("Cell:");
    JLabel labPhoneLabel = new JLabel("Lab:");
    JLabel faxPhoneLabel = new JLabel("Fax:");
    JLabel emailLabel = new JLabel("Email:");
    JLabel organizationLabel = new JLabel("Organization:");
    JLabel personalhrefLabel = new JLabel("Personal Website:");
    JLabel bioLabel = new JLabel("Interests:");
    JLabel pictureLabel = new JLabel("Photo URL:");
    JLabel akaFirstNameLabel = new JLabel("Alias:");
    JLabel weightLabel = new JLabel("STP Weight:");

    setName("Person");

    JPanel namePane = new JPanel();
    namePane
        .setBorder(BorderFactory.createTitledBorder(BorderFactory
            .createEtchedBorder(), "Name:"));

    JPanel phonePane = new JPanel();
    phonePane.setBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(), "Phone Numbers:"));

    JPanel miscInfoPane = new JPanel();
    miscInfoPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(), "Misc. Information:"));

    ConstraintFactory fact = new ConstraintFactory(8, 8, 8, 8, 2);
    GridBagConstraints cons = new GridBagConstraints();

    this.setLayout(new GridBagLayout());

    namePane.setLayout(new GridBagLayout());
    // x and y walk the grid. In a label call, x++ passes 0 and leaves 1, so the label sits in
    // column 0; in the field call, x-- passes 1 and restores 0, so each field sits in column 1. y
    // runs from 0 to 3 in the name pane and keeps rising through the other panes: office phone
    // takes row 4 and weight row 14. Each pane has its own GridBagLayout, and rows holding no
    // component have no height, so the skipped numbers leave no gap.
    int x = 0;
    int y = 0;
    namePane.add(firstNameLabel, fact.getConstraint(x++, y, LABEL, TOPMOST));
    cons = fact.getConstraint(x--, y, FIELD, TOPMOST);
    namePane.add(firstNameField, cons);

    y++;
    namePane.add(akaFirstNameLabel, fact.getConstraint(x++, y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    namePane.add(akaFirstField, cons);

    y++;
    namePane.add(middleNameLabel, fact.getConstraint(x++, y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    namePane.add(middleNameField, cons);

    y++;
    namePane.add(lastNameLabel, fact.getConstraint(x++, y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    namePane.add(lastNameField, cons);

    // The sub-panels go into this panel's own grid at rows 0 to 3 through the factory's
    // five-argument form. The name and phone panes stretch both ways with weighty 1.0 and anchor
    // at the top left.
    cons = fact.getConstraint(0, 0, 2, FIELD, TOPMOST);
    cons.fill = GridBagConstraints.BOTH;
    cons.weighty = 1.0;
    cons.anchor = GridBagConstraints.NORTHWEST;
    add(namePane, cons);

    phonePane.setLayout(new GridBagLayout());
    phonePane.add(officePhoneLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    phonePane.add(officePhoneField, cons);

    phonePane.add(homePhoneLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    phonePane.add(homePhoneField, cons);

    phonePane.add(cellPhoneLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    phonePane.add(cellPhoneField, cons);

    phonePane.add(labPhoneLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    phonePane.add(labPhoneField, cons);

    phonePane.add(faxPhoneLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, FIELD, MIDDLE);
    phonePane.add(faxPhoneField, cons);

    cons = fact.getConstraint(0, 1, 2, FIELD, MIDDLE);
    cons.fill = GridBagConstraints.BOTH;
    cons.weighty = 1.0;
    cons.anchor = GridBagConstraints.NORTHWEST;
    add(phonePane, cons);

    miscInfoPane.setLayout(new GridBagLayout());
    miscInfoPane.add(emailLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(emailField, cons);

    miscInfoPane.add(organizationLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(organizationField, cons);

    miscInfoPane.add(personalhrefLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(personalhrefField, cons);

    miscInfoPane.add(pictureLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(pictureField, cons);

    miscInfoPane.add(bioLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(bioField, cons);

    miscInfoPane.add(weightLabel, fact.getConstraint(x++, ++y, LABEL, MIDDLE));
    cons = fact.getConstraint(x--, y, 2, FIELD, MIDDLE);
    miscInfoPane.add(weightField, cons);

    // Options row: x is 0 here, so the label takes column 0 and the two check boxes take columns 1
    // and 2, leaving x at 3.
    cons = fact.getConstraint(x++, ++y, LABEL, BOTTOMMOST);
    miscInfoPane.add(new JLabel("Options:"), cons);
    cons = fact.getConstraint(x++, y, FIELD, BOTTOMMOST);
    miscInfoPane.add(vipCheck, cons);
    cons = fact.getConstraint(x++, y, FIELD, BOTTOMMOST);
    miscInfoPane.add(typeCheck, cons);

    cons = fact.getConstraint(0, 2, 2, FIELD, MIDDLE);
    cons.weighty = 1.0;
    cons.anchor = GridBagConstraints.NORTHWEST;
    add(miscInfoPane, cons);

    // The button panel from BasePanel sits in row 3 at the lower right, with a 12-pixel bottom
    // inset.
    cons = fact.getConstraint(0, 3, 2, FIELD, BOTTOMMOST);
    cons.weighty = 1.0;
    cons.anchor = GridBagConstraints.SOUTHEAST;
    cons.insets = new Insets(0, 0, 12, 0);
    add(getButtonPanel(), cons);

    // The fourteen text fields other than weight register this panel for focus events.
    firstNameField.addFocusListener(this);
    middleNameField.addFocusListener(this);
    lastNameField.addFocusListener(this);
    akaFirstField.addFocusListener(this);
    officePhoneField.addFocusListener(this);
    homePhoneField.addFocusListener(this);
    cellPhoneField.addFocusListener(this);
    labPhoneField.addFocusListener(this);
    faxPhoneField.addFocusListener(this);
    emailField.addFocusListener(this);
    organizationField.addFocusListener(this);
    personalhrefField.addFocusListener(this);
    bioField.addFocusListener(this);
    pictureField.addFocusListener(this);

    // Returns this panel, which now holds the sub-panels and the buttons.
    return this;
  }

  @Override
  public void fillInText(Session session) {
    // no data yet: load it before displaying
    if (getDataList() == null || getDataList().isEmpty()) {
      this.setSession(session);
      this.load(session);
    }
    // Shows the entry at the current displayed index; the Person overload then sets the index and
    // the status from that entry.
    fillInText((Person) this.getDataList().get(this.getIndexOfDisplayed()));

  }

  @Override
  public void fillInText(Object o) {
    // Anything that is not a Person, null included, is ignored and leaves the controls as they
    // were.
    if (o instanceof Person) {
      fillInText((Person) o);
    }
  }

  protected void fillInText(Person person) {
    // String properties go straight into the fields; JTextField.setText with null empties the
    // field.
    firstNameField.setText(person.getFirst());
    middleNameField.setText(person.getMiddle());
    lastNameField.setText(person.getLast());
    akaFirstField.setText(person.getAkafirst());
    officePhoneField.setText(person.getOfficePhone());
    homePhoneField.setText(person.getHomePhone());
    cellPhoneField.setText(person.getCellPhone());
    labPhoneField.setText(person.getLabPhone());
    faxPhoneField.setText(person.getFaxPhone());
    emailField.setText(person.getEmail());
    organizationField.setText(person.getOrganization());
    personalhrefField.setText(person.getPersonalHref());
    bioField.setText(person.getBio());
    pictureField.setText(person.getPictureHref());

    // A null weight shows an empty field and a null VIP an unticked box.
    if (person.getWeight() != null) {
      weightField.setText(person.getWeight().toString());
    } else {
      weightField.setText("");
    }
    if (person.getVip() != null)
      vipCheck.setSelected(person.getVip().equals("true"));
    else
      vipCheck.setSelected(false);
    // The type box is ticked for any non-null type, not only the 'www' that saveText writes.
    typeCheck.setSelected(person.getType()!=null);

    // The index comes from indexOf, which compares with equals, so the position of the first equal
    // list entry is taken. setStatus gets that index plus one, so index 0 reads 'On person 1 of N
    // people'.
    setIndexOfDisplayed((this.getDataList()).indexOf(person));
    setButtonPermissions();
    setStatus(getIndexOfDisplayed() + 1);
  }

  @Override
  protected void setStatus(int page) {
    // page is one-based, and the size counts every list entry, including a new Person not yet
    // saved.
    statusLabel.setText("On person " + page + " of " + getDataList().size()
        + " people");
  }

  @Override
  public void createNewInstance() {
    // Clears the form, then inserts a blank Person at the current index, pushing the person shown
    // before down one place. At index 2 of 5, the new person takes 2, the old one moves to 3, and
    // the list holds 6. The displayed index is unchanged, so it now points at the new person.
    clearPanel();
    this.getDataList().add(getIndexOfDisplayed(), new Person());
  }

  @Override
  public void clearPanel() {
    // Empties every field, unticks both boxes and moves focus to the first name; the list and the
    // index are left as they are.
    firstNameField.setText("");
    middleNameField.setText("");
    lastNameField.setText("");
    akaFirstField.setText("");
    officePhoneField.setText("");
    homePhoneField.setText("");
    cellPhoneField.setText("");
    labPhoneField.setText("");
    faxPhoneField.setText("");
    emailField.setText("");
    organizationField.setText("");
    personalhrefField.setText("");
    bioField.setText("");
    pictureField.setText("");
    weightField.setText("");
    vipCheck.setSelected(false);
    typeCheck.setSelected(false);
    firstNameField.requestFocusInWindow();
  }

  @Override
  public void gotoNumber(int newNumber) {
    // fillInText sets the index and the status from indexOf. Setting newNumber afterwards makes it
    // the displayed index even when an equal entry sits earlier in the list.
    fillInText((Person) this.getDataList().get(newNumber));
    setIndexOfDisplayed(newNumber);
  }

  @Override
  public Object saveText() {
    // Returns the displayed person after copying the fields into it, or null when a field fails.
    // Unlike save, nothing is reloaded or persisted here, so after a failed copy the fields copied
    // before the bad one stay on the person.
    Person p = (Person) getDataList().get(getIndexOfDisplayed());
    if (saveText(p)) {
      return p;
    } else {
      return null;
    }
  }

  /**
   * REPLACE THIS WITH BETTER ERROR CHECKING AND FORCING A CORRECT ENTRY
   * 
   * @param person
   */
  private boolean saveText(Person person) {
    // if there is error inside the text field, an error message box will pop up
    person.setFirst(firstNameField.getText());
    person.setMiddle(middleNameField.getText());
    person.setLast(lastNameField.getText());
    person.setAkafirst(akaFirstField.getText());
    // The eid is the first and last names just set, joined with no space: 'Ann' and 'Lee' give
    // 'AnnLee'.
    person.setEid(person.getFirst() + person.getLast());
    // Each phone field must be empty or fully match PHONEVERIFICATION: optional spaces, three
    // digits with optional parentheses and dash, three digits, an optional dash, then four digits.
    // A match is stored with the parenthesized area code turned into its digits plus a space and
    // each dash turned into a space. For example, '(412) 555-1234' becomes '412  555 1234', and
    // '412-555-1234' becomes '412 555 1234'.
    if (officePhoneField.getText().matches(PHONEVERIFICATION)
        || officePhoneField.getText().equals("")) {
      person.setOfficePhone(officePhoneField.getText().replaceAll("\\((\\d{3})\\)",
          "$1 ").replaceAll("-", " "));
    } else {
      // The dialog names the person from the names already copied. Returning false here leaves the
      // first, middle, last, alias and eid values set on the person.
      JOptionPane.showMessageDialog(this,
          "There is an error in the office phone number of " + person.getFirst()
              + " " + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // Home phone follows the same check and rewrite; a failure here also leaves the office phone
    // already stored.
    if (homePhoneField.getText().matches(PHONEVERIFICATION)
        || homePhoneField.getText().equals("")) {
      person.setHomePhone(homePhoneField.getText().replaceAll("\\((\\d{3})\\)",
          "$1 ").replaceAll("-", " "));
    } else {
      JOptionPane.showMessageDialog(this,
          "There is an error in the home phone number of " + person.getFirst() + " "
              + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (cellPhoneField.getText().matches(PHONEVERIFICATION)
        || cellPhoneField.getText().equals("")) {
      person.setCellPhone(cellPhoneField.getText().replaceAll("\\((\\d{3})\\)",
          "$1 ").replaceAll("-", " "));
    } else {
      JOptionPane.showMessageDialog(this,
          "There is an error in the cell phone number of " + person.getFirst() + " "
              + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Lab phone follows the same check and rewrite as the phones above.
    if (labPhoneField.getText().matches(PHONEVERIFICATION)
        || labPhoneField.getText().equals("")) {
      person.setLabPhone(labPhoneField.getText().replaceAll("\\((\\d{3})\\)", "$1 ")
          .replaceAll("-", " "));
    } else {
      JOptionPane.showMessageDialog(this,
          "There is an error in the lab phone number of " + person.getFirst() + " "
              + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (faxPhoneField.getText().matches(PHONEVERIFICATION)
        || faxPhoneField.getText().equals("")) {
      // The fax number is checked like the others but stored as typed, with parentheses and dashes
      // kept.
      person.setFaxPhone(faxPhoneField.getText());
    } else {
      JOptionPane.showMessageDialog(this,
          "There is an error in the fax phone number of " + person.getFirst() + " "
              + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (emailField.getText().matches(EMAILVERIFICATION)) {
      person.setEmail(emailField.getText());
    } else {
      JOptionPane.showMessageDialog(this,
          "There is an error in the email address of " + person.getFirst() + " "
              + person.getLast(), "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Organization, website, interests and photo URL are copied unchecked, even when empty.
    person.setOrganization(organizationField.getText());
    person.setPersonalHref(personalhrefField.getText());
    person.setBio(bioField.getText());
    person.setPictureHref(pictureField.getText());
    // A non-empty weight that is not an integer, such as '12 ' with a trailing space, prints a
    // stack trace and leaves the person's previous weight; the method still goes on and returns
    // true.
    if (!weightField.getText().equals("")) {
      try {
        person.setWeight(new Integer(weightField.getText()));
      } catch (NumberFormatException pe) {
        pe.printStackTrace();
      }
    } else {
      person.setWeight(null);
    }
    // VIP is stored as the string 'true' or 'false', which fillInText compares against 'true'.
    person.setVip(Boolean.toString(vipCheck.isSelected()));
    // The type is 'www' when the box is ticked and null otherwise, matching fillInText's non-null
    // test.
    if (typeCheck.isSelected()) {
      person.setType("www");
    } else {
      person.setType(null);
    }
    // Reaching this line means every phone and the email passed and all fields have been copied.
    return true;
  }

  /*****************************************************************************
	 * Method: getTitle Returns: String - The title of the page
	 ****************************************************************************/
  @Override
  public String getTitle() {
    return "Edit Person";
  }

  /*****************************************************************************
	 * Method: addModificationListeners This method adds all the listeners for all
	 * the text fields and checkboxes and what not
	 ****************************************************************************/
  @Override
  protected void addModificationListeners(DocumentListener documentListener,
      ItemListener itemListener, ChangeListener changeListener) {

    // Every text field, weight included, reports edits through its document, and the two check
    // boxes report through item events.
    firstNameField.getDocument().addDocumentListener(documentListener);
    middleNameField.getDocument().addDocumentListener(documentListener);
    lastNameField.getDocument().addDocumentListener(documentListener);
    akaFirstField.getDocument().addDocumentListener(documentListener);
    officePhoneField.getDocument().addDocumentListener(documentListener);
    homePhoneField.getDocument().addDocumentListener(documentListener);
    cellPhoneField.getDocument().addDocumentListener(documentListener);
    labPhoneField.getDocument().addDocumentListener(documentListener);
    faxPhoneField.getDocument().addDocumentListener(documentListener);
    emailField.getDocument().addDocumentListener(documentListener);
    organizationField.getDocument().addDocumentListener(documentListener);
    personalhrefField.getDocument().addDocumentListener(documentListener);
    bioField.getDocument().addDocumentListener(documentListener);
    pictureField.getDocument().addDocumentListener(documentListener);
    weightField.getDocument().addDocumentListener(documentListener);
    vipCheck.addItemListener(itemListener);
    typeCheck.addItemListener(itemListener);

  }

  /*****************************************************************************
	 * Method: addUndoableEditListeners This method adds the undoable edit listener
	 * to all the text fields so when the user clicks the undo button the change
	 * the user made is undone.
	 ****************************************************************************/
  @Override
  protected void addUndoableEditListeners(UndoableEditListener undoableEditListener) {
    // Only the fifteen text documents take part in undo; toggling a check box produces no undoable
    // edit here.
    firstNameField.getDocument().addUndoableEditListener(undoableEditListener);
    middleNameField.getDocument().addUndoableEditListener(undoableEditListener);
    lastNameField.getDocument().addUndoableEditListener(undoableEditListener);
    akaFirstField.getDocument().addUndoableEditListener(undoableEditListener);
    officePhoneField.getDocument().addUndoableEditListener(undoableEditListener);
    homePhoneField.getDocument().addUndoableEditListener(undoableEditListener);
    cellPhoneField.getDocument().addUndoableEditListener(undoableEditListener);
    labPhoneField.getDocument().addUndoableEditListener(undoableEditListener);
    faxPhoneField.getDocument().addUndoableEditListener(undoableEditListener);
    emailField.getDocument().addUndoableEditListener(undoableEditListener);
    organizationField.getDocument().addUndoableEditListener(undoableEditListener);
    personalhrefField.getDocument().addUndoableEditListener(undoableEditListener);
    bioField.getDocument().addUndoableEditListener(undoableEditListener);
    pictureField.getDocument().addUndoableEditListener(undoableEditListener);
    weightField.getDocument().addUndoableEditListener(undoableEditListener);
  }

  /*****************************************************************************
	 * Method: getFindWindow Returns: FindWindow - The find window to be used
	 * 
	 ****************************************************************************/
  @Override
  public FindWindow getFindWindow() {
    // The find window searches the people as they are now.
    findWindow.updateSearchList(getDataList());
    // The same window object, created in the constructor, is returned on every call.
    return this.findWindow;
  }

}
