/*
 * Builds a fixed-size window of export options and places its components with a relative layout,
 * each row bound below the row above it and to the window's left or right margin. Options that
 * need a value have companion fields and labels. These are hidden once layoutPanel has packed the
 * frame, then shown or hidden again by item listeners on their checkboxes. Send turns the selected
 * boxes and field texts into an argument array through getParameters and passes it to a new
 * OutputFiles on its own thread, while Cancel hides and disposes the window.
 */
package elvadex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import relativelayout.Binding;
import relativelayout.Direction;
import relativelayout.Edge;
import relativelayout.RelativeConstraints;
import relativelayout.RelativeLayout;
import relativelayout.RelativePosition;

public class ElvaDexGUI extends JFrame {

	private JCheckBox mboxCheck = new JCheckBox("Export unix mbox messages");
	private JCheckBox emlCheck = new JCheckBox("Export windows eml messages");
	private JCheckBox cheatCheck = new JCheckBox(
			"Export all XRADAR learning tags");
	private JCheckBox labelCheck = new JCheckBox("Export message labels");
	private JCheckBox dayCheck = new JCheckBox(
			"Change the day on which the messages are sent");
	/**
	 * Text entered here follows the -d option in getParameters; it is read only while dayCheck is
	 * selected.
	 */
	private JTextField dayField = new JTextField();
	private JLabel dayLabel = new JLabel("day(s)");
	private JCheckBox sessionCheck = new JCheckBox("Change the session");
	/**
	 * Its text follows the -p option when sessionCheck is selected.
	 */
	private JTextField sessionField = new JTextField();
	private JLabel sessionLabel = new JLabel("session");
	private JCheckBox wrappingCheck = new JCheckBox("Wrap lines in the message");

	private JCheckBox recipientCheck = new JCheckBox(
			"Specify an external recipient");
	private JLabel addressLabel = new JLabel("Address:");
	/**
	 * Joined with urlField as username@url after the -i option.
	 */
	private JTextField usernameField = new JTextField();
	private JLabel atLabel = new JLabel("@");
	private JTextField urlField = new JTextField();

	private JCheckBox serverCheck = new JCheckBox(
			"Specify a server to send the message");
	private JLabel serverLabel = new JLabel("Server:");
	/**
	 * Joined with serverPortField as name:port after the -s option.
	 */
	private JTextField serverNameField = new JTextField();
	private JLabel portLabel = new JLabel("Port:");
	private JTextField serverPortField = new JTextField();

	private ItemListener recipientListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			// The listener flips visibility instead of reading the event's state, so the fields
			// track the checkbox only because both start off: the checkbox unselected and the
			// fields hidden at the end of layoutPanel. Each select or deselect fires one event and
			// so one flip; showing a field by any other route would invert the pairing.
			atLabel.setVisible(!atLabel.isVisible());
			usernameField.setVisible(!usernameField.isVisible());
			urlField.setVisible(!urlField.isVisible());
		}

	};

	private ItemListener serverListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			serverLabel.setVisible(!serverLabel.isVisible());
			portLabel.setVisible(!portLabel.isVisible());
			serverNameField.setVisible(!serverNameField.isVisible());
			serverPortField.setVisible(!serverPortField.isVisible());

		}

	};

	private ItemListener wrapListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			// wrapLengthField and lengthLabel are declared further down; this body reads them only
			// when an event fires, by which time every field initializer has run.
			wrapLengthField.setVisible(!wrapLengthField.isVisible());
			lengthLabel.setVisible(!lengthLabel.isVisible());
		}

	};

	private ItemListener dayListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			dayField.setVisible(!dayField.isVisible());
			dayLabel.setVisible(!dayLabel.isVisible());
		}

	};

	private ItemListener sessionListener = new ItemListener() {

		@Override
		public void itemStateChanged(ItemEvent event) {
			sessionField.setVisible(!sessionField.isVisible());
			sessionLabel.setVisible(!sessionLabel.isVisible());
		}

	};

	JPanel buttonPanel = new JPanel();
	JButton sendButton = new JButton("Send");
	JButton cancelButton = new JButton("Cancel");

	/**
	 * Its text follows the -r option when wrappingCheck is selected.
	 */
	private JTextField wrapLengthField = new JTextField();

	private JLabel lengthLabel = new JLabel("characters");

	private ActionListener sendButtonListener = new ActionListener() {
		
		// The parameters are read on the event dispatch thread; the output files are created and
		// the mail sent in the started thread, so the window stays responsive.
		public void actionPerformed(ActionEvent event){
				new Thread(){					
					// As a field initializer of the anonymous Thread, this call runs while the
					// thread object is built, on the clicking thread and before start; moving it
					// into run would read the Swing fields from the new thread. Each click builds
					// and starts another thread, so two clicks give two conversions running side
					// by side.
					String[] args = getParameters();
					public void run() {
						new OutputFiles(args);
					}
				}.start();
		}
		
	};

	
	private ActionListener cancelButtonListener = new ActionListener(){
		
		public void actionPerformed(ActionEvent event){
			// Hiding and then disposing releases the window's native resources; closing from the
			// title bar does the same through the DISPOSE_ON_CLOSE set in the constructor.
			setVisible(false);
			dispose();
		}
		
	};
	
	
	public static void main(String[] args) {
		// Command-line arguments are ignored; every option comes from the window.
		new ElvaDexGUI().setVisible(true);
	}

	public ElvaDexGUI() {
		// Layout runs before the listeners are attached so the companion components are already
		// hidden, the starting state each toggling listener assumes.
		layoutPanel();

		dayCheck.addItemListener(dayListener);
		sessionCheck.addItemListener(sessionListener);
		serverCheck.addItemListener(serverListener);
		recipientCheck.addItemListener(recipientListener);
		wrappingCheck.addItemListener(wrapListener);
		
		sendButton.addActionListener(sendButtonListener);
		cancelButton.addActionListener(cancelButtonListener);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void layoutPanel() {
		// Each component below is added with an array of Bindings, each pairing a RelativePosition
		// with the component, or this frame, it is measured from.
		setLayout(new RelativeLayout());

		// generic dimension for all textfields
		Dimension textSize = new Dimension(60, 20);

		// Resizing is off, so the window keeps the size that pack derives from the content pane's
		// preferred size.
		setResizable(false);

		// Attach the left of the panel to the left of the window,+8
		Binding left = new Binding(Edge.LEFT, 8, Direction.RIGHT, Edge.LEFT,
				this);
		// Mirror of left: an offset of 8 from the window's right edge.
		Binding right = new Binding(Edge.RIGHT, 8, Direction.LEFT, Edge.RIGHT,
				this);
		Binding top = new Binding(Edge.TOP, 0, Direction.BELOW, Edge.TOP, this);
		// Attach the bottom of the panel to the bottom of the window,-4
		Binding bottom = new Binding(Edge.BOTTOM, 4, Direction.ABOVE,
				Edge.BOTTOM, this);

		// top directly below the bottom of another component
		RelativePosition tBottom = new RelativePosition(Edge.TOP, 0,
				Direction.BELOW, Edge.BOTTOM);
		RelativePosition bTop = new RelativePosition(Edge.BOTTOM, 0,
				Direction.ABOVE, Edge.TOP);
		// spacing of 8
		RelativePosition tBottomSpace8 = new RelativePosition(Edge.TOP, 8,
				Direction.BELOW, Edge.BOTTOM);

		// spacing of 12
		RelativePosition tBottomSpace12 = new RelativePosition(Edge.TOP, 12,
				Direction.BELOW, Edge.BOTTOM);

		// vertically centred
		RelativePosition vCentre = new RelativePosition(Edge.VERTICAL_CENTER, 0,
				Direction.ABOVE, Edge.VERTICAL_CENTER);

		//spacing of 8 between left and right
		RelativePosition lRSpace8 = new RelativePosition(Edge.LEFT, 8,
				Direction.RIGHT, Edge.RIGHT);
		
		//spacing of 8 between right and left
		RelativePosition rLSpace8 = new RelativePosition(Edge.RIGHT, 8,
				Direction.LEFT, Edge.LEFT);
		
		
		//
		// add(component, constraints)
		//

		// mbox checkbox
		add(mboxCheck, new RelativeConstraints(new Binding[] { left, top }));

		// eml checkbox
		add(emlCheck, new RelativeConstraints(new Binding[] { left,
				new Binding(tBottomSpace8, mboxCheck) }));

		// xradar checkbox
		add(cheatCheck, new RelativeConstraints(new Binding[] { left,
				new Binding(tBottomSpace8, emlCheck) }));

		// labels checkbox
		add(labelCheck, new RelativeConstraints(new Binding[] { left,
				new Binding(tBottomSpace8, cheatCheck) }));

		// day checkbox
		add(dayCheck, new RelativeConstraints(new Binding[] { left,
				new Binding(tBottomSpace8, labelCheck) }));

		// The day field is bound on three sides: 8 after the day checkbox, at that checkbox's top
		// offset of 8 below labelCheck, and 8 before dayLabel, so its width is the gap between
		// checkbox and label.
		Binding dayTField = new Binding(lRSpace8, dayCheck);
		Binding dayAlignTField = new Binding(tBottomSpace8, labelCheck);
		Binding dayTLabel = new Binding(rLSpace8, dayLabel);
		
		// day textfield between the day checkbox and the day label
		add(dayField, new RelativeConstraints(new Binding[] {dayTField,
				dayAlignTField, dayTLabel}));

		//day label
		add(dayLabel, new RelativeConstraints(new Binding[] { new Binding(
				tBottomSpace8, labelCheck), right }));

		//session checkbox
		add(sessionCheck, new RelativeConstraints(new Binding[] {
				left, new Binding(tBottomSpace8, dayCheck) }));

		Binding sessionTField = new Binding(lRSpace8,
				sessionCheck);
		Binding sessionAlignTField = new Binding(tBottomSpace8,
				dayCheck);
		Binding sessionTLabel = new Binding(rLSpace8, sessionLabel);
		
		//session textfield between the session checkbox and the session label
		add(sessionField, new RelativeConstraints(new Binding[] {
				sessionTField, sessionAlignTField, sessionTLabel}));
		
		// Same top offset as sessionCheck and bound to the right margin, so the session field ends
		// 8 before it.
		add(sessionLabel, new RelativeConstraints(new Binding[] {
				new Binding(tBottomSpace8, dayCheck),right}));

		//wrapping checkbox
		add(wrappingCheck, new RelativeConstraints(new Binding[] { left,
				new Binding(tBottomSpace8, sessionCheck) }));
		
		Binding wrapTField = new Binding(lRSpace8, wrappingCheck);
		// The field is both centred on the wrap checkbox and given that checkbox's top offset of 8
		// below sessionCheck.
		Binding wrapAlignTField = new Binding(vCentre, wrappingCheck);
		Binding wrapTAlignBottom = new Binding(tBottomSpace8, sessionCheck);
		Binding wrapTLabel = new Binding(rLSpace8, lengthLabel);
		
		//text size field to the right of the wrap checkbox
		add(wrapLengthField, new RelativeConstraints(new Binding[] {
				wrapTField, wrapAlignTField, wrapTAlignBottom , wrapTLabel}));
		
		wrapLengthField.setSize(textSize);
		
		Binding wrapTopMargin = new Binding(tBottomSpace8, sessionCheck);
		// lengthLabel takes the right margin on the wrap row, bounding wrapLengthField on its
		// right.
		add(lengthLabel, new RelativeConstraints(new Binding[] {
				wrapTopMargin, new Binding(vCentre, wrappingCheck), right}));
		
		//specify recipient checkbox
		add(recipientCheck, new RelativeConstraints(new Binding[] {left,
			new Binding(tBottomSpace8, wrappingCheck)}));
		
		Binding recipientTUsername = new Binding(lRSpace8, recipientCheck);
		Binding recipientAlignTUsername = new Binding(vCentre, recipientCheck);
		Binding recipientTopMargin = new Binding(tBottomSpace8, wrappingCheck);
		
		//text size field to the right of the specify recipient checkbox
		add(usernameField, new RelativeConstraints(new Binding[] {
			recipientTUsername, recipientAlignTUsername, recipientTopMargin}));
		
		usernameField.setSize(textSize);
		
		Binding atLabelRelative = new Binding(lRSpace8, usernameField);
		Binding atLabelAlignVRecip = new Binding(vCentre, recipientCheck);
		Binding atLabelTopCorner = new Binding(tBottomSpace8, wrappingCheck);
		
		//@ symbol to the right of username field
		add(atLabel, new RelativeConstraints(new Binding[] {
			atLabelRelative, atLabelAlignVRecip, atLabelTopCorner}));
		
		Binding urlTLabelInt = new Binding(lRSpace8, atLabel);
		Binding urlTUsernameAlign = new Binding(vCentre, recipientCheck);
		Binding urlTAlignHSwrap = new Binding(tBottomSpace8, wrappingCheck);
		// Only the URL field reaches the right margin on this row, so the username field, @ and
		// URL field run left to right from the checkbox.
		Binding urlTAlignRight = right;
		
		//URL field to the right of @ symbol
		add(urlField, new RelativeConstraints(new Binding[] {
			urlTLabelInt, urlTUsernameAlign, urlTAlignHSwrap, urlTAlignRight}));
	
		urlField.setSize(textSize);
		
		//specify server checkbox
		add(serverCheck, new RelativeConstraints(new Binding[] {left,
			new Binding(tBottomSpace12, recipientCheck)}));
		
		// serverCheck sits 12 below the recipient row rather than the 8 used elsewhere, and each
		// component of the server row repeats that offset or centres on serverCheck.
		Binding serverLabelRelative = new Binding(lRSpace8, serverCheck);
		Binding serverLabelTop = new Binding(vCentre, serverCheck);
		
		//server address label to the right of specify server checkbox
		add(serverLabel, new RelativeConstraints(new Binding[] {
			serverLabelRelative, serverLabelTop}));
		
		Binding serverFieldLabelRelative = new Binding(lRSpace8, serverLabel);
		Binding serverFieldLabelTop = new Binding(vCentre, serverCheck);
		Binding serverFieldLabelBottom = new Binding(tBottomSpace12, recipientCheck);
		
		
		//server text field to the right of server address label
		add(serverNameField, new RelativeConstraints(new Binding[] {
			serverFieldLabelRelative, serverFieldLabelTop, serverFieldLabelBottom}));
		
		serverNameField.setSize(textSize);
		
		Binding serverPortLabelRelative = new Binding(lRSpace8, serverNameField);
		Binding serverPortLabelTop = new Binding(vCentre, serverCheck);
		Binding serverPortLabelBottom = new Binding(tBottomSpace12, recipientCheck);
		
		add(portLabel, new RelativeConstraints(new Binding[] {
				serverPortLabelRelative, serverPortLabelTop, serverPortLabelBottom}));
		
		Binding serverPortTFieldRelative = new Binding(lRSpace8, portLabel);
		Binding serverPortTFieldTop = new Binding(vCentre, serverCheck);
		Binding serverPortTFieldRight = right;
		// serverPortField is the row's last component and takes the right margin.
		Binding serverPortTFieldBottom = new Binding(tBottomSpace12, recipientCheck);
		
		add(serverPortField, new RelativeConstraints(new Binding[] {
				serverPortTFieldRelative, serverPortTFieldTop, serverPortTFieldRight, serverPortTFieldBottom}));
		
		serverPortField.setSize(textSize);
		
		// Cancel sits 8 left of Send; both buttons share the bottom binding, 4 above the window's
		// bottom, and a top 8 below serverPortField.
		Binding cancelButtonAlignRight = new Binding(rLSpace8, sendButton);
		Binding cancelButtonAlignBottom = bottom;
		Binding cancelButtonAlignTField = new Binding(tBottomSpace8, serverPortField);
		
		add(cancelButton, new RelativeConstraints(new Binding[] {
				cancelButtonAlignRight, cancelButtonAlignBottom, cancelButtonAlignTField}));
		
		Binding sendButtonAlignRight = right;
		Binding sendButtonAlignBottom = bottom;
		Binding sendButtonAlignTField = new Binding(tBottomSpace8, serverPortField);
		
		add(sendButton, new RelativeConstraints(new Binding[] { 
				sendButtonAlignRight, sendButtonAlignBottom, sendButtonAlignTField} ));

		// container sizes: wide enough for the day and server rows with their fields, and the
		// frame fitted around them, title bar included
		getContentPane().setPreferredSize(new Dimension(540, 311));
		// pack sizes the frame around the 540 by 311 content pane; the companion components are
		// hidden only after this.
		pack();

		// make all hidden containers invisible

		dayField.setVisible(false);
		dayLabel.setVisible(false);

		sessionField.setVisible(false);
		sessionLabel.setVisible(false);

		serverPortField.setVisible(false);
		portLabel.setVisible(false);
		serverNameField.setVisible(false);
		serverLabel.setVisible(false);

		usernameField.setVisible(false);
		atLabel.setVisible(false);
		urlField.setVisible(false);

		lengthLabel.setVisible(false);
		wrapLengthField.setVisible(false);

	}

	/**
	 * get the parameters to send to the converter
	 * @return the selected options and their values
	 */
	protected String[] getParameters() {
		// Each selected option adds its flag and, where it takes one, its value, each followed by
		// a space. With mbox and day selected and "3" typed, the buffer is "-m -d 3 " and the
		// result is {"-m", "-d", "3"}, since split drops trailing empty strings.
		StringBuffer buff = new StringBuffer();
		if (mboxCheck.isSelected()) {
			buff.append("-m " );
		}
		if (emlCheck.isSelected()) {
			buff.append("-w " );
		}
		if (cheatCheck.isSelected()) {
			buff.append("-c " );
		}
		if (labelCheck.isSelected()) {
			buff.append("-l " );
		}
		if (dayCheck.isSelected()) {
			// An empty day field gives "-d  "; at the end of the buffer the empty pieces are
			// dropped, but before another option they stay as "" entries, and a value containing
			// spaces becomes several entries.
			buff.append("-d " + dayField.getText() + " ");
		}
		if (sessionCheck.isSelected()) {
			buff.append("-p " + sessionField.getText() + " ");
		}
		if (wrappingCheck.isSelected()) {
			buff.append("-r " + wrapLengthField.getText() + " ");
		}
		if (recipientCheck.isSelected()) {
			// Both fields empty still give "-i @".
			buff.append("-i " + usernameField.getText() + "@" + urlField.getText() + " ");
		}
		if (serverCheck.isSelected()) {
			buff.append("-s " + serverNameField.getText() + ":" + serverPortField.getText() + " ");

		}

		System.out.println(buff);
		System.out.println(buff.toString().split(" "));
		
		//all params are separated by spaces
		return buff.toString().split(" ");

	}
}
