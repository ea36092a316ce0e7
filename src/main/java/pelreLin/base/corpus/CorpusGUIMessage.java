package pelreLin.base.corpus;

import edu.cmu.radar.base.Person;
import edu.cmu.radar.base.corpus.FakeMessage;
import edu.cmu.radar.base.corpus.FakeMessageClass;
import edu.cmu.radar.base.corpus.Label;
import edu.cmu.radar.base.corpus.NormalFakeMessage;
import edu.cmu.radar.base.corpus.Recipient;
import edu.cmu.radar.base.corpus.VariableSenderFakeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.hibernate.Session;

/**
 * This class is a <code>Message</code> for importing and exporting from XML,
 * and editing in the Corpus GUI.
 */

public class CorpusGUIMessage implements MessageType {
	/**
	 * Exactly one of these two fields is expected to be non-null. getMessage, getVIP and the
	 * getFrom variants pick the wrapped message by testing which one is null.
	 */
	private NormalFakeMessage normalMessage;
	private VariableSenderFakeMessage variableSenderMessage;
	
	/**
	 * Sets the message to the <code>NormalFakeMessage</code>
	 * passed in.
	 * 
	 * @param m
	 */
	
	public CorpusGUIMessage(NormalFakeMessage m) {
		normalMessage = m;
	}
	
	/**
	 * Sets the message to the <code>VariableSenderFakeMessage</code>
	 * passed in.
	 * 
	 * @param vsfm
	 */
	
	public CorpusGUIMessage(VariableSenderFakeMessage vsfm){
		variableSenderMessage = vsfm;
	}
	
	/**
	 * Determines the <code>FakeMessage</code> type and sets the
	 * normalMessage or the variableSenderMessage respectively.
	 * 
	 * @param fm
	 */
	
	public CorpusGUIMessage(FakeMessage fm){
		// Any FakeMessage that is not a NormalFakeMessage is cast to VariableSenderFakeMessage, so
		// another subtype throws ClassCastException. A null argument leaves both fields null.
		if(fm instanceof NormalFakeMessage){
			normalMessage = (NormalFakeMessage)fm;
		}else{
			variableSenderMessage = (VariableSenderFakeMessage)fm;
		}
	}
	
	
	/**
	 * Sets normalMessage to a new <code>NormalFakeMessage</code>
	 */
	
	public CorpusGUIMessage() {
		normalMessage = new NormalFakeMessage();
	}
	
	/**
	 * Gets the message ID, either from the <code>NormalFakeMessage</code> or
	 * the <code>VariableSenderFakeMessage</code>.
	 * Returns 0 if id is null.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getId()
	 */
	
	public int getId() {
		// A null id reads as 0, so 0 cannot be told apart from an unset id.
		if (getMessage().getId() != null)
			return getMessage().getId().intValue();
		else
			return 0;
	}
	
	/**
	 * Gets the message id of the <code>FakeMessage</code>.
	 * 
	 * @return Integer message id
	 */
	
	public Integer getMessageId() {
		return getMessage().getMessageId();
	}
	
	/**
	 * Gets the message group of the <code>FakeMessage</code>.
	 * 
	 * @return message group
	 */
	
	public String getMessageGroup() {
		return getMessage().getMessageGroup();
	}
	
	/**
	 * Gets the message class of the <code>FakeMessage</code>.
	 * 
	 * @return the message class
	 */
	
	public Set getMessageClass() {
		return getMessage().getMessageClass();
	}
	
	/**
	 * Gets the message group
	 */
	
	public String getGroup() {
		return getMessage().getMessageGroup();
	}
	
	/**
	 * Gets the VIP status of the <code>NormalFakeMessage</code>
	 * or of the <code>VariableSenderFakeMessage</code>.
	 * 
	 * @return boolean vipStatus
	 */
	
	public boolean getVIP() {
		// A variable sender message reports its own VIP flag here, while getXMLBeforeEmails always
		// writes "false" for it.
		if (variableSenderMessage == null)
			return normalMessage.getVIP();
		else
			return variableSenderMessage.getVIP();
	}
	
	/**
	 * If the message is a <code>NormalFakeMessage</code>, then the String 
	 * returned is the <code>Person</code> sender's name and address, "Name &lt;address&gt;".
	 * If the message is a <code>VariableSenderFakeMessage</code> the String
	 * returned is a string representation of the <code>Variable</code> sender.
	 * <code>getXMLFrom</code> is preferred for exporting XML.
	 * 
	 * @return sender as a String
	 */
	
	public String getFrom() {
		if (variableSenderMessage == null) { //normal message
			Person p = normalMessage.getFrom();
			String from;
			// An empty middle name is treated like a null one, so no double space appears.
			if (p.getMiddle() == null || p.getMiddle().equals(""))
				from = p.getFirst() + " " + p.getLast();
			else
				from = p.getFirst() + " " + p.getMiddle() + " " + p.getLast();
			return from + " <" + p.getEmail() + ">";
		} else { //variable sender
			return variableSenderMessage.getFrom().toVariableString();
		}
	}
	
	/**
	 * If the message is a <code>NormalFakeMessage</code>, then the String 
	 * returned is an email string representation of the <code>Person</code> sender.
	 * If the message is a <code>VariableSenderFakeMessage</code> the String
	 * returned is a string representation of the <code>Variable</code> sender.
	 * 
	 * @return sender as a String
	 */
	
	public String getFromEmail() {
		if (variableSenderMessage == null) { //normal message
			return normalMessage.getFrom().getEmail();
		} else { //variable sender
			return variableSenderMessage.getFrom().toVariableString();
		}
	}
	
	/**
	 * Export the XML representation of sender data (getFrom())
	 * to a dom4j Element.
	 *
	 */
	
	public void getXMLFrom(Element m) {
		// A normal sender becomes personal and addr child elements. A variable sender's string is
		// parsed as XML, and its root element is appended.
		if (variableSenderMessage == null) {
			Person p = normalMessage.getFrom();
			String from;
			if (p.getMiddle() == null || p.getMiddle().equals(""))
				from = p.getFirst() + " " + p.getLast();
			else
				from = p.getFirst() + " " + p.getMiddle() + " " + p.getLast();
			addXMLText(m.addElement("personal"), from);
			addXMLText(m.addElement("addr"), p.getEmail());
		} else //variable sender
			try {
				// toVariableString must yield a well-formed XML fragment. On a DocumentException
				// the trace is printed, the from element stays empty, and the export goes on.
				m.add(DocumentHelper.parseText(variableSenderMessage.getFrom().toVariableString()).getRootElement());
			} catch (DocumentException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Gets the Intiger representation of the sender.
	 * (Does not actually return an Intiger.)
	 * 
	 * @return -1
	 */
	
	public int getIntFrom() { 
		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();//Not yet implemented
		}
		return -1;
	}
	
	/**
	 * Adds a <code>FakeMessageClass</code>
	 * 
	 * @param mc
	 */
	
	public void addMessageClass(FakeMessageClass mc) {
		getMessage().addMessageClass(mc);
	}
	
	/**
	 * Set the message class.
	 * 
	 * @param Set of classes to use
	 */
	
	public void setMessageClass(Set s) {
		getMessage().setMessageClass(s);
	}
	
	/**
	 * Set the message class.
	 * 
	 * @param id of message
	 * 
	 * @see pelreLin.base.corpus.MessageType#setMessageClass(int)
	 */
	
	public void setMessageClass(int id){}
	/**
	 * Set the period.
	 * 
	 * @param id of the period
	 * 
	 * @see pelreLin.base.corpus.MessageType#setPeriod(int)
	 */
	
	public void setPeriod(int p) {
		getMessage().setPeriod(new Integer (p));
	}
	
	/**
	 * Set the message group.
	 * 
	 * @param new message group
	 * @see pelreLin.base.corpus.MessageType#setGroup(java.lang.String)
	 */
	
	public void setGroup(String s) {
		getMessage().setMessageGroup(s);
	}
	
	/**
	 * Set the thread ID.
	 * 
	 * @param t - thread ID
	 * 
	 * @see pelreLin.base.corpus.MessageType#setThread(int)
	 */
	
	public void setThread(int t) {
		getMessage().setThread(new Integer(t));
	}
	
	/**
	 * Set the boolean noise flag.
	 * 
	 * @param b - Boolean flag
	 * 
	 * @see pelreLin.base.corpus.MessageType#setNoise(boolean)
	 */
	
	public void setNoise(boolean b) {
		// The flag is stored as the string "true" or "false", and getNoise parses it back.
		getMessage().setNoise(Boolean.toString(b));
	}
	
	/**
	 * Set the boolean response flag.
	 * 
	 * @param b - Boolean flag
	 * 
	 * @see pelreLin.base.corpus.MessageType#setResponse(boolean)
	 */
	
	public void setResponse(boolean b) {
		getMessage().setResponse(Boolean.toString(b));
	}
	
	/**
	 * Set the message ID.
	 * 
	 * @param id - int of the message ID
	 * 
	 * @see pelreLin.base.corpus.MessageType#setId(int)
	 */
	
	public void setId(int i) {
		getMessage().setId(new Integer (i));
	}
	
	/**
	 * Set the message ID.
	 * 
	 * @param id - Integer of the message ID
	 * 
	 */
	
	public void setMessageId(Integer messageId) {
		getMessage().setMessageId(messageId);
	}
	
	/**
	 * Set the message ID.
	 * 
	 * @param id - int of the message ID
	 * 
	 */
	
	public void setMessageId(int messageId) {
		getMessage().setMessageId(new Integer(messageId));
	}
	
	/**
	 * Sets the reference to the thread.
	 * Used for discussions.
	 * 
	 * @param r - int representing reference to thread.
	 * 
	 * @see pelreLin.base.corpus.MessageType#setReplyTo(int)
	 */
	
	public void setReplyTo(int r) {
		getMessage().setReplyTo(new Integer (r));
	}
	
	/**
	 * Sets the sender of a <code>NormalFakeMessage</code>.
	 * 
	 * @param p
	 * 
	 * @throws ClassCastException if Message class is not NormalFakeMessage 
	 */
	
	public void setFrom(Person p) {
		// When the exception is thrown the message is left unchanged. switchMessageType is the way
		// to change the kind of message.
		if (normalMessage == null) {
			throw new ClassCastException();
		} else {
			normalMessage.setFrom(p);
		}
	}
	
	/**
	 * Sets the sender of a <code>VariableSenderFakeMessage</code>.
	 * 
	 *  @param v
	 *  
	 *  @throws ClassCastException if not a VariableSenderFakeMessage
	 */
	
	public void setFrom(edu.cmu.radar.base.corpus.Variable v) {
		if (variableSenderMessage == null) {
			throw new ClassCastException();
		} else {
			variableSenderMessage.setFrom(v);
		}
	}
	
	/**
	 * Sets the "to" <code>ArrayList</code> to the <code>ArrayList</code>
	 * passed in.
	 * 
	 * @param a
	 */
	
	public void setTo(ArrayList a) {
		// To, CC and BCC all add into the same recipient set, and nothing is cleared first, so
		// repeated calls accumulate.
		getMessage().getRecipients().addAll(a);
	}

	/** 
	 * Set the CC <code>ArrayList</code>.
	 * 
	 * @param a
	 */
	
	public void setCC(ArrayList a) {
		getMessage().getRecipients().addAll(a);
	}
	
	/**
	 * set the BCC <code>ArrayList</code>.
	 * 
	 * @param a
	 */
	
	public void setBCC(ArrayList a) {
		getMessage().getRecipients().addAll(a);
	}
	
	/** 
	 * Add a <code>Label</code>.
	 * 
	 * @param l
	 */
	
	public void addLabel(String l) {
		getMessage().addLabel(new Label(l));
	}
	
	/** 
	 * Get the Labels.
	 * 
	 * @return Set of Label objects.
	 */
	
	public Set getLabels() {
		return getMessage().getLabels();
	}
	
	/**
	 * Get the time.
	 * 
	 * @return message time
	 */
	
	public String getTime() {
		return getMessage().getTime();			
	}

	/**
	 * Get the period.
	 * 
	 * @return period time
	 */
	
	public int getPeriod() {
		return getMessage().getPeriod();
	}

	/**
	 * Get the message outcome
	 * 
	 * @return m - message outcome
	 */
	
	public String getOutcome() {
		return getMessage().getOutcome();
	}

	/**
	 * Get the thread ID
	 * 
	 * @see pelreLin.base.corpus.MessageType#getThread()
	 */
	
	public int getThread() {
		return getMessage().getThread();
	}

	/**
	 * Get the noise status.
	 * 
	 * @return returns boolean of noise status.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getNoise()
	 */
	
	public boolean getNoise() {
		// Only "true", in any case, gives true. Null or other text gives false.
		return new Boolean (getMessage().getNoise()).booleanValue();
	}

	/**
	 * Get the status of response.
	 * 
	 * @return response status
	 * 
	 * @see pelreLin.base.corpus.MessageType#getResponse()
	 */
	
	public boolean getResponse() {
		return new Boolean (getMessage().getResponse()).booleanValue();
	}

	/**
	 * Gets the <code>NormalFakeMessage</code> backstory flag
	 * 
	 * @see pelreLin.base.corpus.MessageType#getBackstory()
	 */
	
	public boolean getBackstory() {
		return getMessage().getBackstory();
	}

	/**
	 * Gets the thread ID int
	 * 
	 * @see pelreLin.base.corpus.MessageType#getReplyTo()
	 */
	
	public int getReplyTo() {
		return getMessage().getReplyTo();
	}
	
	
	/**
	 * Get all To, CC, and BCC (as <code>Recipient</code>s) in a set
	 * 
	 * @return the recipients
	 */
	
	public Set getRecipients() {
		return getMessage().getRecipients();
	}

	/**
	 * Get the To <code>ArrayList</code>.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getTo()
	 */
	
	public ArrayList getTo() {
		return getMessage().getTo();
	}

	/**
	 * Get the carbon copy <code>ArrayList</code>.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getCC()
	 */
	
	public ArrayList getCC() {
		return getMessage().getCC();
	}

	/**
	 * Get the blind carbon copy <code>ArrayList</code>.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getBCC()
	 */
	
	public ArrayList getBCC() {
		return getMessage().getBCC();
	}

	/** 
	 * Get the subject.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getSubject()
	 */
	
	public String getSubject() {
		return getMessage().getSubject();
	}	

	/**
	 * Get the body text.
	 * 
	 * @see pelreLin.base.corpus.MessageType#getBody()
	 */
	
	public String getBody() {
		return getMessage().getBody();
	}

	/**
	 * Set the time, using the String pattern
	 * 
	 * @param t - time String to set
	 * */
	
	public void setTime(String t) {
		getMessage().setTime(t);
	}
	
	/**
	 * Set the outcome
	 * 
	 * @param o - outcome String
	 */
	
	public void setOutcome(String o) {
		getMessage().setOutcome(o);
	}

	/**
	 * Sets the subject to the String passed in.
	 * 
	 * @param s
	 * 
	 * @see pelreLin.base.corpus.MessageType#setSubject(java.lang.String)
	 */
	
	public void setSubject(String s) {
		getMessage().setSubject(s);
	}

	/**
	 * Set the body 
	 * @param b - String
	 * 
	 * @see pelreLin.base.corpus.MessageType#setBody(java.lang.String)
	 */
	
	public void setBody(String b) {
		getMessage().setBody(b);
	}
	
	/**
	 * Gets the FakeMessage representation of the message.
	 * 
	 * @return FakeMessage representing message.
	 */
	
	public FakeMessage getMessage() {
		if (normalMessage == null)
			return variableSenderMessage;
		else
			return normalMessage;
	}  
	
	
	/**
	 * Add the String text as an element of the <code>Element</code> passed in.
	 * 
	 * @param m - <code>Element</code> to add XML element to.
	 * @param text - String representing XML element to add. 
	 */
	
	private void addXMLText(Element m, String text) {
		// Null becomes an empty string, so the element is still written, only empty.
		if (text == null)
			text = "";
		m.addText(text);
	}
	
	/**
	 * Add the XML representation of a message to the <code>Element</code> passed in.
	 * 
	 * @param session - the hibernate session object
	 * @param m - <code>Element</code> to add XML as <code>SubElement</code>
	 */
	
	public void getBrokenXML(Session session, Element m) {
		// Output order is time, period, group, outcome, thread, labels, VIP, noise, response,
		// messageid and replyto, then from, recipients, subject and body.
		Element email = m.addElement("email");
		getXMLBeforeEmails(getMessage(),email);
				
		Element from = email.addElement("from");
			// Both branches write the same sender. A normal message also gets a tab text node
			// after its personal and addr children.
			if (normalMessage == null)
				getXMLFrom(from);
			else {
				getXMLFrom(from);
				addXMLText(from, "	");
			}
		Element recipients = email.addElement("recipients");
		ArrayList to = getTo();
		ArrayList cc = getCC();
		ArrayList bcc = getBCC();
		
		// Recipients are grouped as all to, then all cc, then all bcc, each as its own element
		// under recipients.
		toRecipientXML(session, to, "to", recipients);
		toRecipientXML(session, cc, "cc", recipients);
		toRecipientXML(session, bcc, "bcc", recipients);
		
		addXMLText(email.addElement("subject"),getSubject());
		addXMLText(email.addElement("body"),getBody());
	}
	
	/**
	 * Create the XML to represent <code>Person</code>s in <code>ArrayList a</code>.
	 * 
	 * @param session - the hibernate session object
	 * @param a - <code>ArrayList</code> used in XML creation
	 * @param type - recipient type (to/cc/bcc)
	 * @param m - <code>Element</code> to add XML as <code>SubElement</code>
	 */
	
	private void toRecipientXML(Session session, ArrayList a, String type, Element m) {
		for (int i = 0; i < a.size(); i++) {
			Recipient r = (Recipient) a.get(i);
			// isVariable is a string. Only "true", in any case, marks a variable recipient, which
			// is written as its echo element; anything else is looked up as a Person.
			if (Boolean.valueOf(r.getIsVariable()).booleanValue()) {
				//Variable
				m.addElement(type).addElement("echo").addAttribute("var",
						((edu.cmu.radar.base.corpus.Variable) session.load(
						edu.cmu.radar.base.corpus.Variable.class, r.getRecipientId())).getName());
			}else{
				// session.load may return a proxy whose fields are read right away, so the session
				// must still be open and the recipient id must exist.
				Person p = (Person) session.load(Person.class, r.getRecipientId());
				String name = p.getFirst()+" ";
				// An empty middle name is treated like a null one, as for the sender, so the name
				// keeps one space, which elvadex.MessageLoader needs.
				if (p.getMiddle() == null || p.getMiddle().equals(""))
					name+=p.getLast();
				else
					name+=p.getMiddle()+" "+p.getLast();
				// The tab before the name tells elvadex.MessageLoader that this is a person: it
				// takes a recipient whose first child is an element for a variable.
				Element recipient = m.addElement(type).addText("\t");
				addXMLText(recipient.addElement("personal"),name);
				addXMLText(recipient.addElement("addr"),p.getEmail());
			}
		}
	}
		
	private String escapeXML(String text){
		text = text.replaceAll("&","&amp;");
		text = text.replaceAll("<","&lt;");
		return text.replaceAll(">","&gt;");
	}
	
	/**
	 * Put the <code>FakeMessage</code> equivalent of the <code>NormalFakeMessage</code>
	 * or the <code>VariableSenderFakeMessage</code> into XML, and then add the Element
	 * to the parent <code>Element</code> m.
	 * 
	 * @param fm - <code>FakeMessage</code> Equivalent to <code>CorpusGUIMessage</code>
	 * @param m - <code>Element</code> parent of XML Element to add
	 */
	
	protected void getXMLBeforeEmails(FakeMessage fm, Element m)
	{
		Element time = m.addElement("time");
		addXMLText(time, fm.getTime());
			// The mode attribute is written only for backstory messages. Otherwise time carries no
			// attribute.
			if(fm.getBackstory())
				time.addAttribute("mode","backstory");
		addXMLText(m.addElement("period"), String.valueOf(fm.getPeriod()));
		addXMLText(m.addElement("group"), fm.getMessageGroup());
		addXMLText(m.addElement("outcome"), fm.getOutcome());
		addXMLText(m.addElement("thread"), String.valueOf(fm.getThread()));
		getLabelXML(m);
		Element vip = m.addElement("VIP");
		// Only a NormalFakeMessage carries a VIP flag here. Any other message always exports
		// "false".
		if(fm instanceof NormalFakeMessage)
			addXMLText(vip, String.valueOf(((NormalFakeMessage)fm).getVIP()));
		else
			addXMLText(vip,"false");
		addXMLText(m.addElement("noise"), fm.getNoise());
		addXMLText(m.addElement("response"), fm.getResponse());
		addXMLText(m.addElement("messageid"), String.valueOf(fm.getId()));
		addXMLText(m.addElement("replyto"), String.valueOf(fm.getReplyTo()));
	}
	
	/**
	 * Add the XML for all of the labels associated with the message.
	 * 
	 * @param m - <code>Element</code> parent to add labels.
	 */
	
	private void getLabelXML(Element m){
		// Each label is written by its toString, in the set's iteration order.
		for(Iterator i = getLabels().iterator(); i.hasNext();)
			addXMLText(m.addElement("label"),i.next().toString());
	}
	
	/**
	 * Assigns the <code>Label</code>s in the <code>Set</code> to the message.
	 * 
	 * @param l - <code>Set of Labels</code> to assign to message.
	 */
	
	public void setLabels(Set l) {
		getMessage().setLabels(l);
	}
	
	/**
	 * Sets the <code>Recipient</code> set to the <code>Set</code> passed in.
	 * 
	 * @param s
	 */
	
	public void setRecipients(Set s) {
		getMessage().setRecipients(s);
	}
	
	/**
	 * Switches between a normal and a variable sender message,
	 * using the given sender for the new message.
	 */
	
	public void switchMessageType(Object from) {
		// The replacement is built from the getters while the old field is still set, so they read
		// the old message. The old field is cleared only after that.
		if (normalMessage == null) {
			// from must be a Person when switching to a normal message, and a Variable otherwise,
			// or the cast throws before any field changes. Noise and response pass through
			// boolean, so any stored text other than "true" becomes "false".
			normalMessage = new NormalFakeMessage(getMessageClass(), getMessageId(), 
					getTime(), new Integer(getPeriod()), getMessageGroup(), 
					getLabels(), getOutcome(), new Integer(getThread()), 
					Boolean.toString(getNoise()), Boolean.toString(getResponse()), new Integer(
							getReplyTo()), getSubject(), getRecipients(), getBody(), (Person) from);
			variableSenderMessage = null;
		} else {
			variableSenderMessage = new VariableSenderFakeMessage(getMessageClass(), getMessageId(), 
					getTime(), new Integer(getPeriod()), getMessageGroup(), 
					getLabels(), getOutcome(), new Integer(getThread()), 
					Boolean.toString(getNoise()), Boolean.toString(getResponse()), new Integer(
							getReplyTo()), getRecipients(), getSubject(), getBody(),
					(edu.cmu.radar.base.corpus.Variable) from);
			normalMessage = null;
		}
	}
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	
	public String toString(){
			return getMessage().toString();
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	
	public boolean equals(Object o){
		boolean equal = false;
		// Two wrappers are equal when their wrapped messages are equal, whichever kind each holds.
		if (o instanceof CorpusGUIMessage)
			equal = getMessage().equals(((CorpusGUIMessage)o).getMessage());
		return equal;
		
	}
	
}
