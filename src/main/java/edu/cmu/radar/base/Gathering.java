package edu.cmu.radar.base;

import java.util.HashSet;
import java.util.Set;

/**
 * A conference session or other event, with its person in charge and its speakers.
 */
public class Gathering {
	/** Database id. */
	private Integer id;
	private String caption;
	private String title;
	private String eid;
	private Integer purpose;
	/** The person in charge. */
	private Person person;
	/** The speakers, a Set of <code>Person</code>. */
	private Set speakers = new HashSet();

	/**
	 * Creates an empty event.
	 */
	public Gathering() {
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
	 * @return the short name
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption the short name
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title
	 */
	public void setTitle(String title) {
		this.title = title;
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
	 * @return the purpose code
	 */
	public Integer getPurpose() {
		return purpose;
	}

	/**
	 * @param purpose the purpose code
	 */
	public void setPurpose(Integer purpose) {
		this.purpose = purpose;
	}

	/**
	 * @return the person in charge, or null
	 */
	public Person getPerson() {
		return person;
	}

	/**
	 * @param person the person in charge, or null
	 */
	public void setPerson(Person person) {
		this.person = person;
	}

	/**
	 * @return the speakers, a Set of <code>Person</code>
	 */
	public Set getSpeakers() {
		return speakers;
	}

	/**
	 * @param speakers the speakers, a Set of <code>Person</code>
	 */
	public void setSpeakers(Set speakers) {
		this.speakers = speakers;
	}

	/**
	 * Adds a speaker.
	 *
	 * @param speaker the speaker
	 */
	public void addSpeaker(Person speaker) {
		speakers.add(speaker);
	}
}
