/*
 * Fills one list row per ModelClassViewAll entry, binding nine contact and address fields into the
 * text views of a row layout. The adapter keeps the list passed to its constructor, not a copy.
 * getCount and getView read that list whenever the list view draws. A row view is inflated only
 * when no recycled view is supplied. Each call then looks up and rewrites every text view, so no
 * text from an earlier row stays visible.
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

public class LazyAdapterViewAll extends BaseAdapter {
 
    private Activity activity;
    private List<ModelClassViewAll> items;
    /**
     * Static, so all instances of this adapter share one inflater, and each constructor replaces
     * it with one from its own activity.
     */
    private static LayoutInflater inflater=null;
     
    public LazyAdapterViewAll(Activity a, LinkedList<ModelClassViewAll> jsonArray) 
    {
        activity = a;
        items = jsonArray;
       
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        // An empty list gives zero rows, and getView is then not called.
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
       
       
        // A recycled view already holds this row layout, so inflation happens only for the first
        // rows that fill the screen.
        if (convertView == null) 
        {
        	vi = inflater.inflate(R.layout.activity_lazylist_view_all, null);
        }
        TextView txtDestId = (TextView) vi.findViewById(R.id.txtDestId);
        TextView txtName = (TextView) vi.findViewById(R.id.txtName);
        TextView txtMobile = (TextView) vi.findViewById(R.id.txtMobile);
        TextView txtAddress = (TextView) vi.findViewById(R.id.txtAddress);
		TextView txtCity = (TextView) vi.findViewById(R.id.txtCity);
		TextView txtState = (TextView) vi.findViewById(R.id.txtState);
		TextView txtPin = (TextView) vi.findViewById(R.id.txtPin);
		TextView txtUserId = (TextView) vi.findViewById(R.id.txtUserId);
		TextView txtEmail = (TextView) vi.findViewById(R.id.txtEmail);
		
		ModelClassViewAll vmpMessage = items.get(position);
		System.out.println("vmp length is:"+vmpMessage);
   
		// Prefixing "" turns each getter result into text, so numbers show as digits and a null
		// field shows as "null".
		txtDestId.setText("" + vmpMessage.getDistributer_ID());
		txtName.setText("" + vmpMessage.getUser_name());
		txtMobile.setText("" + vmpMessage.getMobile());
		txtAddress.setText("" + vmpMessage.getUser_address());
		txtCity.setText("" + vmpMessage.getUser_city());
		txtState.setText("" + vmpMessage.getUser_state());
		txtPin.setText("" + vmpMessage.getUser_pincode());
		txtUserId.setText("" + vmpMessage.getUser_id());
		txtEmail.setText("" + vmpMessage.getUser_mail());
		
       
        return vi;
    }
}
