package com.mellatix.mysalescloud;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the category filter dialogs, one category name each; the resource argument is unused,
 * as in the other list adapters.
 */
public class LazyAdapterFilterList extends ArrayAdapter<String> {

	public LazyAdapterFilterList(Activity a, List<String> categories, int resource) {
		// Always uses the platform's one-line row, whatever layout is passed in resource.
		super(a, android.R.layout.simple_list_item_1, categories);
	}
}
