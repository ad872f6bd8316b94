/*
 * Shows the items of an order, one row per ModelClassViewOrderItem with order number, item name,
 * quantity, unit price and line total. getCount reports the size of the list given to the
 * constructor. getView binds the entry at each position it is asked for, inflating a row layout
 * only when no recycled view is supplied. All five text views are set on every call, so a reused
 * view never keeps text from the row it showed before.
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

public class LazyAdapterViewItemOrder extends BaseAdapter {
		
	    private Activity activity;
	    private List<ModelClassViewOrderItem> items;
	    private static LayoutInflater inflater=null;
	    
	
	    public LazyAdapterViewItemOrder(Activity a, LinkedList<ModelClassViewOrderItem> jsonArray) 
	    {
	        activity = a;
	        // Holds the caller's list itself, so later changes to it appear once the list view
	        // redraws.
	        items = jsonArray;
	       
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       
	    }
	
	    public int getCount() {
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
	        	vi = inflater.inflate(R.layout.activity_lazylist_view_item_order, null);
	        }
	        
	        TextView txtOrderNo = (TextView) vi.findViewById(R.id.txtOrderNo);
	        TextView txtItemName = (TextView) vi.findViewById(R.id.txtItemName);
	        TextView txtItemQty = (TextView) vi.findViewById(R.id.txtItemQty);
	        TextView txtItemPrice = (TextView) vi.findViewById(R.id.txtItemPrice);
	        TextView txtItemTotalPrice = (TextView) vi.findViewById(R.id.txtItemTotalPrice);

			
			// The list view asks only for positions below getCount, so this lookup stays in range
			// while the list is unchanged.
			ModelClassViewOrderItem vmpMessage = items.get(position);
			System.out.println("vmp length is:"+vmpMessage);
	   
			// Each value is shown as is; "" + turns numbers and nulls into text, e.g. a null order
			// number shows "null".
			txtOrderNo.setText("" + vmpMessage.getOrder_no());
			txtItemName.setText("" + vmpMessage.getItemname());
			txtItemPrice.setText("" + vmpMessage.getItemprice());
			txtItemQty.setText("" + vmpMessage.getItemqty());
			txtItemTotalPrice.setText("" + vmpMessage.getItemtotalprice());
		
	        return vi;
	    }
	        
}
