package edu.cmu.radar.base.stp;

import edu.cmu.radar.base.Gathering;

/**
 * A capacity weight of the STP module, tied to an event (<code>Gathering</code>).
 */
public class EventCapacityWeight {
	/** Database id. */
	private Integer id;
	/** The event. */
	private Gathering event;

	/**
	 * Creates a weight without event.
	 */
	public EventCapacityWeight() {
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
	 * @return the event
	 */
	public Gathering getEvent() {
		return event;
	}

	/**
	 * @param event the event
	 */
	public void setEvent(Gathering event) {
		this.event = event;
	}
}
