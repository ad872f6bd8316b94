package com.mellatix.mysalescloud;

/**
 * One contact row; phoneNo holds an email address in the email list.
 */
public class ContactBean {
	/**
	 * Ticked state of the row's checkbox; false until set, as for any boolean field.
	 */
	private String name;
	private String phoneNo;
	private boolean check;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
