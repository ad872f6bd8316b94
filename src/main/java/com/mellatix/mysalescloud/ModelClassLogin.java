/*
 * Receives the login reply one field at a time. It has only setters, so nothing stored here can be
 * read back through this class. res_code is the only int; the rest, including the manager,
 * distributor and retailer ids, are strings.
 */
package com.mellatix.mysalescloud;

/**
 * The reply of logincheck.php for the user who logged in.
 */
public class ModelClassLogin {
	/**
	 * Defaults to 0 until setRes_code runs.
	 */
	private int res_code;
	private String res_message;
	private String redirect;
	private String usertype;
	private String name;
	private String mail;
	private String mob;
	private String manager_id;
	private String distributer_id;
	private String retailer_id;

	public void setRes_code(int res_code) {
		this.res_code = res_code;
	}

	public void setRes_message(String res_message) {
		this.res_message = res_message;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public void setManager_id(String manager_id) {
		this.manager_id = manager_id;
	}

	public void setDistributer_id(String distributer_id) {
		this.distributer_id = distributer_id;
	}

	public void setRetailer_id(String retailer_id) {
		this.retailer_id = retailer_id;
	}

}
