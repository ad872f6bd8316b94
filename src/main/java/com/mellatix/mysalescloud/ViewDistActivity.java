/*
 * Loads the account records for the signed-in user from the sales server, lists them, and lets the
 * user open a detail dialog for any row. onCreate picks the account id from LoginActivity by role,
 * builds the request URL and starts JSONAsyncTask. The task fills viewDistList off the UI thread
 * and then binds it to the ListView through LazyAdapterViewDist. A row click copies that record
 * into a full-screen dialog held in viewDialog112. From there the user can share the record as
 * plain text or as a JPEG capture of the dialog, or open an edit form prefilled from the same
 * record.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewDistActivity extends Activity 
{
	/**
	 * Holds whichever dialog is currently open: first the detail dialog, then the edit form once
	 * Detail Update replaces it. The share code reads its views through this field, so it always
	 * sees the latest assignment.
	 */
	public Dialog viewDialog112;
	LazyAdapterViewDist adapter;
	ListView lazyList;
	private LinkedList<ModelClassViewDist> viewDistList = new LinkedList<ModelClassViewDist>();
	/**
	 * Static, so the value outlives this activity and is shared with every instance. If no role
	 * matches in onCreate, the id left by an earlier run (or the initial empty string) is used.
	 */
	public static String accountId="";
	public static Context context;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_dist);
		
		lazyList = (ListView) findViewById(R.id.lazyList);
		
		// The checks run in order, so a login string containing both MANAGER and RETAILER resolves
		// to the manager id.
		String loginWith = mainactivity.loginwith;
    	if(loginWith.contains("MANAGER")){
    		accountId = LoginActivity.manager_id;
    		System.out.println("Final Mgr id: "+accountId);
    	}else if(loginWith.contains("DISTRIBUTER")){
    		accountId = LoginActivity.distributer_id;
    		System.out.println("Final Dist id: "+accountId);
    	}else if(loginWith.contains("RETAILER")){
    		accountId = LoginActivity.retailer_id;
    		System.out.println("Final Ret id: "+accountId);
    	}
		
		// The "<id>" placeholder is swapped for the chosen id. For example, an id of 42 gives
		// ".../distributer_view.php?manager_id=42".
		String url = CustomHttpClient.SALES_SERVER + "/sales/ai/distributer_view.php?manager_id=<id>";
		url = url.replace("<id>",accountId);
		System.out.println("iddddddd==========="+accountId);
		// The fetch is asynchronous, so the list stays empty until onPostExecute binds the
		// adapter.
		new JSONAsyncTask().execute(url);
		
		
		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				 
				// A new dialog is built on every click. requestWindowFeature has to run before
				// setContentView, because Android rejects feature requests once content has been
				// added.
				viewDialog112 = new Dialog(ViewDistActivity.this);
				viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater dialogInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View dialogView112 = dialogInflater.inflate(R.layout.update_distributer_dialog, null);
				viewDialog112.setContentView(dialogView112);
				// The size is set after setContentView so the dialog fills the screen rather than
				// wrapping its content.
				viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				  
				// These values are copied once per click. The Detail Update listener below
				// prefills its form from these copies, not from the list.
				String RecId = viewDistList.get(position).getRec_id();
				String UserName = viewDistList.get(position).getUser_name();
				String UserAddress = viewDistList.get(position).getUser_address();
				String UserCity = viewDistList.get(position).getUser_city();
				String UserPincode = viewDistList.get(position).getUser_pincode();
				String UserState = viewDistList.get(position).getUser_state();
				String UserMail = viewDistList.get(position).getUser_mail();
				String UserContactNo = viewDistList.get(position).getUser_contactno();
				String UserId = viewDistList.get(position).getUser_id();
				
				TextView txtRecId = (TextView) viewDialog112.findViewById(R.id.txtRecId);
				TextView txtUserName = (TextView) viewDialog112.findViewById(R.id.txtUserName);
				TextView txtUserAddress = (TextView) viewDialog112.findViewById(R.id.txtUserAddress);
				TextView txtUserCity = (TextView) viewDialog112.findViewById(R.id.txtUserCity);
				TextView txtUserPincode = (TextView) viewDialog112.findViewById(R.id.txtUserPincode);
				TextView textUserState = (TextView) viewDialog112.findViewById(R.id.textUserState);
				TextView textUserMail = (TextView) viewDialog112.findViewById(R.id.textUserMail);
				TextView textUserContactNo = (TextView) viewDialog112.findViewById(R.id.textUserContactNo);
				TextView textUserId = (TextView) viewDialog112.findViewById(R.id.textUserId);
			
				
				Button btnDetailUpdate = (Button) viewDialog112.findViewById(R.id.btnDetailUpdate);
				Button btnShare = (Button) viewDialog112.findViewById(R.id.btnShare);
				Button btnDelete = (Button) viewDialog112.findViewById(R.id.btnDelete);
				Button btnCancle = (Button) viewDialog112.findViewById(R.id.btnCancle);
				
				viewDialog112.show();
				
				// The empty-string prefix turns a null field into the text "null" instead of
				// passing null to setText.
				txtRecId.setText(""+RecId);
				txtUserName.setText(""+UserName);
				txtUserAddress.setText(""+UserAddress);
				txtUserCity.setText(""+UserCity);
				txtUserPincode.setText(""+UserPincode);
				textUserState.setText(""+UserState);
				textUserMail.setText(""+UserMail);
				textUserContactNo.setText(""+UserContactNo);
				textUserId.setText(""+UserId);
				
				
				// Share Button Click Listener: Start
			
				btnShare.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						
						// The share chooser is a second dialog layered over the detail dialog. It
						// only wraps its content height, so the detail dialog stays visible behind
						// it.
						final Dialog viewDialog = new Dialog(ViewDistActivity.this);
						viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View dialogView112 = lin.inflate(R.layout.share_list_dialog, null);
						viewDialog.setContentView(dialogView112);
		 				viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 				viewDialog.show();
		 				TextView btnSharetxt = (TextView) viewDialog.findViewById(R.id.txtSharetxt);
		 				TextView btnShareimg = (TextView) viewDialog.findViewById(R.id.txtShareImg);
		 				
		 				btnSharetxt.setOnClickListener(new OnClickListener() {

							
							public void onClick(View v) {
								viewDialog.dismiss();
								shareTextUrl();
							}

							// Reads the values back from the detail dialog's TextViews rather than
							// from the model. The shared text therefore matches exactly what the
							// dialog shows.
							private void shareTextUrl() 
						      {
								TextView txtRecId = (TextView) viewDialog112.findViewById(R.id.txtRecId);
								TextView txtUserName = (TextView) viewDialog112.findViewById(R.id.txtUserName);
								TextView txtUserAddress = (TextView) viewDialog112.findViewById(R.id.txtUserAddress);
								TextView txtUserCity = (TextView) viewDialog112.findViewById(R.id.txtUserCity);
								TextView txtUserPincode = (TextView) viewDialog112.findViewById(R.id.txtUserPincode);
								TextView textUserState = (TextView) viewDialog112.findViewById(R.id.textUserState);
								TextView textUserMail = (TextView) viewDialog112.findViewById(R.id.textUserMail);
								TextView textUserContactNo = (TextView) viewDialog112.findViewById(R.id.textUserContactNo);
								TextView textUserId = (TextView) viewDialog112.findViewById(R.id.textUserId);
							
								
						         Intent share = new Intent(android.content.Intent.ACTION_SEND);
						         share.setType("text/plain");
						         // When the task is reset, this flag clears the activity opened by
						         // the share intent from the task.
						         share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

						         // Add data to the intent, the receiving app will decide
						         // what to do with it.
						         String gettextdata = "Rec Id:-"+txtRecId.getText().toString()+"\n"+" User Name:-"+txtUserName.getText().toString()+"\n"+" UserAddress:-"+txtUserAddress.getText().toString()+"\n"+" UserCity:-"+txtUserCity.getText().toString()+"\n"+" UserPincode:-"+txtUserPincode.getText().toString()+"\n"+" UserState:-"+textUserState.getText().toString()+"\n"+" UserMail:-"+textUserMail.getText().toString()+"\n"+" UserContactNo:-"+textUserContactNo.getText().toString()+"\n"+" UserId:-"+textUserId.getText().toString();
								 share.putExtra(Intent.EXTRA_SUBJECT, "MySalesCloud-Distibuter Details \n");

						         share.putExtra(Intent.EXTRA_TEXT, gettextdata);
						         
						         // The chooser lets the user pick the receiving app each time
						         // instead of using a default.
						         startActivity(Intent.createChooser(share, "Message"));
						     
						      }
						});
		 				
		 				btnShareimg.setOnClickListener(new OnClickListener() {

							
							public void onClick(View arg0) {
								  // The folders are created one level at a time, parent first, and
								  // only when external storage is mounted. mkdir returning false
								  // because a folder already exists is ignored.
								  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
							    		{  
						 		      String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
								      File mellatixNewFolder = new File(extStorageDirectoryMain + "/MySalesCloudCapture");
								      mellatixNewFolder.mkdir();
								      
								      
								      
							    	 String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/MySalesCloudCapture";
								      File myNewFolder = new File(extStorageDirectory + "/Screenshots");
								      myNewFolder.mkdir();
							    		}
							      // The drawing cache of the detail dialog's decor view is used as
							      // the screenshot. The share chooser is still open at this point;
							      // it is dismissed only at the end of this handler.
							      View vv = viewDialog112.getWindow().getDecorView();
							      vv.setDrawingCacheEnabled(true);
							      Bitmap b = vv.getDrawingCache();
							      
							      // The file name is fixed, so each capture overwrites the last
							      // one. shareImage rebuilds the same path, so the two names must
							      // stay identical.
							      String namewithextension = "test2.jpg";
							      
							       String path = Environment.getExternalStorageDirectory().toString() + "/MySalesCloudCapture/Screenshots";
							       File myPath = new File(path, namewithextension);
							      // If the folder is missing or storage is not mounted, the
							      // FileOutputStream constructor throws FileNotFoundException.
							      // Then shareImage is skipped, but the chooser dialog is still
							      // dismissed below.
							      try 
							      {
							       FileOutputStream fos = new FileOutputStream(myPath);
							       try {
							        // JPEG at quality 100, the highest setting. The finally block
							        // closes the stream even when compress or flush throws.
							        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							        fos.flush();
							       } finally {
							        fos.close();
							       }
							       // This runs only after the stream is closed, so the receiving
							       // app gets a complete file.
							       shareImage();
							      } 
							      catch (FileNotFoundException e) 
							      {
							      e.printStackTrace();
							      }
							      catch (Exception e) 
							      {
							      e.printStackTrace();
							      }
							      viewDialog.dismiss();
							}

							private void shareImage() 
						    {
						         Intent share = new Intent(android.content.Intent.ACTION_SEND);
						         share.setType("image/*");
						         String namewithextension = "test2.jpg";
						         String path = Environment.getExternalStorageDirectory().toString() + "/MySalesCloudCapture/Screenshots";
						          File myPath = new File(path, namewithextension);
							      // The image is passed to the receiving app as a file URI
							      // pointing at the capture written just before.
							      Uri uri = Uri.fromFile(myPath);
						         share.putExtra(Intent.EXTRA_STREAM, uri);
						         startActivity(Intent.createChooser(share, "Share Image"));
						    }
		 				}); 
					}
				});
				// Share Button Click Listener: Stop
			 	
				
				
				
				// Delete Button Click Listener: Start
				btnDelete.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						viewDialog112.dismiss();
						
					}
				});
				
				// Delete Button Click Listener: Stop
				
				// Cancle Button Click Listener: Start
				btnCancle.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						viewDialog112.dismiss();
						
					}
				});
				// Cancle Button Click Listener: Stop
				
				// Detail Update Button Click Listener: Start
				btnDetailUpdate.setOnClickListener(new OnClickListener() {
					// Dismisses the detail dialog and replaces viewDialog112 with an edit form.
					// From then on, code that reads the field reaches the form, not the old
					// dialog.
					public void onClick(View v) {
						viewDialog112.dismiss();
						
						viewDialog112 = new Dialog(ViewDistActivity.this);
						viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View dialogView112 = lin.inflate(R.layout.update_distributer_detail_dialog, null);
						viewDialog112.setContentView(dialogView112);
						viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						 
						EditText edtName = (EditText) viewDialog112.findViewById(R.id.edtName);
						EditText edtAddress = (EditText) viewDialog112.findViewById(R.id.edtAddress);
						EditText edtCity = (EditText) viewDialog112.findViewById(R.id.edtCity);
						EditText edtPincode = (EditText) viewDialog112.findViewById(R.id.edtPincode);
						EditText edtState = (EditText) viewDialog112.findViewById(R.id.edtState);
						EditText edtEmail = (EditText) viewDialog112.findViewById(R.id.edtEmail);
						EditText edtMobileno = (EditText) viewDialog112.findViewById(R.id.edtMobileno);
						EditText edtUsername = (EditText) viewDialog112.findViewById(R.id.edtUsername);
						Button btnUpdate = (Button) viewDialog112.findViewById(R.id.btnUpdate);
						
						// The form is filled from the values captured at click time. Both the name
						// and username boxes get UserName.
						edtName.setText(UserName);
						edtAddress.setText(UserAddress);
						edtCity.setText(UserCity);
						edtPincode.setText(UserPincode);
						edtState.setText(UserState);
						edtEmail.setText(UserMail);
						edtMobileno.setText(UserContactNo);
						edtUsername.setText(UserName);
						
						viewDialog112.show();
							
						    
						    // Update Button Click Listener: Start
							btnUpdate.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {
									viewDialog112.dismiss();
									
								}
							});
						    // Update Button Click Listener: Stop
							
					}
				});
				// Detail Update Button Click Listener: Stop
				
			}});
	}
	
	
	/**
	 * Back closes this screen and opens mainactivity with a slide-in-from-left animation. Home
	 * sends the whole task to the background. Both report the key as handled, and every other key
	 * goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean returnValue = false;

	    switch (keyCode) {

	    case KeyEvent.KEYCODE_BACK:
	    	finish();
			Intent inte = new Intent(this,mainactivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

	        returnValue = true;
	        break;
	    case KeyEvent.KEYCODE_HOME:
	        moveTaskToBack(true);
	        returnValue = true;
	        break;
	    default:
	        returnValue = super.onKeyDown(keyCode, event);
	        break;
	    }

	    return returnValue;
	}
	/**
	 * Downloads and parses the record list on a background thread, then binds it to the ListView
	 * on the UI thread. The progress dialog is built when the task is constructed, and onCreate
	 * does that on the UI thread.
	 */
	class JSONAsyncTask extends AsyncTask<String,Void,Boolean>
	{
		private ProgressDialog progressDialog=new ProgressDialog(ViewDistActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}
		@Override
		protected Boolean doInBackground(String... param) {
			try {
				System.out.println("url==="+param[0]);
				
				// The list is cleared before the request. A failed fetch therefore leaves it
				// empty, or holding only the records parsed before the error.
				viewDistList.clear();

				String jsonStr = CustomHttpClient.executeHttpGet(param[0]);
				System.out.println("Line===>"+jsonStr);
				JSONObject jo = new JSONObject(jsonStr);
				// response_data is read as text and parsed again as its own object. Its records
				// are keyed by number.
				String recordsData = jo.getString("response_data");
				int jttlrec = jo.getInt("Total_Record");
				JSONObject recordsJson = new JSONObject(recordsData);
				// Records are looked up by the keys "1" through Total_Record. For example,
				// Total_Record 3 reads "1", "2" and "3". A missing key throws JSONException, which
				// ends the loop and returns false, but the records already added stay in the list.
				for(int i = 0; i < jttlrec; i++){
					
					String record = recordsJson.getString(""+(i+1));
					JSONObject recordJson = new JSONObject(record);
					

					// Each record must have all nine fields. If any one is missing, getString
					// throws and parsing stops at that record.
					ModelClassViewDist pstMessage = new ModelClassViewDist();
					String rec_id = recordJson.getString("rec_id");
					String user_name = recordJson.getString("user_name");
					String user_address = recordJson.getString("user_address");
					String user_city = recordJson.getString("user_city");
					String user_pincode = recordJson.getString("user_pincode");
					String user_state = recordJson.getString("user_state");
					String user_mail= recordJson.getString("user_mail");
					String user_contactno = recordJson.getString("user_contactno");
					String user_id = recordJson.getString("user_id");
					
					
					pstMessage.setRec_id(rec_id);
					pstMessage.setUser_name(user_name);
					pstMessage.setUser_address(user_address);
					pstMessage.setUser_city(user_city);
					pstMessage.setUser_pincode(user_pincode);
					pstMessage.setUser_state(user_state);
					pstMessage.setUser_mail(user_mail);
					pstMessage.setUser_contactno(user_contactno);
					pstMessage.setUser_id(user_id);
					viewDistList.add(pstMessage);

				}
				return true;
			} catch (IOException e1) 
			{
				e1.printStackTrace();
			} catch (JSONException e) 
			{
				e.printStackTrace();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Reached only when an exception was caught above. onPostExecute then shows the
			// failure toast.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// The adapter is bound even when the fetch failed, so the list shows whatever was
			// parsed, possibly nothing, alongside the toast.
			adapter=new LazyAdapterViewDist(ViewDistActivity.this, viewDistList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			if(!result){
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
				
			}
	     }
	}
	/**
	 * Closes this screen and opens objClass with a slide-in-from-right animation. The "from" extra
	 * is added only when flag is not null.
	 */
	protected void navigateScreen(Class objClass, String flag) 
	{
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		this.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
}
