package edu.cmu.radar.base.stp;

import edu.cmu.radar.base.Gathering;

/**
 * A capacity weight of the STP module, tied to an event (<code>Gathering</code>). Not mapped:
 * only STPPanel, which the program never builds, uses it.
 */
public class EventCapacityWeight {
	/** The event. */
	private Gathering event;

	/**
	 * @param event the event
	 */
	public void setEvent(Gathering event) {
		this.event = event;
	}
}
