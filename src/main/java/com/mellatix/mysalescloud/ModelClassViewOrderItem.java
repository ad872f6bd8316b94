/*
 * An order line with getters only, no setters or constructor. Each getter returns null, or 0 for
 * itemtotalprice, unless the private fields are written some other way.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewOrderItem {
	private String order_no;
	private String itemname;
	private String itemprice;
	private String itemqty;
	private int itemtotalprice;

	public String getOrder_no() {
		return order_no;
	}

	public String getItemname() {
		return itemname;
	}

	public String getItemprice() {
		return itemprice;
	}

	public String getItemqty() {
		return itemqty;
	}

	public int getItemtotalprice() {
		return itemtotalprice;
	}

}
