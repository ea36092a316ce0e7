package edu.cmu.radar.base.vendor;

/**
 * An item a vendor offers.
 */
public class Item {
	/** Database id. */
	private Integer id;
	/** Name of the item. */
	private String name;

	/**
	 * Creates an empty item.
	 */
	public Item() {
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
	 * @return the name of the item
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name of the item
	 */
	public void setName(String name) {
		this.name = name;
	}
}
