/*
 * Prompts for the name of a new message class. Done closes the dialog and keeps the typed text,
 * while Cancel clears the text first, so getNewMessageClass returns an empty string after a
 * cancel. Enter triggers Done, because it is the default button.
 */
package pelreLin.base.corpus.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class NewMessageClassWindow extends JDialog 
{

    private JTextField messageClassField = new JTextField();
    private JButton doneButton;
    private JButton cancelButton;
    private JLabel label;
    
    public NewMessageClassWindow(Frame owner, boolean modal) throws HeadlessException 
    {
	super(owner, "New Message Class",modal);
	setLocationRelativeTo(owner);
	setLocationByPlatform(true);
	setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();
	label = new JLabel("Message Class");
	doneButton = new JButton("Done");
	cancelButton = new JButton("Cancel");
	
	// The listener fields are set by instance initializers, which run before this constructor
	// body, so they are not null here.
	doneButton.addActionListener(doneListener);
	cancelButton.addActionListener(cancelListener);
	getRootPane().setDefaultButton(doneButton);

	c.insets = new Insets(8,8,8,8);
	add(label, c);
	c.gridx = 1;
	c.gridwidth = 3;
	c.fill = GridBagConstraints.BOTH;
	add(messageClassField, c);

	c.gridy = 1;
	c.gridx = 2;
	c.gridwidth = 1;
	c.insets = new Insets(8,0,8,0);
	c.fill = GridBagConstraints.NONE;
	add(cancelButton,c);

	c.gridx = 3;
	add(doneButton, c);
	
	this.setResizable(false);
	pack();
    }

    /**
     * Builds only the bare dialog: no label or buttons are added and no listeners attached.
     */
    public NewMessageClassWindow(Dialog owner, boolean modal) throws HeadlessException 
    {
    	super(owner,modal);
    }
    
    private ActionListener doneListener = new ActionListener()
    {
    	public void actionPerformed(ActionEvent e)
	{
    		dispose();
	}	
    };

    private ActionListener cancelListener = new ActionListener()
    {
    	public void actionPerformed(ActionEvent e)
	{
    		messageClassField.setText("");
    		dispose();
	}	
    };
    
    public String getNewMessageClass()
    {
    	return messageClassField.getText();
    }

}
