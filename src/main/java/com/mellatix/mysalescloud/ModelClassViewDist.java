/*
 * Holds one distributor row, and through ModelClassViewRetailer one retailer row, as plain
 * strings. ViewRetailerActivity sets only name, address, mail, contact number and user_id. On
 * retailer rows rec_id, city, pincode and state therefore stay null, and an adapter showing them
 * must allow for that.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewDist {
	/**
	 * rec_id and user_id are separate values; nothing here links one to the other.
	 */
	private String rec_id;
	private String user_name;
	private String user_address;
	private String user_city;
	private String user_pincode;
	private String user_state;
	private String user_mail;
	private String user_contactno;
	private String user_id;

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

	public String getUser_pincode() {
		return user_pincode;
	}

	public void setUser_pincode(String user_pincode) {
		this.user_pincode = user_pincode;
	}

	public String getUser_state() {
		return user_state;
	}

	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}

	public String getUser_mail() {
		return user_mail;
	}

	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}

	public String getUser_contactno() {
		return user_contactno;
	}

	public void setUser_contactno(String user_contactno) {
		this.user_contactno = user_contactno;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
