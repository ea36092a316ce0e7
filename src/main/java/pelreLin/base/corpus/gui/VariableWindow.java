/*
 * A non-modal dialog for browsing and changing the variables held in a VariableModel. Picking a
 * row shows its name and value in an edit panel. Edit unlocks the value, + switches the panel to
 * creating a variable that Done adds, and - removes the selected one. Insert puts the variable's
 * variable string on the system clipboard and pastes it into the parent's focused text field.
 * lastSelected ties the value field to the model row it came from, so typed values are written
 * back when the selection changes, when + is pressed and when the window closes through exit,
 * which also saves the model.
 */
package pelreLin.base.corpus.gui;

import pelreLin.expansion.ConstraintFactory;
import static pelreLin.expansion.ConstraintFactory.*;
import pelreLin.model.VariableModel;

import edu.cmu.radar.base.corpus.Variable;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public final class VariableWindow extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Every write-back, add, remove and save goes to this model.
	 */
	private transient VariableModel variables;
	private final transient JList variableList;
	private final transient JScrollPane scroller;
	
	private final transient JButton editButton = new JButton("Edit");
	private final transient JButton insertButton = new JButton("Insert");
	private final transient JButton newButton = new JButton("+");
	private final transient JButton removeButton = new JButton("-");
	private final transient JLabel nameLabel = new JLabel("Name:");
	private final transient JLabel valueLabel = new JLabel("Value:");
	private final transient JLabel infoLabel = new JLabel("Inspecting:");
	private final transient JPanel editPanel = new JPanel(new GridBagLayout());
	private final transient JTextField nameField = new JTextField();
	private final transient JTextField valueField = new JTextField();
	/**
	 * Model index of the variable whose value the value field shows, or -1 when none is selected
	 * or a new variable is being created. Write-backs and Insert index with it, so it is cleared
	 * before the fields are reused.
	 */
	private transient int lastSelected = -1;
	
	public VariableWindow(final CorpusMainPanel parent, VariableModel variables)
	{
		super();
		Container contentPane = getContentPane();
		GridBagConstraints constraints = new GridBagConstraints();
		ConstraintFactory factory = new ConstraintFactory(8,8,8,8,2);
		
		contentPane.setLayout(new GridBagLayout());
		setModal(false);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Sits to the right of the parent when 500 more pixels still fit on screen, otherwise, and
		// with no parent, against the right screen edge.
		if (parent != null && (parent.getWidth() + 500) < screenSize.width)
			setLocation(parent.getWidth(), 0);
		else setLocation(screenSize.width - 500, 0);
		
		this.variables = variables;
		// The list holds a snapshot of the model's array and is rebuilt with setListData after
		// each add, remove or failed save.
		variableList = new JList(this.variables.toArray());
		
		variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		variableList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Before another variable is shown, the value field text is written back to the
				// previously selected one: while a click's selection is still adjusting, and when a
				// key moves the selection, which sends no adjusting events. exit() writes it back
				// to the selected one.
				if (event.getValueIsAdjusting())
				{
					if (lastSelected >= 0) ((Variable)variables.get(lastSelected)).setValue(valueField.getText());
				}
				else if (variableList.getSelectedValue() != null)
				{
					if (lastSelected >= 0) ((Variable)variables.get(lastSelected)).setValue(valueField.getText());
					// A dialog already wider than its preferred size only grows when needed, to
					// the list's current width plus the panel's preferred width; otherwise it is
					// packed, then widened to both preferred widths. With a 300-wide list and a
					// 250-wide panel, a 600-wide dialog is left alone and a 500-wide one grows to
					// 550.
					if (getSize().width > getPreferredSize().width)
					{
						setIgnoreRepaint(true);
						if (getSize().width < (scroller.getPreferredSize().width + editPanel.getPreferredSize().width))
						{
							setSize(scroller.getSize().width + editPanel.getPreferredSize().width,getSize().height);
							validate();
						}
					}
					else
					{
						pack();
						setSize(scroller.getPreferredSize().width + editPanel.getPreferredSize().width,getSize().height);
						validate();
					}
					setIgnoreRepaint(false);
					nameField.setText(((Variable)variableList.getSelectedValue()).getName());
					valueField.setText(((Variable)variableList.getSelectedValue()).getValue());
					lastSelected = variableList.getSelectedIndex();
					editButton.setEnabled(true);
					// Insert pastes into the parent's focused field, so it stays disabled without
					// a parent.
					insertButton.setEnabled(parent != null);
					// Any new selection returns to read-only inspecting, leaving Edit or Create New
					// mode.
					editButton.setText("Edit");
					nameField.setEditable(false);
					valueField.setEditable(false);
					infoLabel.setText("Inspecting:");
					editPanel.setVisible(true);
				}
				else
				{
					// With no selection, hide the edit panel and shrink the dialog by its width. No
					// row is left for a write-back, as rows may have moved.
					lastSelected = -1;
					setIgnoreRepaint(true);
					editPanel.setVisible(false);
					setSize(getSize().width - editPanel.getSize().width,getSize().height);
					setIgnoreRepaint(false);
				}
			}
		});
		
		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// The button label is the mode. "Edit" unlocks only the value and leaves the name
				// fixed, while "Done", set by the + button, builds a Variable from both fields and
				// adds it to the model.
				if (editButton.getText().compareTo("Edit") == 0)
				{
					infoLabel.setText("Editing:");
					valueField.setEditable(true);
				}
				else
				{
					Variable newVariable = new Variable();
					infoLabel.setText("Inspecting:");
					newVariable.setName(nameField.getText());
					newVariable.setValue(valueField.getText());
					variables.add(newVariable);
					variableList.setListData(variables.toArray());
					editButton.setText("Edit");
					nameField.setEditable(false);
					valueField.setEditable(false);
				}
			}
		});
		insertButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Indexes a fresh model array with lastSelected, so this relies on the button
				// being disabled while lastSelected is -1. The clipboard is set before the focus
				// check, so it keeps the variable string even when nothing can take the paste.
				Clipboard clipboard = getToolkit().getSystemClipboard();
				StringSelection clipString = new StringSelection(
						((Variable)(variables.toArray())[lastSelected]).toVariableString());
				JTextComponent last = parent.hasFocus;
				clipboard.setContents(clipString, clipString);
				if (last != null) parent.hasFocus.paste();
				else JOptionPane.showMessageDialog(null,
						"Nothing has focus, therefore nothing can be inserted.\n" +
						"Please select a text field to insert into.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		newButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// The value typed so far stays with the selected variable; the fields then belong
				// to the new one, which no write-back or Insert may take for the selected one.
				if (lastSelected >= 0) ((Variable)variables.get(lastSelected)).setValue(valueField.getText());
				lastSelected = -1;
				insertButton.setEnabled(false);
				setIgnoreRepaint(true);
				valueField.setEditable(true);
				nameField.setEditable(true);
				nameField.setText("");
				valueField.setText("");
				setSize(500, 250);
				editPanel.setVisible(true);
				infoLabel.setText("Create New:");
				editButton.setText("Done");
				editButton.setEnabled(true);
				setIgnoreRepaint(false);
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Variable removed = (Variable)variableList.getSelectedValue();
				if (removed != null)
				{
					// Removal goes to the model by object; the fields are cleared and the list
					// rebuilt so the variable no longer shows.
					variables.remove(removed);
					nameField.setText("");
					valueField.setText("");
					variableList.setListData(variables.toArray());
				}
				else JOptionPane.showMessageDialog(null,
						"Nothing is selected, therefore nothing will be removed.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		
		// Closing does nothing by itself. The listener below routes it through exit, so the
		// pending value is written and the model saved.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
	        {
	            exit();
	        }
	    });
		
		scroller = new JScrollPane(variableList);
		
		constraints.gridwidth = 4;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(0,6,4,8);
		editPanel.add(infoLabel, constraints);
		
		constraints = factory.getConstraint(0,1,LABEL,MIDDLE);
		editPanel.add(nameLabel, constraints);
		constraints = factory.getConstraint(1,1,4,FIELD,MIDDLE);
		nameField.setEditable(false);
		editPanel.add(nameField, constraints);
		
		constraints = factory.getConstraint(0,2,LABEL,MIDDLE);
		editPanel.add(valueLabel, constraints);
		constraints = factory.getConstraint(1,2,4,FIELD,MIDDLE);
		valueField.setEditable(false);
		editPanel.add(valueField, constraints);
		
		// Insert in column 3 takes all spare width and anchors east, so it and Edit in column 4
		// sit at the right edge.
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 3;
		constraints.gridy = 3;
		constraints.weightx = 1;
		editPanel.add(insertButton, constraints);
		if (parent == null) insertButton.setEnabled(false);
		constraints.gridx = 4;
		constraints.gridy = 3;
		constraints.weightx = 0;
		editPanel.add(editButton, constraints);
		// Edit stays disabled until a row is selected or + is pressed.
		editButton.setEnabled(false);
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		constraints.weighty = 1;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(12,12,4,12);
		contentPane.add(scroller, constraints);

		constraints.gridx = 2;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridwidth = 5;
		constraints.insets = new Insets(4,0,4,8);
		contentPane.add(editPanel, constraints);
		// Hidden until a row is selected or + is pressed, so the first pack sizes the dialog for
		// the list and the two buttons only.
		editPanel.setVisible(false);
		
		// The + and - buttons are fixed at 20 by 20 pixels, below the list in columns 0 and 1.
		Dimension buttonDimension = new Dimension(20,20);
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		constraints.insets = new Insets(4,12,12,4);
		constraints.anchor = GridBagConstraints.WEST;
		newButton.setPreferredSize(buttonDimension);
		newButton.setMinimumSize(buttonDimension);
		newButton.setMaximumSize(buttonDimension);
		newButton.setHorizontalTextPosition(SwingConstants.CENTER);
		newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		newButton.setMargin(new Insets(5,5,5,5));
		contentPane.add(newButton, constraints);

		constraints.insets = new Insets(4,4,12,12);
		constraints.weightx = 1;
		constraints.gridx = 1;
		removeButton.setPreferredSize(buttonDimension);
		removeButton.setMinimumSize(buttonDimension);
		removeButton.setMaximumSize(buttonDimension);
		removeButton.setVerticalTextPosition(SwingConstants.TOP);
		removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		removeButton.setMargin(new Insets(5,5,5,5));
		contentPane.add(removeButton, constraints);

		this.pack();
	}
	
	/**
	 * Saves the model, with the value being edited or inspected, before hiding, and is also
	 * called when the window is closed.
	 */
	public void exit()
	{
		// The label check skips the write-back while a new variable is being created and the
		// button reads "Done".
		if (lastSelected >= 0 && editButton.getText().compareTo("Edit") == 0)
			((Variable)variables.get(lastSelected)).setValue(valueField.getText());
		// A variable the database refused to delete is back in the model.
		if (!variables.save()) variableList.setListData(variables.toArray());
		// The dialog is only hidden, not disposed, so it keeps its model and can be shown again.
		setVisible(false);
	}
}
