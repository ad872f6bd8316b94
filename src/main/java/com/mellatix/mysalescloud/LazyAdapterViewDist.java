/*
 * Binds distributor rows from ModelClassViewDist entries into a fixed layout with name, contact
 * number, address, user id and mail. The ID column does not come from the entry. Every row shows
 * the static ViewDistActivity.accountId, read each time a row is bound. Row views are reused
 * through convertView when possible, and each bind overwrites all six text views.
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

public class LazyAdapterViewDist extends BaseAdapter {
	 
    private Activity activity;
    private List<ModelClassViewDist> items;
    /**
     * Shared by all instances because it is static; each new adapter replaces it with an inflater
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
     
    public LazyAdapterViewDist(Activity a, LinkedList<ModelClassViewDist> jsonArray) 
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
       
       
        if (convertView == null) 
        {
        	vi = inflater.inflate(R.layout.activity_lazylist_view_dist, null);
        }
        TextView txtDestId = (TextView) vi.findViewById(R.id.txtDestId);
        TextView txtName = (TextView) vi.findViewById(R.id.txtName);
        TextView txtMobile = (TextView) vi.findViewById(R.id.txtMobile);
        TextView txtAddress = (TextView) vi.findViewById(R.id.txtAddress);
		TextView txtUserId = (TextView) vi.findViewById(R.id.txtUserId);
		TextView txtEmail = (TextView) vi.findViewById(R.id.txtEmail);
				
		ModelClassViewDist vmpMessage = items.get(position);
		System.out.println("vmp length is:"+vmpMessage);
   
		// Windows line breaks become single spaces so the address stays on one line, e.g. "12 Main
		// St\r\nNorth" gives "12 Main St North". A lone "\n" is left unchanged, and a null address
		// throws here.
		String strAdd = vmpMessage.getUser_address().replace("\r\n", " ");
		System.out.println("updated address is: "+strAdd);
		
		// Read on each bind, so if accountId changes, rows drawn afterwards show the new value
		// while rows already on screen keep the old one.
		String distID = ViewDistActivity.accountId;
		
		txtDestId.setText("" + distID);
		txtName.setText("" + vmpMessage.getUser_name());
		txtMobile.setText("" + vmpMessage.getUser_contactno());
		txtAddress.setText("" + strAdd);
		txtUserId.setText("" + vmpMessage.getUser_id());
		txtEmail.setText("" + vmpMessage.getUser_mail());
				
        return vi;
    }
}
