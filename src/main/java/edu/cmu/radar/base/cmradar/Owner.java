package edu.cmu.radar.base.cmradar;

/**
 * The owner of an agent of the Shared Calendar. It is shown by the name of its agent.
 */
public class Owner {
	/** Database id. */
	private Integer id;
	/** The agent of this owner. */
	private Agent agent;

	/**
	 * Creates an owner without agent.
	 */
	public Owner() {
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
	 * @return the agent of this owner
	 */
	public Agent getAgent() {
		return agent;
	}

	/**
	 * @param agent the agent of this owner
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
}
