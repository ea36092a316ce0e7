package edu.cmu.radar.base.cmradar;

import java.util.HashSet;
import java.util.Set;

/**
 * An agent of the Shared Calendar, with the meetings it initiated or is
 * interested in, and its owner.
 */
public class Agent {
	/** Database id. */
	private Integer id;
	private String username;
	private String userid;
	private String agentname;
	private String agenttype;
	/** The owner of the agent. */
	private Owner owner;
	/**
	 * The meetings whose initiator is this agent, a Set of <code>AbstractMeeting</code>.
	 * Read from the meetings; a change is stored through their initiator.
	 */
	private Set abstractMeetingsInitiated = new HashSet();
	/**
	 * The meetings that list this agent as interested, a Set of <code>AbstractMeeting</code>.
	 * Read from the meetings; a change is stored through their interested agents.
	 */
	private Set abstractMeetingsInterested = new HashSet();

	/**
	 * Creates an empty agent.
	 */
	public Agent() {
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
	 * @return the user name
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the user name
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the user id
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the user id
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the name of the agent
	 */
	public String getAgentname() {
		return agentname;
	}

	/**
	 * @param agentname the name of the agent
	 */
	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}

	/**
	 * @return the kind of agent
	 */
	public String getAgenttype() {
		return agenttype;
	}

	/**
	 * @param agenttype the kind of agent
	 */
	public void setAgenttype(String agenttype) {
		this.agenttype = agenttype;
	}

	/**
	 * @return the owner, or null
	 */
	public Owner getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner, or null
	 */
	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	/**
	 * @return the meetings this agent initiated, a Set of <code>AbstractMeeting</code>
	 */
	public Set getAbstractMeetingsInitiated() {
		return abstractMeetingsInitiated;
	}

	/**
	 * @param abstractMeetingsInitiated the meetings this agent initiated, a Set of <code>AbstractMeeting</code>
	 */
	public void setAbstractMeetingsInitiated(Set abstractMeetingsInitiated) {
		this.abstractMeetingsInitiated = abstractMeetingsInitiated;
	}

	/**
	 * @return the meetings this agent is interested in, a Set of <code>AbstractMeeting</code>
	 */
	public Set getAbstractMeetingsInterested() {
		return abstractMeetingsInterested;
	}

	/**
	 * @param abstractMeetingsInterested the meetings this agent is interested in, a Set of <code>AbstractMeeting</code>
	 */
	public void setAbstractMeetingsInterested(Set abstractMeetingsInterested) {
		this.abstractMeetingsInterested = abstractMeetingsInterested;
	}
}
