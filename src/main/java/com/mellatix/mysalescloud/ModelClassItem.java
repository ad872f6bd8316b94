/*
 * Holds one order line: name, price and quantity as text, plus an int total. itemtotalprice is not
 * computed here and holds only what a caller set. order_amount can be stored but cannot be read
 * back through this class.
 */
package com.mellatix.mysalescloud;

public class ModelClassItem {
	private String order_amount;
	private String itemname;
	private String itemprice;
	private String itemqty;
	private int itemtotalprice;

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemprice() {
		return itemprice;
	}

	public void setItemprice(String itemprice) {
		this.itemprice = itemprice;
	}

	public String getItemqty() {
		return itemqty;
	}

	public void setItemqty(String itemqty) {
		this.itemqty = itemqty;
	}

	public int getItemtotalprice() {
		return itemtotalprice;
	}

	public void setItemtotalprice(int itemtotalprice) {
		this.itemtotalprice = itemtotalprice;
	}

}
