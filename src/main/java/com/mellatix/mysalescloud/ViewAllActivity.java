/*
 * Fetches every user under the logged-in manager in the background and shows them in lazyList.
 * onCreate builds the view_all.php URL from LoginActivity.manager_id and starts JSONAsyncTask.
 * doInBackground fills viewAllList off the UI thread. onPostExecute then binds a new
 * LazyAdapterViewAll to that list and shows a toast if the fetch failed. Back always returns to
 * mainactivity.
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
 * Lists every distributor and retailer under the logged-in manager.
 */
public class ViewAllActivity extends Activity {
	LazyAdapterViewAll adapter;
	ListView lazyList;
	/**
	 * Written by the background task and read by the adapter. The adapter is attached only in
	 * onPostExecute, after the parsing loop has finished.
	 */
	private LinkedList<ModelClassViewAll> viewAllList = new LinkedList<ModelClassViewAll>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_dist);

		lazyList = (ListView) findViewById(R.id.lazyList);

		String url = CustomHttpClient.SALES_SERVER + "/sales/ai/view_all.php?manager_id=<id>";
		// replace puts the id in as it stands, with no URL encoding.
		new JSONAsyncTask().execute(url.replace("<id>", LoginActivity.manager_id));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing and then starting mainactivity makes back land on the dashboard whatever was
		// below. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, mainactivity.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(ViewAllActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... param) {
			try {
				// Cleared first so a second run does not add to rows from an earlier fetch.
				viewAllList.clear();
				JSONObject jo = new JSONObject(CustomHttpClient.executeHttpGet(param[0]));
				JSONObject rows = jo.getJSONObject("response_data");
				int jttlrec = jo.getInt("Total_Record");
				for (int i = 0; i < jttlrec; i++) {
					// Rows are keyed "1" to Total_Record inside response_data, so a Total_Record
					// of 2 reads keys "1" and "2". A missing key or field throws, and the task
					// returns false while keeping the rows already added.
					JSONObject row = rows.getJSONObject("" + (i + 1));
					ModelClassViewAll user = new ModelClassViewAll();
					user.setDistributer_ID(row.getString("distributer_ID"));
					user.setUser_name(row.getString("user_name"));
					user.setMobile(row.getString("mobile"));
					user.setUser_address(row.getString("user_address"));
					user.setUser_city(row.getString("user_city"));
					user.setUser_state(row.getString("user_state"));
					user.setUser_pincode(row.getString("user_pincode"));
					user.setUser_id(row.getString("user_id"));
					user.setUser_mail(row.getString("user_mail"));
					viewAllList.add(user);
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
			// The adapter is bound on failure as well, so a partial or empty list appears together
			// with the toast.
			adapter = new LazyAdapterViewAll(ViewAllActivity.this, viewAllList);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}
}
