package pelreLin.base.corpus.gui;

import pelreLin.base.corpus.AddressBook;
import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.expansion.FakeComboBox;
import pelreLin.model.PeopleModel;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.FakeMessageClass;
import edu.cmu.radar.base.corpus.Label;
import edu.cmu.radar.base.corpus.Recipient;
import edu.cmu.radar.base.corpus.Variable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

import org.hibernate.Session;

/**
 * @brief This panel contains utility methods for handling the addressBook objects
 *  as well as the other fields held by a message. The mainwindow holds one of these.
 */



public class CorpusMainPanel extends JPanel implements FocusListener {
	
    private static final long serialVersionUID = 1L;
    
    /// holds the persisted messageclasses
    protected FakeComboBox messageClassField;
    protected List messageClassList = new ArrayList();
    
	protected BackstoryTimePanel datePanel = new BackstoryTimePanel(false);
    protected JTextField periodField = new JTextField();
    protected JTextField groupField = new JTextField();
    protected JTextField outcomeField = new JTextField();
    protected JTextField threadField = new JTextField();
    protected JTextField messageIdField = new JTextField();
    protected JTextField replyToField = new JTextField();
    protected JTextField subjectField = new JTextField();
    
    protected FakeComboBox fromField;
    
    private ActionListener fromListener = new ActionListener() {
    	public void actionPerformed( ActionEvent e ) {
    		// The action command must be a name in peopleFromBook. The same index then picks the
    		// matching e-mail and VIP flag, so the book's names, e-mails and VIP entries must stay
    		// in the same order.
    		int index = peopleFromBook.indexOf( e.getActionCommand() );
    		fromField.setText( (String)emailFromBook.get(index) );
    		// Setting the text programmatically does not flag the corpus
    		// as modified, so flag it here.
    		isModified = true;
    		vipCheck.setSelected( book.getVIP(index) );
    	}
    };
    
    protected FakeComboBox toField;
    protected FakeComboBox ccField;
    protected FakeComboBox bccField;
    
    protected AddressBook book = new AddressBook();
    private List peopleFromBook;
    private List emailFromBook;
    
    protected JTextArea bodyField = new JTextArea();
    
	/**
	 * This variable holds the fact that one of the fields has been
	 * modified since the last time the GUIMessage datastructure
	 * last had fillInText called on it.
	 */
	protected boolean isModified = false;
    /** When a modification has been made, flag this corpus as modified. */
    protected KeyListener setModified = new KeyAdapter() {
    	@Override
    	public void keyReleased( KeyEvent e ) {
    		isModified = true;
    	}
    };
    
	/** Flags this corpus as modified when an item's state changes. */
    private ItemListener hasBeenModified = new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
    		isModified = true;
    	} 
    };
    
    private ChangeListener modified = new ChangeListener() {
    	public void stateChanged(ChangeEvent e) {
    		isModified = true;
		}
    };
    
    /** Flags of the message. */
    protected JCheckBox vipCheck = new JCheckBox( "VIP", false );
    protected JCheckBox responseCheck = new JCheckBox( "Response", false );
    protected JCheckBox noiseCheck = new JCheckBox( "Noise", false );
    
    /// The field that has focus
    protected JTextComponent hasFocus = null;
    
    private Session session;
    private List labelsList;
    private List labelCheckBoxList = new ArrayList();
    
    private JFrame win;
    
    /// When the new message class button is clicked
    private ActionListener addMessageClassListener = new ActionListener() {
    	public void actionPerformed( ActionEvent e ) {
    		// Fetch string from NewMessageClassWindow
    		NewMessageClassWindow classWindow = new NewMessageClassWindow(win, true);
    		classWindow.setVisible(true);
    		// The name is read as soon as setVisible returns, so this relies on the window
    		// blocking until it is closed.
    		String newClass = classWindow.getNewMessageClass();
    		// Cancel leaves the name empty, and then no class is made, nor for a name that is
    		// already a class.
    		if ( "".equals( newClass ) || messageClassList.contains( new FakeMessageClass( newClass ) ) )
    			return;
    		
    		FakeMessageClass newMessageClass = new FakeMessageClass( newClass );
    		session.save(newMessageClass);
    		messageClassList.add(newMessageClass);
    		// Committing and then starting a new transaction right away leaves the session with an
    		// open transaction, which later saves and queries on it rely on.
    		session.getTransaction().commit();
    		session.getTransaction().begin();
    		
    		isModified = true;
    		// The new class goes into the combo box only after it has been saved and committed.
    		messageClassField.addItem( newClass, newClass );
    	}
    };

    /**
     * Constructor
     */
    public CorpusMainPanel( JFrame win, Session s, PeopleModel people ) {
    	super();
    	session = s;
    	this.win = win;
    	// Fill in Message Class List and Address Book before setting up display
    	initMembers( people );
    	setUpPanel();
    }
    
    private void setUpPanel() {
    	// Labels of the entry fields
    	JLabel timestampLabel = new JLabel("Timestamp:");
    	JLabel periodLabel = new JLabel("Period:");
    	JLabel groupLabel = new JLabel("Group:");
    	JLabel outcomeLabel = new JLabel("Outcome:");
    	JLabel threadLabel = new JLabel("Thread:");
    	JLabel messageIdLabel = new JLabel("MessageID:");
    	JLabel replyToLabel = new JLabel("ReplyTo:");
    	JLabel fromLabel = new JLabel("From:");
    	JLabel toLabel = new JLabel("To:");
    	JLabel ccLabel = new JLabel("CC:");
    	JLabel bccLabel = new JLabel("BCC:");
    	final JLabel subjectLabel = new JLabel("Subject:");
    	JLabel bodyLabel = new JLabel("Body:");
    	JButton newMessageClassB = new JButton("+");
    	// A shorter, less intrusive button.
    	Dimension sizeReq = new Dimension(20,20);
    	newMessageClassB.setSize(sizeReq);
    	newMessageClassB.setPreferredSize(sizeReq);
    	newMessageClassB.setMaximumSize(sizeReq);
    	newMessageClassB.setMinimumSize(sizeReq);
    	
    	newMessageClassB.setHorizontalTextPosition(AbstractButton.CENTER);
        newMessageClassB.setVerticalTextPosition(AbstractButton.BOTTOM);
        
        Insets buttonMargin = new Insets(5,5,8,5);
        newMessageClassB.setMargin(buttonMargin);
    	
    	JLabel messageClassLabel = new JLabel("Message Class:");
    	
    	// Set up the panel's layout.
    	int rowIndex;
    	this.setLayout(new GridBagLayout());
    		GridBagConstraints c = new GridBagConstraints();
    		ConstraintFactory factory = new ConstraintFactory(8,8,8,8,2);
    		rowIndex = 0;
    	
    	add( messageClassLabel, factory.getConstraint( 0, rowIndex, LABEL, TOPMOST ) ); // west
    	c = factory.getConstraint( 1, rowIndex, 3, FIELD, TOPMOST );
    	// The 30-pixel right inset leaves room for the "+" button placed in column 3 of the same
    	// row.
    	c.insets = new Insets( 8, 4, 0, 30 ); // pad it so we can squeeze in another button
    	add( messageClassField, c );
    	
    	c = factory.getConstraint( 3, rowIndex, FIELD, TOPMOST );
    	// This removes the stretch.
    	c.anchor = GridBagConstraints.EAST;
    	// With NONE fill and EAST anchor, the button keeps its fixed 20x20 size at the right edge
    	// of its cell.
    	c.fill = GridBagConstraints.NONE;   	
    	c.insets = new Insets( 8, 8, 0, 5 );
    	newMessageClassB.addActionListener(addMessageClassListener);
    	add( newMessageClassB, c );
    	
    	rowIndex++;
    	c = factory.getConstraint( 0, rowIndex, LABEL, MIDDLE );
    	// The timestamp label keeps its natural size, while the date panel alone takes the extra
    	// width.
    	c.fill = GridBagConstraints.NONE;
    	add( timestampLabel, c ); // west
    	c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
    	c.fill = GridBagConstraints.HORIZONTAL;
    	c.anchor = GridBagConstraints.NORTHWEST;
    	c.weightx = 1;
    	add( datePanel, c );
    	
    	rowIndex++;
    	add( periodLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
    	c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
    	add( periodField, c ); // center
    	rowIndex++;
    	add( groupLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
    	c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
    	add( groupField, c ); // center
    	rowIndex++;
    	add( outcomeLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
    	c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
    	add( outcomeField, c ); // center
        
    	rowIndex++;
    	c = factory.getConstraint( 0, rowIndex, LABEL, MIDDLE );
    	c.anchor = GridBagConstraints.NORTHEAST;
    	add( new JLabel( "Labels:" ), c );
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        JPanel panel = setupLabels( factory, rowIndex );
        add( panel, c );
        
        // Needed to space flags and labels properly.
        // The labels panel takes one row of this layout, so the flags go on the next one.
        rowIndex++;
        
        c = factory.getConstraint( 0, rowIndex, LABEL, MIDDLE );
    	add( new JLabel( "Flags:" ), c );
        c = factory.getConstraint( 1, rowIndex, FIELD, MIDDLE );
        c.insets = new Insets(8,2,8,8);
        add( vipCheck, c );
        c = factory.getConstraint( 2, rowIndex, FIELD, MIDDLE );
        c.insets = new Insets(8,35,8,24);
        add( noiseCheck, c );
        c = factory.getConstraint( 3, rowIndex, FIELD, MIDDLE );
        add( responseCheck, c );
        rowIndex++;
        c.insets = new Insets(0,0,4,4);
        add( threadLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west

        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( threadField, c ); // center
        rowIndex++;
        add( messageIdLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( messageIdField, c ); // center
        rowIndex++;
        add( replyToLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( replyToField, c ); // center
        rowIndex++;
        add( fromLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( fromField, c ); // center
        rowIndex++;
        add( toLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( toField, c ); // center
        rowIndex++;
        add( ccLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( ccField, c ); // center
        rowIndex++;
        add( bccLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( bccField, c ); // center
        rowIndex++;
        add( subjectLabel, factory.getConstraint( 0, rowIndex, LABEL, MIDDLE ) ); // west
        c = factory.getConstraint( 1, rowIndex, 3, FIELD, MIDDLE );
        add( subjectField, c ); // center
        rowIndex++;
        // The body row is given extra height weight, so it grows when the window is resized.
        add( bodyLabel, factory.getConstraint( 0, rowIndex, 1, 10, LABEL, BOTTOMMOST ) );
        c = factory.getConstraint( 1, rowIndex, 3, 10, FIELD, BOTTOMMOST );
        // The body wraps at word boundaries. Its preferred size is 6 rows by 36 columns, and both
        // scroll bars stay visible.
        bodyField.setLineWrap( true );
        bodyField.setWrapStyleWord( true );
        bodyField.setRows( 6 );
        bodyField.setColumns( 36 );
        bodyField.setTabSize( 4 );
        JScrollPane scrollArea = new JScrollPane( bodyField );
        scrollArea.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        scrollArea.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        add( scrollArea, c ); // center
    }
    
    private void initMembers( PeopleModel people ){
		// The field starts as an empty list, so on construction the classes are always loaded from
		// the session.
		if( messageClassList == null || messageClassList.isEmpty() )
			messageClassList = session.createCriteria( FakeMessageClass.class ).list();
		ArrayList messageClassNameList = new ArrayList();
		for( int i = 0; i < messageClassList.size(); i++ )
			messageClassNameList.add(((FakeMessageClass)messageClassList.get(i)).getMessageClass());
		messageClassField = new FakeComboBox( messageClassNameList, "Add Message Class  \u25BC" );
    	// Comboboxes are populated and build
    	setupAddressBook( people );
    	
    	// Typing in the subject updates the window title as it changes and marks the message as
    	// modified.
    	subjectField.addKeyListener( new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                setTitle();
                isModified = true;
            }
        } );
    	
    	// Pressing Enter updates the title but does not set the modified flag.
    	subjectField.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setTitle();
            }
        } );
    	
    	// One checkbox per label, created in query order, with the label text as the box text.
    	labelsList = session.createCriteria( Label.class).list();
    	for ( int i = 0; i < labelsList.size(); i++ ) {
    		labelCheckBoxList.add( new JCheckBox( ((Label)labelsList.get(i)).getLabel() ) );
    	}
	}

	private void setTitle(){
    	// An empty subject falls back to the default window title.
    	if( subjectField.getText().compareTo("") != 0 )
    		win.setTitle( subjectField.getText() );
    	else
    		win.setTitle( "Compose a Message" );
    }
    
    private void setupAddressBook( Session s ){
    	try{
    		book.populateBook( s );
    	}catch( Exception e ){
    		e.printStackTrace(); // shouldn't throw anything
    	}

    	peopleFromBook = book.getNames();
    	emailFromBook = book.getEmail();
    	fromField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	toField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	ccField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	bccField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	
    }

    private void setupAddressBook( PeopleModel people ){
    	try{
    		// A failure here is printed and ignored. The name and e-mail lists below then come
    		// from whatever the book holds.
    		book.populateBook( people );
    	}catch( Exception e ){
    		e.printStackTrace(); // shouldn't throw anything
    	}

    	// All four address boxes share the same name and e-mail lists.
    	peopleFromBook = book.getNames();
    	emailFromBook = book.getEmail();
    	fromField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	// The sender box is the only one limited to a single address.
    	fromField.setSingleMode( true );
    	fromField.addSelectionListener( fromListener );
    	toField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	ccField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	bccField = new FakeComboBox( peopleFromBook, emailFromBook, "Add E-mail Address \u25BC" );
    	
    }
    
    private JPanel setupLabels( ConstraintFactory factory, int i ){
    	JPanel panel = new JPanel();
    	GridBagConstraints c = new GridBagConstraints();
    	panel.setLayout( new GridBagLayout());
    	// Only this GridLayout is in effect. It always has three rows, and the column count is
    	// derived from the box count. For example, 7 boxes give 3 columns, filled row by row as 3,
    	// 3 and 1.
    	panel.setLayout( new GridLayout( 3, labelCheckBoxList.size()/3 ));
    	int k = 0;
    	for ( int j = 0; j < labelCheckBoxList.size(); j++ ) {
    		((JCheckBox)labelCheckBoxList.get(j)).addItemListener( hasBeenModified );
			c.gridx = j%3;
    		c.anchor = GridBagConstraints.NORTHWEST;
    		panel.add( (JCheckBox)labelCheckBoxList.get(j), c );
    		if ( j%3 > k ) {
    			i++;
    			c = factory.getConstraint( 1, i, FIELD, MIDDLE );
    		}
    		k = j%3;
    	}
    	
    	
    	return panel;
    }
    
    /**
     * Fill in every field of this panel with the data from the message
     * 
     * @param message	The Message containing the data
     * 
     * @return void
     */
    public void fillInText( CorpusGUIMessage message ) {
    	try{
    		GridBagConstraints c = new GridBagConstraints();
    		c.gridx = 0;
    		c.gridy = 0;
    		
    		// Message classes are joined with ", ", so {A, B} becomes "A, B" and an empty set
    		// gives "".
    		Iterator iter = message.getMessageClass().iterator();
    		String classString = "";
    		while(iter.hasNext()){
    			if(!"".equals(classString))
    				classString += ", ";
    			classString += iter.next();
    		}
    		messageClassField.setText(classString);
    		
    		datePanel.setTime(message);
    	}catch( Throwable e ){
    		e.printStackTrace();
    	}
    	
    	periodField.setText(String.valueOf(message.getPeriod()));
    	groupField.setText(message.getMessageGroup());
    	outcomeField.setText(message.getOutcome());
    	
    	threadField.setText(String.valueOf(message.getThread()));
    	messageIdField.setText(String.valueOf(message.getMessageId()));
    	replyToField.setText(String.valueOf(message.getReplyTo()));
    	subjectField.setText(message.getSubject());    	
    	
    	fromField.setText( message.getFromEmail() );	//TODO: Should change to fill name, not email
    	vipCheck.setSelected( message.getVIP() );

    	toField.setText( getEmailAddresses( message.getTo(), session ) );
    	ccField.setText( getEmailAddresses( message.getCC(), session ) );
    	bccField.setText( getEmailAddresses( message.getBCC(), session ) );
    	
    	bodyField.setText( message.getBody() );
    	bodyField.setCaretPosition(0);
    	
    	noiseCheck.setSelected( message.getNoise() );
    	responseCheck.setSelected( message.getResponse() );
    	clearSelectedLabels();
    	setSelectedLabels( message.getLabels() );
    	
    	// A successful fillInText is the one time we can be positive
    	// that the text of all our fields are up to date.
    	isModified = false;
    }
    
    private void setSelectedLabels( Set labels ) {
    	// This only ever selects boxes and never clears them, so clearSelectedLabels must run
    	// first or earlier selections carry over. Matching is by exact label text, and every box
    	// with that text is selected.
    	Iterator iter = labels.iterator();
    	Label label = null;
    	String labelText = null;
    	for ( int i; iter.hasNext(); ) {
    		label = (Label)iter.next();
    		labelText = label.getLabel();
    		for ( i = 0; i < labelCheckBoxList.size(); i++ ) {
    			if ( ((JCheckBox)labelCheckBoxList.get(i)).getText().equals( labelText ) ) {
    				((JCheckBox)labelCheckBoxList.get(i)).setSelected(true);
    			}
    		}
    	}
    }
    
    protected void clearSelectedLabels(){
    	// Unchecking a box fires hasBeenModified if that listener is attached, which sets the
    	// modified flag.
    	for ( int i = 0; i < labelCheckBoxList.size(); i++ ) {
			((JCheckBox)labelCheckBoxList.get(i)).setSelected(false);
		}
    }
    
    /**
     * This method is basically a helper method to fillInText.
     * We're parsing a list of the variables in order to make
     * them take a nicer format in order to allow users to see them.
     * The user will see how the recipients are being used, instead of UUID/variable.
     * 
     * @param list		The list of recipients that we need to get the values of. 
     * 					(Each value should be either the id in the people
     * 					 table or an id in the variable table, so we need to
     * 					 figure out which one to look up.)
     * @param session	The session variable we're working within
     * 
     * @return String 	The string that should be passed into the recipient box.
     */
    private String getEmailAddresses( List list, Session session ) {
    	String temp = "";
    	
    	// Recipients are joined with ", "; for example, two people give "a@x, b@y". An empty list
    	// gives "".
    	for ( int i = 0; i < list.size(); i++ ) {
    		Recipient re = (Recipient)list.get(i);
    		if ( i > 0 ) {
    			temp += ", ";
    		}
    		// Only the exact string "true" marks a variable. Any other value, null included, is
    		// looked up as a Person id.
    		if ( !"true".equals(re.getIsVariable()) ) {
    			temp += ((Person)session.get( Person.class, re.getRecipientId() )).getEmail();
    		} else {
    			temp += ((Variable)session.get( Variable.class, re.getRecipientId() )).toVariableString();
    		}
    	}
    	
    	return temp;
    }

	public void focusGained( FocusEvent e ) {
		try{
			// Non-text sources fail the cast, which is printed, and hasFocus keeps its previous
			// value.
			hasFocus = (JTextComponent)e.getSource();
		} catch (ClassCastException cce){
			cce.printStackTrace();
		}
	}
	
	public void focusLost( FocusEvent e ) { }
      
	/**
     * Helper function to set up this forms undo methods.
     * Removes anything that is undoable.
     * 
     * @param u
     */
	
	public void removeUndoListeners( UndoableEditListener u ) {
		// This must cover the same components as addUndoListeners so that removing a listener
		// undoes every registration made there.
		periodField.getDocument().removeUndoableEditListener(u);
        groupField.getDocument().removeUndoableEditListener(u);
        outcomeField.getDocument().removeUndoableEditListener(u);
        threadField.getDocument().removeUndoableEditListener(u);
        messageIdField.getDocument().removeUndoableEditListener(u);
        replyToField.getDocument().removeUndoableEditListener(u);
        bodyField.getDocument().removeUndoableEditListener(u);
        fromField.removeUndoableEditListener(u);
        toField.removeUndoableEditListener(u);
        ccField.removeUndoableEditListener(u);
        bccField.removeUndoableEditListener(u);
        subjectField.getDocument().removeUndoableEditListener(u);
	}
	
	/**
     * Helper function to set up this forms undo methods.
     * Adds anything that is undoable.
     * 
     * @param u
     */

    public final void addUndoListeners( UndoableEditListener u ) {
    	// Keep in step with removeUndoListeners. The message class box and the date panel are not
    	// part of undo.
    	periodField.getDocument().addUndoableEditListener( u );
    	groupField.getDocument().addUndoableEditListener( u );
    	outcomeField.getDocument().addUndoableEditListener( u );
    	threadField.getDocument().addUndoableEditListener( u );
    	messageIdField.getDocument().addUndoableEditListener( u );
    	replyToField.getDocument().addUndoableEditListener( u );
    	bodyField.getDocument().addUndoableEditListener( u );
    	fromField.addUndoableEditListener( u );
    	toField.addUndoableEditListener( u );
    	ccField.addUndoableEditListener( u );
    	bccField.addUndoableEditListener( u );
    	subjectField.getDocument().addUndoableEditListener( u );
    }
	
	/**
     * Helper function to set up this forms modification methods.
     * Adds listeners for any modification actions to the components.
     * 
     * @return void.
     */
    
    public final void addModificationListeners( DocumentListener d, ItemListener i, ChangeListener c ) {
    	messageClassField.addDocumentListener( d );
    	periodField.getDocument().addDocumentListener( d );
    	groupField.getDocument().addDocumentListener( d );
    	outcomeField.getDocument().addDocumentListener( d );
    	threadField.getDocument().addDocumentListener( d );
    	messageIdField.getDocument().addDocumentListener( d );
    	replyToField.getDocument().addDocumentListener( d );
    	bodyField.getDocument().addDocumentListener( d );
    	fromField.addDocumentListener( d );
    	toField.addDocumentListener( d );
    	ccField.addDocumentListener( d );
    	bccField.addDocumentListener( d );
    	subjectField.getDocument().addDocumentListener( d );
    	datePanel.addChangeListener( c );
    	vipCheck.addItemListener( i );
    	// VIP cannot be toggled by the user. It only follows the selected sender or the loaded
    	// message.
    	vipCheck.setEnabled( false );
    	responseCheck.addItemListener( i );
    	noiseCheck.addItemListener( i );
    	for ( int j = 0; j < labelCheckBoxList.size(); j++ ) {
    		((JCheckBox)labelCheckBoxList.get(j)).addItemListener( i );
    	}
    }
    
    public Set getSelectedLabels() {
    	// Contains the Label objects themselves, not their text. If nothing is checked, an empty
    	// set is returned.
    	HashSet labels = new HashSet();
    	for ( int i = 0; i < labelCheckBoxList.size(); i++ ) {
    		if ( ((JCheckBox)labelCheckBoxList.get(i)).isSelected() ) {
    			// labelCheckBoxList and labelsList are both filled in initMembers from the same
    			// query order, so box i stands for label i. Reordering or filtering either list
    			// breaks this lookup.
    			labels.add( labelsList.get(i) );
    		}
    	}
    	return labels;
    }
}
