package pelreLin.base.event;

import pelreLin.base.SubPanel;
import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.model.AgentModel;
import pelreLin.model.MeetingModel;
import pelreLin.model.RoomModel;

import edu.cmu.radar.base.cmradar.AbstractMeeting;
import edu.cmu.radar.base.cmradar.ConcreteMeeting;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.hibernate.Session;

/**
 * Hosts three views (abstract meeting, concrete meeting, agent), with only one shown at a time.
 * Most calls go to the shown view, held in focusedPanel, which is unset until getPane() runs.
 */
public class MeetingPanel extends SubPanel{

	private AbstractMeetingPanel abstractPanel;
	private ConcreteMeetingPanel concretePanel;
	private AgentPanel agentPanel;
	private SubPanel focusedPanel;
	private AgentModel agents;
	/**
	 * The buttons are static, so every MeetingPanel shares one selection; save() and saveText()
	 * choose the sub-panel from it.
	 */
	private static JRadioButton concreteButton = new JRadioButton("Concrete Meeting");
	private static JRadioButton abstractButton = new JRadioButton("Abstract Meeting");
	private static JRadioButton agentButton = new JRadioButton("Agent");
	private ChangeListener changeListener;

	private transient ActionListener concreteListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			// Restores the flag to false only if this call set it, so a load already in progress
			// keeps its loading state. The form of the view left is written into its record, as
			// the inner-tab switch does, so a later save stores the edit.
			boolean wasLoading = isPageLoading();
			setPageLoading(true);
			focusedPanel.saveText();
			concreteSelected();
			if (!wasLoading)
				setPageLoading(false);
		}
	};

	private transient ActionListener abstractListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			boolean wasLoading = isPageLoading();
			setPageLoading(true);
			focusedPanel.saveText();
			abstractSelected();
			if (!wasLoading)
				setPageLoading(false);
		}
	};
	
	private transient ActionListener agentListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			boolean wasLoading = isPageLoading();
			setPageLoading(true);
			focusedPanel.saveText();
			agentSelected();
			if (!wasLoading)
				setPageLoading(false);
		}
	};

	public MeetingPanel(Session s, MeetingModel meetings, RoomModel rooms, AgentModel agentModel){
		super();
		setDataList(meetings);
		abstractPanel = new AbstractMeetingPanel(s, meetings, agentModel);
		// Each sub-panel builds its layout now, before getPane() places it in this panel.
		abstractPanel.getPane();
		concretePanel = new ConcreteMeetingPanel(s, rooms, meetings, agentModel);
		concretePanel.getPane();
		agentPanel = new AgentPanel(s,agentModel, meetings);
		agents = agentModel;
		agentPanel.getPane();
		setName("Shared Calendar");
		setSession(s);
	}

	public boolean save(){
		boolean saved = true;
		if (getDataList() != null){
			// Falls through to the agent panel when neither meeting button is selected. Nothing is
			// saved when no data is loaded. The view's save clears its own modified flag, and this
			// panel's, the one the Event tab asks, is cleared here.
			if(concreteButton.isSelected())
				saved = concretePanel.save();
			else if(abstractButton.isSelected())
				saved = abstractPanel.save();
			else
				saved = agentPanel.save();
		}
		if (saved)
			setModified(false);
		return saved;
	}

	public Object saveText(){
		if (getDataList() != null && !getDataList().isEmpty())
		{
			// Reads the displayed object before the sub-panel saves, and returns that object;
			// returns null when no data is loaded or the list is empty.
			Object o = getDataList().get(getIndexOfDisplayed());
			if(concreteButton.isSelected())
				concretePanel.saveText();
			else
			if(abstractButton.isSelected())
				abstractPanel.saveText();
			else
				agentPanel.saveText();
			return o;
		}
		else
			return null;
	} 

	/**
	 * Converts the concrete meeting to an abstract meeting.
	 */
	private AbstractMeeting makeAbstract(ConcreteMeeting m){
	    // Only these fields carry over, and the id is kept unchanged.
	    AbstractMeeting am = new AbstractMeeting();
	    am.setAgentsInterested(m.getAgentsInterested());
	    am.setDuration(m.getDuration());
	    am.setId(m.getId());
	    am.setInitiator(m.getInitiator());
	    am.setLegacy_id(m.getLegacy_id());
	    am.setType(m.getType());
	    am.setWeight(m.getWeight());

	    return am;
	}

	public void createNewInstance() {
		// The agent view is checked first; the abstract panel is the fallback even when no view is
		// visible.
		if(agentPanel.isVisible())
			agentPanel.createNewInstance();
		else
			if(concretePanel.isVisible())
				concretePanel.createNewInstance();
			else
				abstractPanel.createNewInstance();
	}

	public void clearPanel(){
		if(agentPanel.isVisible())
			agentPanel.clearPanel();
		else 
			if(concretePanel.isVisible()){
				concretePanel.clearPanel();
			}
			else{
				abstractPanel.clearPanel();
			}
	}

	/*
	 * This method loads the entire event model
	 * @see pelreLin.base.SubPanel#load(org.hibernate.Session)
	 */
	public boolean load(Session s)
	{			
		setDataList(load(s,AbstractMeeting.class,"id"));
		abstractPanel.load(s);
		concretePanel.load(s);
		agentPanel.load(s);
		setSession(s);
		return true;
	}
	
		
	public boolean deleteDisplayedObject()
	{		
		// Needs getPane() to have run, since it sets focusedPanel. The record now at the index
		// then opens in the view for its kind.
		boolean deleted = focusedPanel.deleteDisplayedObject();
		fillInText(getSession());
		return deleted;
	}	

	/**
	 * Get the JPanel
	 */
	public JPanel getPane() {
		JPanel buttonPanel = new JPanel();
		ConstraintFactory cf = new ConstraintFactory(8, 8, 8, 8, 2);
		GridBagConstraints c2 = new GridBagConstraints();
		
        this.setLayout(new GridBagLayout());
        
		int y = 0;
		
        concretePanel.setName("concrete");
        setButtonPanel(buttonPanel, cf);
		abstractPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Abstract Meeting:"));
		concretePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Concrete Meeting:"));

		y++;
		c2 = cf.getConstraint(0, y, FIELD, TOPMOST);
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.HORIZONTAL;
		this.add(buttonPanel, c2);
		y++;
		c2 = cf.getConstraint(0, y, FIELD, MIDDLE);
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.BOTH;
		// The agent and abstract panels share one cell with the same constraints; only one of them
		// is visible at a time.
		this.add(agentPanel, c2);
		this.add(abstractPanel, c2);
		y++;
		c2 = cf.getConstraint(0, y, FIELD, MIDDLE);
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.fill = GridBagConstraints.HORIZONTAL;
		this.add(concretePanel, c2);
		
		// Sets the starting view, shows the concrete panel and sets focusedPanel.
		concreteSelected();
		focusedPanel = concretePanel;
		return this;
	}

	private void setButtonPanel(JPanel buttonPanel, ConstraintFactory cf){
		int y = 0;
		int x = 0;
		GridBagConstraints c2 = new GridBagConstraints();	
		// Setting minimum, maximum and preferred size to the same value keeps each button at
		// 140x20 in the grid.
		Dimension d = new Dimension(140,20);
		
		buttonPanel.setLayout(new GridBagLayout());
		c2 = cf.getConstraint(x++, y, LABEL, TOPMOST);
		c2.anchor = GridBagConstraints.EAST;
		c2.weightx=0.0;
		c2.weighty=0.0;
		c2.insets = new Insets(0,0,0,0);
		buttonPanel.add(abstractButton, c2);
		c2 = cf.getConstraint(x++, y, LABEL, TOPMOST);
		c2.anchor = GridBagConstraints.CENTER;
		c2.weightx=0.0;
		c2.weighty=0.0;
		c2.insets = new Insets(0,0,0,0);
		buttonPanel.add(concreteButton, c2);
		c2 = cf.getConstraint(x++, y, LABEL, TOPMOST);
		c2.anchor = GridBagConstraints.WEST;
		c2.weightx=0.0;
		c2.weighty=0.0;
		c2.insets = new Insets(0,0,0,0);
		buttonPanel.add(agentButton, c2);
		
		abstractButton.addActionListener(abstractListener);
		abstractButton.setMaximumSize(d);
		abstractButton.setMinimumSize(d);
		abstractButton.setPreferredSize(d);
		concreteButton.addActionListener(concreteListener);
		concreteButton.setMaximumSize(d);
		concreteButton.setMinimumSize(d);
		concreteButton.setPreferredSize(d);
		agentButton.addActionListener(agentListener);
		agentButton.setMaximumSize(d);
		agentButton.setMinimumSize(d);
		agentButton.setPreferredSize(d);
		
	}
	
	public void addFocusListener(FocusListener f){
		abstractPanel.addFocusListeners(f);
		concretePanel.addFocusListeners(f);
		agentPanel.addFocusListeners(f);
	}

	/**
	 * Fills in the fields from the displayed element in the list
	 */
	public void fillInText(Session s)
	{
		if (getDataList() == null)
		    load(s);
		// Loads first if nothing is loaded yet, so the index lookup has a list; an empty list
		// empties the view shown.
		if (getDataList().isEmpty())
			clearPanel();
		else
			fillInText(getDataList().get(getIndexOfDisplayed()));
	}

	public void fillInText(Object obj) {
		// Checked before AbstractMeeting so that a ConcreteMeeting which is also an
		// AbstractMeeting gets the concrete view. Any other object is shown as an agent.
		if(obj instanceof ConcreteMeeting){
			concreteSelected();
			concretePanel.fillInText(obj);
			abstractPanel.fillInText(obj);
		}else if(obj instanceof AbstractMeeting){
			abstractSelected();
			abstractPanel.fillInText(obj);
			// An abstract meeting has no concrete part, so the concrete panel is cleared.
			concretePanel.clearPanel();					
		}else{
			agentSelected();
			agentPanel.fillInText(obj);
		}
	}

	 protected void showConcretePanel(){
		 concretePanel.setVisible(true);
	 }
	 
	 protected void hideConcretePanel(){
		 concretePanel.setVisible(false);
	 }

	 protected void showAbstractPanel(){
		 abstractPanel.setVisible(true);
	 }
	 
	 protected void hideAbstractPanel(){
		 abstractPanel.setVisible(false);
	 }
	 
	protected void showAgentPanel(){
		// Takes the combined height of the two meeting panels, e.g. 300 + 200 = 500, so the agent
		// view fills the space they used.
		Dimension d = new Dimension(agentPanel.getWidth(), 
				abstractPanel.getHeight()+concretePanel.getHeight());
		agentPanel.setSize(d);
		agentPanel.setPreferredSize(d);
		agentPanel.setMinimumSize(d);
		agentPanel.setVisible(true);
	}
	
	protected void hideAgentPanel(){
		agentPanel.setVisible(false);
	}
	
	public void gotoNumber(int i) {
				 
		setIndexOfDisplayed(i);
		// Each record opens in the view for its kind.
		fillInText(getDataList().get(i));
		
	}

	public String getTitle() {
		return "Edit an Event";
	}

	protected void addModificationListeners(DocumentListener dl,
			ItemListener il, ChangeListener cl) {
		abstractPanel.addModificationListeners(dl, il, cl);
		concretePanel.addModificationListeners(dl, il, cl);
		agentPanel.addModificationListeners(dl,il,cl);
	}
	
	protected void addUndoableEditListeners(UndoableEditListener ul) {
		abstractPanel.addUndoableEditListeners(ul);
		concretePanel.addUndoableEditListeners(ul);
		agentPanel.addUndoableEditListeners(ul);
	}	
	
	private void concreteSelected(){
		showConcretePanel();
		hideAbstractPanel();
		hideAgentPanel();
		concreteButton.setSelected(true);
		abstractButton.setSelected(false);
		agentButton.setSelected(false);
		concretePanel.fillInText();
		// focusedPanel is set before the event, so a listener calling maxIndex() or
		// getStatusText() sees the new view.
		focusedPanel = concretePanel;
    	if (changeListener != null)
    		changeListener.stateChanged(new ChangeEvent(focusedPanel));
	}
	
	private void abstractSelected(){
		hideConcretePanel();
		hideAgentPanel();
		showAbstractPanel();
		abstractButton.setSelected(true);
		concreteButton.setSelected(false);
		agentButton.setSelected(false);
		abstractPanel.fillInText();
		focusedPanel = abstractPanel;
    	if (changeListener != null)
    		changeListener.stateChanged(new ChangeEvent(focusedPanel));
	}
	
	
	private void agentSelected(){
		hideConcretePanel();
		hideAbstractPanel();
		showAgentPanel();
		abstractButton.setSelected(false);
		concreteButton.setSelected(false);
		agentButton.setSelected(true);
		agentPanel.fillInText();
		focusedPanel = agentPanel;		
    	if (changeListener != null)
    		changeListener.stateChanged(new ChangeEvent(focusedPanel));
	}	

	public int maxIndex(){
		return focusedPanel.maxIndex();
	}
	
	
	/**
	 * The list of the shown view: the agents in the agent view, else the meetings.
	 */
	protected List getDataList(){
		return focusedPanel == agentPanel ? agents : super.getDataList();
	}

	public int getIndexOfDisplayed(){
		return focusedPanel.getIndexOfDisplayed();
	}
	
	
	public String getStatusText(){
		return focusedPanel.getStatusText();
	}	
	
	public void addChangeListener(ChangeListener l){
		// Holds one listener only; a later call replaces the earlier one.
		changeListener = l;
	}	

}
