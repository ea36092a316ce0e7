package edu.cmu.radar.base.corpus;

import edu.cmu.radar.base.Person;

import org.hibernate.Session;

/**
 * A "to", "cc" or "bcc" recipient of a <code>FakeMessage</code>. The recipient is either a
 * <code>Person</code> or a <code>Variable</code>; recipientId holds the id of that object and
 * isVariable ("true"/"false") says which table it belongs to.
 */

public class Recipient {
	/** Database id. */
	private Integer id;
	/** "to", "cc" or "bcc". */
	private String type;
	/** Id of the Person or the Variable. */
	private Integer recipientId;
	/** "true" when recipientId is a Variable id, "false" when it is a Person id. */
	private String isVariable;
	/** The message this recipient belongs to. */
	private FakeMessage message;

	/**
	 * Creates an empty recipient (needed by Hibernate).
	 */

	public Recipient() {
	}

	/**
	 * Creates a recipient that is a person.
	 * 
	 * @param type "to", "cc" or "bcc"
	 * @param p the person
	 * @param message the message
	 * @param isVariable "false"
	 */

	public Recipient(String type, Person p, FakeMessage message, String isVariable) {
		this.type = type;
		this.recipientId = p == null ? null : p.getId();
		this.message = message;
		this.isVariable = isVariable;
	}

	/**
	 * Creates a recipient that is a variable.
	 * 
	 * @param type "to", "cc" or "bcc"
	 * @param v the variable
	 * @param message the message
	 * @param isVariable "true"
	 */

	public Recipient(String type, Variable v, FakeMessage message, String isVariable) {
		this.type = type;
		this.recipientId = v == null ? null : v.getId();
		this.message = message;
		this.isVariable = isVariable;
	}

	/**
	 * @return the database id
	 */

	public Integer getId() {
		return id;
	}

	/**
	 * @param id the database id
	 */

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return "to", "cc" or "bcc"
	 */

	public String getType() {
		return type;
	}

	/**
	 * @param type "to", "cc" or "bcc"
	 */

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the id of the Person or the Variable
	 */

	public Integer getRecipientId() {
		return recipientId;
	}

	/**
	 * @param recipientId the id of the Person or the Variable
	 */

	public void setRecipientId(Integer recipientId) {
		this.recipientId = recipientId;
	}

	/**
	 * @return "true" for a variable, "false" for a person
	 */

	public String getIsVariable() {
		return isVariable;
	}

	/**
	 * @param isVariable "true" for a variable, "false" for a person
	 */

	public void setIsVariable(String isVariable) {
		this.isVariable = isVariable;
	}

	/**
	 * @return the message
	 */

	public FakeMessage getMessage() {
		return message;
	}

	/**
	 * @param message the message
	 */

	public void setMessage(FakeMessage message) {
		this.message = message;
	}

	/**
	 * Gets the address of this recipient: the e-mail of the person, or the value of the
	 * variable. Returns null when there is no id or the object is not found.
	 * 
	 * @param session the Hibernate session used to look the recipient up
	 * @return the address
	 */

	public String getRecipientMessage(Session session) {
		if (recipientId == null)
			return null;
		// Only "true", in any case, marks a variable, like CorpusGUIMessage reads it.
		if (Boolean.valueOf(isVariable).booleanValue()) {
			Variable v = (Variable) session.get(Variable.class, recipientId);
			return v == null ? null : v.getValue();
		} else {
			Person p = (Person) session.get(Person.class, recipientId);
			return p == null ? null : p.getEmail();
		}
	}
}
