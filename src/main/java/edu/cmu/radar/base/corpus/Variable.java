package edu.cmu.radar.base.corpus;

/**
 * A named variable stored in the corpus database. Messages refer to it by its echo tag,
 * and the injector replaces the tag with the value.
 */

public class Variable {
	/** Database id; recipients refer to a variable by this id. */
	private Integer id;
	/** Name of the variable, used in the echo tag. */
	private String name;
	/** Value that replaces the tag. */
	private String value;

	/**
	 * Creates an empty variable.
	 */

	public Variable() {
	}

	/**
	 * Creates a variable with the given name and value.
	 * 
	 * @param name name of the variable
	 * @param value value of the variable
	 */

	public Variable(String name, String value) {
		this.name = name;
		this.value = value;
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
	 * @return the name
	 */

	public String getName() {
		return name;
	}

	/**
	 * @param name the name
	 */

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the value
	 */

	public String getValue() {
		return value;
	}

	/**
	 * @param value the value
	 */

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the echo tag that stands for this variable in message text, for example
	 * <code>&lt;echo var="date" /&gt;</code>. It matches
	 * <code>pelreLin.base.corpus.Variable.VARIABLEVERIFICATION</code> when the name is made of
	 * word characters.
	 * 
	 * @return the echo tag
	 */

	public String toVariableString() {
		return "<echo var=\"" + name + "\" />";
	}

	/**
	 * @return the name, the label shown in the variable list
	 */

	public String toString() {
		return name;
	}
}
