package edu.cmu.radar.base.corpus;

/**
 * A label that corpus messages can carry.
 * Two instances are equal when their texts are equal.
 */

public class Label {
	/** Database id. */
	private Integer id;
	/** Text of the label. */
	private String label;

	/**
	 * Creates an empty label (needed by Hibernate).
	 */

	public Label() {
	}

	/**
	 * Creates a label with the given text.
	 * 
	 * @param label the text
	 */

	public Label(String label) {
		this.label = label;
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
	 * @return the text of the label
	 */

	public String getLabel() {
		return label;
	}

	/**
	 * @param label the text of the label
	 */

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Equal when the other object is a label with the same text.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Label))
			return false;
		String other = ((Label) o).getLabel();
		return label == null ? other == null : label.equals(other);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */

	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}

	/**
	 * @return the text of the label
	 */

	public String toString() {
		return label;
	}
}
