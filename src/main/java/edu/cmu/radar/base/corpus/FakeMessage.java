package edu.cmu.radar.base.corpus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A corpus e-mail message. The sender is defined by the subclasses:
 * <code>NormalFakeMessage</code> (a Person) and <code>VariableSenderFakeMessage</code>
 * (a Variable). All kinds are stored in one table.
 */

public abstract class FakeMessage {
	/** Recipient type of the "to" recipients. */
	public static final String TO = "to";
	/** Recipient type of the "cc" recipients. */
	public static final String CC = "cc";
	/** Recipient type of the "bcc" recipients. */
	public static final String BCC = "bcc";

	/** Database id. */
	private Integer id;
	/** Message id in the corpus. */
	private Integer messageId;
	private String messageGroup;
	/**
	 * Timestamp: "Jun 7 12" (month, day, minutes) for a normal message, or a full time such as
	 * "Jun 7 1:05AM 2005" for a backstory message.
	 */
	private String time;
	private String outcome;
	private String subject;
	private String body;
	/** "true" or "false". */
	private String noise;
	/** "true" or "false". */
	private String response;
	private Integer period;
	private Integer thread;
	private Integer replyTo;
	/** Set of <code>FakeMessageClass</code>. */
	private Set messageClass = new HashSet();
	/** Set of <code>Label</code>. */
	private Set labels = new HashSet();
	/** Set of <code>Recipient</code>. Hibernate reads and writes this field directly. */
	private Set recipients = new HashSet();

	/**
	 * Creates an empty message.
	 */

	protected FakeMessage() {
	}

	/**
	 * Creates a message with all fields but the sender. The sets are copied, so the new
	 * message does not share collections with another one.
	 */

	protected FakeMessage(Set messageClass, Integer messageId, String time, Integer period,
			String messageGroup, Set labels, String outcome, Integer thread, String noise,
			String response, Integer replyTo, String subject, Set recipients, String body) {
		if (messageClass != null)
			this.messageClass.addAll(messageClass);
		this.messageId = messageId;
		this.time = time;
		this.period = period;
		this.messageGroup = messageGroup;
		if (labels != null)
			this.labels.addAll(labels);
		this.outcome = outcome;
		this.thread = thread;
		this.noise = noise;
		this.response = response;
		this.replyTo = replyTo;
		this.subject = subject;
		if (recipients != null)
			this.recipients.addAll(recipients);
		this.body = body;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public String getMessageGroup() {
		return messageGroup;
	}

	public void setMessageGroup(String messageGroup) {
		this.messageGroup = messageGroup;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return "true" or "false"
	 */

	public String getNoise() {
		return noise;
	}

	/**
	 * @param noise "true" or "false"
	 */

	public void setNoise(String noise) {
		this.noise = noise;
	}

	/**
	 * @return "true" or "false"
	 */

	public String getResponse() {
		return response;
	}

	/**
	 * @param response "true" or "false"
	 */

	public void setResponse(String response) {
		this.response = response;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public Integer getThread() {
		return thread;
	}

	public void setThread(Integer thread) {
		this.thread = thread;
	}

	public Integer getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(Integer replyTo) {
		this.replyTo = replyTo;
	}

	/**
	 * Whether this is a backstory message. It is not stored: the Corpus GUI's time panel writes
	 * a backstory time as a full time ("Jun 7 1:05AM 2005", see
	 * <code>TimePanel.getTime(MESSAGETIME)</code>) and a normal time as month, day and minutes
	 * ("Jun 7 12"), so a time containing ':' marks a backstory message.
	 * 
	 * @return true for a backstory message
	 */

	public boolean getBackstory() {
		return time != null && time.indexOf(':') >= 0;
	}

	/**
	 * @return Set of <code>FakeMessageClass</code>
	 */

	public Set getMessageClass() {
		return messageClass;
	}

	/**
	 * @param messageClass Set of <code>FakeMessageClass</code>
	 */

	public void setMessageClass(Set messageClass) {
		this.messageClass = messageClass;
	}

	/**
	 * @param mc the class to add
	 */

	public void addMessageClass(FakeMessageClass mc) {
		if (messageClass == null)
			messageClass = new HashSet();
		messageClass.add(mc);
	}

	/**
	 * @return Set of <code>Label</code>
	 */

	public Set getLabels() {
		return labels;
	}

	/**
	 * @param labels Set of <code>Label</code>
	 */

	public void setLabels(Set labels) {
		this.labels = labels;
	}

	/**
	 * @param l the label to add
	 */

	public void addLabel(Label l) {
		if (labels == null)
			labels = new HashSet();
		labels.add(l);
	}

	/**
	 * @return Set of <code>Recipient</code>
	 */

	public Set getRecipients() {
		return recipients;
	}

	/**
	 * Replaces the recipients. The contents of the current set are replaced rather than the set
	 * itself, so that Hibernate deletes the recipients that were removed (orphans).
	 * 
	 * @param recipients Set of <code>Recipient</code>
	 */

	public void setRecipients(Set recipients) {
		if (this.recipients == null) {
			this.recipients = new HashSet();
		}
		if (recipients != this.recipients) {
			this.recipients.clear();
			if (recipients != null)
				this.recipients.addAll(recipients);
		}
	}

	/**
	 * @return the "to" recipients
	 */

	public ArrayList getTo() {
		return getRecipientsOfType(TO);
	}

	/**
	 * @return the "cc" recipients
	 */

	public ArrayList getCC() {
		return getRecipientsOfType(CC);
	}

	/**
	 * @return the "bcc" recipients
	 */

	public ArrayList getBCC() {
		return getRecipientsOfType(BCC);
	}

	/**
	 * Gets the recipients of one type, in the order of the recipient set.
	 * 
	 * @param type "to", "cc" or "bcc"
	 * @return ArrayList of <code>Recipient</code>
	 */

	private ArrayList getRecipientsOfType(String type) {
		ArrayList result = new ArrayList();
		if (recipients == null)
			return result;
		for (Iterator i = recipients.iterator(); i.hasNext();) {
			Recipient r = (Recipient) i.next();
			if (r != null && type.equalsIgnoreCase(r.getType()))
				result.add(r);
		}
		return result;
	}

	/**
	 * Two messages are equal when they are the same object, or when both have a database id
	 * and the ids are equal (they are the same row).
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof FakeMessage) || id == null)
			return false;
		return id.equals(((FakeMessage) o).getId());
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */

	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}
}
