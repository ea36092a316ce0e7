package edu.cmu.radar.base;

/**
 * A person of the corpus: names, phone numbers, e-mail address and web data.
 * Two persons are equal when both have an id and the ids are equal; a person
 * without an id is equal only to itself.
 */
public class Person {
	/** Database id. */
	private Integer id;
	private String first;
	private String middle;
	private String last;
	private String akafirst;
	private String email;
	private String officePhone;
	private String homePhone;
	private String cellPhone;
	private String labPhone;
	private String faxPhone;
	private String organization;
	private String personalHref;
	private String bio;
	private String pictureHref;
	private String eid;
	/** "true" or "false". */
	private String vip;
	/** "www" or null. */
	private String type;
	private Integer weight;

	/**
	 * Creates an empty person.
	 */
	public Person() {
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
	 * @return the first name
	 */
	public String getFirst() {
		return first;
	}

	/**
	 * @param first the first name
	 */
	public void setFirst(String first) {
		this.first = first;
	}

	/**
	 * @return the middle name
	 */
	public String getMiddle() {
		return middle;
	}

	/**
	 * @param middle the middle name
	 */
	public void setMiddle(String middle) {
		this.middle = middle;
	}

	/**
	 * @return the last name
	 */
	public String getLast() {
		return last;
	}

	/**
	 * @param last the last name
	 */
	public void setLast(String last) {
		this.last = last;
	}

	/**
	 * @return the first name the person is also known by
	 */
	public String getAkafirst() {
		return akafirst;
	}

	/**
	 * @param akafirst the first name the person is also known by
	 */
	public void setAkafirst(String akafirst) {
		this.akafirst = akafirst;
	}

	/**
	 * @return the e-mail address
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the e-mail address
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the office phone number
	 */
	public String getOfficePhone() {
		return officePhone;
	}

	/**
	 * @param officePhone the office phone number
	 */
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	/**
	 * @return the home phone number
	 */
	public String getHomePhone() {
		return homePhone;
	}

	/**
	 * @param homePhone the home phone number
	 */
	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	/**
	 * @return the cell phone number
	 */
	public String getCellPhone() {
		return cellPhone;
	}

	/**
	 * @param cellPhone the cell phone number
	 */
	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	/**
	 * @return the lab phone number
	 */
	public String getLabPhone() {
		return labPhone;
	}

	/**
	 * @param labPhone the lab phone number
	 */
	public void setLabPhone(String labPhone) {
		this.labPhone = labPhone;
	}

	/**
	 * @return the fax number
	 */
	public String getFaxPhone() {
		return faxPhone;
	}

	/**
	 * @param faxPhone the fax number
	 */
	public void setFaxPhone(String faxPhone) {
		this.faxPhone = faxPhone;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * @param organization the organization
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * @return the address of the personal web page
	 */
	public String getPersonalHref() {
		return personalHref;
	}

	/**
	 * @param personalHref the address of the personal web page
	 */
	public void setPersonalHref(String personalHref) {
		this.personalHref = personalHref;
	}

	/**
	 * @return the biography
	 */
	public String getBio() {
		return bio;
	}

	/**
	 * @param bio the biography
	 */
	public void setBio(String bio) {
		this.bio = bio;
	}

	/**
	 * @return the address of the picture
	 */
	public String getPictureHref() {
		return pictureHref;
	}

	/**
	 * @param pictureHref the address of the picture
	 */
	public void setPictureHref(String pictureHref) {
		this.pictureHref = pictureHref;
	}

	/**
	 * @return the external id (first and last name joined)
	 */
	public String getEid() {
		return eid;
	}

	/**
	 * @param eid the external id (first and last name joined)
	 */
	public void setEid(String eid) {
		this.eid = eid;
	}

	/**
	 * @return "true" for a VIP, else "false"
	 */
	public String getVip() {
		return vip;
	}

	/**
	 * @param vip "true" for a VIP, else "false"
	 */
	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * @return "www", or null
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type "www", or null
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
	 * Equal when both ids are set and equal, or when o is this object.
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Person) || id == null)
			return false;
		return id.equals(((Person) o).getId());
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * @return "First Middle Last &lt;email&gt;", leaving out the parts that are not set
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		String[] names = { first, middle, last };
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].length() > 0) {
				if (s.length() > 0)
					s.append(' ');
				s.append(names[i]);
			}
		}
		if (email != null && email.length() > 0) {
			if (s.length() > 0)
				s.append(' ');
			s.append('<').append(email).append('>');
		}
		return s.toString();
	}
}
