package pelreLin.base.corpus.gui;

import pelreLin.base.BasePanel;
import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.base.corpus.MessageType;
import pelreLin.base.corpus.Variable;
import pelreLin.expansion.FindWindow;
import pelreLin.expansion.TabbedPanelMenu;
import pelreLin.model.PeopleModel;
import pelreLin.model.VariableModel;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.FakeMessage;
import edu.cmu.radar.base.corpus.FakeMessageClass;
import edu.cmu.radar.base.corpus.NormalFakeMessage;
import edu.cmu.radar.base.corpus.Recipient;
import edu.cmu.radar.base.corpus.VariableSenderFakeMessage;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.hibernate.Session;

/**
 * The main window for the corpus GUI. Contains instances of CorpusMainPanel and
 * VariableWindow, and the action listeners for the menu items and buttons
 * used to move through the messages in the window.
 */
public class CorpusMainWindow extends BasePanel implements StateEditable {

    private static final String DATA = "data";

    private static final String TIMES = "times";

    private static final String BCC_RECIPIENT = "bcc";

    private static final String CC_RECIPIENT = "cc";

    private static final String TO_RECIPIENT = "to";

    private static final long serialVersionUID = 1L;

    // These constants exist just to distinguish the event being
    // undone/redone
    // and decide what action needs to be taken in the
    // restore/storeState
    // methods in this class.
    protected static final String OPENDATABASEEDIT = "Open Database Edit";

    protected static final String MESSAGEEDIT = "Message Edit";

    protected static final String TEXTEDIT = "Text Edit";

    protected static final String RANDOMEDIT = "Random Edit";

    protected String currentEdit;

    protected StateEdit currentState;

    protected CorpusMainPanel mainPanel;

    private JMenu advancedMenu = new JMenu("Advanced");

    private JMenuItem export = new JMenuItem("Export for Injector...");

    private JMenuItem pref = new JMenuItem("Message Preferences...");

    private JMenuItem vars = new JMenuItem("Variable Editor...");

    protected JMenuItem randomTimes = new JMenuItem("Apply Random Times...");

    protected JMenuItem defaultTimes = new JMenuItem("Apply Default Times");

    protected RandomWindow randWin = null;

    protected Preferences messPref = null;

    protected VariableWindow varWin = null;

    protected Map<Integer, String> errorList = new HashMap<Integer, String>();

    protected int maxID = 1;

    protected String title;

    private static ArrayList modifiedMessages = new ArrayList();

    protected JFrame parent;
    
    private static VariableModel variableModel;

    /**
     * Creates a new main window for composing an email. The parent frame is
     * passed in as well as Session and PeopleModel, which is passed to
     * VariableWindow. Makes the initial queries to the database for messages
     * and model classes and the new VariableModel, and sets the title and
     * initial text.
     * @param parent The parent JFrame for this panel
     * @param pane The JTabbedPane in which it is being displayed
     * @param s The Session for the database
     * @param peopleList The PeopleModel to be used for setting people in the 
     * variable editor and for auto completing in the to and from fields.
     */
    public CorpusMainWindow(JFrame parent, JTabbedPane pane, Session s,
            PeopleModel peopleList) {
        this.parent = parent;
        this.setSession(s);
        // The transaction is opened before the variable model and the message load use the
        // session.
        getSession().beginTransaction();
        // variableModel is static, so every new window replaces the model shared by all windows.
        variableModel = new VariableModel(s); 
        // mainPanel must exist before readDataFromDB, which adds and removes undo listeners on it.
        mainPanel = new CorpusMainPanel(this.parent, s, peopleList);
        parent.setTitle("Compose a Message");
        nextButton.setText("Next Message");
        prevButton.setText("Previous Message");
        newButton.setText("New Message");
        deleteButton.setText("Delete Message");
        // The find window gets the list as it is before loading. getFindWindow refreshes it on
        // each request.
        findWindow = new FindCorpus(this, getDataList(), pane);
        addModificationListeners(textFieldModificationListener,
                comboBoxModificationListener,
                checkBoxModificationListener);
        readDataFromDB();
        // After loading, later edits default to message edits.
        currentEdit = MESSAGEEDIT;
    }

    /**
     * Sets the local title for the window and the title of the parent JFrame.
     */
    protected void setTitle(String title) {
        this.title = title;
        parent.setTitle(title);
    }

    /**
     * Returns the title used by the window
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Finds the message id of the latest message to be added to the database,
     * based on the indexing it already had.
     */
    private final void updateMaxId() {
        ArrayList msgs = new ArrayList(getDataList());
        for (int i = 0; i < msgs.size(); i++) {
            if (((CorpusGUIMessage) msgs.get(i)).getMessageId() > maxID) {
                maxID = ((CorpusGUIMessage) msgs.get(i)).getMessageId();
            }
        }
    }

    /**
     * Closes the open variable window if it exists and returns the base exit's result.
     */
    @Override
    public boolean exit() {
        // The base exit runs first; Cancel, or a save that a field check refuses, stays open.
        boolean value = super.exit();
        if (value && varWin != null) {
            varWin.exit();
        }
        return value;
    }

    /**
     * Fills in the local window's text with the supplied CorpusGUIMessage,
     * taking the title from the message's subject field, and sets this instance
     * to the right indexing in the list of messages.
     */
    public void fillInText(CorpusGUIMessage msg) {
        mainPanel.fillInText(msg);
        setTitle(msg.getSubject());
        // The index comes from equality. A message not in the list gives -1 and a status of 0.
        setIndexOfDisplayed(getDataList().indexOf(msg));
        setStatus(getIndexOfDisplayed() + 1);
        setButtonPermissions();
        // Filling in text puts undo handling back into message-edit mode.
        currentEdit = MESSAGEEDIT;
    }

    /**
     * Saves the text in the fields of the mainPanel and sets these new values
     * for an instance of CorpusGUIMessage. Returns the new CorpusGUIMessage so
     * that it can be added to the appropriate list, or null if an error is
     * found.
     */
    @Override
    public Object saveText() {
        CorpusGUIMessage msg = null;
        int storedId = 0;

        if (getIndexOfDisplayed() <= getDataList().size()) {
            msg = (CorpusGUIMessage) getDataList().get(getIndexOfDisplayed());
        }
        msg = getMessageBasedOnMessageClass(msg);

        // The database id is read before the message type may be switched. It is set again
        // afterwards whenever it was not 0, and 0 counts as having no id yet.
        storedId = msg.getId();

        msg.setTime(mainPanel.datePanel.getTime());

        try {
            msg.setMessageId(new Integer(mainPanel.messageIdField.getText()));
        } catch (NumberFormatException e) {
            // errorList holds one entry per message id, and a later error for the same id replaces
            // the earlier one. The key is the id the message had before this field was read.
            errorList.put(msg.getMessageId(), "The \"ID\" field in message "
                    + msg.getMessageId() + " is invalid.\n");
            JOptionPane.showMessageDialog(null,
                    "The \"ID\" field in message " + msg.getMessageId()
                            + " is invalid.\n", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        try {
            msg.setPeriod(new Integer(mainPanel.periodField.getText()));
        } catch (NumberFormatException e) {
            errorList.put(msg.getMessageId(),
                    "The \"Period\" field in message " + msg.getMessageId()
                            + " is invalid.\n");
            JOptionPane.showMessageDialog(null,
                    "The \"Period\" field in message " + msg.getMessageId()
                            + " is invalid.\n", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        msg.setGroup(mainPanel.groupField.getText());
        msg.setOutcome(mainPanel.outcomeField.getText());

        try {
            msg.setThread(new Integer(mainPanel.threadField.getText()));
        } catch (NumberFormatException e) {
            errorList.put(msg.getMessageId(),
                    "The \"Thread\" field in message " + msg.getMessageId()
                            + " is invalid.\n");
            JOptionPane.showMessageDialog(null,
                    "The \"Thread\" field in message " + msg.getMessageId()
                            + " is invalid.\n", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        try {
            msg.setReplyTo(new Integer(mainPanel.replyToField.getText()));
        } catch (NumberFormatException e) {
            errorList.put(msg.getMessageId(),
                    "The \"Reply To:\" field in message " + msg.getMessageId()
                            + " is invalid.\n");
            JOptionPane.showMessageDialog(null,
                    "The \"Reply To:\" field in message " + msg.getMessageId()
                            + " is invalid.\n", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        try {
            String s = mainPanel.fromField.getText();
            // First we see if it matches a valid address, that either is
            // a name, a name with <emailAddress> or just emailAddress
            // separated by either one space between the first and last
            // name, and names someone in the book
            if (s
                    .matches(MessageType.EMAILVERIFICATION)) {
                if (s.indexOf("<") > -1) {
                    s = s.substring(s.indexOf("<") + 1, s.lastIndexOf(">"));
                }
            }
            Person sender = mainPanel.book.getPerson(s);
            if (sender != null) {
                if (msg.getMessage() instanceof NormalFakeMessage) {
                    msg.setFrom(sender);
                } else {
                    msg.switchMessageType(sender);
                    if (storedId != 0) {
                        msg.setId(storedId);
                    }
                }
            }
            // then we see if it matches a valid form of variables that exists in the model:
            else if (Variable.isValidInsertedVariable(s) && variableModel.getVariable(s) != null) {
                if (msg.getMessage() instanceof VariableSenderFakeMessage) {
                    msg.setFrom(variableModel.getVariable(s));
                } else {
                    // if the variable window is not yet created, we have to the
                    // model first;
                    if (varWin == null) {
                        varWin = new VariableWindow(mainPanel,variableModel);
                        varWin.setVisible(false);
                    }
                    msg.switchMessageType(variableModel.getVariable(s));
                    if (storedId != 0) {
                        msg.setId(storedId);
                    }
                }

            }
            // if it doesn't match either we throw an error:
            else {
                System.out
                        .println("The error is "
                                + Variable.isValidInsertedVariable(s)
                                + " the text is " + s);
                errorList.put(msg.getMessageId(),
                        "The \"From\" field in message " + msg.getMessageId()
                                + " is invalid.\n");
                JOptionPane.showMessageDialog(null, "The \"From\" field in message "
                        + msg.getMessageId() + " is invalid.\n", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return null;

            }
        } catch (Exception e) {
            // Any exception during sender handling is recorded as a bad From field, and the
            // message is not saved.
            errorList.put(msg.getMessageId(), "The \"From\" field in message "
                    + msg.getMessageId() + " is invalid.\n");
            e.printStackTrace();
            return null;
        }
        msg.setSubject(mainPanel.subjectField.getText());
        msg.setBody(mainPanel.bodyField.getText());
        // getSelectedObjects returns null for an unselected button, so non-null means checked.
        msg.setNoise(mainPanel.noiseCheck.getSelectedObjects() != null);
        msg.setResponse(mainPanel.responseCheck.getSelectedObjects() != null);

        Set recipients = new HashSet();

        // saveRecipients returns null when an entry names no one it knows. addAll(null) then
        // throws NullPointerException, which is how a missing To, CC or BCC recipient stops the
        // save. Its dialog has already been shown by then.
        try {
            recipients.addAll(saveRecipients(msg, mainPanel.toField.getText(),
                    TO_RECIPIENT));
            recipients.addAll(saveRecipients(msg, mainPanel.ccField.getText(),
                    CC_RECIPIENT));
            recipients.addAll(saveRecipients(msg, mainPanel.bccField.getText(),
                    BCC_RECIPIENT));
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
            // an error message has displayed by this point, we just don't save
            // information in the message.
        }

        msg.setLabels(mainPanel.getSelectedLabels());
        msg.setRecipients(recipients);

        // The saved message replaces the entry at the display index. Only then is this message's
        // error cleared.
        getDataList().set(getIndexOfDisplayed(), msg);
        errorList.remove(msg.getMessageId());
        if (isModified()) {
            // modifiedMessages is static and an ArrayList, so it is shared by all windows and can
            // hold the same message more than once.
            modifiedMessages.add(msg.getMessage());
        }
        return msg;
    }

    /**
     * Runs saveText; when a field fails its check, the fields saveText wrote before it are taken
     * back, so that no commit stores them and no export or move keeps them. The session is flushed
     * first, so that the message's recipients are rows and its recipient set knows them.
     */
    private CorpusGUIMessage checkedText() {
        getSession().flush();
        FakeMessage shown =
                ((CorpusGUIMessage) getDataList().get(getIndexOfDisplayed())).getMessage();
        CorpusGUIMessage msg = (CorpusGUIMessage) saveText();
        if (msg == null) {
            // saveText may have put a new message of the other sender kind in place of the shown
            // one; the shown one is reloaded and put back in the list. The form keeps the edits.
            if (getSession().contains(shown)) {
                getSession().refresh(shown);
            }
            getDataList().set(getIndexOfDisplayed(), new CorpusGUIMessage(shown));
        }
        return msg;
    }

    /**
     * Returns a new instance of CorpusGUIMessage if the list of messageClasses
     * is empty, or the current message if they appear to still be editing
     * message classes for a message they were making, it uses this uncommitted
     * information to build their new message.
     */
    private CorpusGUIMessage getMessageBasedOnMessageClass(CorpusGUIMessage msg) {
        // look at fields, make new messages based on right value
        // change
        StringTokenizer st = new StringTokenizer(mainPanel.messageClassField
                .getText(), ",");
        String className = "";
        HashSet messageClasses = new HashSet();
        while (st.hasMoreTokens()) {
            className = st.nextToken();
            // At most one space is removed per token: a leading one, or otherwise a trailing one.
            // "Root Message, Other" gives "Root Message" and "Other".
            if (className.startsWith(" ")) {
                className = className.substring(1);
            } else if (className.endsWith(" ")) {
                className = className.substring(0, className
                        .lastIndexOf(" "));
            }
            FakeMessageClass fm = new FakeMessageClass(className);
            // If the displayed message already carries one of the typed classes, that message is
            // reused. Otherwise a new NormalFakeMessage is started. This only happens while msg is
            // still null.
            if (msg == null
                    && ((CorpusGUIMessage) getDataList()
                            .get(getIndexOfDisplayed())).getMessageClass()
                            .contains(fm)) {
                msg = (CorpusGUIMessage) getDataList()
                        .get(getIndexOfDisplayed());
            } else if (msg == null) {
                msg = new CorpusGUIMessage(new NormalFakeMessage());
            }
            // Classes are matched by equality. An existing instance from the list is used so that
            // no duplicate is persisted.
            if (mainPanel.messageClassList.indexOf(fm) > -1) {
                messageClasses.add(mainPanel.messageClassList.get(mainPanel.messageClassList.indexOf(fm)));
            }
            // if the message class is new, add it to the message class
            // list
            else {
                // An unknown class name is stored through the session and added to the list, so
                // later tokens and saves find it.
                getSession().persist(fm);
                getSession().save(fm);
                mainPanel.messageClassList.add(fm);
                mainPanel.messageClassField.addItem(className, className);
                messageClasses.add(fm);
            }
        }
        // The set replaces the message's classes. If the field has no tokens, the set is empty.
        msg.setMessageClass(messageClasses);
        return msg;
    }

    /**
     * Saves the list of recipients for the current message that match the given
     * recipientType (to, cc, bcc), and returns a set of them. If one names
     * neither a person in the book nor a variable in the model, its dialog is
     * shown and null is returned in place of the set.
     */
    private Set saveRecipients(CorpusGUIMessage msg, String s,
            String recipientType) {
        Set recipients = new HashSet();
        String[] addresses = s.split("\\s*,\\s*");
        if (addresses.length == 0 && recipientType.equals(TO_RECIPIENT)) {
            errorList.put(msg.getMessageId(), "The " + recipientType
                    + " field in message " + msg.getMessageId()
                    + " is invalid.\n");
        }
        for (String address : addresses) {
            if (address
                    .matches(MessageType.EMAILVERIFICATION)) {
                if (address.indexOf("<") > -1) {
                    address = address.substring(address.indexOf("<") + 1,
                            address.lastIndexOf(">"));
                }
                Person p = mainPanel.book.getPerson(address);
                if (p == null) {
                    JOptionPane.showMessageDialog(null, "The \""
                            + recipientType + "\" field in message "
                            + msg.getMessageId() + " is invalid.\n", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return null;
                } else {
                    // The last argument is a string flag. "false" marks a recipient that is a
                    // person.
                    recipients.add(new Recipient(recipientType, p, msg
                            .getMessage(), "false"));
                }
            }
            // then we see if it matches a valid form of variables that exists in the model:
            else if (Variable.isValidInsertedVariable(address)
                    && variableModel.getVariable(address) != null) {
                if (varWin == null) {
                    varWin = new VariableWindow(mainPanel,variableModel);
                }
                // "true" marks a recipient taken from a variable.
                recipients.add(new Recipient(
                        recipientType, variableModel.getVariable(address),
                        msg.getMessage(), Boolean
                                .toString(true)));
            }
            // if it doesn't match either we throw an error; an empty field names no one:
            else if (!"".equals(address.trim())) {
                JOptionPane.showMessageDialog(null, "The \""
                        + recipientType + "\" field in message "
                        + msg.getMessageId() + " is invalid.\n", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        return recipients;
    }

    /**
     * Adds a new message to the list and sets the appropriate text for a new
     * corpus message (A blank message with exceptions for Preferences).
     */
    @Override
    public void createNewInstance() {
        // The ID field shows maxID + 1. With a largest id of 7, it shows 8.
        makeBlank(maxID);
        // The blank message is inserted at the display index, so the entry previously shown there
        // moves to the next position.
        getDataList().add(getIndexOfDisplayed(),
                new CorpusGUIMessage());
        mainPanel.messageClassField.requestFocusInWindow();
    }

    /**
     * Blanks all of the values for this instance of CorpusGUIMessage unless
     * Preferences say otherwise. Increments the field for message Id.
     */
    public void makeBlank(int newId) {
        // Without a Preferences object every field is cleared. Each Keep flag preserves only its
        // own field.
        if (messPref != null && messPref.getKeepTime()) {
            // do nothing
        } else {
            mainPanel.datePanel.clearTime();
        }
        if (messPref != null && messPref.getKeepPeriod()) {
            // do nothing
        } else {
            mainPanel.periodField.setText("");
        }
        if (messPref != null && messPref.getKeepGroup()) {
            // do nothing
        } else {
            mainPanel.groupField.setText("");
        }
        if (messPref != null && messPref.getKeepOutcome()) {
            // do nothing
        } else {
            mainPanel.outcomeField.setText("");
        }
        if (messPref != null && messPref.getKeepThread()) {
            // do nothing
        } else {
            mainPanel.threadField.setText("");
        }
        // A negative id leaves the ID field unchanged. restoreState relies on this.
        if (newId >= 0) {
            mainPanel.messageIdField.setText(String.valueOf(newId + 1));
        }
        if (messPref != null && messPref.getKeepReplyTo()) {
            // do nothing
        } else {
            mainPanel.replyToField.setText("");
        }
        if (messPref != null && messPref.getKeepSubject()) {
            // do nothing
        } else {
            // Clearing the subject also resets the frame title.
            mainPanel.subjectField.setText("");
            parent.setTitle("Compose a Message");
        }
        if (messPref != null && messPref.getKeepFrom()) {
            // do nothing
        } else {
            mainPanel.fromField.setText("");
        }
        if (messPref != null && messPref.getKeepTo()) {
            // do nothing
        } else {
            mainPanel.toField.setText("");
        }
        if (messPref != null && messPref.getKeepCC()) {
            // do nothing
        } else {
            mainPanel.ccField.setText("");
        }
        if (messPref != null && messPref.getKeepBCC()) {
            // do nothing
        } else {
            mainPanel.bccField.setText("");
        }
        if (messPref != null && messPref.getKeepBody()) {
            // do nothing
        } else {
            mainPanel.bodyField.setText("");
        }
        if (messPref != null && messPref.getKeepVIP()) {
            // do nothing
        } else {
            mainPanel.vipCheck.setSelected(false);
        }
        if (messPref != null && messPref.getKeepNoise()) {
            // do nothing
        } else {
            mainPanel.noiseCheck.setSelected(false);
        }
        if (messPref != null && messPref.getKeepResponse()) {
            // do nothing
        } else {
            mainPanel.responseCheck.setSelected(false);
        }
        if (messPref != null && messPref.getKeepLabels()) {
            // do nothing
        } else {
            mainPanel.clearSelectedLabels();
        }
        if (messPref != null && messPref.getKeepMessageClass()) {
            // do nothing
        } else {
            // A blank message starts with the "Root Message" class.
            mainPanel.messageClassField.setText("Root Message");
        }
    }

    /**
     * Sets the local session and for the mainPanel and tries to read the
     * current database.
     */
    @Override
    public boolean load(Session s) {
        this.setSession(s);
        getSession().beginTransaction();
        if (getDataList() == null) {
            readDataFromDB();
        }
        return true;
    }

    /**
     * Deletes the displayed message from the database if it is stored there,
     * removes it from the list and shows the current message.
     */
    @Override
    public boolean deleteDisplayedObject() {
        try {
            List dataList = getDataList();
            FakeMessage message = ((CorpusGUIMessage) dataList.get(getIndexOfDisplayed())).getMessage();
            // Only messages the session holds are deleted from the database. A message never saved
            // is just dropped from the list.
            if (getSession().contains(message)) {
                getSession().delete(message);
            }
            // This removes the first entry equal to the shown message, not necessarily the one at
            // the index.
            getDataList().remove(dataList.get(getIndexOfDisplayed()));
            // The moves and time changes recorded name places in the list as it was, and the
            // text edits the text that is replaced: the history ends here.
            undoManager.discardAllEdits();
            undoMenu.setEnabled(false);
            redoMenu.setEnabled(false);
            if (getDataList().isEmpty()) {
                // The only message was deleted: a blank new message takes its place.
                createNewInstance();
            } else {
                // When the last message is deleted, the one before it is shown.
                if (getIndexOfDisplayed() == getDataList().size())
                    setIndexOfDisplayed(getIndexOfDisplayed() - 1);
                fillInText(getSession());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the current text, opens the random times window and, if the
     * messages were changed there, replaces the list of messages with the
     * changed ones while keeping the displayed message.
     */
    private ActionListener randomListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Saving first writes pending form edits into the list before the random-times window
            // receives its copy; a field that fails its check (its dialog shown) stops here.
            if (checkedText() == null)
                return;
            currentEdit = RANDOMEDIT;
            // Undo listeners are taken off while fields are filled in by code, so those changes
            // are not recorded as separate text edits. They are put back at the end.
            mainPanel.removeUndoListeners(undoableEditListener);
            undoMenu.setEnabled(true);
            // The StateEdit is created before the random-times window changes the times, so its
            // first snapshot keeps the list and the times as they were. end() keeps the new ones.
            currentState = new StateEdit(CorpusMainWindow.this,
                    currentEdit);
            randWin = new RandomWindow(new ArrayList(getDataList()));
            randWin.setVisible(true);
            // List equality compares entries one by one. If the window hands back an equal list,
            // nothing is replaced and only the shown time is brought up to date.
            if (!randWin.getMessages().equals(getDataList())) {
                CorpusGUIMessage msg = (CorpusGUIMessage) getDataList().get(
                        getIndexOfDisplayed());
                setDataList(new ArrayList(randWin.getMessages()));
                // The shown message is found again by equality in the new list, so it stays on
                // screen even if its position changed.
                int messIndex = getDataList().indexOf(msg);
                setIndexOfDisplayed(messIndex);
                fillInText((CorpusGUIMessage) getDataList().get(
                        getIndexOfDisplayed()));
                setStatus(getIndexOfDisplayed() + 1);
            } else {
                fillInText((CorpusGUIMessage) getDataList().get(
                        getIndexOfDisplayed()));
            }
            // fillInText went back to message edits, but this edit is stored as a random edit.
            currentEdit = RANDOMEDIT;
            currentState.end();
            undoManager.addEdit(currentState);
            mainPanel.addUndoListeners(undoableEditListener);
        }
    };

    /**
     * Sets the times of all messages to their default values and shows the
     * current message again.
     */
    private ActionListener defaultTimeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Pending form edits are written into the list first, as for random times.
            if (checkedText() == null)
                return;
            currentEdit = RANDOMEDIT;
            mainPanel.removeUndoListeners(undoableEditListener);
            undoMenu.setEnabled(true);
            currentState = new StateEdit(CorpusMainWindow.this,
                    currentEdit);
            setDataList(RandomWindow.setToDefault(new ArrayList(
                    getDataList())));
            fillInText((CorpusGUIMessage) getDataList().get(
                    getIndexOfDisplayed()));
            currentEdit = RANDOMEDIT;
            currentState.end();
            undoManager.addEdit(currentState);
            mainPanel.addUndoListeners(undoableEditListener);
        }
    };

    /**
     * Exports the messages to XML files for the injector.
     */
    private ActionListener exportListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            saveForInjector();
        }
    };

    /**
     * If the preferences window has not yet been opened prefListener creates a
     * new Preferences object. Then it makes the preferences object visible.
     */
    private ActionListener prefListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (messPref == null) {
                messPref = new Preferences();
            }
            messPref.setVisible(true);
        }
    };

    /**
     * If the variable window has not yet been opened varsListener creates a
     * new VariableWindow. Then it makes the variable window visible.
     */
    private ActionListener varsListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (varWin == null) {
                varWin = new VariableWindow(mainPanel, variableModel);
            }
            varWin.setVisible(true);
        }
    };

    ActionListener findListener;

    /**
     * Saves the fields in the local mainPanel to the local container of
     * CorpusGUIMessages (dataList).
     */
    @Override
    public boolean save() {
        // checkedText gives null after a failed check, whose dialog has been shown: nothing is
        // saved.
        CorpusGUIMessage msg = checkedText();
        if (msg == null) {
            return false;
        }
        FakeMessage stored = msg.getId() == 0 ? null : (FakeMessage) getSession().get(
                FakeMessage.class, new Integer(msg.getId()));
        if (stored != null && stored != msg.getMessage()) {
            // The sender changed kind, which a stored row cannot: the old row goes and the
            // message is saved as a new one.
            getSession().delete(stored);
            msg.getMessage().setId(null);
        }
        persist(msg.getMessage());
        // The next new message is numbered after this one too.
        maxID = Math.max(maxID, msg.getMessageId());
        setButtonPermissions();
        setStatus(getIndexOfDisplayed() + 1);
        return true;
    }

    /**
     * Method to collect relevant data fields and export as XML file
     */
    public void saveForInjector() {

        // Saving first makes the form's current values part of the export. The other messages
        // are as saveText or the database left them, each checked; an error recorded for an edit
        // that was dropped since no longer counts.
        errorList.clear();
        CorpusGUIMessage msg = checkedText();
        // if there are errors with the text fields we are not
        // allowed to save.
        if (!errorList.isEmpty()) {
            // Each entry is prefixed with a tab and already ends with a newline, so the dialog
            // lists one invalid field per line.
            String errorString = "\t";
            Iterator i = errorList.values().iterator();
            while (i.hasNext()) {
                errorString = errorString + "\t" + i.next();
            }
            JOptionPane
                    .showMessageDialog(
                            null,
                            "The messages cannot be saved to a file because the following messages are invalid:\n"
                                    + errorString, "Error",
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (msg == null) {
            return;
        }
        // The saved message replaces the displayed entry when the index is in range. Otherwise it
        // is appended, and a list is created first if there is none.
        if (getDataList() != null
                && getIndexOfDisplayed() < getDataList().size()) {
            getDataList().set(getIndexOfDisplayed(), msg);
        } else if (getDataList() != null) {
            getDataList().add(msg);
        } else {
            setDataList(new ArrayList());
            getDataList().add(msg);
        }

        // Open the export options window
        ExportOptions options = new ExportOptions(parent, getSession());

        // The options window is built before the file dialog, and its choices drive the filtering
        // below.
        FileDialog dialog = new FileDialog(parent, "Save to an XML file",
                FileDialog.SAVE);
        dialog.setVisible(true);
        String filename = null;
        FileWriter fileOut;
        // If the dialog is cancelled, nothing is written. Buttons and status are still refreshed.
        if (dialog.getFile() != null) {
            filename = dialog.getDirectory() + dialog.getFile();
        }
        if (filename != null) {
            try {
                // Suffixes are added to the chosen path. Choosing "run" writes run.messages.xml,
                // run.backstory.xml and run.variables.xml, each when its box is ticked.
                List messages = new ArrayList();
                List back = new ArrayList();
                for (int i = 0; i < getDataList().size(); i++) {
                    // Only wanted classes are exported. Backstory messages go to the second file
                    // and the others to the first.
                    if (((CorpusGUIMessage) getDataList().get(i)).getBackstory() == false
                            && options
                                    .isWantedMessageClass((CorpusGUIMessage) getDataList()
                                            .get(i))) {
                        messages.add(getDataList().get(i));
                    } else if (options
                            .isWantedMessageClass((CorpusGUIMessage) getDataList()
                                    .get(i))) {
                        back.add(getDataList().get(i));
                    }
                }
                // Each file is written only when its box was ticked in the options window.
                if (options.exportNormal()) {
                    fileOut = new FileWriter(filename + ".messages.xml");
                    writeBrokenXMLMessages(messages, fileOut);
                    fileOut.close();
                }
                if (options.exportBackstory()) {
                    FileWriter backWriter = new FileWriter(filename
                            + ".backstory.xml");
                    writeBrokenXMLMessages(back, backWriter);
                    backWriter.close();
                }
                if (options.exportVariables()) {
                    exportVariables(filename);
                }
                System.out.println("exported");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        setButtonPermissions();
        setStatus(getIndexOfDisplayed() + 1);
    }

    /** Converts given list of messages into broken XML format and writes it to
     *  the given filewriter
     * @param msgs list of messages to be written
     * @param fileWriter Filewriter to write messages to
     * @throws IOException can be thrown exceptionally, so we pass it on
     */
    private void writeBrokenXMLMessages(List msgs, FileWriter fileWriter)
            throws IOException {
        Document doc = DocumentHelper.createDocument();
        // Every message appends its own elements under one "emails" root.
        Element root = doc.addElement("emails");
        for (int i = 0; i < msgs.size(); i++) {
            ((CorpusGUIMessage) msgs.get(i)).getBrokenXML(getSession(),
                    root);
        }
        // The writer is not closed here. The caller closes the FileWriter. The text is written
        // as it is, neither trimmed nor indented, so bodies keep their line breaks and a
        // variable stays the only child of its element, as elvadex.MessageLoader reads it.
        XMLWriter writer = new XMLWriter(fileWriter, new OutputFormat());
        writer.write(doc);
    }

    /**
     * Write the set of variables to a separate XML file with the given filename
     * prefix
     * 
     * @param fileName
     *            Name of the mesages.xml file, minus the ".messages.xml" suffix
     */
    private void exportVariables(String fileName) {
        FileWriter fileOut = null;
        try {
            fileOut = new FileWriter(fileName + ".variables.xml");
            Document doc = DocumentHelper.createDocument();
            Element root = doc.addElement("variables");
            int size = variableModel.size();
            for (int i = 0; i < size; i++) {
                edu.cmu.radar.base.corpus.Variable var = (edu.cmu.radar.base.corpus.Variable) variableModel.get(i);
                Element e = root.addElement("variable");
                // Each variable becomes one element whose only attribute is named after the
                // variable. A variable x with value y gives <variable x="y"/>.
                e.addAttribute(var.getName(), var.getValue());
            }
            XMLWriter writer = new XMLWriter(fileOut, OutputFormat
                    .createPrettyPrint());
            writer.write(doc);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The file is closed even when writing fails.
            if (fileOut != null)
                try {
                    fileOut.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * This stores the current data under a key that is specifically for
     * restoring from the specific type of edit that has occured (stored in a
     * global variable). This key is then used in restoreState or not
     * introduced.
     */
    public void storeState(Hashtable hashTable) {
        // The keys written depend on currentEdit: a message edit stores the display index under
        // its own name plus the live list under "data", while a random edit stores a copied list
        // and, under "times", the times, which are changed in the messages themselves.
        // An open-database edit stores nothing, so restoreState later receives null for it.
        // StateEdit calls this once when it is created and again on end().
        if (currentEdit.equals(MESSAGEEDIT)) {
            hashTable.put(currentEdit, new Integer(getIndexOfDisplayed()));
            hashTable.put(DATA, (getDataList()));
        } else if (currentEdit.equals(RANDOMEDIT)) {
            ArrayList msgs = new ArrayList();
            ArrayList times = new ArrayList();
            for (int i = 0; i < getDataList().size(); i++) {
                msgs.add(getDataList().get(i));
                times.add(((CorpusGUIMessage) getDataList().get(i)).getTime());
            }
            hashTable.put(currentEdit, msgs);
            hashTable.put(TIMES, times);
        }
    }

    /**
     * This method restores the data that was stored in the storeState method,
     * that is restores the samples with the changed values or goes back to a
     * previous loaded database.
     */
    public void restoreState(Hashtable hashTable) {
        // StateEdit drops the keys whose value did not change. A state with times is a random
        // edit, whatever edit is in progress now.
        if (hashTable.containsKey(TIMES))
            currentEdit = RANDOMEDIT;
        Object stored = hashTable.get(currentEdit);
        mainPanel.removeUndoListeners(undoableEditListener);

        if (currentEdit.equals(MESSAGEEDIT)) {
            if (stored != null) {
                // The list stored for a message edit is the live list, not a copy, so undoing a
                // move only changes which entry is shown. Edits made to the list afterwards stay.
                // A list that was the same before and after is not stored at all.
                if (hashTable.get(DATA) != null)
                    setDataList((List) hashTable.get(DATA));
                setIndexOfDisplayed(((Integer) stored).intValue());
                fillInText((CorpusGUIMessage) getDataList().get(
                        getIndexOfDisplayed()));
                setStatus(getIndexOfDisplayed() + 1);
            }
        } else if (currentEdit.equals(RANDOMEDIT)) {
            // The list stored for a random edit is a copy, so the list as it was before the times
            // changed can be brought back, with its times. The shown message stays on screen.
            Object shown = getDataList().get(getIndexOfDisplayed());
            if (stored != null)
                setDataList(new ArrayList((List) stored));
            List times = (List) hashTable.get(TIMES);
            for (int i = 0; times != null && i < times.size(); i++)
                ((CorpusGUIMessage) getDataList().get(i)).setTime((String) times.get(i));
            if (getDataList().contains(shown))
                setIndexOfDisplayed(getDataList().indexOf(shown));
            fillInText((CorpusGUIMessage) getDataList().get(
                    getIndexOfDisplayed()));
        } else if (currentEdit.equals(OPENDATABASEEDIT)) {
            // Null is what an open-database edit leaves behind, because storeState writes nothing
            // for it. Undoing it blanks the form, leaves the ID field alone (makeBlank(-1)),
            // resets the index and status to 0 and turns redo off.
            if (stored == null) {
                setIndexOfDisplayed(0);
                setStatus(0);
                makeBlank(-1);
                redoMenu.setEnabled(false);
            } else {
                setDataList((ArrayList) stored);
                setIndexOfDisplayed(((Integer) hashTable.get("messageOn"))
                        .intValue());
                setStatus(getIndexOfDisplayed() + 1);
                fillInText((CorpusGUIMessage) getDataList().get(
                        getIndexOfDisplayed()));
            }
            setButtonPermissions();
        }
        mainPanel.addUndoListeners(undoableEditListener);
    }

    /**
     * Goes to the message at the given index and displays it. It declares that
     * the current edit should be of a MESSAGEEDIT so that it can be restored.
     */
    @Override
    public void gotoNumber(int index) {
        // Moving between messages is recorded as a message edit, so undo returns to the previous
        // index. Filling in the message replaces the text that the latest text edits changed.
        currentEdit = MESSAGEEDIT;
        mainPanel.removeUndoListeners(undoableEditListener);
        dropTextEdits();
        undoMenu.setEnabled(true);
        redoMenu.setEnabled(false);
        currentState = new StateEdit(this, currentEdit);
        // An index at or past the end is ignored, but an edit is still recorded.
        if (getDataList() != null && index < getDataList().size()) {
            setIndexOfDisplayed(index);
            fillInText((CorpusGUIMessage) getDataList().get(
                    getIndexOfDisplayed()));
        }
        setButtonPermissions();
        currentState.end();
        undoManager.addEdit(currentState);
        mainPanel.addUndoListeners(undoableEditListener);
    }

    /**
     * Reads all of the messages that are currently in the database to set the
     * container for the dataList of CorpusGUIMessages, and records this as an
     * undoable edit.
     */
    private void readDataFromDB() {
        undoMenu.setEnabled(true);
        mainPanel.removeUndoListeners(undoableEditListener);
        currentEdit = OPENDATABASEEDIT;
        currentState = new StateEdit(CorpusMainWindow.this,
                currentEdit);
        // The index is reset before loading, so the first message is shown.
        setIndexOfDisplayed(0);
        List<FakeMessage> msgs;
        try {
            // If loading throws, setDataList is never reached and the previous list stays.
            msgs = new ArrayList(
                    load(getSession(), FakeMessage.class,
                            "messageId"));
            setDataList(new ArrayList());
            for (int i = 0; i < msgs.size(); i++) {
                getDataList().add(new CorpusGUIMessage(msgs.get(i)));
            }
            // maxID only ever rises from 1. For ids 3, 9 and 4 it becomes 9.
            updateMaxId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentState.end();
        undoManager.addEdit(currentState);
        mainPanel.addUndoListeners(undoableEditListener);
    }

    /**
     * Actually constructs the panel and lays it out.
     */
    @Override
    public JPanel getPane() {
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(new GridBagLayout());
        setName("Corpus");

        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // The message panel takes all extra space.
        constraints.fill = GridBagConstraints.BOTH;
        add(mainPanel, constraints);
        constraints.gridy = 1;
        // The button row keeps its natural height, with a 12-pixel bottom margin.
        constraints.weighty = 0.0;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 0, 12, 0);
        add(getButtonPanel(), constraints);
        return this;
    }

    /**
     * Simply sets the status number
     */
    @Override
    public void setStatus(int statusNumber) {
        // Callers pass index + 1, so index 0 of five messages reads "On message 1 of 5".
        statusLabel.setText("On message " + (statusNumber) + " of "
                + getDataList().size());
    }

    /**
     * Makes sure that the dataList container is not empty, then it fills in the
     * text of the main window form the container for the current displayed
     * item...without regarding this event in the undohistory.
     */
    @Override
    public void fillInText(Session session) {
        // An empty or missing list triggers a reload through the given session.
        if (getDataList() == null || getDataList().isEmpty()) {
            this.setSession(session);
            getSession().beginTransaction();
            readDataFromDB();
        }
        mainPanel.removeUndoListeners(undoableEditListener);
        dropTextEdits();
        fillInText((CorpusGUIMessage) getDataList().get(getIndexOfDisplayed()));
        mainPanel.addUndoListeners(undoableEditListener);
    }

    /**
     * Ends the undo history when the edit Undo takes back next is a text edit, whose text is about
     * to be replaced: it could not be undone any more. The history goes on after a move or a change
     * of times, each a StateEdit named after its kind of edit.
     */
    private void dropTextEdits() {
        String next = undoManager.getUndoPresentationName();
        if (undoManager.canUndo() && !next.endsWith(MESSAGEEDIT) && !next.endsWith(RANDOMEDIT)
                && !next.endsWith(OPENDATABASEEDIT)) {
            undoManager.discardAllEdits();
        }
    }

    /**
     * Fills in the text if the given object is a CorpusGUIMessage.
     */
    @Override
    public void fillInText(Object obj) {
        if (obj instanceof CorpusGUIMessage) {
            fillInText((CorpusGUIMessage) obj);
        }
    }

    /**
     * The only real difference in this method to BasePanel's implementation of
     * it is export option...the Advanced menu and its listeners.
     */
    @Override
    public void setMenuBar(TabbedPanelMenu menuItem) {
        JMenuItem savMenu = menuItem.getSave();
        JMenuItem cutMenu = menuItem.getCut();
        JMenuItem copyMenu = menuItem.getCopy();
        JMenuItem newMenu = menuItem.getNewMenu();
        JMenuItem delMenu = menuItem.getDelete();
        next = menuItem.getNext();
        prev = menuItem.getPrev();
        undoMenu = menuItem.getUndo();
        redoMenu = menuItem.getRedo();
        paste = menuItem.getPaste();
        // The menu and the item listeners are cleared first, so calling this again does not stack
        // duplicates.
        advancedMenu.removeAll();

        export.removeActionListener(exportListener);
        pref.removeActionListener(prefListener);
        vars.removeActionListener(varsListener);
        randomTimes.removeActionListener(randomListener);
        defaultTimes.removeActionListener(defaultTimeListener);

        int keyMask = menuItem.keyMask;
        savMenu.addActionListener(saveListener);
        export.addActionListener(exportListener);
        next.addActionListener(nextListener);
        prev.addActionListener(prevListener);
        newMenu.addActionListener(newListener);
        delMenu.addActionListener(deleteListener);
        // Preferences uses the shortcut mask plus Alt+P, and the variable editor uses the mask
        // plus Alt+V.
        pref.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, keyMask
                | KeyEvent.ALT_MASK));
        pref.addActionListener(prefListener);
        vars.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, keyMask
                | KeyEvent.ALT_MASK));
        vars.addActionListener(varsListener);

        undoMenu.addActionListener(undoListener);
        redoMenu.addActionListener(redoListener);
        cutMenu.addActionListener(cutListener);
        copyMenu.addActionListener(copyListener);
        paste.addActionListener(pasteListener);
        // Both time actions use the shortcut mask plus V.
        randomTimes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                keyMask));
        randomTimes.addActionListener(randomListener);
        defaultTimes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                keyMask));
        defaultTimes.addActionListener(defaultTimeListener);

        savMenu.setEnabled(true);
        // Undo and redo start disabled. Edits enable undo when they are recorded.
        undoMenu.setEnabled(false);
        redoMenu.setEnabled(false);
        cutMenu.setEnabled(true);
        copyMenu.setEnabled(true);
        paste.setEnabled(false);
        prev.setEnabled(false);
        next.setEnabled(false);
        menuItem.file.addSeparator();
        menuItem.file.add(export);
        menuItem.util.addSeparator();
        menuItem.util.add(pref);
        menuItem.util.add(vars);
        advancedMenu.add(randomTimes);
        advancedMenu.add(defaultTimes);
        menuItem.add(advancedMenu);
    }

    @Override
    protected void addModificationListeners(DocumentListener docType,
            ItemListener checkType, ChangeListener datePanelType) {
        mainPanel.addModificationListeners(docType, checkType, datePanelType);
        // This window keeps the field last focused, which Cut, Copy and Paste act on, and the
        // panel keeps it for the variable editor's Insert.
        for (java.awt.Component field : new java.awt.Component[] { mainPanel.messageClassField,
                mainPanel.periodField, mainPanel.groupField, mainPanel.outcomeField,
                mainPanel.threadField, mainPanel.messageIdField, mainPanel.replyToField,
                mainPanel.fromField, mainPanel.toField, mainPanel.ccField, mainPanel.bccField,
                mainPanel.subjectField, mainPanel.bodyField }) {
            field.addFocusListener(this);
            field.addFocusListener(mainPanel);
        }
    }

    @Override
    protected void addUndoableEditListeners(UndoableEditListener listener) {
        mainPanel.addUndoListeners(listener);
    }

    @Override
    public FindWindow getFindWindow() {
        findWindow.updateSearchList(getDataList());
        return findWindow;
    }

    @Override
    public void clearPanel() {	
    }
}
