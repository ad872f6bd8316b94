/*
 * Holds one catalogue product as strings: record id, code, name, category, unit, two price fields,
 * description and a photo path. Values are stored and returned unchanged. item_unit_price and
 * item_price_unit are separate fields whose names differ only in word order, so callers must pick
 * the right getter; nothing here links them.
 */
package com.mellatix.mysalescloud;

public class ModelClassViewProduct {
	private String item_rec_id;
	private String item_code;
	private String item_name;
	private String item_category;
	private String item_unit;
	private String item_unit_price;
	private String item_price_unit;
	private String item_description;
	/**
	 * Starts with a capital letter, unlike the other fields. Its getter and setter keep that
	 * spelling, so code naming the property must match it.
	 */
	private String PhotoPath;

	public String getItem_rec_id() {
		return item_rec_id;
	}

	public void setItem_rec_id(String item_rec_id) {
		this.item_rec_id = item_rec_id;
	}

	public String getItem_code() {
		return item_code;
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

	public String getItem_category() {
		return item_category;
	}

	public void setItem_category(String item_category) {
		this.item_category = item_category;
	}

	public String getItem_unit() {
		return item_unit;
	}

	public void setItem_unit(String item_unit) {
		this.item_unit = item_unit;
	}

	public String getItem_unit_price() {
		return item_unit_price;
	}

	public void setItem_unit_price(String item_unit_price) {
		this.item_unit_price = item_unit_price;
	}

	public String getItem_price_unit() {
		return item_price_unit;
	}

	public void setItem_price_unit(String item_price_unit) {
		this.item_price_unit = item_price_unit;
	}

	public String getItem_description() {
		return item_description;
	}

	public void setItem_description(String item_description) {
		this.item_description = item_description;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String PhotoPath) {
		this.PhotoPath = PhotoPath;
	}

}
