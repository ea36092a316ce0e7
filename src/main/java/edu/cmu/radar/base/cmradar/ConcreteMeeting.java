package edu.cmu.radar.base.cmradar;

import edu.cmu.radar.base.Location;

import java.util.Date;

/**
 * A meeting with a place, a date and a start time.
 */
public class ConcreteMeeting extends AbstractMeeting {
	/** The room. */
	private Location location;
	/** The day of the meeting. */
	private Date meetingdate;
	/** The start time of the meeting. */
	private Date starttime;

	/**
	 * Creates an empty meeting.
	 */
	public ConcreteMeeting() {
	}

	/**
	 * @return the room, or null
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

	/**
	 * @return the day of the meeting, or null
	 */
	public Date getMeetingdate() {
		return meetingdate;
	}

	/**
	 * @param meetingdate the day of the meeting
	 */
	public void setMeetingdate(Date meetingdate) {
		this.meetingdate = meetingdate;
	}

	/**
	 * @return the start time, or null
	 */
	public Date getStarttime() {
		return starttime;
	}

	/**
	 * @param starttime the start time
	 */
	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}
}
