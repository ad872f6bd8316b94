/*
 * Collects a new distributor's details from a form, checks them on the device, and sends them to
 * the sales server as one GET request. A watcher on the confirm-password box shows live whether
 * the two passwords match. The submit handler reads every field and picks the account id from the
 * login role. It reads the user type from shared preferences, checks the fields in a fixed order,
 * then fills a URL template and passes it to a background task. That task parses the JSON reply
 * and either returns to the main screen or shows why the add failed.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDistributorActivity extends Activity {
	/**
	 * Shows the live result of comparing the password and confirm-password boxes; hidden until the
	 * confirm box is first edited.
	 */
	public TextView txtConfirmation;
	public EditText edtName, edtAddress, edtCity, edtPincode, edtState, edtEmail,
			edtMobileno, edtUsername, edtPwd, edtConfpwd, edtTanxno;
	/**
	 * Trimmed copies of the form fields, overwritten on every submit tap before validation reads
	 * them.
	 */
	public String name, address, city, pincode, state, email, mobileno, username, pwd,
			conpwd, taxno;
	public Button btnSubmit;
	// id of the logged-in account, chosen by its login role
	public String accountId = "";
	/**
	 * Lower-cased user type from preferences, sent as the type parameter; for example the default
	 * "RETAILER" becomes "retailer".
	 */
	public String typeConverter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_distributor);

		edtName = (EditText) findViewById(R.id.edtName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtPincode = (EditText) findViewById(R.id.edtPincode);
		edtState = (EditText) findViewById(R.id.edtState);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtMobileno = (EditText) findViewById(R.id.edtMobileno);
		edtUsername = (EditText) findViewById(R.id.edtUsername);
		edtPwd = (EditText) findViewById(R.id.edtPwd);
		edtConfpwd = (EditText) findViewById(R.id.edtConfpwd);
		edtTanxno = (EditText) findViewById(R.id.edtTanxno);
		txtConfirmation = (TextView) findViewById(R.id.txtConfirmation);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		edtConfpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both boxes are trimmed, so "abc " and "abc" count as matching, the same as in
				// the submit check.
				String passwd = edtPwd.getText().toString().trim();
				String confpasswd = edtConfpwd.getText().toString().trim();
				if (passwd.length() == confpasswd.length()
						&& passwd.equals(confpasswd)) {
					txtConfirmation.setVisibility(View.VISIBLE);
					txtConfirmation
							.setText("Your Password and Confirm Password are same..");
					txtConfirmation.setTextColor(Color.parseColor("#006600"));
				} else {
					txtConfirmation.setVisibility(View.VISIBLE);
					txtConfirmation
							.setText("Your Password and Confirm Password are Diffrent..");
					txtConfirmation.setTextColor(Color.parseColor("#ff0000"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = edtName.getEditableText().toString().trim();
				address = edtAddress.getEditableText().toString().trim();
				city = edtCity.getText().toString().trim();
				pincode = edtPincode.getEditableText().toString().trim();
				state = edtState.getEditableText().toString().trim();
				email = edtEmail.getEditableText().toString().trim();
				mobileno = edtMobileno.getEditableText().toString().trim();
				username = edtUsername.getEditableText().toString().trim();
				pwd = edtPwd.getEditableText().toString().trim();
				conpwd = edtConfpwd.getEditableText().toString().trim();
				taxno = edtTanxno.getEditableText().toString().trim();

				// The first role substring found wins, in the order MANAGER, DISTRIBUTER,
				// RETAILER. If none matches, accountId keeps its previous value, which is "" on
				// the first submit.
				String loginwiths = mainactivity.loginwith;

				if (loginwiths.contains("MANAGER")) {
					accountId = LoginActivity.manager_id;
					System.out.println("Final Mgr id: " + accountId);
				} else if (loginwiths.contains("DISTRIBUTER")) {
					accountId = LoginActivity.distributer_id;
					System.out.println("Final Dist id: " + accountId);
				} else if (loginwiths.contains("RETAILER")) {
					accountId = LoginActivity.retailer_id;
					System.out.println("Final Ret id: " + accountId);
				}

				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(AddDistributorActivity.this);
				// Falls back to "RETAILER" when no user_type has been stored.
				String type = sharedPref.getString("user_type", "RETAILER");
				typeConverter = type.toLowerCase();

				// Each check runs only if all earlier ones passed, so only the first problem found
				// is shown and nothing is sent until every check passes.
				if (name == null || name.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Name", Toast.LENGTH_LONG).show();
				} else if (address == null || address.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Address", Toast.LENGTH_LONG).show();
				} else if (city == null || city.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter City", Toast.LENGTH_LONG).show();
				} else if (pincode == null || pincode.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter PinCode", Toast.LENGTH_LONG).show();
				} else if (state == null || state.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter State", Toast.LENGTH_LONG).show();
				} else if (email == null || email.length() <= 4
						|| !email.contains("@")) {
					Toast.makeText(getApplicationContext(),
							"Please enter Email Id", Toast.LENGTH_LONG).show();
				} else if (mobileno == null || mobileno.length() != 10) {
					Toast.makeText(getApplicationContext(),
							"Please enter Mobile Number", Toast.LENGTH_LONG)
							.show();
				} else if (username == null || username.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Username", Toast.LENGTH_LONG).show();
				} else if (pwd == null || pwd.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Password", Toast.LENGTH_LONG).show();
				} else if (conpwd == null || conpwd.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Confirm Password", Toast.LENGTH_LONG)
							.show();
				} else if (!pwd.equals(conpwd)) {
					Toast.makeText(getApplicationContext(),
							"Your Password and Confirm Password are Diffrent..",
							Toast.LENGTH_LONG).show();
				} else if (taxno == null || taxno.length() <= 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter Transaction No", Toast.LENGTH_LONG)
							.show();

				} else {

					// Each angle-bracket token is a placeholder that the replace calls below swap
					// for a field value.
					String add_dist_url = CustomHttpClient.SALES_SERVER + "/sales/ai/"
							+ "distributer_add.php?"
							+ "txtname=<name>&txtaddress=<address>&txtcity=<city>&txtpincode=<pin>"
							+ "&txtstate=<state>&txtemail=<email>&txtmobno=<mob>&txtusername=<username>"
							+ "&txtpassword=<pwd>&txtcnfpassword=<conpwd>&txtnum=<tnum>&submit=Add+User"
							+ "&manager_id=<id>&type=<type>";

					// String.replace swaps every occurrence of the token. URLEncoder turns "<" and
					// ">" into %3C and %3E, so an inserted user value cannot form a token that a
					// later replace would match.
					add_dist_url = add_dist_url.replace("<name>",
							URLEncoder.encode(name));
					add_dist_url = add_dist_url.replace("<address>",
							URLEncoder.encode(address));
					add_dist_url = add_dist_url.replace("<city>",
							URLEncoder.encode(city));
					add_dist_url = add_dist_url.replace("<pin>",
							URLEncoder.encode(pincode));
					add_dist_url = add_dist_url.replace("<state>",
							URLEncoder.encode(state));
					add_dist_url = add_dist_url.replace("<email>",
							URLEncoder.encode(email));
					add_dist_url = add_dist_url.replace("<mob>",
							URLEncoder.encode(mobileno));
					add_dist_url = add_dist_url.replace("<username>",
							URLEncoder.encode(username));
					add_dist_url = add_dist_url.replace("<pwd>",
							URLEncoder.encode(pwd));
					add_dist_url = add_dist_url.replace("<conpwd>",
							URLEncoder.encode(conpwd));
					add_dist_url = add_dist_url.replace("<tnum>",
							URLEncoder.encode(taxno));
					// The account id and type are inserted without encoding, unlike the form
					// fields above.
					add_dist_url = add_dist_url.replace("<id>", accountId);
					add_dist_url = add_dist_url.replace("<type>", typeConverter);

					new AddDistAsyncTask().execute(add_dist_url);
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res;
		// Back closes this screen and opens the main screen with a left-slide animation instead of
		// returning through the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(AddDistributorActivity.this,
					mainactivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			res = true;

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	/**
	 * Finishes this activity before starting objClass, so it is not left on the back stack; flag,
	 * when not null, is passed as the "from" extra.
	 */
	protected void navigateScreen(Class objClass, String flag) {

		finish();
		Intent intent = new Intent(AddDistributorActivity.this, objClass);
		if (flag != null) {

			intent.putExtra("from", flag);
		}
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	class AddDistAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built when the task is created in the click handler, on the UI thread, and shown in
		 * onPreExecute while the request runs.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				AddDistributorActivity.this);
		/**
		 * Stays 0 unless the reply contains an integer res_code, so a failed request never counts
		 * as a success.
		 */
		int res_code;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String line;
			try {
				line = CustomHttpClient.executeHttpGet(params[0]);
				System.out.println("Line===>" + line);
				// The reply must be a JSON object with both res_message and res_code; if either is
				// missing, JSONException leads to a false result.
				JSONObject jo = new JSONObject(line);
				// The message is read only to require that it exists; its value is discarded.
				jo.getString("res_message");
				res_code = jo.getInt("res_code");

				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			progressDialog.dismiss();
			super.onPostExecute(result);
			System.out.println("response ====" + result);

			// Code 1 means added: show a toast and go back to the main screen. Any other parsed
			// code, for example 0 or 2, is reported as a name that already exists.
			if (res_code == 1) {

				Toast.makeText(getApplication(), "Distributer Added",
						Toast.LENGTH_LONG).show();
				navigateScreen(mainactivity.class, null);
			} else if (result) {

				Toast.makeText(getApplication(),
						"Distributer name is allready exist", Toast.LENGTH_LONG)
						.show();
			}

			// A false result means the request or parsing failed; res_code is then 0, so only this
			// message is shown.
			if (!result) {

				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();

			}
		}
	}
}
