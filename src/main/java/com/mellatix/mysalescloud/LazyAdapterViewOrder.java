/*
 * Lists orders from ModelClassViewOrder entries. Each row shows order number, date, amount,
 * distributor name, status, retailer name and item count. The adapter keeps the given list by
 * reference: getCount reports its size, and getView binds the entry for each visible position.
 * That row view is reused or freshly inflated, and all seven text views are written on every bind,
 * so a recycled row never shows values from another order.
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

public class LazyAdapterViewOrder extends BaseAdapter {
	 
    private Activity activity;
    private List<ModelClassViewOrder> items;
    /**
     * Static, so it is shared by every instance and replaced by each constructor with an inflater
     * from that constructor's activity.
     */
    private static LayoutInflater inflater=null;
     
    public LazyAdapterViewOrder(Activity a, LinkedList<ModelClassViewOrder> jsonArray) 
    {
        activity = a;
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
       
       
        // Only the first rows that fill the screen are inflated; after that the list view hands
        // back scrolled-off rows for reuse.
        if (convertView == null) 
        {
        	vi = inflater.inflate(R.layout.activity_lazylist_view_order, null);
        }
        TextView txtOrderNo = (TextView) vi.findViewById(R.id.txtOrderNo);
        TextView txtOrderDate = (TextView) vi.findViewById(R.id.txtOrderDate);
        TextView txtOrderAmount = (TextView) vi.findViewById(R.id.txtOrderAmount);
		TextView txtDistName = (TextView) vi.findViewById(R.id.txtDistName);
		TextView txtStatus = (TextView) vi.findViewById(R.id.txtStatus);
		TextView txtRetName = (TextView) vi.findViewById(R.id.txtRetName);
		TextView txtTotalItem = (TextView) vi.findViewById(R.id.txtTotalItem);

		
		ModelClassViewOrder vmpMessage = items.get(position);
		System.out.println("vmp length is:"+vmpMessage);
   
		// Values go in unformatted, e.g. an amount and date appear exactly as the model returns
		// them, and a null status shows "null".
		txtOrderNo.setText("" + vmpMessage.getOrder_no());
		txtOrderDate.setText("" + vmpMessage.getOrder_date());
		txtOrderAmount.setText("" + vmpMessage.getOrder_amount());
		txtDistName.setText("" + vmpMessage.getDistributer_name());
		txtStatus.setText("" + vmpMessage.getOrder_status());
		txtRetName.setText("" + vmpMessage.getRetailer_name());
		txtTotalItem.setText("" + vmpMessage.getTotal_Items());
		
        return vi;
    }
}
