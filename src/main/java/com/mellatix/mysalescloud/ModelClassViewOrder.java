/*
 * Plain data holder for one order row: order number, date, amount, status and the retailer,
 * distributer and manager names as strings, plus an item count, all read and written through
 * unchecked getters and setters.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewOrder {
	/**
	 * Every value here, the date and amount included, is kept as text with no parsing or format
	 * check; unset fields stay null.
	 */
	private String order_no, order_date, order_amount, retailer_name,
			distributer_name, manager_name, order_status;
	/**
	 * The only numeric field; it stays 0 until set.
	 */
	private int total_Items;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getRetailer_name() {
		return retailer_name;
	}

	public void setRetailer_name(String retailer_name) {
		this.retailer_name = retailer_name;
	}

	public String getDistributer_name() {
		return distributer_name;
	}

	public void setDistributer_name(String distributer_name) {
		this.distributer_name = distributer_name;
	}

	public String getManager_name() {
		return manager_name;
	}

	public void setManager_name(String manager_name) {
		this.manager_name = manager_name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public int getTotal_Items() {
		return total_Items;
	}

	public void setTotal_Items(int total_Items) {
		this.total_Items = total_Items;
	}

}
