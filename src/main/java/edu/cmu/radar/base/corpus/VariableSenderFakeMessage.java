package edu.cmu.radar.base.corpus;

import java.util.Set;

/**
 * A corpus message whose sender is a <code>Variable</code>.
 */

public class VariableSenderFakeMessage extends FakeMessage {
	/** The sender. */
	private Variable from;

	/**
	 * Creates an empty message (needed by Hibernate).
	 */

	public VariableSenderFakeMessage() {
	}

	/**
	 * Creates a message with all its fields. The sets are copied. Note that recipients comes
	 * before subject here, unlike in <code>NormalFakeMessage</code>.
	 */

	public VariableSenderFakeMessage(Set messageClass, Integer messageId, String time,
			Integer period, String messageGroup, Set labels, String outcome, Integer thread,
			String noise, String response, Integer replyTo, Set recipients, String subject,
			String body, Variable from) {
		super(messageClass, messageId, time, period, messageGroup, labels, outcome, thread, noise,
				response, replyTo, subject, recipients, body);
		this.from = from;
	}

	/**
	 * @return the sender
	 */

	public Variable getFrom() {
		return from;
	}

	/**
	 * @param from the sender
	 */

	public void setFrom(Variable from) {
		this.from = from;
	}

	/**
	 * A variable sender is never a VIP (the XML export writes "false" for these messages).
	 * 
	 * @return false
	 */

	public boolean getVIP() {
		return false;
	}
}
