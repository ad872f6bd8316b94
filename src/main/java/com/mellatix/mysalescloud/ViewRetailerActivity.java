/*
 * Fetches the retailers under the current account in the background and shows them in lazyList.
 * onCreate picks the account id from the login role and puts it into the retailer_view.php URL.
 * JSONAsyncTask then parses the reply into viewRetailerList, and onPostExecute binds a new
 * LazyAdapterViewRetailer to that list. Back always returns to mainactivity.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Lists the retailers of the logged-in distributor, as ViewDistActivity lists a manager's
 * distributors.
 */
public class ViewRetailerActivity extends Activity {
	LazyAdapterViewRetailer adapter;
	ListView lazyList;
	private LinkedList<ModelClassViewRetailer> viewRetailerList = new LinkedList<ModelClassViewRetailer>();
	/**
	 * Public and static, so its value outlives this activity. If no role matches below, it keeps
	 * the id from an earlier visit, or "" on the first one.
	 */
	public static String accountId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_dist);

		lazyList = (ListView) findViewById(R.id.lazyList);

		String loginWith = mainactivity.loginwith;
		// Checked in order with contains, so the first matching role wins. A role string holding
		// both MANAGER and DISTRIBUTER uses manager_id.
		if (loginWith.contains("MANAGER")) {
			accountId = LoginActivity.manager_id;
		} else if (loginWith.contains("DISTRIBUTER")) {
			accountId = LoginActivity.distributer_id;
		} else if (loginWith.contains("RETAILER")) {
			accountId = LoginActivity.retailer_id;
		}

		String url = CustomHttpClient.SALES_SERVER + "/sales/ai/retailer_view.php?distributer_id=<id>";
		// The chosen id is always sent as distributer_id, whichever role supplied it, and is
		// inserted with no URL encoding.
		new JSONAsyncTask().execute(url.replace("<id>", accountId));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, mainactivity.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(ViewRetailerActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... param) {
			try {
				// Cleared so that a repeat fetch does not keep retailers from an earlier one.
				viewRetailerList.clear();
				JSONObject jo = new JSONObject(CustomHttpClient.executeHttpGet(param[0]));
				JSONObject rows = jo.getJSONObject("response_data");
				int jttlrec = jo.getInt("Total_Record");
				for (int i = 0; i < jttlrec; i++) {
					// Keys run from "1" to Total_Record; with 3 records the keys read are "1", "2"
					// and "3". A missing key or field throws, and the task returns false.
					JSONObject row = rows.getJSONObject("" + (i + 1));
					// Only five fields are set here, so the fields inherited from
					// ModelClassViewDist that are not copied, such as city and pincode, stay null
					// on each retailer.
					ModelClassViewRetailer retailer = new ModelClassViewRetailer();
					retailer.setUser_name(row.getString("user_name"));
					retailer.setUser_address(row.getString("user_address"));
					retailer.setUser_mail(row.getString("user_mail"));
					retailer.setUser_contactno(row.getString("user_contactno"));
					retailer.setUser_id(row.getString("user_id"));
					viewRetailerList.add(retailer);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// Bound even after a failure, so the rows parsed before the error are shown alongside
			// the toast.
			adapter = new LazyAdapterViewRetailer(ViewRetailerActivity.this, viewRetailerList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}
}
