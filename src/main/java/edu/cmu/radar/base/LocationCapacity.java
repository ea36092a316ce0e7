package edu.cmu.radar.base;

/**
 * One seating configuration of a room (<code>Location</code>) and its capacity.
 */
public class LocationCapacity {
	/** Database id. */
	private Integer id;
	/** Name of the configuration, e.g. "theater". */
	private String configuration;
	/** Number of seats, as text. */
	private String capacity;
	/** The room. */
	private Location location;

	/**
	 * Creates an empty configuration.
	 */
	public LocationCapacity() {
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
	 * @return the name of the configuration
	 */
	public String getConfiguration() {
		return configuration;
	}

	/**
	 * @param configuration the name of the configuration
	 */
	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	/**
	 * @return the number of seats, as text
	 */
	public String getCapacity() {
		return capacity;
	}

	/**
	 * @param capacity the number of seats, as text
	 */
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return the room
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * @param location the room
	 */
	public void setLocation(Location location) {
		this.location = location;
	}
}
