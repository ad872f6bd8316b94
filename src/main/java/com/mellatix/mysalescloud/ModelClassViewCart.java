/*
 * Holds one cart line: ids, name, prices and quantity as text, and tot_price as the only int.
 * item_code, item_price_unit and item_unit have setters but no getters, so they are write-only
 * here.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewCart {
	private String item_id;
	private String item_code;
	private String item_name;
	private String item_unit_price;
	private String item_price_unit;
	private String item_unit;
	private String item_qty;
	/**
	 * Not derived from unit price and quantity here; it holds whatever a caller set, or 0 if never
	 * set.
	 */
	private int tot_price;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_unit_price() {
		return item_unit_price;
	}

	public void setItem_unit_price(String item_unit_price) {
		this.item_unit_price = item_unit_price;
	}

	public void setItem_price_unit(String item_price_unit) {
		this.item_price_unit = item_price_unit;
	}

	public void setItem_unit(String item_unit) {
		this.item_unit = item_unit;
	}

	public String getItem_qty() {
		return item_qty;
	}

	public void setItem_qty(String item_qty) {
		this.item_qty = item_qty;
	}

	public int getTot_price() {
		return tot_price;
	}

	public void setTot_price(int tot_price) {
		this.tot_price = tot_price;
	}

}
