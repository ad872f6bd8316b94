/*
 * Shows line items in a list, with one row per ModelClassItem holding name, unit price, quantity
 * and total. The quantity is shown with ".00" removed. Rows reuse the recycled view when one is
 * given, but the four text views are looked up again on every call.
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

public class LazyAdapterItemList extends BaseAdapter {
    
    private Activity activity;
    private List<ModelClassItem> items;
    /**
     * Static and reassigned by each constructor, so all instances share the inflater from
     * whichever activity built the latest adapter.
     */
    private static LayoutInflater inflater=null;

    public LazyAdapterItemList(Activity a, LinkedList<ModelClassItem> lResponseEntities) {
        activity = a;
        items=lResponseEntities;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
    	return items.size();
    }

    public Object getItem(int position) {
        // Returns null and id 0 for every position, so callers cannot get items or ids through the
        // adapter.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.activity_lazylist_list_item, null);

        TextView txtItemName = (TextView)vi.findViewById(R.id.txtItemName);
        TextView txtItemPrice=(TextView)vi.findViewById(R.id.txtItemPrice);
        TextView txtItemQty=(TextView)vi.findViewById(R.id.txtItemQty);
        TextView txtItemTotalPrice=(TextView)vi.findViewById(R.id.txtItemTotalPrice); 
        
        ModelClassItem vmpMessage = items.get(position);
        System.out.println("vmp length is:"+vmpMessage);
        // Strips every ".00" substring, so "3.00" shows as "3" while "2.50" is unchanged.
        String qty =vmpMessage.getItemqty().replace(".00","");
        
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        txtItemName.setText(""+vmpMessage.getItemname());
        txtItemPrice.setText(""+vmpMessage.getItemprice());
        txtItemQty.setText(""+qty);
        txtItemTotalPrice.setText(""+vmpMessage.getItemtotalprice());
        
        
         return vi;
    }
}
