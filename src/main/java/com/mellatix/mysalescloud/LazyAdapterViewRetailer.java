/*
 * Binds retailer rows from ModelClassViewRetailer entries, showing name, contact number, address,
 * user id and mail. The ID column does not come from the entry. Every row shows the static
 * ViewRetailerActivity.accountId, read at the moment each row is bound. getView reuses convertView
 * when one is supplied, inflating the row layout otherwise, and each bind overwrites all six text
 * views, so recycled rows show only the current entry.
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

public class LazyAdapterViewRetailer extends BaseAdapter {
	 
    private Activity activity;
    private List<ModelClassViewRetailer> items;
    private static LayoutInflater inflater=null;
     
    public LazyAdapterViewRetailer(Activity a, LinkedList<ModelClassViewRetailer> jsonArray) 
    {
        activity = a;
        // Kept by reference, so the row count follows the caller's list each time the list view
        // asks getCount.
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
        	vi = inflater.inflate(R.layout.activity_lazylist_view_retailer, null);
        }
        TextView txtRetId = (TextView) vi.findViewById(R.id.txtRetId);
        TextView txtName = (TextView) vi.findViewById(R.id.txtName);
        TextView txtMobile = (TextView) vi.findViewById(R.id.txtMobile);
        TextView txtAddress = (TextView) vi.findViewById(R.id.txtAddress);
		TextView txtUserId = (TextView) vi.findViewById(R.id.txtUserId);
		TextView txtEmail = (TextView) vi.findViewById(R.id.txtEmail);		
		
		ModelClassViewRetailer vmpMessage = items.get(position);
		System.out.println("vmp length is:"+vmpMessage);
   
		// Joins Windows line breaks into spaces, e.g. "Shop 4\r\nMarket Rd" gives "Shop 4 Market
		// Rd". A lone "\n" is left unchanged, and a null address throws here.
		String strAdd = vmpMessage.getUser_address().replace("\r\n", " ");
		System.out.println("updated address is: "+strAdd);
		
		// Read on every bind, so rows drawn after accountId changes show the new value.
		String retID = ViewRetailerActivity.accountId;
		
		txtRetId.setText("" + retID);
		txtName.setText("" + vmpMessage.getUser_name());
		txtMobile.setText("" + vmpMessage.getUser_contactno());
		txtAddress.setText("" + strAdd);
		txtUserId.setText("" + vmpMessage.getUser_id());
		txtEmail.setText("" + vmpMessage.getUser_mail());
		
				
        return vi;
    }
}
