/*
 * Holds one row of the combined user listing. ViewAllActivity sets all nine fields, each from the
 * JSON key with the same spelling. Every value, pincode and mobile included, is kept as a String,
 * so nothing is parsed and bad digits pass through unchanged.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewAll {
	/**
	 * Spelled with upper-case ID, unlike user_id. ViewAllActivity reads the reply key
	 * "distributer_ID" with this exact case, so the two must stay in step.
	 */
	private String distributer_ID;
	private String user_name;
	private String mobile;
	private String user_address;
	private String user_city;
	private String user_state;
	private String user_pincode;
	private String user_id;
	private String user_mail;

	public String getDistributer_ID() {
		return distributer_ID;
	}

	public void setDistributer_ID(String distributer_ID) {
		this.distributer_ID = distributer_ID;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getUser_city() {
		return user_city;
	}

	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	public String getUser_state() {
		return user_state;
	}

	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}

	public String getUser_pincode() {
		return user_pincode;
	}

	public void setUser_pincode(String user_pincode) {
		this.user_pincode = user_pincode;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}

}
