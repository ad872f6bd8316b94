/*
 * Backs a list of Twitter groups with their names, handles, profile pictures and a follow or
 * unfollow button. Profile pictures come from a cache folder on external storage when the file is
 * already there; otherwise ImageDownloaderTask fetches them from the server and caches them.
 * Pressing the button sends a subscribe or unSubscribe request to the server on a background
 * thread. The reply comes back through a Handler that flips the row's GroupBeanTweet flag and
 * redraws the list. The adapter keeps the bean list passed in and changes those beans in place.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapterTweet extends BaseAdapter{

	private final Activity context;
	private final List<GroupBeanTweet> list;
 
	/**
	 * Holds the row's views after the first findViewById calls, so recycled rows skip the lookups.
	 */
	static class ViewHolder
	{ 
		protected TextView tweetdisplaygrp;
		protected TextView tweethandlergrp;
		protected Button tweetbtnfollowgrp;
		protected ImageView imgtweetprofilegrp;
	}
	
	public GroupAdapterTweet(Activity context,List<GroupBeanTweet> list) {
		this.context = context;
		this.list = list; 
	}
	
	/**
	 * Creates the MySalesCloud and TwitterProfileImages folders if they are missing, then scans
	 * the folder for an entry named exactly filename. The filter always returns false because
	 * matches are collected into filelis instead. File names in one folder are unique, so the list
	 * holds zero or one entry, and it is empty when external storage is not mounted.
	 */
	private List<String> listValidFiles(final String filename) {
		final List<String> filelis = new ArrayList<String>();
		
		String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        //Read/Write Mode
	    	
	  
	  String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
	    File mellatixNewFolder = new File(extStorageDirectoryMain + "/MySalesCloud");
	    mellatixNewFolder.mkdir();
	    
  	           
  	  String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/MySalesCloud";
	    File myNewFolder = new File(extStorageDirectory + "/TwitterProfileImages");
	    myNewFolder.mkdir();
		
		
		File dir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/MySalesCloud/TwitterProfileImages");
		dir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.equals(filename)) {
					filelis.add(name);
					System.out.println("name=========" + name);
				}
				return false;
			}
		});
	  }
		return filelis;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutinflater = context.getLayoutInflater();
			convertView = layoutinflater.inflate(R.layout.list_rowtweetgrpsubscribe, null); 
			viewHolder = new ViewHolder();
			
			viewHolder.tweetdisplaygrp = (TextView) convertView.findViewById(R.id.tweetdisplaygrp);
			viewHolder.tweethandlergrp = (TextView) convertView.findViewById(R.id.tweethandlergrp);
			viewHolder.tweetbtnfollowgrp = (Button) convertView.findViewById(R.id.tweetbtnfollowgrp);
			viewHolder.imgtweetprofilegrp = (ImageView) convertView.findViewById(R.id.imgtweetprofilegrp);
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Setting every view and listener on each call matters because a recycled row still
		// carries the previous bean's image and button state.
		final GroupBeanTweet gbt = list.get(position); 
		    viewHolder.tweetdisplaygrp.setText(gbt.getGrpdisplaynametweet());
		    viewHolder.tweethandlergrp.setText(gbt.getGrphandlertweet());
		    
		    System.out.println("gbt.isGrpchecktweet()==="+gbt.isGrpchecktweet());
		    
		    // A true flag means the group is subscribed, so the unfollow background is shown;
		    // false shows the follow background.
		    boolean follunfoll=gbt.isGrpchecktweet();
		    if(follunfoll)
		    {
		    	viewHolder.tweetbtnfollowgrp.setBackgroundResource(R.drawable.tweetunfollowselection);
		    }
		    else
		    {
		    viewHolder.tweetbtnfollowgrp.setBackgroundResource(R.drawable.tweetfollowselection);
		    }
		    if (viewHolder.imgtweetprofilegrp != null) {
		    	String imgname = gbt.getGrplogotweet();
				// A logo name without a "." is treated as having no picture and gets the
				// notweetimage placeholder.
				if (imgname.contains(".")) {
					List<String> listimgnm = listValidFiles(imgname);
					if (listimgnm.size() > 0) {
						File image = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/MySalesCloud/TwitterProfileImages/"
								+ listimgnm.get(0));
						viewHolder.imgtweetprofilegrp.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
					} else {
						// The replace runs on the path literal before concatenation, which gives
						// the same result because only the literal holds "<cli>".
						final String IMAGE_URL = CustomHttpClient.SMSCHANNEL_SERVER + "/gcm/upload/<cli>/TwitterProfilePic/".replace("<cli>", "mysalescloud");
						String imgdownurl = IMAGE_URL + imgname;
						ImageDownloaderTask imageDownloadertweet = new ImageDownloaderTask(viewHolder.imgtweetprofilegrp);
						 imageDownloadertweet.execute(imgdownurl);
					 }
				} else {
					viewHolder.imgtweetprofilegrp.setImageResource(R.drawable.notweetimage);
				}
			}
		   
		    
		    viewHolder.imgtweetprofilegrp.setOnClickListener(new View.OnClickListener() {
		    	
		    	@Override
    			public void onClick(View v) {
		    		String urltwt = gbt.getGrpurltweet().trim();
		    		
		    		// Only URLs containing "http" open in a viewer; anything else makes the click
		    		// do nothing.
		    		if(urltwt.contains("http"))
		    		{
		    		    Uri uri = Uri.parse(urltwt);
		    			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    			context.startActivity(intent);
		    		}
    		    }
		    });
			
		    
		    viewHolder.tweetbtnfollowgrp.setOnClickListener(new View.OnClickListener() {
		    	
		    	 String ordercomd = "";
		    	 
		    	@Override
   			public void onClick(View v) {
		    		 // The command comes from the bean's state at click time: unSubscribe when
		    		 // subscribed, subscribe otherwise.
		    		 boolean follunfoll=gbt.isGrpchecktweet();
		    		 String grpnm = gbt.getGrpnametweet();
		    		 if(follunfoll)
		    		 {
		    			 ordercomd="unSubscribe"; 
		    		 }
		    		 else
		    		 {
		    			ordercomd="subscribe";
		    		 }
		    		 
		    		  final ProgressDialog progressDialog = ProgressDialog.show(context,"Sending Request!!!", "Please Wait...");
		    			  
		    			
		    			Thread thread = new Thread(){
		    				// This field initializer runs while the Thread object is built on the
		    				// UI thread, so the Handler is bound to the main looper and
		    				// handleMessage can safely touch the adapter and dismiss the dialog.
		    				private Handler messageHandler = new Handler()
		    				{
		    					
		    					@Override
		    					public void handleMessage(Message msg)
		    					{
		    						super.handleMessage(msg);
		    						
		    					 switch(msg.what)
		    						   {
		    						   
		    						   // what 2 is the only code this thread sends. The new state
		    						   // comes from the server's "value" field, not from
		    						   // ordercomd, and the list is redrawn only on "SUCCESS".
		    						   case 2: 
		    							   try
		    							   {  
		    								   if(respstatus.equalsIgnoreCase("SUCCESS"))
		    								   {
		    									   if(respvalue.equalsIgnoreCase("subscribe"))
		    									   {
		    										   gbt.setGrpchecktweet(true);
		    									   }
		    									   else if(respvalue.equalsIgnoreCase("unSubscribe"))
		    									   {
		    										   gbt.setGrpchecktweet(false);
		    									   }
		    									   notifyDataSetChanged();
		    								   }
		    							   
		    							   
										   }
										   catch( Exception e)
    										{
										   	e.printStackTrace();
										   }progressDialog.dismiss(); 
		    		                    break;
		    						   }
		    						
		    						
		    					}
		    				};
		    				
		    				// These fields are written by run on the worker thread and read by
		    				// handleMessage on the main thread after sendMessage. They start
		    				// empty, so a failed request leaves the status blank and the row
		    				// unchanged.
		    				String respstatus="";
		    				String respvalue="";
		    				
		    				public void run(){ 
		    				// The message is obtained before the try block, so it is sent on
		    				// success and on every caught failure, and the progress dialog is
		    				// always dismissed.
		    				Message grpresp = Message.obtain();
		    				grpresp.what = 2;
		    					try
		    					{
		    						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    						 String mobNo=prefs.getString("mobile_number", "");
		    						 
									 // The mobile number and group name are URL-encoded before
									 // substitution; the client name and command are fixed words.
									 String apigetgrp = CustomHttpClient.SMSCHANNEL_SERVER + "/gcm/twitterGroupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>&value=<subun>".replaceAll("<cli>","mysalescloud")
						    				.replaceAll("<mob>",URLEncoder.encode(mobNo, "UTF-8")).replaceAll("<grpnm>", URLEncoder.encode(grpnm, "UTF-8")).replaceAll("<subun>", ordercomd); 
									 System.out.println("grp url===......"+apigetgrp);
		    					    URL url = new URL(apigetgrp);
		    					    URLConnection tc = url.openConnection();
		    						// Ten-second connect and read timeouts bound how long the
		    						// progress dialog stays up when the server does not answer.
		    						tc.setConnectTimeout(10000);
		    						tc.setReadTimeout(10000);
								    BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream())); 
		    						String line;
		    					    // Each response line is parsed as its own JSON object, so with
		    					    // several lines the last one's result and value win. A line
		    					    // missing "result" or "value" throws JSONException.
		    					    while ((line = in.readLine()) != null) { 
		    						JSONObject jsonObj = new JSONObject(line);
							    	respstatus = jsonObj.getString("result");
							    	respvalue = jsonObj.getString("value");
							    	System.out.println("result===......"+respstatus+"---value==....."+respvalue);
		    					    }
		    						Bundle b = new Bundle();
									b.putString("text", respstatus);
									grpresp.setData(b);
		    						
		    					}catch (MalformedURLException e) {
									e.printStackTrace();
									respstatus = "";
									Bundle b = new Bundle();
									b.putString("text", respstatus);
									grpresp.setData(b);
									System.out.println("MalformedURLException");
		    					} catch (IOException e) {
									System.out.println("IOException");
									e.printStackTrace();
									respstatus = "";
									Bundle b = new Bundle();
									b.putString("text", respstatus);
									grpresp.setData(b);
		    					} catch (JSONException e) {
		    						System.out.println("JSONException");
		    						respstatus = "";
									Bundle b = new Bundle();
									b.putString("text", respstatus);
									grpresp.setData(b);
		    						e.printStackTrace(); 
		    					}
		    					messageHandler.sendMessage(grpresp);
		    				}
		    				};
		    				thread .start();
		    		
		    	}
		    });
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	} 

}
