package com.mellatix.mysalescloud;

public class ModelClassViewRetailer {
	private String user_name;
	private String user_address;
	private String user_mail;
	private String user_contactno;
	private String user_id;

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
