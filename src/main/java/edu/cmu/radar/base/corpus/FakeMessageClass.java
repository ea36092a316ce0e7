package edu.cmu.radar.base.corpus;

/**
 * A message class (category) that corpus messages are tagged with.
 * Two instances are equal when their names are equal.
 */

public class FakeMessageClass {
	/** Database id. */
	private Integer id;
	/** Name of the class. */
	private String messageClass;

	/**
	 * Creates an empty message class (needed by Hibernate).
	 */

	public FakeMessageClass() {
	}

	/**
	 * Creates a message class with the given name.
	 * 
	 * @param messageClass the name
	 */

	public FakeMessageClass(String messageClass) {
		this.messageClass = messageClass;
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
	 * @return the name of the class
	 */

	public String getMessageClass() {
		return messageClass;
	}

	/**
	 * @param messageClass the name of the class
	 */

	public void setMessageClass(String messageClass) {
		this.messageClass = messageClass;
	}

	/**
	 * Equal when the other object is a message class with the same name.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof FakeMessageClass))
			return false;
		String other = ((FakeMessageClass) o).getMessageClass();
		return messageClass == null ? other == null : messageClass.equals(other);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */

	public int hashCode() {
		return messageClass == null ? 0 : messageClass.hashCode();
	}

	/**
	 * @return the name of the class
	 */

	public String toString() {
		return messageClass;
	}
}
