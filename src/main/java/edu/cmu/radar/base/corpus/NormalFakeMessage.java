package edu.cmu.radar.base.corpus;

import edu.cmu.radar.base.Person;

import java.util.Set;

/**
 * A corpus message sent by a <code>Person</code>.
 */

public class NormalFakeMessage extends FakeMessage {
	/** The sender. */
	private Person from;

	/**
	 * Creates an empty message.
	 */

	public NormalFakeMessage() {
	}

	/**
	 * Creates a message with all its fields. The sets are copied.
	 */

	public NormalFakeMessage(Set messageClass, Integer messageId, String time, Integer period,
			String messageGroup, Set labels, String outcome, Integer thread, String noise,
			String response, Integer replyTo, String subject, Set recipients, String body,
			Person from) {
		super(messageClass, messageId, time, period, messageGroup, labels, outcome, thread, noise,
				response, replyTo, subject, recipients, body);
		this.from = from;
	}

	/**
	 * @return the sender
	 */

	public Person getFrom() {
		return from;
	}

	/**
	 * @param from the sender
	 */

	public void setFrom(Person from) {
		this.from = from;
	}

	/**
	 * Whether the sender is a VIP. It is not stored: it follows the sender's VIP flag, like
	 * the (read-only) VIP box of the Corpus GUI.
	 * 
	 * @return true when the sender's vip is "true"
	 */

	public boolean getVIP() {
		return from != null && Boolean.valueOf(from.getVip()).booleanValue();
	}
}
