package edu.cmu.radar.base.cmradar;

import java.util.HashSet;
import java.util.Set;

/**
 * A meeting of the Shared Calendar, without place or time (see
 * <code>ConcreteMeeting</code>). Its initiator and interested parties are
 * <code>Agent</code>s.
 */
public class AbstractMeeting {
	/** Database id. */
	private Integer id;
	private String type;
	private Integer weight;
	private Integer duration;
	private Integer legacy_id;
	/** The agent that initiated the meeting. */
	private Agent initiator;
	/** The interested agents, a Set of <code>Agent</code>. */
	private Set agentsInterested = new HashSet();

	/**
	 * Creates an empty meeting.
	 */
	public AbstractMeeting() {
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
	 * @return the kind of meeting
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the kind of meeting
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the weight, or null
	 */
	public Integer getWeight() {
		return weight;
	}

	/**
	 * @param weight the weight, or null
	 */
	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	/**
	 * @return the duration, or null
	 */
	public Integer getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration, or null
	 */
	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * @return the id in the old system, or null
	 */
	public Integer getLegacy_id() {
		return legacy_id;
	}

	/**
	 * @param legacy_id the id in the old system, or null
	 */
	public void setLegacy_id(Integer legacy_id) {
		this.legacy_id = legacy_id;
	}

	/**
	 * @return the agent that initiated the meeting, or null
	 */
	public Agent getInitiator() {
		return initiator;
	}

	/**
	 * @param initiator the agent that initiated the meeting, or null
	 */
	public void setInitiator(Agent initiator) {
		this.initiator = initiator;
	}

	/**
	 * @return the interested agents, a Set of <code>Agent</code>
	 */
	public Set getAgentsInterested() {
		return agentsInterested;
	}

	/**
	 * @param agentsInterested the interested agents, a Set of <code>Agent</code>
	 */
	public void setAgentsInterested(Set agentsInterested) {
		this.agentsInterested = agentsInterested;
	}

	/**
	 * The label of the meeting in menus and lists: the type and the id, e.g.
	 * "seminar #12", or "seminar (new)" before it is saved. It never contains
	 * ", ", the separator of the menu fields.
	 *
	 * @return the label
	 */
	public String toString() {
		String t = (type == null || type.length() == 0) ? "Meeting" : type.replaceAll(",\\s+", ",");
		return id == null ? t + " (new)" : t + " #" + id;
	}
}
