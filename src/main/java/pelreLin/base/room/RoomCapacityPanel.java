package pelreLin.base.room;

import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;

import edu.cmu.radar.base.Location;
import edu.cmu.radar.base.LocationCapacity;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class implements the capacity dialog for a Room.
 * 
 */
public class RoomCapacityPanel extends JPanel implements DocumentListener{
	
	
	
	
	/**
	 * This Vector contains all the names of the configurations for this Room.  
	 */
	private Vector configurationList = new Vector();
	
	/**
	 * This ArrayList contains all the LocationCapacity entries for this Room.
	 */
	private ArrayList locationCapacityList;
	
	/**
	 * The capacity shown or typed for each entry of locationCapacityList, in the same order. They
	 * are written into the entries only when the room is saved.
	 */
	private ArrayList capacities;
	
	
	/**
	 * Set by fillInCapacities. savePanel and the Done button both use it, so a Location must be
	 * loaded before either runs.
	 */
	private Location location;
	/**
	 * Keep track of the last configuration selected. This way, when the user selects somethign else, this configuration
	 * can be updated with the Capacity field.
	 */
	private int lastSelected = 0;
	
	/**
	 * Label for the configuration box.
	 */
	private JLabel configurationLabel = new JLabel("Configuration:");
	
	/**
	 * List of different configurations.
	 */
	private JComboBox configurationBox = new JComboBox();
	
	/**
	 * Button to add new configurations.
	 */
	private JButton addButton = new JButton("+");
	
	/**
	 * Label for the capacity field.
	 */
	private JLabel capacityLabel = new JLabel("Capacity:");
	
	/**
	 * Field containing the capacity of the selected configuration.
	 */
	private JTextField capacityField = new JTextField();
	/**
	 * Receives every edit of the capacity field except those made while loadingCapacity is true,
	 * and must be set before the user can type.
	 */
	private DocumentListener textModificationListener;
	/**
	 * This variable is set to true to keep the textModificationListener from being notified
	 * while a capacity is being loaded.
	 */
	private boolean loadingCapacity;
	
	/*
	 * Listeners 
	 */
	/**
     * Load the capacity propeper capacity into the textfield when a new configuration is selected.
     */
	private final ItemListener configurationSelectionListener=new ItemListener(){
		/**
		 * When an item is selected in the combo box, load it into the Capacity text Field
		 */
		public void itemStateChanged(ItemEvent e){
			// Raised before the DESELECTED return, so after a deselection it stays raised until
			// the following SELECTED event lowers it, and text set in between is not reported.
			loadingCapacity=true;
			if (e.getStateChange()==ItemEvent.DESELECTED){
				// The capacity typed for the configuration being left is kept for it until the
				// room is saved. A room being filled in has emptied configurationList first, so
				// nothing is kept then.
				if (configurationList.contains(e.getItem()))
					savePanel();
				return;
			}
			// On a switch to another existing entry, lastSelected moves to it first, so the field
			// shows the newly selected configuration's capacity. The first test needs lastSelected
			// > 0, so entry 0 never takes the save branch through it.
			if ((lastSelected>0&&((LocationCapacity)locationCapacityList.get(lastSelected)).getConfiguration().equals(e.getItem()))||(!configurationList.contains(configurationBox.getSelectedItem()))){
				//Filling a new configuration
				savePanel();
			} else{
				//Switching to a different configuration
				lastSelected=configurationBox.getSelectedIndex();
				capacityField.setText((String)capacities.get(lastSelected));
			}
			loadingCapacity = false;
		}
	};
	
	private final ActionListener addListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			//Create a new modal JDialog for the information
			JDialog jDialog = new JDialog((Frame) ((JButton)e.getSource()).getTopLevelAncestor(),"Add a new configuration",true);
			Container cPanel = jDialog.getContentPane();
			JLabel configurationLabel = new JLabel("Configuration:");
			JLabel capacityLabel = new JLabel("Capacity:");
			final JTextField configurationField = new JTextField();
			final JTextField capacityField = new JTextField();
			JButton doneButton = new JButton("Done");
			JButton cancelButton = new JButton("Cancel");
			
			int insets = 8;
			ConstraintFactory constraintFactory = new ConstraintFactory(insets, insets, insets, insets, insets);
	    	/*	-----> Increase x
	    	 * 	|
	    	 *	|
	    	 *  |
	    	 *  v
	    	 *  y
	    	 */

			//Set the layout of the dialog
			jDialog.setLayout(new GridBagLayout());
			//Add the configuration name label and field
			cPanel.add(configurationLabel,constraintFactory.getConstraint(0, 0, LABEL, TOPMOST));
			GridBagConstraints c1=constraintFactory.getConstraint(1, 0, 3, FIELD, TOPMOST);
			c1.fill=GridBagConstraints.HORIZONTAL;
			cPanel.add(configurationField,c1);
			cPanel.add(capacityLabel,constraintFactory.getConstraint(0, 1, LABEL, MIDDLE));
			cPanel.add(capacityField,constraintFactory.getConstraint(1, 1, 3, FIELD, MIDDLE));
			GridBagConstraints buttonConstraint=
					constraintFactory.getConstraint(1, 2, LABEL, BOTTOMMOST);
			buttonConstraint.anchor=GridBagConstraints.NORTHEAST;
			cPanel.add(cancelButton,buttonConstraint);
			buttonConstraint=constraintFactory.getConstraint(2, 2, FIELD, BOTTOMMOST);
			buttonConstraint.anchor=GridBagConstraints.NORTHWEST;
			cPanel.add(doneButton,buttonConstraint);
			
			//Add listeners 
			doneButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					LocationCapacity lc = new LocationCapacity();
					lc.setCapacity(capacityField.getText());
					lc.setConfiguration(configurationField.getText());
					lc.setLocation(location);
					// The lists get the new entry in the same order, keeping a combo box index
					// valid for configurationList, locationCapacityList and capacities. Selecting
					// the last index afterwards fires the item listener on the new entry. The
					// entry goes into the room's capacities only when the room is saved.
					RoomCapacityPanel.this.locationCapacityList.add(lc);
					RoomCapacityPanel.this.capacities.add(lc.getCapacity());
					RoomCapacityPanel.this.configurationList.add(configurationField.getText());
					RoomCapacityPanel.this.configurationBox.addItem(configurationField.getText());
					RoomCapacityPanel.this.configurationBox.setEnabled(true);
					//Close the dialog this button is a part of
					((JButton) e.getSource()).getTopLevelAncestor().setVisible(false);
					//Add this information to the panel
					RoomCapacityPanel.this.configurationBox.setSelectedIndex(RoomCapacityPanel.this.configurationList.size()-1);
					//A new configuration marks the room changed
					RoomCapacityPanel.this.textModificationListener.changedUpdate(null);
				}}
			);
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					//Close the dialog this button is a part of
					((JButton) e.getSource()).getTopLevelAncestor().setVisible(false);
				}}
			);
			
			//Finish and show the dialog
			jDialog.pack();
			jDialog.setResizable(false);
			jDialog.setVisible(true);
		}
	};
	
	/**
	 * Constructor for the RoomCapacityPanel.
	 */
	public RoomCapacityPanel(){
		//Add the listeners for several components
		configurationBox.addItemListener(configurationSelectionListener);
		// Non-editable, so every item in the box was added by fillInCapacities or the Done button
		// and also sits in configurationList.
		configurationBox.setEditable(false);
		addButton.setToolTipText("Add a new Configuration");
		addButton.addActionListener(addListener);
		// The panel itself listens and forwards edits, filtered by loadingCapacity.
		capacityField.getDocument().addDocumentListener(this);
	}
	
	/**
	 * Create the JPanel holding the information fields.
	 * @return The JPanel filled with the fields.
	 */
	public JPanel getPanel(){
		int insets = 8;
		ConstraintFactory constraintFactory = new ConstraintFactory(insets, insets, insets, insets, insets);
    	/*	-----> Increase x
    	 * 	|    0 1 2 3 4 5  <-- x  
    	 *	|  0 B B B
    	 *  |  1
    	 *  |  2
    	 *  v  3
    	 *  y
    	 */
		
		//Limit the size of the buttons to be 20 pixels by 20 pixels
		
		  
		Dimension minSize = new Dimension(20,20);
		
		//Set the layout of the panel
		setLayout(new GridBagLayout());
		//Add the configuration label
		
		GridBagConstraints configurationConstraint=
				constraintFactory.getConstraint(0, 0, LABEL, TOPMOST);
		configurationConstraint.insets=new Insets(4,14,8,4);
		add(configurationLabel,configurationConstraint);
		//Add the configuration box
		GridBagConstraints configurationBoxConstraint=
				constraintFactory.getConstraint(1, 0, 4, FIELD, TOPMOST);
		configurationBoxConstraint.gridwidth=4;
		configurationBoxConstraint.insets = new Insets(0,0,0,25);
		add(configurationBox,configurationBoxConstraint);
		//Add the buttons
		configurationConstraint=constraintFactory.getConstraint(4, 0, FIELD, TOPMOST);
		configurationConstraint.fill=GridBagConstraints.NONE;
		configurationConstraint.anchor=GridBagConstraints.EAST;
		// The -1 top inset raises the button by one pixel.
		configurationConstraint.insets=new Insets(-1,1,0,0);
		add(addButton,configurationConstraint);
		// Size is pinned to 20 by 20 in all four ways so GridBagLayout neither stretches nor
		// shrinks the button.
		addButton.setSize(minSize);
		addButton.setPreferredSize(minSize);
		addButton.setMaximumSize(minSize);
		addButton.setMinimumSize(minSize);
		addButton.setHorizontalTextPosition(JButton.CENTER);
		addButton.setVerticalTextPosition(JButton.BOTTOM);
		addButton.setMargin(new Insets(5,5,5,5));
		//Add the capacity label and field
		
		GridBagConstraints capacityLabelConstraint=
				constraintFactory.getConstraint(1, 1, LABEL, TOPMOST);
		capacityLabelConstraint.insets=new Insets(4,0,0,0);
		add(capacityLabel,capacityLabelConstraint);
		GridBagConstraints capacityConstraint=
				constraintFactory.getConstraint(2, 1, 3, FIELD, TOPMOST);
		capacityConstraint.insets =new Insets(5,1,1,1);
		add(capacityField,capacityConstraint);
		
		
		return this;
	}
	
	
	/**
	 * Fill the panel with capacity information about the specified Room.
	 * @param l Location containing the capacity information. This corresponds to the Location of the Room
	 * which has been loaded into the RoomPanel.
	 */
	public void fillInCapacities(Location l){
		// Box order follows the iteration order of the Location's capacity set.
		Iterator k = l.getCapacities().iterator();
		LocationCapacity lc;
		locationCapacityList = new ArrayList();
		capacities = new ArrayList();
		configurationList = new Vector();
		//Clear the current list
		configurationBox.removeAllItems();
		//Keep track of the current Location so we know where to add configurations
		location = l;
		// -1 marks that nothing is loaded yet, so savePanel skips the index update.
		lastSelected=-1;
		//Add in the values
		while (k.hasNext()){
			lc=(LocationCapacity)k.next();
			// The name goes into configurationList before addItem. Adding the first item to an
			// empty box selects it and fires the item listener, which must already find the name
			// to load its capacity and set lastSelected to 0.
			configurationList.add(lc.getConfiguration());
			locationCapacityList.add(lc);
			capacities.add(lc.getCapacity());
			configurationBox.addItem(lc.getConfiguration());
		}
		//If there were no configurations, disable the configuration field
		if (configurationBox.getModel().getSize()>0){
			configurationBox.setSelectedIndex(0);
			configurationBox.setEnabled(true);
			addButton.setEnabled(true);
		} else {
			configurationBox.setEnabled(false);
			capacityField.setText("");
		}
	}
	
	/**
	 * Save the capacities of all configurations, and the configurations added with "+", into the
	 * Location that was previously loaded through fillInCapacities(Location).
	 * @param location Not used; the previously loaded Location is updated.
	 */
	public void saveCapacities(Location location){
		//Keep the capacity of the current configuration, then save them all
		savePanel();
		for (int i = 0; i < locationCapacityList.size(); i++){
			((LocationCapacity)locationCapacityList.get(i)).setCapacity((String)capacities.get(i));
			this.location.getCapacities().add(locationCapacityList.get(i));
		}
	}
	
	private void savePanel(){
		//Keep the capacity of the current configuration until the room is saved
		Set capacityList =location.getCapacities();
		//If the last entry was a newly added configuration, make sure to change the proper entry by using the old critera (name).
		if (!configurationList.contains(configurationBox.getSelectedItem())){
			String name = (String)configurationBox.getSelectedItem();
			Iterator i = capacityList.iterator();
			LocationCapacity lc;
			while (i.hasNext()){
				lc = (LocationCapacity)i.next();
				if (lc.getConfiguration().equals(name)){
					lc.setCapacity(capacityField.getText());
				}
			}
		} else {
			if(lastSelected>=0){//Don't do this if nothing has been selected yet.
				capacities.set(lastSelected, capacityField.getText());
			}
		}
		
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void addModificationListener(DocumentListener d) {
		textModificationListener = d;
	}
	
	
	/**
	 * All three document events are forwarded as changedUpdate, so the receiver cannot tell
	 * inserts and removals apart.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (!loadingCapacity){
			textModificationListener.changedUpdate(e);
		}
	}
	public void insertUpdate(DocumentEvent e) {
		if (!loadingCapacity){
			textModificationListener.changedUpdate(e);
		}
	}
	public void removeUpdate(DocumentEvent e) {
		if (!loadingCapacity){
			textModificationListener.changedUpdate(e);
		}
	}
}
