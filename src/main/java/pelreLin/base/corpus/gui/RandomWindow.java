/*
 * A modal dialog that rewrites the last whitespace-separated token of each non-backstory message's
 * time with a random value from 1 to an entered maximum. Randomize runs only with Injection
 * checked and a valid maximum. With Reorder unchecked, sortTimes hands out sorted values by list
 * position; with it checked, sortMessages gives each message its own value and moves messages into
 * time order. Both change the constructor's list in place and then hide the dialog, and the static
 * setToDefault resets the same tokens to 1.
 */
package pelreLin.base.corpus.gui;

import pelreLin.base.corpus.CorpusGUIMessage;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modal dialog that gives each injection (non-backstory) message a random time from 1 to the
 * entered maximum. It either keeps the message order or reorders those messages by their new times;
 * backstory messages keep their times and their places.
 */
public class RandomWindow extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound for the random times, read from the time field on each Randomize. A rejected
	 * entry of zero or less stays stored here, but no randomizing runs with it.
	 */
	private transient int maxTime = 1;
	/**
	 * The list given to the constructor, not a copy. Both randomizers change its messages, and
	 * sortMessages also reorders it.
	 */
	private transient ArrayList currentMessages = null;
	
	private final transient JCheckBox injectionCheck = new JCheckBox("Injection");
	private final transient JCheckBox backstoryCheck = new JCheckBox("Backstory");
	private final transient JCheckBox reorderCheck = new JCheckBox("Reorder Messages");
	private final transient JLabel timeLabel = new JLabel("Max Time:");
	private final transient JLabel typeLabel = new JLabel("FakeMessage Type:");
	private final transient JTextField timeField = new JTextField();
	private final transient JButton doneButton = new JButton("Randomize");
	
	
	public RandomWindow(ArrayList currentMessages)
	{
		super();
		dialogInit();
		GridBagConstraints constraints = new GridBagConstraints();
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		setResizable(false);
		setModal(true);
		setTitle("Randomize Message Times");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		//Determine what types of messages to randomize
		constraints.insets = new Insets(8,8,8,8);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		contentPane.add(typeLabel, constraints);
		constraints.gridx = 1;
		contentPane.add(injectionCheck, constraints);
		constraints.gridx = 2;
		// Only injection messages can be chosen, and neither randomizer changes backstory times.
		backstoryCheck.setEnabled(false);
		contentPane.add(backstoryCheck, constraints);
		
		//Determine the max time to randomize over
		constraints.gridy = 1;
		constraints.gridx = 0;
		contentPane.add(timeLabel, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.BOTH;
		contentPane.add(timeField, constraints);
		
		//Determine if we should change the order of messages
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.EAST;
		contentPane.add(reorderCheck, constraints);
		
		//Button to start
		constraints.gridy = 3;
		constraints.gridx = 2;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(5,0,5,5);
		constraints.fill = GridBagConstraints.NONE;
		contentPane.add(doneButton, constraints);
		doneButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// getSelectedObjects returns null while the box is unchecked, so this branch runs
				// only with Injection checked.
				if (injectionCheck.getSelectedObjects() != null)
				{
					try
					{
						// Non-integer text makes the Integer constructor throw, and values below 1
						// are turned into an exception too, so both reach the same warning;
						// nextInt needs a bound of at least 1.
						maxTime = (new Integer(timeField.getText())).intValue();
						if (maxTime < 1) throw (new Exception());
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(RandomWindow.this, "The max time is not valid. \n Please enter a number greater than 1",
								"Invalid Field", JOptionPane.WARNING_MESSAGE);
						return;
					}
					if (reorderCheck.getSelectedObjects() == null) sortTimes();
					else sortMessages();
				}
				else JOptionPane.showMessageDialog(RandomWindow.this, "Please select a FakeMessage Type",
						"Error", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		
		//Initialize variables and components
		this.currentMessages = currentMessages;
		this.setSize(350,200);
	}
	
	/**
	 * Draws one time in 1..maxTime for every message, backstory included, and sorts them
	 * ascending. The injection message at index i gets the i-th smallest, so injection times never
	 * fall down the list. With maxTime 10, three messages and draws 7, 2, 9, the sorted values are
	 * 2, 7, 9; if the middle message is backstory, the others get 2 and 9.
	 */
	protected void sortTimes()
	{
		Random rand = new Random();
		ArrayList times = new ArrayList();
		for (int i = 0; i < currentMessages.size(); i++) times.add(new Integer(rand.nextInt(maxTime) + 1));
		Collections.sort(times);
		for (int i = 0; i < currentMessages.size(); i++)
		{
			CorpusGUIMessage currentMessage = (CorpusGUIMessage)currentMessages.get(i);
			if (currentMessage.getBackstory()) continue;
			String timeString = new String();
			// A time with no tokens makes nextToken throw. The loop keeps every token but the
			// last, each followed by one space, so "a b 10" becomes "a b " before the new value is
			// appended.
			StringTokenizer tokenizer = new StringTokenizer(currentMessage.getTime());
			String newToken = tokenizer.nextToken();
			while (tokenizer.hasMoreTokens())
			{
				timeString += newToken + " ";
				newToken = tokenizer.nextToken();
			}
			currentMessage.setTime(timeString + times.get(i));
		}
		setVisible(false);
	}
	
	/**
	 * Pairs each injection message with its own time in 1..maxTime and sorts the pairs by time.
	 * Collections.sort is stable, so equal times keep their list order: with draws 4, 1, 4 for A,
	 * B, C the order becomes B, A, C.
	 */
	protected void sortMessages()
	{
		ArrayList messageList = new ArrayList();
		Random rand = new Random();
		for (int i = 0; i < currentMessages.size(); i++)
		{
			CorpusGUIMessage currentMessage = (CorpusGUIMessage)currentMessages.get(i);
			if (currentMessage.getBackstory()) continue;
			String timeString = new String();
			StringTokenizer tokenizer = new StringTokenizer(currentMessage.getTime());
			Integer currentTime = new Integer(rand.nextInt(maxTime) + 1);
			String newToken = tokenizer.nextToken();
			while (tokenizer.hasMoreTokens())
			{
				timeString += newToken + " ";
				newToken = tokenizer.nextToken();
			}
			currentMessage.setTime(timeString + currentTime);
			messageList.add(new MessageKeys(currentTime, currentMessage));
		}
		Collections.sort(messageList, new MessageKeys());
		// The sorted messages take the places of the injection messages in the list passed in;
		// backstory messages keep theirs. Callers read getMessages for the new order.
		for (int i = 0, j = 0; i < currentMessages.size(); i++)
			if (!((CorpusGUIMessage)currentMessages.get(i)).getBackstory())
				currentMessages.set(i, ((MessageKeys)messageList.get(j++)).message);
		setVisible(false);
	}
	
	/**
	 * Sets the last time token of every injection (non-backstory) message to 1, changing the
	 * messages in place; backstory messages keep their times. Returns a
	 * new list holding the same objects in the same order.
	 */
	public static ArrayList setToDefault(ArrayList messageList)
	{
		ArrayList output = new ArrayList();
		for (int i = 0; i < messageList.size(); i++)
		{
			CorpusGUIMessage currentMessage = (CorpusGUIMessage)messageList.get(i);
			String timeString = new String();
			// Uses the same token rule as the randomizers: "a b 7" becomes "a b 1".
			StringTokenizer tokenizer = new StringTokenizer(currentMessage.getTime());
			String newToken = tokenizer.nextToken();
			while (tokenizer.hasMoreTokens())
			{
				timeString += newToken + " ";
				newToken = tokenizer.nextToken();
			}
			if (!currentMessage.getBackstory()) currentMessage.setTime(timeString + 1);
			output.add(currentMessage);
		}
		return output;
	}
	
	/**
	 * Returns the constructor's list itself, which holds the results once a randomizer has run.
	 */
	public ArrayList getMessages() { return currentMessages; }
	
	/**
	 * Pairs a drawn time with its message; the instance built with no arguments serves only as the
	 * Comparator.
	 */
	private class MessageKeys implements Comparator
	{
		protected transient Integer key;
		private transient CorpusGUIMessage message;
		
		MessageKeys(Integer key, CorpusGUIMessage message)
		{
			this.key = key;
			this.message = message;
		}
		
		public MessageKeys() {}
		
		/**
		 * Orders by ascending key; the subtraction cannot overflow, since keys lie in 1..maxTime.
		 */
		public int compare(Object a, Object b)
		{
			if (a instanceof MessageKeys && b instanceof MessageKeys)
				return ((MessageKeys)a).key.intValue() - ((MessageKeys)b).key.intValue();
			else return -1;
		}
	}
}
