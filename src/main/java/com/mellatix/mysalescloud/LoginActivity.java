/*
 * Lets a user sign in against the sales server, try demo accounts, or open the message inbox. A
 * login click builds an encoded logincheck URL from the trimmed fields and runs
 * LoginJSONAsyncTask, which parses the JSON reply into static fields and a ModelClassLogin. Its
 * onPostExecute picks an error or success toast, stores the user type and the remembered
 * credentials, then opens mainactivity. onResume checks connectivity and assigns mPrefs, which
 * saveLoginDetails and removeLoginDetails use, so both rely on onResume having run before any
 * click.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled on each login click and kept as public static state, so the values outlive this
	 * activity and are reachable from any class without an instance.
	 */
	public static String userid;
	public static String password;
	private Button btnLogin;
	private Button btnDemo;
	private EditText edtUserId;
	private EditText edtPassword;
	private CheckBox chkbxSave;
	public ImageView imgLoginInbox;
	/**
	 * Set from the server reply by LoginJSONAsyncTask; usertypelogin is also written to the
	 * default preferences on a successful login.
	 */
	public static String usertypelogin, name, mail, mob;

	public RadioButton rdManager;
	public RadioButton rdDistributor;
	public RadioButton rdRetailer;

	public Dialog viewDialog112;

	Context context;

	/**
	 * Name of the private preferences file that holds the remember-me flag and the saved
	 * credentials, apart from the default preferences that receive user_type.
	 */
	String PREFS = "MyPrefs";
	SharedPreferences mPrefs;

	private LinkedList<ModelClassLogin> loginList = new LinkedList<ModelClassLogin>();
	/**
	 * Assigned only when the reply mentions the matching key, so otherwise they keep whatever an
	 * earlier login in this process set, while the model gets an empty string.
	 */
	public static String manager_id;
	public static String distributer_id;
	public static String retailer_id;

	public static String replyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// initialise must run before clicklistner, because the listeners are attached to the views
		// it looks up.
		initialise();
		clicklistner();

	}

	private void initialise() {
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnDemo = (Button) findViewById(R.id.btnDemo);
		edtUserId = (EditText) findViewById(R.id.edtUserId);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		chkbxSave = (CheckBox) findViewById(R.id.chkbxSave);
		imgLoginInbox = (ImageView) findViewById(R.id.imgLoginInbox);
	}

	private void clicklistner() {
		btnLogin.setOnClickListener(this);
		btnDemo.setOnClickListener(this);
		imgLoginInbox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// Trimmed so that spaces around the typed text are not sent or saved.
			userid = edtUserId.getText().toString().trim();
			password = edtPassword.getText().toString().trim();
			// Uri.encode escapes each value before it replaces its placeholder, so a username such
			// as a b&c is sent as a%20b%26c and cannot split the query string.
			String loginUrl = CustomHttpClient.SALES_SERVER + "/sales/ai/logincheck.php?username=<username>&password=<password>"
					.replace("<username>", Uri.encode(userid)).replace("<password>",
							Uri.encode(password));

			// The request runs off the main thread; the outcome is handled in onPostExecute.
			new LoginJSONAsyncTask().execute(loginUrl);
			System.out.println("JSON -> Login call");
			break;
		case R.id.btnDemo:
			// The dialog is rebuilt on every demo click; the no-title feature is requested before
			// setContentView, as Android requires for window features.
			viewDialog112 = new Dialog(this);
			viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater dialogFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = dialogFactory.inflate(R.layout.login_demo_dialog,
					null);
			viewDialog112.setContentView(contentView);
			// Called after setContentView so the dialog fills the whole screen.
			viewDialog112.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);

			RadioGroup rdChangeMode = (RadioGroup) viewDialog112
					.findViewById(R.id.rdChangeMode);
			Button btnSubmit = (Button) viewDialog112.findViewById(R.id.btnSubmit);
			viewDialog112.show();

			btnSubmit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// get selected radio button from radioGroup
					final int selectedId = rdChangeMode
							.getCheckedRadioButtonId();
					System.out.println("position is: " + selectedId);

					rdManager = (RadioButton) viewDialog112
							.findViewById(selectedId);
					rdDistributor = (RadioButton) viewDialog112
							.findViewById(selectedId);
					rdRetailer = (RadioButton) viewDialog112
							.findViewById(selectedId);
					System.out.println("Mode is (RadioButton)=="
							+ rdManager.toString());
					System.out.println("Mode is (RadioButton)=="
							+ rdDistributor.toString());
					System.out.println("Mode is (RadioButton)=="
							+ rdRetailer.toString());

					String modeManager = rdManager.getText().toString().trim();
					String modeDistributor = rdManager.getText().toString()
							.trim();
					String modeRetailer = rdManager.getText().toString().trim();

					System.out.println("Mode is==" + modeManager);
					System.out.println("Mode is==" + modeDistributor);
					System.out.println("Mode is==" + modeRetailer);

					// Only the selected radio id decides the outcome: it fills both fields with
					// the matching demo name as user id and password, and a separate tap on
					// btnLogin is still needed to log in.
					switch (selectedId) {
					case R.id.rdManager:
						edtUserId.setText("demomanager");
						edtPassword.setText("demomanager");
						break;
					case R.id.rdDistributor:
						edtUserId.setText("demodistributor");
						edtPassword.setText("demodistributor");
						break;
					case R.id.rdRetailer:
						edtUserId.setText("demoretailer");
						edtPassword.setText("demoretailer");
						break;
					}
					viewDialog112.dismiss();
				}
			});
			break;
		case R.id.imgLoginInbox:
			// navigateScreen finishes this activity first, but the checkbox is still readable, so
			// the remember-me choice is saved or cleared on the way to the inbox.
			navigateScreen(OnlyInboxActivity.class, null);
			boolean isChecked = chkbxSave.isChecked();
			if (isChecked) {
				saveLoginDetails();
			} else {
				removeLoginDetails();
			}
			break;
		}

	}

	/**
	 * Writes under the keys relode reads back; commit writes synchronously before returning.
	 */
	private void saveLoginDetails() {
		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", true);
		e.putString("login", edtUserId.getText().toString().trim());
		e.putString("password", edtPassword.getText().toString().trim());
		e.commit();
	}

	/**
	 * Clears the flag and the saved pair, so relode will not refill the fields on the next resume.
	 */
	private void removeLoginDetails() {
		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", false);
		e.remove("login");
		e.remove("password");
		e.commit();
	}

	/**
	 * relode runs before super.onResume on every resume, so the connectivity check and the prefill
	 * repeat each time the screen comes back.
	 */
	protected void onResume() {
		relode();
		super.onResume();
	}

	private void relode() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network, or one that is not connecting, an alert is shown whose OK
		// finishes the activity and sends the task to the back; the rest of relode still runs, so
		// mPrefs is assigned either way.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {

			AlertDialog internet = new AlertDialog.Builder(this).create();
			internet.setTitle("Error!");
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
					moveTaskToBack(true);
				}
			});
			internet.show();
		}
		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		boolean rememberMe = mPrefs.getBoolean("rememberMe", false);
		// Fields are filled only when the flag is set and both strings exist; a set flag with a
		// missing key leaves the fields untouched.
		if (rememberMe) {
			String login = mPrefs.getString("login", null);
			String upass = mPrefs.getString("password", null);
			if (login != null && upass != null) {
				edtUserId.setText(login);
				edtPassword.setText(upass);
				chkbxSave.setChecked(true);
			}
		}
	}

	/**
	 * Finishes this activity before starting the target, so Back from the target does not return
	 * here; the from extra is added only when _from is non-null.
	 */
	protected void navigateScreen(Class _objClass, String _from) {
		finish();
		Intent _obj = new Intent(LoginActivity.this, _objClass);
		if (_from != null)
			_obj.putExtra("from", _from);
		startActivity(_obj);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes and Home moves the task to the back, both returning true to mark the key
		// handled; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * rescode stays null until res_code is parsed, which onPostExecute uses to tell a failed fetch
	 * from a rejected login.
	 */
	class LoginJSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		Integer rescode;
		String res_message;
		String redirect;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				// Emptied first, so after a successful parse the list holds exactly one
				// ModelClassLogin.
				loginList.clear();
				String data = CustomHttpClient.executeHttpGet(urls[0]);

				System.out.println("Line===>" + data);

				// From here any failure, such as a network error, malformed JSON or a missing
				// required key, ends in a catch block and the task returns false.
				JSONObject jo = new JSONObject(data);
				ModelClassLogin _Message = new ModelClassLogin();

				// Read before the other keys, so a reply that lacks a later key such as redirect
				// still leaves rescode set when false is returned.
				rescode = jo.getInt("res_code");
				res_message = jo.getString("res_message");
				redirect = jo.getString("redirect");
				usertypelogin = jo.getString("usertype");
				name = jo.getString("name");
				mail = jo.getString("mail");
				mob = jo.getString("mob");

				String replyText = jo.toString().trim();

				// The three id keys are optional: presence is checked on the reply text, and an
				// absent key gives the model an empty string instead of an exception.
				if (replyText.contains("manager_id")) {
					manager_id = jo.getString("manager_id");
					_Message.setManager_id(manager_id);
				} else {
					_Message.setManager_id("");
				}

				if (replyText.contains("distributer_id")) {
					distributer_id = jo.getString("distributer_id");
					_Message.setDistributer_id(distributer_id);
				} else {
					_Message.setDistributer_id("");
				}

				if (replyText.contains("retailer_id")) {
					retailer_id = jo.getString("retailer_id");
					_Message.setRetailer_id(retailer_id);
				} else {
					_Message.setRetailer_id("");
				}

				_Message.setRes_code(rescode);
				_Message.setRes_message(res_message);
				_Message.setRedirect(redirect);
				_Message.setUsertype(usertypelogin);
				_Message.setName(name);
				_Message.setMail(mail);
				_Message.setMob(mob);

				loginList.add(_Message);
				return true;
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {

			// Cases: false with rescode null or non-zero shows the fetch error; rescode 0 shows
			// the credentials error whether parsing finished or not; true with any other code is
			// success. For example, a reply with res_code 0 and no redirect returns false but
			// still shows the credentials message.
			if (!result && !Integer.valueOf(0).equals(rescode)) {
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
			} else if(rescode == null || rescode.equals(0))
			{
				Toast.makeText(getApplicationContext(), "Please enter valid Username and Password", Toast.LENGTH_LONG).show();

			}else
			{
			Toast.makeText(getApplicationContext(), "Login Succesful",Toast.LENGTH_LONG).show();
			
			System.out.println("login with: " + usertypelogin);
			// The user type goes to the default preferences under user_type, apart from the
			// MyPrefs file that holds remembered credentials.
			SharedPreferences sharedPrefslog = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
			SharedPreferences.Editor editor = sharedPrefslog.edit();
			editor.putString("user_type",usertypelogin);
			editor.commit();
			// The remember-me choice is applied only after a successful login.
			if (chkbxSave.isChecked()) {
				saveLoginDetails();
			} else {
				removeLoginDetails();
			}
			navigateScreen(mainactivity.class, null);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}
	}
}
