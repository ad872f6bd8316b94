/*
 * Shows cart lines from a list of ModelClassViewCart entries, one row each with item name, unit
 * price, quantity and total price. getCount sizes the list from the list given to the constructor,
 * and getView binds the entry at the requested position. That view is either recycled or freshly
 * inflated, and all four text views are rewritten on every call.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapterViewCart22 extends  BaseAdapter {
	    
    private Activity activity;
    private List<ModelClassViewCart> items;
    private static LayoutInflater inflater=null;
   
	
	int Resource;
    
    
     
    public LazyAdapterViewCart22(Activity a, LinkedList<ModelClassViewCart> jsonArray, int resource) 
    {
        activity = a;
        items = jsonArray;
       
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }
   
    public int getCount() {
        // Follows the caller's list directly, so removing an entry there changes the row count the
        // next time the list redraws.
        return items.size();
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
       
       
        if (convertView == null) 
        {
        	vi = inflater.inflate(R.layout.view_cart_raw, null);
        }
        TextView txtItemName = (TextView) vi.findViewById(R.id.txtItemName);
        TextView txtItemPrice = (TextView) vi.findViewById(R.id.txtItemPrice);
        TextView txtItemQty = (TextView) vi.findViewById(R.id.txtItemQty);
        TextView txtItemTotalPrice = (TextView) vi.findViewById(R.id.txtItemTotalPrice);
		
		
		ModelClassViewCart vmpMessage = items.get(position);
		System.out.println("vmp length is:"+vmpMessage);
   
		// Removes every ".00" in the quantity, so "3.00" shows as "3" while "2.50" stays
		// unchanged. Unlike the other fields, the quantity must not be null here, because replace
		// is called on it.
		String qty = vmpMessage.getItem_qty().replace(".00", "");
			
		txtItemName.setText("" + vmpMessage.getItem_name());
		txtItemPrice.setText("" + vmpMessage.getItem_unit_price());
		txtItemQty.setText("" + qty);
		txtItemTotalPrice.setText("" + vmpMessage.getTot_price());
        
		
        return vi;
    }
        
}
