package edu.cmu.radar.base.stp;

import edu.cmu.radar.base.Location;

/**
 * A room of the STP module. It is a <code>Location</code> and has no mapping of its own,
 * so it is not stored.
 */
public class Room extends Location {
	/**
	 * Creates an empty room.
	 */
	public Room() {
	}
}
