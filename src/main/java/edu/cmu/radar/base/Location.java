package edu.cmu.radar.base;

import java.util.HashSet;
import java.util.Set;

/**
 * A room: its place, dimensions, accessory counts and seating configurations
 * (<code>LocationCapacity</code>).
 */
public class Location {
	/** Database id. */
	private Integer id;
	private String caption;
	private String building;
	private String floor;
	private String type;
	private String eid;
	private Integer footprint;
	private Integer x;
	private Integer y;
	private Integer z;
	private Integer width;
	private Integer length;
	private Integer height;
	private Integer cost;
	private Integer microphones;
	private Integer podiums;
	private Integer projector;
	private Integer stations;
	private Integer computers;
	/**
	 * The seating configurations (<code>LocationCapacity</code>). Filled by Hibernate and by
	 * <code>RoomCapacityPanel</code>; saving the room saves them.
	 */
	private Set capacities = new HashSet();

	/**
	 * Creates an empty room.
	 */
	public Location() {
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
	 * @return the name of the room
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption the name of the room
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the building
	 */
	public String getBuilding() {
		return building;
	}

	/**
	 * @param building the building
	 */
	public void setBuilding(String building) {
		this.building = building;
	}

	/**
	 * @return the floor
	 */
	public String getFloor() {
		return floor;
	}

	/**
	 * @param floor the floor
	 */
	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * @return the kind of room
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the kind of room
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the external id (the caption without spaces)
	 */
	public String getEid() {
		return eid;
	}

	/**
	 * @param eid the external id (the caption without spaces)
	 */
	public void setEid(String eid) {
		this.eid = eid;
	}

	/**
	 * @return the floor area, or null
	 */
	public Integer getFootprint() {
		return footprint;
	}

	/**
	 * @param footprint the floor area, or null
	 */
	public void setFootprint(Integer footprint) {
		this.footprint = footprint;
	}

	/**
	 * @return the x coordinate, or null
	 */
	public Integer getX() {
		return x;
	}

	/**
	 * @param x the x coordinate, or null
	 */
	public void setX(Integer x) {
		this.x = x;
	}

	/**
	 * @return the y coordinate, or null
	 */
	public Integer getY() {
		return y;
	}

	/**
	 * @param y the y coordinate, or null
	 */
	public void setY(Integer y) {
		this.y = y;
	}

	/**
	 * @return the z coordinate, or null
	 */
	public Integer getZ() {
		return z;
	}

	/**
	 * @param z the z coordinate, or null
	 */
	public void setZ(Integer z) {
		this.z = z;
	}

	/**
	 * @return the width, or null
	 */
	public Integer getWidth() {
		return width;
	}

	/**
	 * @param width the width, or null
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * @return the length, or null
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @param length the length, or null
	 */
	public void setLength(Integer length) {
		this.length = length;
	}

	/**
	 * @return the height, or null
	 */
	public Integer getHeight() {
		return height;
	}

	/**
	 * @param height the height, or null
	 */
	public void setHeight(Integer height) {
		this.height = height;
	}

	/**
	 * @return the cost, or null
	 */
	public Integer getCost() {
		return cost;
	}

	/**
	 * @param cost the cost, or null
	 */
	public void setCost(Integer cost) {
		this.cost = cost;
	}

	/**
	 * @return the number of microphones, or null
	 */
	public Integer getMicrophones() {
		return microphones;
	}

	/**
	 * @param microphones the number of microphones, or null
	 */
	public void setMicrophones(Integer microphones) {
		this.microphones = microphones;
	}

	/**
	 * @return the number of podiums, or null
	 */
	public Integer getPodiums() {
		return podiums;
	}

	/**
	 * @param podiums the number of podiums, or null
	 */
	public void setPodiums(Integer podiums) {
		this.podiums = podiums;
	}

	/**
	 * @return the number of projectors, or null
	 */
	public Integer getProjector() {
		return projector;
	}

	/**
	 * @param projector the number of projectors, or null
	 */
	public void setProjector(Integer projector) {
		this.projector = projector;
	}

	/**
	 * @return the number of stations, or null
	 */
	public Integer getStations() {
		return stations;
	}

	/**
	 * @param stations the number of stations, or null
	 */
	public void setStations(Integer stations) {
		this.stations = stations;
	}

	/**
	 * @return the number of computers, or null
	 */
	public Integer getComputers() {
		return computers;
	}

	/**
	 * @param computers the number of computers, or null
	 */
	public void setComputers(Integer computers) {
		this.computers = computers;
	}

	/**
	 * @return the seating configurations, a Set of <code>LocationCapacity</code>
	 */
	public Set getCapacities() {
		return capacities;
	}

	/**
	 * @return "caption in building", or the caption alone when there is no building
	 */
	public String toString() {
		if (building == null || building.length() == 0)
			return String.valueOf(caption);
		return caption + " in " + building;
	}
}
