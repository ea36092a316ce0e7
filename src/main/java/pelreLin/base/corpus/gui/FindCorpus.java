/*
 * Searches an in-memory list of corpus messages by id, class, sender, subject and body, built on
 * the generic FindWindow. search takes a map from keyword strings to the text typed for each and
 * returns the messages that meet every filled-in criterion. updatePanel shows a chosen result in
 * the corpus main window and switches to its tab when a tab pane was given. updateSearchList
 * replaces the list that later searches scan.
 */
package pelreLin.base.corpus.gui;

import pelreLin.base.corpus.CorpusGUIMessage;
import pelreLin.expansion.FindWindow;

import edu.cmu.radar.base.corpus.FakeMessageClass;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class FindCorpus extends FindWindow 
{

	private static final String SUBJECT = "Subject";
	private static final String FROM = "From";
	private static final String MESSAGEID = "Message id";
	private static final String BODY = "Body";
	private static final String MESSAGECLASS = "Message Class";

	private List searchList;

	private CorpusMainWindow corpusPanel;
	/**
	 * These strings are both the fields offered to FindWindow and the keys that search reads from
	 * its map.
	 */
	private static Object[] keywordList =
	{
			MESSAGEID,MESSAGECLASS,FROM,SUBJECT,BODY
	};

	public FindCorpus (CorpusMainWindow corpusPanel, List messageList)
	{
		super(keywordList);
		this.searchList = messageList;
		this.corpusPanel=corpusPanel;
		parent=corpusPanel;
	}

	public FindCorpus (CorpusMainWindow corpusPanel, List messageList, JTabbedPane tabs)
	{
		super(keywordList,tabs);
		this.searchList = messageList;
		this.corpusPanel=corpusPanel;
		this.parent=this.corpusPanel;
	
	}
	
	
	@Override
	protected void updatePanel(Object obj)
	{
		try
		{
			// An object that is not a message fails this cast before any panel state is touched,
			// and the failure is only printed.
			CorpusGUIMessage m = (CorpusGUIMessage) obj;
			corpusPanel.setPageLoading(true);
			corpusPanel.fillInText(m);
			corpusPanel.setPageLoading(false);

			// Null when the two-argument constructor was used, so there is no tab to switch to.
			if(tabs!=null)
				tabs.setSelectedComponent(corpusPanel);

		}
		catch (ClassCastException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Text criteria are lower-cased here and compared against lower-cased fields, so matching is
	 * case-insensitive and by substring: From "SMI" matches a sender "Smith". A key absent from
	 * the map leaves its criterion null and unchecked.
	 */
	@Override
	protected ArrayList search(Map map)
	{
		ArrayList results = new ArrayList();
		CorpusGUIMessage msg = null;
		String from,subject,body,messageClasses;

		from = (String)map.get(FROM);
		from = (from==null)?null:from.toLowerCase();

		subject=(String)map.get(SUBJECT);
		subject = (subject==null)?null:subject.toLowerCase();
		body=(String)map.get(BODY);
		body = (body==null)?null:body.toLowerCase();
		messageClasses=(String)map.get(MESSAGECLASS);
		messageClasses = (messageClasses==null)?null:messageClasses.toLowerCase();

		Iterator iterator;
		boolean equal=true;


		Integer messageId;

		try 
		{
			// The id must parse as an Integer and then matches exactly. A non-integer such as "4a"
			// queues an error dialog on the event thread and makes search return null instead of a
			// list.
			messageId =(map.get(MESSAGEID)==null)?null:(new Integer((String)map.get(MESSAGEID)));
		}
		catch (NumberFormatException e)
		{
			SwingUtilities.invokeLater(new Thread(){
				public void run()
				{
					JOptionPane.showMessageDialog(null,"The Message id you are searching for is not an Integer, please supply an integer","Note",JOptionPane.ERROR_MESSAGE);
				}
			});
			return null;
		}

		for(int i =0;i<searchList.size();i++)
		{
			msg = (CorpusGUIMessage)searchList.get(i);
			iterator = msg.getMessageClass().iterator();

			// A field left empty (a new message not saved yet) matches no text.
			try
			{
				if (messageId !=null && !messageId.equals("")&&(!msg.getMessageId().equals(messageId)))
				{
					equal=false;
				}

				if(from != null && (!msg.getFrom().toLowerCase().contains(from)))
				{
					equal=false;
				}

				if(subject != null && (!msg.getSubject().toLowerCase().contains(subject)))
				{
					equal=false;
				}

				if(body != null && (!msg.getBody().toLowerCase().contains(body)))
				{
					equal=false;
				}
			}
			catch (NullPointerException e)
			{
				equal=false;
			}

			// A message matches when any one of its classes contains the text.
			boolean classFound = messageClasses == null;
			// Example: searching class "noi" keeps a message whose classes are "Normal" and
			// "Noise", because the second contains the text.
			while(iterator.hasNext())
			{
				String className = ((FakeMessageClass)iterator.next()).getMessageClass().toLowerCase();

				if(messageClasses != null && className.contains(messageClasses))
				{
					classFound=true;
				}
			}
			equal &= classFound;

			if (equal)
			{
				results.add(searchList.get(i));
			}

			// Reset for the next message; without it, one rejected message would reject every
			// message after it.
			equal=true;
		}

		return results;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		CorpusGUIMessage msg = (CorpusGUIMessage)value;
		String text = "MessageId: "+ msg.getMessageId() + "\n MessageClass:" +msg.getMessageClass()
		+"\n From: "+ msg.getFrom()+"\n Subject:" +msg.getSubject();


		JLabel renderer = new JLabel(text);

		if(isSelected)
		{
			renderer.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			renderer.setOpaque(true);
			renderer.setBackground(list.getSelectionBackground());
			renderer.setForeground(list.getSelectionForeground());
		}
		else        {
			// Unselected cells get a one-pixel border in the list background colour, the same
			// width as the selected border, so a cell keeps its size when selection changes.
			renderer.setBorder(BorderFactory.createLineBorder(list.getBackground()));
			renderer.setOpaque(false);
			renderer.setBackground(list.getBackground());
			renderer.setForeground(list.getForeground());
		}

		renderer.setEnabled(list.isEnabled());
		renderer.setFont(list.getFont());
		return renderer;
	}
	
	@Override
	public void updateSearchList(List messages)
	{
		searchList=messages;
	}
}
