/*
 * Runs the home screen. It shows feature buttons according to the stored user_type role and routes
 * them to other activities through navigateScreen, which finishes this activity first. At startup
 * it purges stored push messages older than olderDeleteDays, loads the rest into static lists
 * behind two adapters, and either registers the device or reports its id to the server; after
 * that, mHandleMessageReceiver feeds new messages to addNotification. Background tasks fill static
 * lists of titles, welcome image names and menu entries, and cache images on external storage. An
 * about popup sends feedback, clears messages and shares a server-supplied invitation.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mainactivity extends Activity implements OnGestureListener {
	/**
	 * The about popup. It is a field so that each button handler inside the popup can dismiss it
	 * before opening its own full-screen dialog.
	 */
	private PopupWindow pwindo;
	/**
	 * Title and subtitle pairs. DownloadWebPageTask fills them on a background thread and
	 * rotateTitleONScreen reads them. The list is static so the static runnable and rotation
	 * method can reach it without an instance.
	 */
	private static List<TitleBean> listtitle = new ArrayList<TitleBean>();
	/**
	 * Welcome image file names reported by the server. DownloadImgUrl downloads each name that is
	 * not yet present in the WelcomeImg folder.
	 */
	private static List<String> listimg = new ArrayList<String>();
	/**
	 * context is set to the current instance in onCreate. Toasts from static code, nested
	 * listeners and showError use it, so it points at the most recently created instance.
	 */
	public static Context context, contmain;
	/**
	 * Index of the next title to display. rotateTitleONScreen increments it after each display and
	 * resets it to 0 once it reaches the size of listtitle.
	 */
	public static int rotatettl = 0;

	/**
	 * dispatchTouchEvent feeds every touch to this detector. This activity is the detector's
	 * listener, so onScroll receives horizontal swipes.
	 */
	private GestureDetector gestureScanner;
	/**
	 * Which of the four bundled splash drawables is showing, 0 to 3. It is used only while no
	 * downloaded welcome images exist in WelcomeImg.
	 */
	private static int dfltimg = 0;
	/**
	 * Index into the WelcomeImg file listing of the downloaded image currently shown on the splash
	 * panel. onScroll moves it up or down and wraps it at either end.
	 */
	private static int dwnldimg = 0;

	/**
	 * Menu entries built by DownloadImgUrlMenu. The adapter in the main menu popup shows them; the
	 * list is cleared and refilled each time the popup opens.
	 */
	private static List<MainMenuBean> listmainmenu = new ArrayList<MainMenuBean>();
	private AdapterBaseMainMenu mainMenuAdapter;

	/**
	 * Default shared preferences that hold username, mobile_number and email. They are assigned in
	 * onCreate before the first read, and updatePreferences writes through them.
	 */
	static SharedPreferences sharedPrefs;
	/**
	 * Inbox messages that are not tweets, newest first. The list is shared by adaptermsg and the
	 * static addNotification, which inserts at the head.
	 */
	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
	/**
	 * Opened in onCreate before any query. It stores push messages and tweets, and old rows are
	 * deleted from it on every start of this activity.
	 */
	static GcmMessageDataSource gcmMessageDataSource;

	String cnumber = "";
	protected GroupAdapterTweet adaptergrptweet;

	private static LinearLayout linlaysplashscreen;

	private LinearLayout linlaybackgroundimg;

	private LinearLayout linlaytimeline;

	private static TextView txtmaintitle;
	private static TextView txtmainsubtitle;

	private LinearLayout linlayfollow;

	/**
	 * Phone number sent with registration, feedback and web-SMS requests. It is static and is
	 * reloaded from preferences at several points, so the latest stored value wins.
	 */
	static String mobNo = "";

	private LinearLayout linlaytweetmsg;

	private EditText EditTexttweetid;

	String userName = "";

	private AdapterBase contactAdapter;

	/**
	 * Contacts shown in whichever share dialog is open. Each fetch method clears and refills it,
	 * and the OK handlers read the check flags that AdapterBase writes back into its beans.
	 */
	private List<ContactBean> list = new ArrayList<ContactBean>();

	/**
	 * Locale.US keeps the digits and field layout the same whatever the device locale is. The same
	 * formatter produces both the purge cutoff and every new message timestamp, so both share one
	 * layout.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);

	
	public static String mgrid;
	/**
	 * Role string from the user_type preference, defaulting to RETAILER. onCreate reads it to
	 * choose which buttons are visible, and onResume reloads it on every resume.
	 */
	public static String loginwith;
	
	public LinearLayout linlayMain,linlaySub;
	public RelativeLayout relViewMore,relViewLess;
	public Button btnAddProduct,btnAddDist,btnAddRet,btnViewAll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must be assigned before any toast or addNotification path can run, because those reach
		// the activity through this static field.
		context = this;
		// The single-argument constructor uses this activity as the listener, which is why the
		// class implements OnGestureListener.
		gestureScanner = new GestureDetector(this);
		final Button btnmainmenu = (Button) findViewById(R.id.btnmainmenu);
		final Button btnmainabt = (Button) findViewById(R.id.btnmainabt);
		Button btnAddProduct = (Button) findViewById(R.id.btnAddProduct);
		Button btnAddOrder = (Button) findViewById(R.id.btnAddOrder);
		Button btnViewOrder = (Button) findViewById(R.id.btnViewOrder);
		Button btnViewProduct = (Button) findViewById(R.id.btnViewProduct);
		
		Button btnInbox=(Button)findViewById(R.id.btnInbox);
		// btnAddDistFirst and btnAddDist further down look up the same view id, as do
		// btnAddRetFirst and btnAddRet. One reference of each pair drives visibility and the other
		// the click handler, so both refer to one button.
		Button btnAddDistFirst=(Button)findViewById(R.id.btnAddDist);
		Button btnViewDist=(Button)findViewById(R.id.btnViewDist);
		
		Button btnAddRetFirst=(Button)findViewById(R.id.btnAddRet);
		Button btnViewRet=(Button)findViewById(R.id.btnViewRet);
		Button btnViewAll=(Button)findViewById(R.id.btnViewAll);
		
		relViewMore=(RelativeLayout)findViewById(R.id.relViewMore);
		relViewLess=(RelativeLayout)findViewById(R.id.relViewLess);
		linlayMain=(LinearLayout)findViewById(R.id.linlayMain);
		linlaySub=(LinearLayout)findViewById(R.id.linlaySub);
		
		Button btnAddDist = (Button) findViewById(R.id.btnAddDist);
		Button btnAddRet = (Button) findViewById(R.id.btnAddRet);
		
		// Five panels (splash, tweet, follow, timeline and inbox). The handlers in this class show
		// one of them and hide the others.
		linlaysplashscreen = (LinearLayout) findViewById(R.id.linlaysplashscreen);

		linlaytweetmsg = (LinearLayout) findViewById(R.id.linlaytweetmsg);
		linlayfollow = (LinearLayout) findViewById(R.id.linlayfollow);
		linlaytimeline = (LinearLayout) findViewById(R.id.linlaytimeline);

		linlaybackgroundimg = (LinearLayout) findViewById(R.id.linlaybackgroundimg);
		linlayinboxscreen = (LinearLayout) findViewById(R.id.linlayinboxscreen);
		txtmaintitle = (TextView) findViewById(R.id.txtmaintitle);
		txtmainsubtitle = (TextView) findViewById(R.id.txtmainsubtitle);
		EditTexttweetid = (EditText) findViewById(R.id.EditTexttweetid);
		
		SharedPreferences sharedPrefslog = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		// A missing preference falls back to RETAILER. In the role block near the end of this
		// method, that role gets the fewest visible buttons and no view-more toggle.
		loginwith = sharedPrefslog.getString("user_type", "RETAILER");

		// The screen starts on the splash panel with the four other panels hidden.
		disableLayout();
		
		// Static values left by LoginActivity. They matter here only as defaults for the
		// preference reads below when no value is stored yet.
		String usernamePref=LoginActivity.name;
		String mobilePref=LoginActivity.mob;
		String emailPref=LoginActivity.mail;
		final String mgrid=LoginActivity.manager_id;
		String distid=LoginActivity.distributer_id;
		String retid=LoginActivity.retailer_id;
		System.out.println("Main Activity -> user mobile no is: "+mobilePref);
		System.out.println("Main Activity -> mgrid is: "+mgrid);
		System.out.println("Main Activity -> distributer_id is: "+distid);
		System.out.println("Main Activity -> retailer_id is: "+retid);

		listtweetmsg = (ListView) findViewById(R.id.listtweetmsg);
		// Reset here and again in onResume. Only a plain-text share arriving from another app sets
		// it to true.
		backtweeter = false;
		// Starts the title download. The results go into listtitle, and the runnable posted in
		// onResume displays them one at a time.
		DownloadWebPageTask task = new DownloadWebPageTask();
		task.execute(new String[] { CustomHttpClient.GCM_SERVER + "/gcm/titleSetting/getSetting.do?clientName=mysalescloud" });

		// Fetches welcome image names. Its onPostExecute either downloads missing images or falls
		// back to a stored or bundled splash background.
		DownloadImgUrl titleImageTask = new DownloadImgUrl();
		titleImageTask.execute(new String[] { CustomHttpClient.GCM_SERVER + "/gcm/titleImageSetting/getSetting.do?clientName=mysalescloud" });

		btnmainmenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Screen rectangle of the background image view. The menu popup opens at its
				// bottom-left corner.
				Rect location = locateView(linlaybackgroundimg);

				LayoutInflater inflater = (LayoutInflater) mainactivity.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.mainmenu,
						(ViewGroup) findViewById(R.id.popup_mainmenu));
				ListView listViewmainmenu = (ListView) layout
						.findViewById(R.id.listViewmainmenu);

				// A focusable popup sized to its content. A background drawable is set because, on
				// older platform versions, a PopupWindow closes on outside touches only when it
				// has one.
				pwindomain = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, true);
				pwindomain.setBackgroundDrawable(new BitmapDrawable());
				pwindomain.setOutsideTouchable(true);
				pwindomain.showAtLocation(layout, Gravity.TOP
						| Gravity.LEFT, location.left, location.bottom);

				System.out.println("click on main menu..........==" + listmainmenu.size());

				// The menu is fetched again every time the popup opens. When the fetch completes,
				// DownloadImgUrlMenu binds the adapter to this popup's list view.
				DownloadImgUrlMenu menuTask = new DownloadImgUrlMenu(
						listViewmainmenu);
				menuTask
						.execute(new String[] { CustomHttpClient.GCM_SERVER + "/gcm/appMenuSetting/getappMenuSetting.do?clientName=mysalescloud" });

				// Item clicks open a fixed address through a browser chooser. Rows built by
				// AdapterBaseMainMenu also set their own click listener on their inner layout.
				listViewmainmenu.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String menuurl = "http://www.vendor-site.example";

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuurl));
						startActivity(Intent.createChooser(intent, "Select Browser"));

					}
				});

			}
			private PopupWindow pwindomain;

			// Returns null for a null view or when getLocationOnScreen throws. Otherwise it
			// returns the view's bounds in screen pixels: a 300 by 200 view placed at 0,80 gives
			// left 0, top 80, right 300 and bottom 280.
			private Rect locateView(View v) {
				Rect location = null;
				if (v == null)
					return location;
				int[] loc_int = new int[2];
				try {
					v.getLocationOnScreen(loc_int);
				} catch (NullPointerException npe) {
					// Happens when the view doesn't exist on screen anymore.
					return location;
				}
				location = new Rect();
				location.left = loc_int[0];
				location.top = loc_int[1];
				location.right = location.left + v.getWidth();
				location.bottom = location.top + v.getHeight();
				return location;
			}
		});
		
		// Every navigation button uses navigateScreen. That method finishes this activity, then
		// starts the target with a slide animation, passing no extra flag.
		btnAddProduct.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				navigateScreen(AddProductActivity.class, null);
			}
		});
		
		btnAddOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(AddOrderActivity.class, null);
			}
		});
		btnViewProduct.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(ViewProductActivity.class, null);
			}
		});
		
		
		btnViewDist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				navigateScreen(ViewDistActivity.class, null);

			}
		});
		
		btnViewRet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(ViewRetailerActivity.class, null);
			}
		});
		
		btnViewAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				navigateScreen(ViewAllActivity.class, null);
			}
		});
		
		  // Shows the stored message list and hides the other panels. notifyDataSetChanged makes
		  // any messages added while the inbox was hidden appear.
		  btnInbox.setOnClickListener(new OnClickListener() {
              
              @Override
              public void onClick(View arg0) {
                    linlaytweetmsg.setVisibility(View.GONE);
    				linlaytimeline.setVisibility(View.GONE);
    				linlayfollow.setVisibility(View.GONE);
    				linlaysplashscreen.setVisibility(View.GONE);
    				
                    linlayinboxscreen.setVisibility(View.VISIBLE);
                    adaptermsg.notifyDataSetChanged();
              }
        });
		

		listmsg = (ListView) findViewById(R.id.listmsg);

		// Both calls receive non-null literals, so these checks pass. checkNotNull throws with the
		// error_config text only for a null reference.
		checkNotNull(CustomHttpClient.GCM_SERVER + "/gcm/", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// These push client checks throw if the device cannot receive push messages or the
		// manifest lacks the required entries, and so stop the setup before registration.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty string means this device has no push registration yet. The branch further down
		// depends on this value.
		final String regId = GCMRegistrar.getRegistrationId(this);

		// The data source must be open before the purge and reads below.
		gcmMessageDataSource = new GcmMessageDataSource(this);
		gcmMessageDataSource.open();

		// The cutoff is now minus olderDeleteDays, which is 30, formatted with simpleDateFormat.
		// The same cutoff string purges both the message table and the tweet table.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -olderDeleteDays);
		// delete old msg
		gcmMessageDataSource.delete(simpleDateFormat.format(c.getTime()));
		gcmMessageDataSource
				.deleteTweet(simpleDateFormat.format(c.getTime()));

		// Both static lists are cleared before being refilled because they survive across
		// instances and would otherwise keep rows from an earlier instance of this activity.
		List<GcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
		notificationListmsg.clear();
		List<TweetMessage> gMessagesListtw = gcmMessageDataSource
				.getTweet("1000");
		notificationListmsgtweet.clear();

		notificationListmsg.addAll(gMessagesList);
		// The adapters hold these same list objects. So later addFirst calls in addNotification
		// appear once notifyDataSetChanged runs.
		adaptermsg = new LazyAdapter(this, notificationListmsg, "M");
		listmsg.setAdapter(adaptermsg);
		adaptermsg.notifyDataSetChanged();

		notificationListmsgtweet.addAll(gMessagesListtw);
		adaptermsgtw = new LazyAdapterTweet(this, notificationListmsgtweet, "H");
		listtweetmsg.setAdapter(adaptermsgtw);
		adaptermsgtw.notifyDataSetChanged();

		// Paired with unregisterReceiver in onDestroy. Any broadcast sent with this action is
		// passed to addNotification while the activity exists.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.mellatix.mysalescloud.DISPLAY_MESSAGE"));

		
		// Stored preferences take priority. The login values only fill in when a key has never
		// been written.
		userName=sharedPrefs.getString("username", usernamePref);
		mobNo=sharedPrefs.getString("mobile_number", mobilePref);
		emailAddress=sharedPrefs.getString("email", emailPref);

		
		
		System.out.println("regid=" + regId);
		// Unregistered device: store the identity, then ask for a registration id. The id arrives
		// asynchronously through the push library, not as a result of this call.
		if (regId.equals("")) {
			if (userName.equalsIgnoreCase("Unknown")) {
				// For an Unknown user, mobNo becomes a random 10-character string with each
				// character drawn uniformly from the ten digits. Leading zeros are therefore
				// possible, and a new number is drawn on each unregistered start.
				String AB = "0123456789";
				Random rnd = new Random();
				StringBuilder sb = new StringBuilder(10);
				for (int i = 0; i < 10; i++)
					sb.append(AB.charAt(rnd.nextInt(AB.length())));
				mobNo = sb.toString();
				updatePreferences("username", userName);
				updatePreferences("mobile_number", mobNo);
				updatePreferences("email", emailAddress);
			} else {
				updatePreferences("username", userName);
				updatePreferences("mobile_number", mobNo);
				updatePreferences("email", emailAddress);
			}
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else {

			// Registered both with the push service and with the server. An empty inbox gets one
			// placeholder row, which addNotification removes when the first real message arrives.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				if (notificationListmsg.size() == 0) {
					addNotification("", "No message.", "", "no message");
				}
			} else {
				// Registered with the push service but not yet with the server: the registration
				// runs off the UI thread. onPostExecute clears mRegisterTask so that onDestroy
				// only cancels a task that is still running.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						ServerUtilities.register(mainactivity.this,
								regId.trim(), userName, emailAddress, mobNo);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
		
		btnViewOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				navigateScreen(ViewOrderActivity.class, null);
			}
		});
		
		btnmainabt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Rect location = locateView(linlaybackgroundimg);

				// We need to get the instance of the LayoutInflater

				LayoutInflater inflater = (LayoutInflater) mainactivity.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.aboutmenu,
						(ViewGroup) findViewById(R.id.popup_elementgcm));

				// Opened at the bottom-right corner of the background image view, whereas the menu
				// popup uses the bottom-left corner.
				pwindo = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT, true);
				pwindo.setBackgroundDrawable(new BitmapDrawable());
				pwindo.setOutsideTouchable(true);
				pwindo.showAtLocation(layout, Gravity.TOP
						| Gravity.LEFT, location.right, location.bottom);

				Button btnppshare = (Button) layout.findViewById(R.id.btnppshare);
				Button btnppfeedback = (Button) layout.findViewById(R.id.btnppfeedback);
				Button btnppabout = (Button) layout.findViewById(R.id.btnppabout);
				Button btnppclear = (Button) layout.findViewById(R.id.btnppclear);

				// The identity is reread from preferences each time the popup opens. Missing keys
				// fall back to defaultuser, defaultmob and defaultemail.
				userName = sharedPrefs.getString("username", defaultuser);
				mobNo = sharedPrefs.getString("mobile_number", defaultmob);
				emailAddress = sharedPrefs.getString("email", defaultemail);
				userName.equalsIgnoreCase("Unknown");
				btnppabout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pwindo.dismiss();

						// A full-screen dialog with a dimmed background and no title bar.
						// requestWindowFeature must run before setContentView, which is why this
						// order is kept here and in the other dialogs.
						final Dialog aboutDialog = new Dialog(mainactivity.this);
						aboutDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater aboutInflater = (LayoutInflater) mainactivity.this
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View aboutView = aboutInflater.inflate(R.layout.aboutuspopup,
								null);
						aboutDialog.setContentView(aboutView);
						aboutDialog.getWindow().setLayout(
								WindowManager.LayoutParams.FILL_PARENT,
								WindowManager.LayoutParams.FILL_PARENT);
						aboutDialog.show();

					}
				});

				userName = sharedPrefs.getString("username", defaultuser);
				mobNo = sharedPrefs.getString("mobile_number", defaultmob);
				emailAddress = sharedPrefs.getString("email", defaultemail);
				System.out.println("userName==" + userName);
				System.out.println("mobNo==" + mobNo);
				System.out.println("emailAddress==" + emailAddress);

				btnppfeedback.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pwindo.dismiss();

						final Dialog feedbackDialog = new Dialog(mainactivity.this);
						feedbackDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater feedbackInflater = (LayoutInflater) mainactivity.this
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View feedbackView = feedbackInflater.inflate(R.layout.feedback,
								null);
						feedbackDialog.setContentView(feedbackView);
						feedbackDialog.getWindow().setLayout(
								WindowManager.LayoutParams.FILL_PARENT,
								WindowManager.LayoutParams.FILL_PARENT);
						feedbackDialog.show();

						final EditText edtfeedbackmsg = (EditText) feedbackView
								.findViewById(R.id.edtfeedbackmsg);
						final Button BTN_OKF = (Button) feedbackView
								.findViewById(R.id.BTN_OKF);
						final Button BTN_CANCELF = (Button) feedbackView
								.findViewById(R.id.BTN_CANCELF);

						BTN_CANCELF.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								feedbackDialog.dismiss();
							}
						});

						BTN_OKF.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// The text is trimmed. An empty message only shows a toast and
								// leaves the feedback dialog open for another attempt.
								final String value = edtfeedbackmsg.getText().toString()
										.trim();
								if (value.length() > 0) {
									final ProgressDialog progressDialog = ProgressDialog
											.show(mainactivity.this,
													"Sending Request!!!", "Please Wait...");

									// The Handler is a field of this Thread subclass, so it is
									// created on the UI thread during the click, and handleMessage
									// runs there. run() always sends what=2, whether the request
									// succeeded or failed.
									Thread thread = new Thread() {
										Handler messageHandler = new Handler() {
											public void handleMessage(Message msg) {
												super.handleMessage(msg);
												switch (msg.what) {
												// Closes the progress dialog and the feedback
												// dialog, then shows res. res holds the server reply
												// or the error text, and run() assigns it before
												// sending the message.
												case 2:
													progressDialog.dismiss();
													feedbackDialog.dismiss();
													Toast.makeText(context, "" + res, Toast.LENGTH_LONG)
															.show();
													break;
												}
											}

										};

										String res = "";

										public void run() {
											Message grpresp = Message.obtain();
											grpresp.what = 2;
											try {

												// replaceAll applies to the literal before that
												// literal is appended to GCM_SERVER. The result is
												// the same because all three placeholders are in the
												// literal. Only the message is URL-encoded; the
												// phone number is inserted as stored.
												String feedbackUrl = CustomHttpClient.GCM_SERVER + "/gcm/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>"
														.replaceAll("<clname>",
																"mysalescloud")
														.replaceAll("<ph>", mobNo)
														.replaceAll("<msg>",
																URLEncoder.encode(value));
												res = CustomHttpClient
														.executeHttpGet(feedbackUrl);

												Bundle b = new Bundle();
												b.putString("text", res);
												grpresp.setData(b);
											} catch (Exception e) {
												e.printStackTrace();
												// Any failure, including network errors, is reported
												// to the user as this fixed text instead of the
												// server reply.
												res = "Error - Message not sent.";
												Bundle b = new Bundle();
												b.putString("text", res);
												grpresp.setData(b);
											}
											messageHandler.sendMessage(grpresp);
										}
									};
									thread.start();

								} else {
									Toast.makeText(context, "Enter Valid Message !!",
											Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});

				btnppshare.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pwindo.dismiss();

						final Dialog shareDialog = new Dialog(mainactivity.this);
						shareDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
								WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater shareInflater = (LayoutInflater) mainactivity.this
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View shareView = shareInflater
								.inflate(R.layout.share_it, null);
						shareDialog.setContentView(shareView);
						shareDialog.getWindow().setLayout(
								WindowManager.LayoutParams.FILL_PARENT,
								WindowManager.LayoutParams.FILL_PARENT);
						shareDialog.show();
						final ImageView app_share_sms = (ImageView) shareView
								.findViewById(R.id.share_sms_image);
						final ImageView app_httpshare_sms = (ImageView) shareView
								.findViewById(R.id.share_httpsms_image);
						final ImageView app_share_whatsapp = (ImageView) shareView
								.findViewById(R.id.share_whatsapp_image);
						final ImageView app_share_email = (ImageView) shareView
								.findViewById(R.id.share_email_image);
						final ImageView app_share_facebook = (ImageView) shareView
								.findViewById(R.id.share_facebook_image);
						final ImageView app_share_twitter = (ImageView) shareView
								.findViewById(R.id.share_twitter_image);
						final ImageView app_share_google_plus = (ImageView) shareView
								.findViewById(R.id.share_google_plus_image);

						app_httpshare_sms.setOnClickListener(new OnClickListener() {
							private EditText EditText01websms;
							private EditText EditTextphwebsms;
							private ListView ListView01websms;
							private CheckBox checkBoxallwebsms;

							@Override
							public void onClick(View v) {
								// Web-SMS requires a registered identity. A user still named
								// Unknown only sees an explanation dialog, and no contacts are
								// loaded.
								shareDialog.dismiss();
								userName = sharedPrefs.getString("username",
										defaultuser);
								mobNo = sharedPrefs.getString("mobile_number",
										defaultmob);

								if (userName.equalsIgnoreCase("Unknown")) {
									AlertDialog.Builder alertDialo = new AlertDialog.Builder(
											mainactivity.this);
									alertDialo.setTitle("Not Registered???");
									alertDialo
											.setMessage(
													"To send Web-SMS, first you have to Register.")
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.dismiss();
														}
													});

									AlertDialog alertDial = alertDialo.create();
									alertDial.show();

								} else {
									final Dialog webSmsDialog = new Dialog(
											mainactivity.this);
									webSmsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
											WindowManager.LayoutParams.FLAG_DIM_BEHIND);
									webSmsDialog
											.requestWindowFeature(Window.FEATURE_NO_TITLE);
									LayoutInflater webSmsInflater = (LayoutInflater) mainactivity.this
											.getSystemService(LAYOUT_INFLATER_SERVICE);
									View webSmsView = webSmsInflater.inflate(
											R.layout.websmspopup, null);
									webSmsDialog.setContentView(webSmsView);
									webSmsDialog.getWindow().setLayout(
											WindowManager.LayoutParams.FILL_PARENT,
											WindowManager.LayoutParams.FILL_PARENT);
									webSmsDialog.show();

									ListView01websms = (ListView) webSmsView
											.findViewById(R.id.ListView01websms);
									EditText01websms = (EditText) webSmsView
											.findViewById(R.id.EditText01websms);
									EditTextphwebsms = (EditText) webSmsView
											.findViewById(R.id.EditTextphwebsms);
									checkBoxallwebsms = (CheckBox) webSmsView
											.findViewById(R.id.checkBoxallwebsms);
									final Button BTN_OKINwebsms = (Button) webSmsView
											.findViewById(R.id.BTN_OKINwebsms);

									// Loads phone contacts into list and into this dialog's list
									// view before the OK handler can read any selection.
									FetchFromContactweb();

									BTN_OKINwebsms.setOnClickListener(new View.OnClickListener() {
										String editboxcontact = "";
										List<String> listcontno = new ArrayList<String>();

										@Override
										public void onClick(View v) {
											// The collected numbers are rebuilt on every press, so
											// pressing OK twice does not duplicate entries.
											listcontno.clear();
											editboxcontact = EditTextphwebsms
													.getText().toString().trim();
											editboxcontact = editboxcontact.replace(" ",
													"");
											// keep only the last 10 digits of each number
											if (editboxcontact.length() > 9) {
												// With commas, each token of 10 or more characters
												// keeps its last 10 characters and shorter tokens
												// are dropped. Spaces were already removed, so
												// 00123456789,12 yields only 0123456789.
												if (editboxcontact.contains(",")) {
													StringTokenizer st = new StringTokenizer(
															editboxcontact, ",");
													while (st.hasMoreTokens()) {
														String n = st.nextToken()
																.trim();
														if (n.length() >= 10) {
															String rev = new StringBuffer(
																	n).reverse()
																	.toString().trim();
															String fir = rev.substring(
																	0, 10).trim();
															String sec = new StringBuffer(
																	fir).reverse()
																	.toString().trim();
															listcontno.add(sec);
														}
													}
												} else {
													// Without commas, the whole field keeps its last 10
													// characters: 9900123456789 becomes 0123456789.
													// Fields shorter than 10 characters never reach this
													// point because of the length check above.
													if (editboxcontact.length() >= 10) {
														String rev = new StringBuffer(
																editboxcontact)
																.reverse().toString()
																.trim();
														String fir = rev.substring(0, 10)
																.trim();
														String sec = new StringBuffer(
																fir).reverse().toString()
																.trim();
														listcontno.add(sec);
													}
												}
											}

											// Checked contacts are added after stripping every
											// non-digit, so (012) 345-6789 becomes 0123456789.
											// Numbers with fewer than 10 digits are skipped. Typed
											// and checked numbers are not merged, so one number
											// can appear twice.
											for (int i = 0; i < list.size(); i++) {
												if (list.get(i).isCheck()) {
													String secondnumber = list.get(i)
															.getPhoneNo().trim();
													secondnumber = secondnumber
															.replaceAll("[^0-9]", "");
													if (secondnumber.length() >= 10) {
														String rev = new StringBuffer(
																secondnumber)
																.reverse().toString()
																.trim();
														String fir = rev.substring(0, 10)
																.trim();
														String sec = new StringBuffer(
																fir).reverse().toString()
																.trim();
														listcontno.add(sec);
													}

												}
											}
											if (listcontno.size() <= 0) {
												Toast.makeText(
														context,
														"You dont have select any contact to Invite.",
														Toast.LENGTH_LONG).show();
											} else {
												// The invitation text is fetched synchronously
												// during this click. Each response line is JSON
												// whose androidAppMessages field is itself a JSON
												// string holding shortMessage, and the last line
												// read wins.
												String invitemesg = "";
												try {
													URL url = new URL(
															CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

													URLConnection tc = (URLConnection) url
															.openConnection();
													tc.setConnectTimeout(10000);
													tc.setReadTimeout(10000);

													BufferedReader in = new BufferedReader(
															new InputStreamReader(
																	tc.getInputStream()));
													String line;
													while ((line = in.readLine()) != null) {
														JSONObject jsonObj = new JSONObject(
																line);
														String subdta = jsonObj
																.getString("androidAppMessages");
														JSONObject inviteJson = new JSONObject(
																subdta);
														invitemesg = inviteJson
																.getString("shortMessage");
													}

												} catch (
													Exception e) {
													e.printStackTrace();
													invitemesg = "";
												}
												
												// An empty value or the literal null counts as a
												// failed fetch. A toast is shown and the web-SMS
												// dialog stays open.
												if (invitemesg.equalsIgnoreCase("")
														|| invitemesg
																.equalsIgnoreCase("null")) {
													Toast.makeText(context,
															"Server Connection Error.", Toast.LENGTH_LONG)
															.show();
												} else {
													webSmsDialog.dismiss();
													// Appends a new line naming the sender and their
													// number in parentheses after the server invitation
													// text.
													final String downurlsms = invitemesg
															+ "\n" + "From "
															+ userName + " (" + mobNo
															+ ")";

													AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
															mainactivity.this);

													// set title
													alertDialogBuilder
															.setTitle("Share To Download App");

													// set dialog message
													alertDialogBuilder
															.setMessage(
																	"Selected Contacts = "
																			+ listcontno
																					.size()
																			+ "\n"
																			+ "\n"
																			+ downurlsms)
															.setPositiveButton(
																	"Send Web-SMS\n(India)",
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int id) {
																			dialog.dismiss();
																			// The identity is reread with empty-string defaults,
																			// so a preference removed meanwhile produces an
																			// empty name or number instead of the older value.
																			userName = sharedPrefs
																					.getString(
																							"username",
																							"");
																			mobNo = sharedPrefs
																					.getString(
																							"mobile_number",
																							"");

																			List<String> listnotsend = new ArrayList<String>();
																			listnotsend
																					.clear();
																			// Sends one GET per number. Each reply line is JSON
																			// carrying status and phNo, and the last line read
																			// decides the outcome for that number.
																			for (int i = 0; i < listcontno
																					.size(); i++) {
																				String phno = listcontno
																						.get(i)
																						.trim();
																				System.out
																						.println(i
																								+ " ph = "
																								+ phno);

																				String respstatus = "";
																				String respnotsendph = "";
																				String seturl = CustomHttpClient.GCM_SERVER + "/gcm/SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>"
																						.replaceAll(
																								"<msg>",
																								URLEncoder.encode(downurlsms))
																						.replaceAll(
																								"<cli>",
																								"mysalescloud")
																						.replaceAll(
																								"<ph>",
																								phno);
																				System.out
																						.println("http url = "
																								+ seturl);

																				try {
																					URL url = new URL(
																							seturl);
																					URLConnection tc = (URLConnection) url
																							.openConnection();

																					tc.setConnectTimeout(10000);
																					tc.setReadTimeout(10000);
																					BufferedReader in = new BufferedReader(
																							new InputStreamReader(
																									tc.getInputStream()));
																					String line;

																					while ((line = in
																							.readLine()) != null) {
																						JSONObject jsonObj = new JSONObject(
																								line);

																						respstatus = jsonObj
																								.getString("status");
																						respnotsendph = jsonObj
																								.getString("phNo");
																					}
																				} catch (Exception e) {
																					e.printStackTrace();
																					respstatus = "";
																				}
																				// No status (a request or parse failure) counts the
																				// local number as failed. The two listed statuses
																				// count the number the server returned as failed.
																				// Any other status counts as sent.
																				if (respstatus
																						.equalsIgnoreCase("")) {
																					listnotsend
																							.add(phno);
																				} else {
																					if (respstatus
																							.equalsIgnoreCase("User Already Registar.")) {
																						listnotsend
																								.add(respnotsendph);
																					} else if (respstatus
																							.equalsIgnoreCase("Message not Send.")) {
																						listnotsend
																								.add(respnotsendph);
																					}
																				}
																				System.out
																						.println("resp="
																								+ respstatus);
																			}

																			// The sent count is derived: 5 numbers with 2
																			// failures shows 3/5, followed by the 2 failed
																			// numbers in list form.
																			int sent = listcontno
																					.size()
																					- listnotsend
																							.size();
																			AlertDialog.Builder alertDialo = new AlertDialog.Builder(
																					mainactivity.this);
																			alertDialo
																					.setTitle("Invite To Download App");
																			alertDialo
																					.setMessage(
																							"Total Success Invitation = "
																									+ sent
																									+ "/"
																									+ listcontno
																											.size()
																									+ "\n"
																									+ "\n"
																									+ "Total Failed Invitation = "
																									+ listnotsend
																											.size()
																									+ "\n"
																									+ listnotsend)
																					.setPositiveButton(
																							"OK",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int id) {
																									dialog.dismiss();

																								}
																							});
																			AlertDialog alertDial = alertDialo
																					.create();
																			alertDial
																					.show();
																		}
																	})
															.setNegativeButton(
																	"Cancel",
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int id) {
																			// if this button is clicked, just close the dialog box and do nothing
																			dialog.dismiss();
																		}
																	});

													// create alert dialog
													AlertDialog alertDialog = alertDialogBuilder
															.create();

													// Both buttons get three lines because the positive
													// label contains a line break, and a single-line
													// button would cut it off.
													alertDialog
															.setOnShowListener(new DialogInterface.OnShowListener() {

																@Override
																public void onShow(
																		DialogInterface dialog) {
																	Button positiveButton = ((AlertDialog) dialog)
																			.getButton(AlertDialog.BUTTON_POSITIVE);
																	positiveButton
																			.setLines(3);

																	Button negativeButton = ((AlertDialog) dialog)
																			.getButton(AlertDialog.BUTTON_NEGATIVE);
																	negativeButton
																			.setLines(3);

																}
															});

													// show alert
													alertDialog.show();

												}
											}
										}
									});

								}

							}

							// Clears list and the select-all box, reads every phone row from the
							// contacts provider, removes repeated numbers and binds a new
							// AdapterBase to this dialog. It then wires the search field to the
							// adapter's filter and sorts by name in place; the adapter shares this
							// list, so the new order shows on the next redraw. Returns the cnumber
							// field.
							private String FetchFromContactweb() {
								list.clear();

								checkBoxallwebsms.setChecked(false);

								Cursor cursor = getContentResolver().query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null, null, null, null);
								while (cursor.moveToNext()) {
									String name = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
									String phoneNo = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									ContactBean contactBean = new ContactBean();
									contactBean.setName(name);
									contactBean.setPhoneNo(phoneNo);
									contactBean.setCheck(false);
									list.add(contactBean);

									// The same select-all listener is set again for every contact
									// row, and the last one set stays in effect. It sets every
									// contact's flag to the box state and redraws the rows.
									checkBoxallwebsms
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													if (((CheckBox) v).isChecked()) {
														for (int i = 0; i < list.size(); i++) {
															list.get(i).setCheck(true);
														}
													} else {
														for (int i = 0; i < list.size(); i++) {
															list.get(i).setCheck(false);
														}
													}
													contactAdapter.notifyDataSetChanged();
												}
											});
								}
								cursor.close();

								// drop duplicate numbers, keeping the first occurrence
								Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
								// LinkedHashMap keyed by number: a later bean with the same number
								// replaces the stored one but keeps the earlier position in
								// iteration order.
								for (ContactBean contactBean : list) {
									map.put(contactBean.getPhoneNo(), contactBean);
								}
								list.clear();
								list.addAll(map.values());

								// Both list parameters receive list, so the filter always searches
								// every fetched contact, whatever is currently shown.
								contactAdapter = new AdapterBase(mainactivity.this, list,
										list);
								ListView01websms.setAdapter(contactAdapter);
								ListView01websms
										.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
								ListView01websms.setTextFilterEnabled(true);
								contactAdapter.notifyDataSetChanged();

								// Each keystroke runs RecordFilter, which matches names by
								// case-insensitive substring and swaps the shown rows.
								EditText01websms.addTextChangedListener(new TextWatcher() {
									public void afterTextChanged(
											Editable s) {
									}

									public void beforeTextChanged(
											CharSequence s,
											int start,
											int count,
											int after) {
									}

									public void onTextChanged(
											CharSequence s,
											int start,
											int before,
											int count) {
										contactAdapter.getFilter()
												.filter(s
														.toString());
									}
								});

								if ((list != null) && (list.size() != 0)) {
									Collections.sort(list,
											new Comparator<ContactBean>() {
												public int compare(
														ContactBean lhs,
														ContactBean rhs) {
													// Ordinary String order, which is case-sensitive, so
													// for ASCII names uppercase initials sort before
													// lowercase ones.
													return lhs.getName().compareTo(rhs.getName());
												}
											});
								}
								return cnumber;
							}

							
						});

						app_share_sms.setOnClickListener(new OnClickListener() {
							EditText EditText01share;
							EditText EditTextphshare;
							ListView ListView01share;
							CheckBox checkBoxallshare;

							@Override
							public void onClick(View v) {
								shareDialog.dismiss();

								final Dialog smsDialog = new Dialog(
										mainactivity.this);
								smsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								smsDialog
										.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater smsInflater = (LayoutInflater) mainactivity.this
										.getSystemService(LAYOUT_INFLATER_SERVICE);
								View smsView = smsInflater.inflate(
										R.layout.contactsearch, null);
								smsDialog.setContentView(smsView);
								smsDialog.getWindow().setLayout(
										WindowManager.LayoutParams.FILL_PARENT,
										WindowManager.LayoutParams.FILL_PARENT);
								smsDialog.show();

								ListView01share = (ListView) smsView
										.findViewById(R.id.ListView01share);
								EditText01share = (EditText) smsView
										.findViewById(R.id.EditText01share);
								EditTextphshare = (EditText) smsView
										.findViewById(R.id.EditTextphshare);
								checkBoxallshare = (CheckBox) smsView
										.findViewById(R.id.checkBoxallshare);
								final Button BTN_OKINsharesms = (Button) smsView
										.findViewById(R.id.BTN_OKINsharesms);

								// Same loading steps as FetchFromContactweb, but into this
								// dialog's list view, search field and select-all box.
								FetchFromContactshare();

								BTN_OKINsharesms
										.setOnClickListener(new View.OnClickListener() {
											String editboxcontact = "";
											List<String> listcontno = new ArrayList<String>();

											@Override
											public void onClick(View v) {
												// Applies the same last-10-character rules as the
												// web-SMS handler. Fields under 10 characters are
												// ignored, comma tokens are cut one by one, and
												// checked contacts are stripped to digits first.
												listcontno.clear();
												editboxcontact = EditTextphshare
														.getText().toString().trim();
												editboxcontact = editboxcontact
														.replace(" ", "");
												// keep only the last 10 digits of each number
												if (editboxcontact.length() > 9) {
													if (editboxcontact.contains(",")) {
														StringTokenizer st = new StringTokenizer(
																editboxcontact, ",");
														while (st.hasMoreTokens()) {
															String n = st.nextToken()
																	.trim();
															if (n.length() >= 10) {
																String rev = new StringBuffer(
																		n).reverse()
																		.toString()
																		.trim();
																String fir = rev
																		.substring(0,
																				10)
																		.trim();
																String sec = new StringBuffer(
																		fir).reverse()
																		.toString()
																		.trim();
																listcontno.add(sec);
															}
														}
													} else {
														if (editboxcontact.length() >= 10) {
															String rev = new StringBuffer(
																	editboxcontact)
																	.reverse()
																	.toString().trim();
															String fir = rev
																	.substring(0, 10)
																	.trim();
															String sec = new StringBuffer(
																	fir).reverse()
																	.toString().trim();
															listcontno.add(sec);
														}
													}
												}

												for (int i = 0; i < list.size(); i++) {
													if (list.get(i).isCheck()) {
														String secondnumber = list.get(
																i).getPhoneNo().trim();
														secondnumber = secondnumber
																.replaceAll("[^0-9]", "");
														if (secondnumber.length() >= 10) {
															String rev = new StringBuffer(
																	secondnumber)
																	.reverse()
																	.toString().trim();
															String fir = rev
																	.substring(0, 10)
																	.trim();
															String sec = new StringBuffer(
																	fir).reverse()
																	.toString().trim();
															listcontno.add(sec);
														}

													}
												}
												if (listcontno.size() <= 0) {
													Toast.makeText(
															context,
															"You dont have select any contact to Invite.",
															Toast.LENGTH_LONG).show();
												} else {

													// The SMS paths use shortMessage, while the email
													// and app shares further down read longMessage from
													// the same response.
													String invitemesg = "";
													try {
														URL url = new URL(
																CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

														URLConnection tc = (URLConnection) url
																.openConnection();
														tc.setConnectTimeout(10000);
														tc.setReadTimeout(10000);

														BufferedReader in = new BufferedReader(
																new InputStreamReader(
																		tc.getInputStream()));
														String line;
														while ((line = in.readLine()) != null) {
															JSONObject jsonObj = new JSONObject(
																	line);
															String subdta = jsonObj
																	.getString("androidAppMessages");
															JSONObject inviteJson = new JSONObject(
																	subdta);
															invitemesg = inviteJson
																	.getString("shortMessage");
														}
														
													} catch (
														Exception e) {
														e.printStackTrace();
														invitemesg = "";
													}
													
													if (invitemesg
															.equalsIgnoreCase("")
															|| invitemesg
																	.equalsIgnoreCase("null")) {
														Toast.makeText(context,
																"Server Connection Error.", Toast.LENGTH_LONG)
																.show();
													} else {
														// Unlike web-SMS, no sender line is appended. The
														// SMS goes out from the user's own phone, with the
														// invitation text only.
														final String downurlsms = invitemesg;
														System.out
																.println("contact num = "
																		+ listcontno);
														AlertDialog.Builder alertDialo = new AlertDialog.Builder(
																mainactivity.this);
														alertDialo
																.setTitle("Share To Download App");
														alertDialo
																.setMessage(
																		"Are you sure want to Invite via SMS?\nIt is chargeable as per your telecome SMS rate.")
																.setPositiveButton(
																		"Send SMS",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				System.out
																						.println("===============send sms===================="
																								+ "");
																				// Joins the numbers for the messaging app: the list
																				// [0123456789, 9876543210] prints with brackets,
																				// which are stripped, and the comma becomes a
																				// semicolon, giving 0123456789; 9876543210.
																				String numb = listcontno
																						.toString()
																						.replace(
																								"[",
																								"")
																						.replace(
																								"]",
																								"")
																						.replace(
																								",",
																								";")
																						.trim();
																				System.out
																						.println("numbers===="
																								+ numb);
																				dialog.dismiss();

																				// Opens the SMS composer with address and body
																				// prefilled. The user still has to send the message
																				// there, and the charge note in the dialog refers to
																				// that step.
																				Intent i = new Intent(
																						Intent.ACTION_VIEW);
																				i.putExtra(
																						"address",
																						numb);
																				i.putExtra(
																						"sms_body",
																						downurlsms);
																				i.setType("vnd.android-dir/mms-sms");
																				startActivity(i);

																			}
																		})
																.setNegativeButton(
																		"Cancel",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				dialog.dismiss();
																			}
																		});
														AlertDialog alertDial = alertDialo
																.create();
														alertDial.show();
														
													}
												}
											}
										});

							}

							// Same as FetchFromContactweb, but it resets the SMS dialog's
							// select-all box and binds that dialog's list view and search field.
							private String FetchFromContactshare() {
								list.clear();
								checkBoxallshare.setChecked(false);
								Cursor cursor = getContentResolver().query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null, null, null, null);
								while (cursor.moveToNext()) {
									String name = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
									String phoneNo = cursor
											.getString(cursor
													.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									ContactBean contactBean = new ContactBean();
									contactBean.setName(name);
									contactBean.setPhoneNo(phoneNo);
									contactBean.setCheck(false);
									list.add(contactBean);

									checkBoxallshare
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													if (((CheckBox) v).isChecked()) {
														for (int i = 0; i < list.size(); i++) {
															list.get(i).setCheck(true);
														}
													} else {
														for (int i = 0; i < list.size(); i++) {
															list.get(i).setCheck(false);
														}
													}
													contactAdapter.notifyDataSetChanged();
												}
											});
								}
								cursor.close();

								// A later contact with the same number replaces the earlier bean's
								// value but keeps the earlier position, because the map is ordered
								// by first insertion.
								Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
								for (ContactBean contactBean : list) {
									map.put(contactBean.getPhoneNo(), contactBean);
								}
								list.clear();
								list.addAll(map.values());

								contactAdapter = new AdapterBase(mainactivity.this, list,
										list);
								ListView01share.setAdapter(contactAdapter);
								ListView01share
										.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
								ListView01share.setTextFilterEnabled(true);
								contactAdapter.notifyDataSetChanged();

								EditText01share.addTextChangedListener(new TextWatcher() {
									public void afterTextChanged(
											Editable s) {
									}

									public void beforeTextChanged(
											CharSequence s,
											int start,
											int count,
											int after) {
									}

									public void onTextChanged(
											CharSequence s,
											int start,
											int before,
											int count) {
										contactAdapter.getFilter()
												.filter(s
														.toString());
									}
								});

								if ((list != null) && (list.size() != 0)) {
									Collections.sort(list,
											new Comparator<ContactBean>() {
												public int compare(
														ContactBean lhs,
														ContactBean rhs) {
													return lhs.getName().compareTo(rhs.getName());
												}
											});
								}
								return cnumber;
							}

						});

						app_share_email.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								shareDialog.dismiss();

								final Dialog emailDialog = new Dialog(
										mainactivity.this);
								emailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								emailDialog
										.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater emailInflater = (LayoutInflater) mainactivity.this
										.getSystemService(LAYOUT_INFLATER_SERVICE);
								View emailView = emailInflater.inflate(
										R.layout.emailpopup, null);
								emailDialog.setContentView(emailView);
								emailDialog.getWindow().setLayout(
										WindowManager.LayoutParams.FILL_PARENT,
										WindowManager.LayoutParams.FILL_PARENT);
								emailDialog.show();

								final ListView ListView01shareemail = (ListView) emailView
										.findViewById(R.id.ListView01shareemail);
								final Button BTN_OKINshareemail = (Button) emailView
										.findViewById(R.id.BTN_OKINshareemail);

								// Refills list with email entries. Each bean carries its address
								// in the phone field, which the map below and the OK handler read
								// as the key.
								getNameEmailDetails();

								// A second pass keyed by exact address; getNameEmailDetails has
								// already dropped repeats that differ only in case.
								Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
								for (ContactBean contactBean : list) {
									map.put(contactBean.getPhoneNo(), contactBean);
								}
								list.clear();
								list.addAll(map.values());

								contactAdapter = new AdapterBase(mainactivity.this, list,
										list);
								ListView01shareemail.setAdapter(contactAdapter);
								ListView01shareemail
										.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
								ListView01shareemail.setTextFilterEnabled(true);
								contactAdapter.notifyDataSetChanged();

								BTN_OKINshareemail
										.setOnClickListener(new View.OnClickListener() {
											List<String> listcontemail = new ArrayList<String>();

											@Override
											public void onClick(View v) {
												listcontemail.clear();

												// Only checked entries whose stored value contains @
												// are collected, with spaces removed first.
												for (int i = 0; i < list.size(); i++) {
													if (list.get(i).isCheck()) {
														String secondnumber = list.get(
																i).getPhoneNo().trim();
														secondnumber = secondnumber
																.replace(" ", "")
																.trim();
														if (secondnumber
																.contains("@")) {
															listcontemail
																	.add(secondnumber);
														}
													}
												}
												if (listcontemail.size() <= 0) {
													Toast.makeText(
															context,
															"You dont have select any Email ID to Share.",
															Toast.LENGTH_LONG).show();
												} else {
													String invitemesg = "";
													try {
														URL url = new URL(
																CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

														URLConnection tc = (URLConnection) url
																.openConnection();
														tc.setConnectTimeout(10000);
														tc.setReadTimeout(10000);

														BufferedReader in = new BufferedReader(
																new InputStreamReader(
																		tc.getInputStream()));
														String line;
														while ((line = in.readLine()) != null) {
															JSONObject jsonObj = new JSONObject(
																	line);
															String subdta = jsonObj
																	.getString("androidAppMessages");
															JSONObject inviteJson = new JSONObject(
																	subdta);
															invitemesg = inviteJson
																	.getString("longMessage");
														}
													
													} catch (
														Exception e) {
														e.printStackTrace();
														invitemesg = "";
													}
													
													if (invitemesg
															.equalsIgnoreCase("")
															|| invitemesg
																	.equalsIgnoreCase("null")) {
														Toast.makeText(context,
																"Server Connection Error.", Toast.LENGTH_LONG)
																.show();
													} else {
														emailDialog.dismiss();
														final String downurlsms = invitemesg;

														System.out
																.println("contact num = "
																		+ listcontemail);
														AlertDialog.Builder alertDialo = new AlertDialog.Builder(
																mainactivity.this);
														alertDialo
																.setTitle("Share To Download App");
														alertDialo
																.setMessage(
																		"Are you sure want to Share via Email?")
																.setPositiveButton(
																		"Send EMAIL",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				System.out
																						.println("===============send sms===================="
																								+ "");
																				// Turns the printed list [a@x, b@y] into a@x, b@y,
																				// then splits it at commas into the recipient array
																				// for EXTRA_EMAIL.
																				String numb = listcontemail
																						.toString()
																						.replace(
																								"[",
																								"")
																						.replace(
																								"]",
																								"")
																						.trim();
																				System.out
																						.println("numbers===="
																								+ numb);
																				String emailarr[] = numb
																						.split(",");
																				dialog.dismiss();

																				Intent i = new Intent(
																						Intent.ACTION_SEND);
																				i.setType("message/rfc822");
																				i.putExtra(
																						Intent.EXTRA_EMAIL,
																						emailarr);
																				i.putExtra(
																						Intent.EXTRA_SUBJECT,
																						"Share App");
																				i.putExtra(
																						Intent.EXTRA_TEXT,
																						downurlsms);
																				// createChooser lets the user pick a mail app. When
																				// no activity handles message/rfc822, the catch
																				// shows a toast instead of failing.
																				try {
																					startActivity(Intent
																							.createChooser(
																									i,
																									"Send Email..."));
																				} catch (android.content.ActivityNotFoundException ex) {
																					Toast.makeText(
																							context,
																							"There are no email clients installed.",
																							Toast.LENGTH_SHORT)
																							.show();
																				}

																			}
																		})
																.setNegativeButton(
																		"Cancel",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {
																				dialog.dismiss();
																			}
																		});
														AlertDialog alertDial = alertDialo
																.create();
														alertDial.show();
														
													}
												}
											}
										});

							}
						});

						app_share_whatsapp
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										// Fetches longMessage synchronously. On failure only a
										// toast is shown, and the share dialog stays open so the
										// user can try another channel.
										String invitemesg = "";
										try {
											URL url = new URL(
													CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

											URLConnection tc = (URLConnection) url
													.openConnection();
											tc.setConnectTimeout(10000);
											tc.setReadTimeout(10000);

											BufferedReader in = new BufferedReader(
													new InputStreamReader(tc
															.getInputStream()));
											String line;
											while ((line = in.readLine()) != null) {
												JSONObject jsonObj = new JSONObject(
														line);
												String subdta = jsonObj
														.getString("androidAppMessages");
												JSONObject inviteJson = new JSONObject(
														subdta);
												invitemesg = inviteJson
														.getString("longMessage");
											}
											
										} catch (
											Exception e) {
											e.printStackTrace();
											invitemesg = "";
										}
										System.out
												.println("androidAppMessages==="
														+ invitemesg);
										if (invitemesg.equalsIgnoreCase("")
												|| invitemesg
														.equalsIgnoreCase("null")) {
											Toast.makeText(context,
													"Server Connection Error.", Toast.LENGTH_LONG)
													.show();
										} else {
											shareDialog.dismiss();
											Intent waIntent = new Intent(
													Intent.ACTION_SEND);
											waIntent.setType("text/plain");
											// setPackage restricts the send to the named package,
											// so the chooser lists only that app's matching
											// activities.
											waIntent.setPackage("com.whatsapp");
											if (waIntent != null) {
												waIntent.putExtra(Intent.EXTRA_TEXT,
														invitemesg);
												startActivity(Intent
														.createChooser(waIntent,
																"Send Message"));
											} else {
												Toast.makeText(context,
														"WhatsApp not Installed",
														Toast.LENGTH_SHORT).show();

											}
											
										}
									}

								});

						app_share_facebook.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(final View v) {
								// Checks the package first. When it is absent only a toast is
								// shown and no server request is made.
								boolean installed = appInstalledOrNot("com.facebook.katana");
								if (installed) {
									String invitemesg = "";
									try {
											URL url = new URL(
													CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

											URLConnection tc = (URLConnection) url
													.openConnection();
											tc.setConnectTimeout(10000);
											tc.setReadTimeout(10000);

											BufferedReader in = new BufferedReader(
													new InputStreamReader(tc
															.getInputStream()));
											String line;
											while ((line = in.readLine()) != null) {
												JSONObject jsonObj = new JSONObject(
														line);
												String subdta = jsonObj
														.getString("androidAppMessages");
												JSONObject inviteJson = new JSONObject(
														subdta);
												invitemesg = inviteJson
														.getString("longMessage");
											}
										
									} catch (
										Exception e) {
										e.printStackTrace();
										invitemesg = "";
									}
									
									if (invitemesg.equalsIgnoreCase("")
											|| invitemesg.equalsIgnoreCase("null")) {
										Toast.makeText(context,
												"Server Connection Error.", Toast.LENGTH_LONG)
												.show();
									} else {
										final String downurlsms = invitemesg;

										// Copies the invitation using the older text
										// ClipboardManager API before the dialog tells the user to
										// paste it into the target app.
										ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
										manager.setText(downurlsms);
										Toast.makeText(
												context,
												"Text is copied and now you can paste it in Facebook.",
												Toast.LENGTH_SHORT).show();

										shareDialog.dismiss();
										AlertDialog.Builder alertDialo = new AlertDialog.Builder(
												mainactivity.this);
										alertDialo.setTitle("Share To Faceebook");
										alertDialo
												.setMessage(
														"Sharing Text is copied allready so after open Facebook just Paste this Text in Message Box and Post it.")
												.setPositiveButton(
														"Share",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.dismiss();
																Intent shareIntent = new Intent(
																		Intent.ACTION_SEND);
																shareIntent
																		.setType("text/plain");
																shareIntent
																		.putExtra(
																				android.content.Intent.EXTRA_TEXT,
																				downurlsms);
																// Lists activities that accept plain-text sends and
																// launches the first one whose class name contains
																// the matched word, with its component set
																// explicitly. If none matches, the loop ends and
																// nothing starts.
																List<ResolveInfo> activityList = v
																		.getContext()
																		.getPackageManager()
																		.queryIntentActivities(
																				shareIntent,
																				0);
																for (final ResolveInfo app : activityList) {
																	if ((app.activityInfo.name)
																			.contains("facebook")) {
																		final ActivityInfo activity = app.activityInfo;
																		final ComponentName name = new ComponentName(
																				activity.applicationInfo.packageName,
																				activity.name);
																		shareIntent
																				.addCategory(Intent.CATEGORY_LAUNCHER);
																		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
																		shareIntent
																				.setComponent(name);
																		v.getContext()
																				.startActivity(
																						shareIntent);
																		break;
																	}
																}
															}
														})
												.setNegativeButton(
														"Cancel",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.dismiss();
															}
														});
										AlertDialog alertDial = alertDialo.create();
										alertDial.show();
										
									}
								} else {
									Toast.makeText(context,
											"Facebook Not Installed.", Toast.LENGTH_LONG).show();
								}
							}

							// True when the package manager knows the package.
							// NameNotFoundException means it is not installed and maps to false.
							private boolean appInstalledOrNot(String uri) {
								PackageManager pm = getPackageManager();
								boolean app_installed = false;
								try {
									pm.getPackageInfo(uri,
											PackageManager.GET_ACTIVITIES);
									app_installed = true;
								} catch (PackageManager.NameNotFoundException e) {
									app_installed = false;
								}
								return app_installed;
							}
						});

						app_share_twitter.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								boolean installed = appInstalledOrNot("com.twitter.android");
								if (installed) {
									String invitemesg = "";
									try {
										URL url = new URL(
												CustomHttpClient.GCM_SERVER + "/gcm/androidDisplayMessage/get.do?clientName=mysalescloud");

										URLConnection tc = (URLConnection) url
												.openConnection();
										tc.setConnectTimeout(10000);
										tc.setReadTimeout(10000);

										BufferedReader in = new BufferedReader(
												new InputStreamReader(tc
														.getInputStream()));
										String line;
										while ((line = in.readLine()) != null) {
											JSONObject jsonObj = new JSONObject(
													line);
											String subdta = jsonObj
													.getString("androidAppMessages");
											JSONObject inviteJson = new JSONObject(
													subdta);
											invitemesg = inviteJson
													.getString("longMessage");
										}
										
									} catch (
										Exception e) {
										e.printStackTrace();
										invitemesg = "";
									}
									
									if (invitemesg.equalsIgnoreCase("")
											|| invitemesg.equalsIgnoreCase("null")) {
										Toast.makeText(context,
												"Server Connection Error.", Toast.LENGTH_LONG)
												.show();
									} else {
										final String downurlsms = invitemesg;
										System.out.println("mesg====" + downurlsms);
										shareDialog.dismiss();

										try {

											// Builds one targeted send intent per handler from the
											// named package. The first becomes the chooser's base
											// intent and the rest go into EXTRA_INITIAL_INTENTS.
											// With no match, remove(0) throws on the empty list
											// and the catch shows the error toast.
											List<Intent> targetedShareIntents = new ArrayList<Intent>();
											Intent share = new Intent(
													Intent.ACTION_SEND);
											share.setType("text/plain");
											List<ResolveInfo> resInfo = getPackageManager()
													.queryIntentActivities(share, 0);
											// With no plain-text handlers at all, nothing is
											// launched and no toast appears, because only the
											// non-empty branch builds the chooser.
											if (!resInfo.isEmpty()) {
												for (ResolveInfo info : resInfo) {
													Intent targetedShare = new Intent(
															android.content.Intent.ACTION_SEND);
													targetedShare
															.setType("text/plain");

													if (info.activityInfo.packageName.toLowerCase()
															.contains("com.twitter.android")
															|| info.activityInfo.name
																	.toLowerCase()
																	.contains("com.twitter.android")) {
														targetedShare
																.putExtra(
																		Intent.EXTRA_SUBJECT,
																		"Share App");
														targetedShare.putExtra(
																Intent.EXTRA_TEXT,
																downurlsms);
														targetedShare
																.setPackage(info.activityInfo.packageName);
														targetedShareIntents
																.add(targetedShare);

													}
												}
												Intent chooserIntent = Intent
														.createChooser(targetedShareIntents
																.remove(0),
																"Select app to share");

												chooserIntent
														.putExtra(
																Intent.EXTRA_INITIAL_INTENTS,
																targetedShareIntents
																		.toArray(new Parcelable[] {}));
												startActivity(chooserIntent);
											}
										} catch (
											Exception e) {
											e.printStackTrace();
											System.out.println("twitter error");
											Toast.makeText(
													context,
													"Error to share message in Twitter.",
													Toast.LENGTH_LONG).show();
										}
									}
								} else {
									Toast.makeText(context, "Twitter Not Installed.",
											Toast.LENGTH_LONG).show();
								}
							}

							private boolean appInstalledOrNot(String uri) {
								PackageManager pm = getPackageManager();
								boolean app_installed = false;
								try {
									pm.getPackageInfo(uri,
											PackageManager.GET_ACTIVITIES);
									app_installed = true;
								} catch (PackageManager.NameNotFoundException e) {
									app_installed = false;
								}
								System.out.println("app_installed===" + app_installed);
								return app_installed;
							}

						});
						app_share_google_plus
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (isGooglePlusInstalled()) {
											System.out
													.println("Google plus installed");
											try {
												List<Intent> targetedShareIntents = new ArrayList<Intent>();
												Intent share = new Intent(
														Intent.ACTION_SEND);
												share.setType("text/plain");
												List<ResolveInfo> resInfo = getPackageManager()
														.queryIntentActivities(
																share, 0);
												if (!resInfo.isEmpty()) {
													for (ResolveInfo info : resInfo) {
														Intent targetedShare = new Intent(
																android.content.Intent.ACTION_SEND);
														targetedShare
																.setType("text/plain");

														// Matching uses the lower-cased package name or
														// class name, so either one containing the target
														// package string qualifies.
														if (info.activityInfo.packageName
																.toLowerCase()
																.contains(
																		"com.google.android.apps.plus")
																|| info.activityInfo.name
																		.toLowerCase()
																		.contains(
																				"com.google.android.apps.plus")) {
															
															targetedShare
																	.putExtra(
																			Intent.EXTRA_SUBJECT,
																			"Share App");
															targetedShare.putExtra(
																	Intent.EXTRA_TEXT,
																	"Hello there! This is a testing msg");
															targetedShare
																	.setPackage(info.activityInfo.packageName);
															targetedShareIntents
																	.add(targetedShare);
														}
													}
													Intent chooserIntent = Intent
															.createChooser(
																	targetedShareIntents
																			.remove(0),
																	"Select app to share");
												
													chooserIntent
															.putExtra(
																	Intent.EXTRA_INITIAL_INTENTS,
																	targetedShareIntents
																			.toArray(new Parcelable[] {}));

													startActivity(chooserIntent);
												}
											} catch (Exception e) {
												e.printStackTrace();
												System.out
														.println("google plus error");
												Toast.makeText(
														context,
														"Error to share message in Google Plus.",
														Toast.LENGTH_LONG).show();
												// Returning here keeps the share dialog open after
												// an error. The dialog is dismissed only after the
												// chooser launches successfully.
												return;
											}
											shareDialog.dismiss();
										} else {
											System.out
													.println("Google plus not installed");
											Toast.makeText(context,
													"Google Plus Not Installed.",
													Toast.LENGTH_LONG).show();
										}
									}

									/**
									 * Check if Google Plus is installed.
									 * 
									 * @return Boolean value indicating if
									 *         Google Plus is installed or not.
									 */
									private boolean isGooglePlusInstalled() {
										// getApplicationInfo throws NameNotFoundException when the
										// package is absent, which this method maps to false.
										try {
											getPackageManager()
													.getApplicationInfo(
															"com.google.android.apps.plus",
															0);
											return true;
										} catch (PackageManager.NameNotFoundException e) {
											return false;
										}
									 }
								});
					}
				});

				// Asks for confirmation first. Yes deletes every stored message, empties the inbox
				// list, refreshes the adapter and returns to the splash panel.
				btnppclear.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pwindo.dismiss();

						AlertDialog.Builder alert = new AlertDialog.Builder(
								mainactivity.this);
						alert.setTitle("Clear Message!!!");
						alert.setMessage("Are you sure want to clear all Messages?.");

						alert.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										gcmMessageDataSource.deleteall();
										notificationListmsg.clear();
										adaptermsg.notifyDataSetChanged();
										dialog.dismiss();

										linlaysplashscreen
												.setVisibility(View.VISIBLE);
										linlaytweetmsg.setVisibility(View.GONE);
										linlayfollow.setVisibility(View.GONE);
										linlaytimeline.setVisibility(View.GONE);
										linlayinboxscreen.setVisibility(View.GONE);
									
									}
								});
						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
						alert.show();
					}
				});
			}

			// Same calculation as the menu popup's helper: null when the view is missing or not on
			// screen, otherwise its screen bounds.
			private Rect locateView(View v) {
				Rect location = null;
				if (v == null)
					return location;
				int[] loc_int = new int[2];
				try {
					v.getLocationOnScreen(loc_int);
				} catch (NullPointerException npe) {
					// Happens when the view doesn't exist on screen anymore.
					return location;
				}
				location = new Rect();
				location.left = loc_int[0];
				location.top = loc_int[1];
				location.right = location.left + v.getWidth();
				location.bottom = location.top + v.getHeight();
				return location;
			}
		});
		
		
		System.out.println("Main Activity ->Login :"+loginwith);
		// contains is tested in this order, so a value that holds MANAGER wins over the other two
		// roles. A value matching none of them leaves the layout's default visibility.
		if(loginwith.contains("MANAGER"))
		{
			btnAddProduct.setVisibility(View.VISIBLE);
			btnAddOrder.setVisibility(View.GONE);
			btnViewOrder.setVisibility(View.VISIBLE);
			btnViewProduct.setVisibility(View.VISIBLE);
			btnInbox.setVisibility(View.VISIBLE);
			btnAddDistFirst.setVisibility(View.VISIBLE);
			btnViewDist.setVisibility(View.VISIBLE);
			
			btnAddRetFirst.setVisibility(View.GONE);
			btnViewRet.setVisibility(View.GONE);
			btnViewAll.setVisibility(View.VISIBLE);
			
			// Manager and distributor start collapsed, with the view-more toggle showing. The
			// retailer gets neither toggle, so the secondary row can only appear through the
			// layout defaults.
			relViewMore.setVisibility(View.VISIBLE);
			relViewLess.setVisibility(View.GONE);
		}
		else if(loginwith.contains("DISTRIBUTER"))
		{
			btnAddProduct.setVisibility(View.GONE);
			btnAddOrder.setVisibility(View.GONE);
			btnViewOrder.setVisibility(View.VISIBLE);
			btnViewProduct.setVisibility(View.VISIBLE);
			btnInbox.setVisibility(View.VISIBLE);
			btnAddDistFirst.setVisibility(View.GONE);
			btnViewDist.setVisibility(View.GONE);
			
			btnAddRetFirst.setVisibility(View.VISIBLE);
			btnViewRet.setVisibility(View.VISIBLE);
			btnViewAll.setVisibility(View.GONE);
			
			relViewMore.setVisibility(View.VISIBLE);
			relViewLess.setVisibility(View.GONE);
			
		}
		else if(loginwith.contains("RETAILER"))
		{			
			btnAddProduct.setVisibility(View.GONE);
			btnAddOrder.setVisibility(View.VISIBLE);
			btnViewOrder.setVisibility(View.VISIBLE);
			btnViewProduct.setVisibility(View.VISIBLE);
			btnInbox.setVisibility(View.VISIBLE);
			
			btnAddDistFirst.setVisibility(View.GONE);
			btnViewDist.setVisibility(View.GONE);
			
			btnAddRetFirst.setVisibility(View.GONE);
			btnViewRet.setVisibility(View.GONE);
			
			btnViewAll.setVisibility(View.GONE);
			relViewMore.setVisibility(View.GONE);
			relViewLess.setVisibility(View.GONE);
			
		}
		// View-more shows the secondary button row and swaps itself for view-less. View-less hides
		// that row again. linlayMain stays visible in both states.
		relViewMore.setOnClickListener((new View.OnClickListener() {
			public void onClick(View arg0) 
			{
					relViewLess.setVisibility(View.VISIBLE);
					relViewMore.setVisibility(View.GONE);
				  linlayMain.setVisibility(View.VISIBLE);
				  linlaySub.setVisibility(View.VISIBLE);
			}
		}));	
		
		relViewLess.setOnClickListener((new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				    relViewLess.setVisibility(View.GONE);
                    relViewMore.setVisibility(View.VISIBLE);
                      linlayMain.setVisibility(View.VISIBLE);
                      linlaySub.setVisibility(View.GONE);
				
			}
		}));
		
		btnAddDist.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
			navigateScreen(AddDistributorActivity.class, null);		
			}
		}));
		
		btnAddRet.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
			    navigateScreen(AddRetailerActivity.class, null);
				
			}
		}));
		
	}
		
	/**
	 * Inbox panel, looked up in onCreate. It is declared here but used throughout the class like
	 * the other panels.
	 */
	LinearLayout linlayinboxscreen;

	/**
	 * Fetches the tweet history for the stored mobile number; maxRec and olderCount become the
	 * maxRecords and offset query values. Returns an empty list for a device with no push
	 * registration, and otherwise whatever was parsed before any error. A dateTime such as
	 * ...T10:15:00 is stored as ... 10:15:00.
	 */
	public LinkedList<TweetMessage> fetchHistoryTweet(String maxRec,
			String olderCount) {
		LinkedList<TweetMessage> listItems = new LinkedList<TweetMessage>();
		// The labelled block lets an unregistered device jump straight to the return with break
		// get, skipping the request.
		get: {
			 String regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("regid history=" + regId);
			if (regId.equals("")) {
				break get;
			} else {
				try {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(this);
					String mobNo = sharedPrefs.getString("mobile_number", "");
					final String apiurl = CustomHttpClient.GCM_SERVER + "/gcm/twitterHistory/getTwitterHistory.do?maxRecords="
							+ maxRec + "&offset=" + olderCount
							+ "&clientName=mysalescloud&phNo=" + mobNo;
					URL url = new URL(apiurl);
					System.out.println("history url==" + url);

					URLConnection tc = (URLConnection) url.openConnection();
					tc.setConnectTimeout(10000);
					tc.setReadTimeout(10000);

					BufferedReader in = new BufferedReader(new InputStreamReader(
							tc.getInputStream()));
					String line;
					// Each response line is one JSON object whose gcmSentMessages array supplies
					// the records, appended in response order.
					while ((line = in.readLine()) != null) {
						JSONObject jsonObj = new JSONObject(line);
						JSONArray ja = jsonObj.getJSONArray("gcmSentMessages");

						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = (JSONObject) ja.get(i);
							TweetMessage gcmMessage = new TweetMessage();
							gcmMessage.setDateTimetw(jo.getString("dateTime").replace(
									'T', ' '));
							gcmMessage.setMessagetw(jo.getString("message"));
							gcmMessage.setSendertw(jo.getString("groupName"));
							gcmMessage.setTitletw(jo.getString("title"));

							listItems.add(gcmMessage);
						}

					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		System.out.println("hist listItems size===" + listItems.size());
		return listItems;
	}
	
	/**
	 * Hides all five panels, leaving none of them visible.
	 */
	private void disablelayfortwitter() {
		linlaytweetmsg.setVisibility(View.GONE);
		linlaytimeline.setVisibility(View.GONE);
		linlayfollow.setVisibility(View.GONE);
		linlaysplashscreen.setVisibility(View.GONE);
		 linlayinboxscreen.setVisibility(View.GONE);
	}

	/**
	 * Creates MySalesCloud and its WelcomeImg folder if they are missing, then returns every entry
	 * name in WelcomeImg in the order File.list reports them, which the platform does not define.
	 * Unmounted storage gives an empty list.
	 */
	private List<String> listAllFiles() {
		final List<String> filelis = new ArrayList<String>();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySalesCloud");
			// mkdir creates one level only, so the parent must exist before WelcomeImg is made. It
			// returns false without error when the folder already exists.
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySalesCloud";
			File myNewFolder = new File(extStorageDirectory + "/WelcomeImg");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/WelcomeImg");
			// the filter only collects names; nothing is accepted
			dir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					filelis.add(name);
					System.out.println("name=========" + name);
					return false;
				}
			});
		}
		return filelis;
	}

	/**
	 * Returns a list holding filename when a MenuImg entry has exactly that name, otherwise an
	 * empty list; callers use its size as an existence test. The folders are created first, and
	 * unmounted storage also gives an empty list.
	 */
	private List<String> listValidFilesMenu(final String filename) {
		final List<String> filelis = new ArrayList<String>();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySalesCloud");
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySalesCloud";
			File myNewFolder = new File(extStorageDirectory + "/MenuImg");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/MenuImg");
			dir.list(new FilenameFilter() {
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

	/**
	 * Same existence test as listValidFilesMenu, but against the WelcomeImg folder. DownloadImgUrl
	 * uses it to skip images that are already cached.
	 */
	private List<String> listValidFiles(final String filename) {
		final List<String> filelis = new ArrayList<String>();

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();

			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySalesCloud");
			mellatixNewFolder.mkdir();

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySalesCloud";
			File myNewFolder = new File(extStorageDirectory + "/WelcomeImg");
			myNewFolder.mkdir();

			File dir = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/WelcomeImg");
			dir.list(new FilenameFilter() {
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

	/**
	 * Downloads imgpathurl into WelcomeImg under the name imgn, blocking the calling thread.
	 * DownloadImgUrl runs it on its own worker threads. Errors become a toast through showError,
	 * and any partly written file is deleted.
	 */
	private void downloadFileWelcome(String imgpathurl, String imgn) {
		System.out.println("imgpathurl==" + imgpathurl);
		System.out.println("img name==" + imgn);
		File outputFile = null;
		try {
			// Progress counters are instance fields shared by both download methods and by every
			// worker thread. They are reset at each start and are not read elsewhere in this
			// class.
			downloadedSize = 0;
			totalSize = 0;

			URL url = new URL(imgpathurl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			// connect
			urlConnection.connect();
			File SDCardRoot = new File(Environment.getExternalStorageDirectory()
					.toString() + "/MySalesCloud/WelcomeImg");
			File target = new File(SDCardRoot, imgn);
			// Rejects names that resolve outside the folder, such as ../x.png. outputFile is still
			// null at that point, so the catch below deletes nothing.
			if (!isInsideFolder(SDCardRoot, target)) {
				throw new IOException("Invalid image name: " + imgn);
			}
			outputFile = target;
			FileOutputStream fileOutput = new FileOutputStream(outputFile);
			InputStream inputStream = urlConnection.getInputStream();
			// getContentLength returns -1 when the server sends no length header.
			totalSize = urlConnection.getContentLength();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream. The
			// stream closes only on success, before any caller decodes the file.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

			}
			fileOutput.close();

		} catch (MalformedURLException e) {
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (final IOException e) {
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Same as downloadFileWelcome, but writes into MenuImg. DownloadMenuImageTask calls it from
	 * its background thread when a logo is not cached yet.
	 */
	private void downloadFileMenu(String imgpathurl, String imgn) {
		System.out.println("imgpathurl==" + imgpathurl);
		System.out.println("img name==" + imgn);
		File outputFile = null;
		try {
			downloadedSize = 0;
			totalSize = 0;

			URL url = new URL(imgpathurl);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			// connect
			urlConnection.connect();
			File SDCardRoot = new File(Environment.getExternalStorageDirectory()
					.toString() + "/MySalesCloud/MenuImg");
			File target = new File(SDCardRoot, imgn);
			if (!isInsideFolder(SDCardRoot, target)) {
				throw new IOException("Invalid image name: " + imgn);
			}
			outputFile = target;
			FileOutputStream fileOutput = new FileOutputStream(outputFile);
			InputStream inputStream = urlConnection.getInputStream();
			totalSize = urlConnection.getContentLength();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

			}
			fileOutput.close();

		} catch (MalformedURLException e) {
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (final IOException e) {
			showError("Error : " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The trailing
	 * separator stops a sibling such as WelcomeImg2/a.png from counting as inside WelcomeImg.
	 */
	private boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Posts the toast to the UI thread, because the download methods that call this run on worker
	 * threads.
	 */
	void showError(final String err) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mainactivity.context, err, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	int downloadedSize = 0;

	int totalSize = 0;

	/**
	 * Back finishes the activity when it was opened by a text share and sends the task to the
	 * background from the splash panel; from any other panel it returns to the splash panel. Every
	 * other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (backtweeter) {
				finish();
			} else if (linlaysplashscreen.getVisibility() == View.VISIBLE) {
				moveTaskToBack(true);

			} else {
				disableLayout();
			}
			break;

		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;

	}

	/**
	 * True only while the activity handles a plain-text share from another app. onResume sets it,
	 * and it changes what Back does.
	 */
	private boolean backtweeter = false;

	/**
	 * Clears list and refills it with one ContactBean per email address, compared in lower case.
	 * The address goes in the phone field, and the name is -- when the display name is empty or
	 * equals the address. Results reach callers only through list.
	 */
	public ArrayList<String> getNameEmailDetails() {
		list.clear();
		ArrayList<String> emlRecs = new ArrayList<String>();
		HashSet<String> emlRecsHS = new HashSet<String>();
		ContentResolver cr = context.getContentResolver();
		String[] PROJECTION = new String[] { ContactsContract.RawContacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.CommonDataKinds.Email.DATA,
				ContactsContract.CommonDataKinds.Photo.CONTACT_ID };
		// Sort key: display names without @ come first (1 before 2), then by name, then by address
		// ignoring case. So entries whose name is itself an address sort last.
		String order = "CASE WHEN "
				+ ContactsContract.Contacts.DISPLAY_NAME
				+ " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
				+ ContactsContract.Contacts.DISPLAY_NAME + ", "
				+ ContactsContract.CommonDataKinds.Email.DATA
				+ " COLLATE NOCASE";
		// Excludes rows whose email data is the empty string.
		String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
		Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
		if (cur.moveToFirst()) {
			do {

				String name = cur.getString(1);
				String emlAddr = cur.getString(3);

				// HashSet.add returns false for a repeat, so only the first row of each
				// lower-cased address, in sort order, becomes a bean.
				if (emlRecsHS.add(emlAddr.toLowerCase())) {
					if (name.equalsIgnoreCase(emlAddr)
							|| name.equalsIgnoreCase("")) {
						ContactBean contactBean = new ContactBean();
						contactBean.setName("--");
						contactBean.setPhoneNo(emlAddr);
						contactBean.setCheck(false);
						list.add(contactBean);
					} else {
						ContactBean contactBean = new ContactBean();
						contactBean.setName(name);
						contactBean.setPhoneNo(emlAddr);
						contactBean.setCheck(false);
						list.add(contactBean);
					}

				}
			} while (cur.moveToNext());
		}

		cur.close();
		return emlRecs;
	}

	/**
	 * Age limit in days for the purge of stored messages and tweets in onCreate.
	 */
	int olderDeleteDays = 30;

	/**
	 * Handles a relaunch that carries a noti extra. The value gcm, in any case, opens the inbox
	 * panel and refreshes its list; any other value, or no extras, changes nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String noti = extras.getString("noti");
			System.out.println("bundle extra != null\n" + "userName="
					+ noti);

			if ((noti != null) && (!noti.equalsIgnoreCase(""))) {
				if (noti.equalsIgnoreCase("gcm")) {
					linlaysplashscreen.setVisibility(View.GONE);
					linlaytweetmsg.setVisibility(View.GONE);
					linlayfollow.setVisibility(View.GONE);
					linlaytimeline.setVisibility(View.GONE);
					linlayinboxscreen.setVisibility(View.VISIBLE);
					adaptermsg.notifyDataSetChanged();
				}
			}
		} else
			System.out.println("bundle nulllllllll");
	}

	/**
	 * Pending server registration task. It is null when none was started or once the task has
	 * finished.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	String emailAddress = "";

	/**
	 * Throws NullPointerException with the error_config text, filled with name, when reference is
	 * null; otherwise it returns silently.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null)
			throw new NullPointerException(
					getString(R.string.error_config, name));
	}

	/**
	 * commit writes synchronously, so the value is stored before the registration request that
	 * follows these calls in onCreate.
	 */
	private void updatePreferences(String key, String data) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key, data);
		editor.commit();
	}

	/**
	 * Runs on the main thread. getExtras must be non-null, while message, sender and title may
	 * each be null. The wake lock is held only while addNotification runs.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			String sender = intent.getExtras().getString("sender");
			String title = intent.getExtras().getString("title");
			ServerUtilities.acquireWakeLock(context);
			addNotification(title, newMessage, sender, "broadcast receiver");
			ServerUtilities.releaseWakeLock();
		}
	};
	ListView listmsg;
	ListView listtweetmsg;
	/**
	 * Static so the static addNotification can refresh them. They stay null until onCreate assigns
	 * them, which addNotification checks before notifying.
	 */
	static LazyAdapter adaptermsg;
	static LazyAdapterTweet adaptermsgtw;
	static LinkedList<TweetMessage> notificationListmsgtweet = new LinkedList<TweetMessage>();

	/**
	 * Builds a timestamped message and puts it at the head of the tweet list when the title
	 * matches the literal below, ignoring case; otherwise it goes at the head of the inbox list. A
	 * null title counts as empty. Every caller shown runs on the UI thread.
	 */
	public static void addNotification(String title, String message,
			String sender, String bywhom) {
		System.out.println("add notification method enter");
		System.out.println("addnotifaction called by=" + bywhom);
		String dateTime = simpleDateFormat.format(new Date());

		if (title == null) {
			title = "";
		}
		if (title.equalsIgnoreCase("twitter")) {
			TweetMessage gcmMessagetw = new TweetMessage();
			gcmMessagetw.setMessagetw(message);
			gcmMessagetw.setTitletw(title);
			gcmMessagetw.setSendertw(sender);
			gcmMessagetw.setDateTimetw(dateTime);

			// If the only row is the placeholder containing No message, it is removed first, so
			// the first real message replaces it. With two or more rows, nothing is removed.
			if (notificationListmsgtweet.size() == 1) {
				if (notificationListmsgtweet.get(0).getMessagetw() != null) {
					int ln = notificationListmsgtweet.get(0).getMessagetw()
							.indexOf("No message");
					if (ln >= 0) {
						notificationListmsgtweet.remove(0);
					}
				}
			}

			notificationListmsgtweet.addFirst(gcmMessagetw); // push to first
																// position

			if (adaptermsgtw != null)
				adaptermsgtw.notifyDataSetChanged();

		} else {
			GcmMessage gcmMessage = new GcmMessage();
			gcmMessage.setMessage(message);
			gcmMessage.setTitle(title);
			gcmMessage.setSender(sender);
			gcmMessage.setDateTime(dateTime);

			if (notificationListmsg.size() == 1) {
				if (notificationListmsg.get(0).getMessage() != null) {
					int ln = notificationListmsg.get(0).getMessage()
							.indexOf("No message");
					if (ln >= 0) {
						notificationListmsg.remove(0);
					}
				}
			}

			notificationListmsg.addFirst(gcmMessage); // push to first position

			if (adaptermsg != null)
				adaptermsg.notifyDataSetChanged();

		}

	}

	/**
	 * Cancels a registration still running, unregisters the receiver added in onCreate and lets
	 * the push library release its state.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}

		backtweeter = false;
		unregisterReceiver(mHandleMessageReceiver);
		GCMRegistrar.onDestroy(getApplicationContext());
	}

	/**
	 * Fallback identity used when preferences hold no value. defaultuser is the same Unknown value
	 * that onCreate and the web-SMS handler treat as unregistered.
	 */
	static String defaultuser = "Unknown";
	static String defaultmob = "1230567894";
	static String defaultemail = "unknown@vendor-mail.example";

	@Override
	protected void onResume() {
		super.onResume();

		// The role is reread on every resume, so a change made in another screen applies on
		// return.
		SharedPreferences sharedPrefslog = PreferenceManager.getDefaultSharedPreferences(this);
		String usrtp = sharedPrefslog.getString("user_type", "RETAILER");
		loginwith=usrtp;
		
		// check if external storage is available
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String extStorageDirectoryMain = Environment
					.getExternalStorageDirectory().toString();
			File mellatixNewFolder = new File(extStorageDirectoryMain
					+ "/MySalesCloud");
			mellatixNewFolder.mkdir(); // directory is created;

			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString()
					+ "/MySalesCloud";
			File myNewFolder = new File(extStorageDirectory
					+ "/DownloadImages");
			myNewFolder.mkdir(); // directory is created;
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					mainactivity.this);
			alert.setTitle("Sorry!!!");
			alert.setMessage("External Memory card is not available for usage.");
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			alert.show();
		}

		// Shows the first stored welcome image, or the first bundled drawable when none is stored,
		// and resets the matching swipe index to 0.
		List<String> listimgnm = listAllFiles();
		if (listimgnm.size() <= 0) {
			linlaysplashscreen.setBackgroundResource(R.drawable.aaone);
			dfltimg = 0;
		} else {
			String pathName = Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/WelcomeImg/" + listimgnm.get(0);
			Resources res = getResources();
			Bitmap bitmap = BitmapFactory.decodeFile(pathName);
			BitmapDrawable bd = new BitmapDrawable(res, bitmap);
			linlaysplashscreen.setBackgroundDrawable(bd);
			dwnldimg = 0;
		}

		// Repeats the background choice on a fresh listing and also clears the pagination
		// container in both cases.
		if (listAllFiles().size() <= 0) {
			linlaysplashscreen.setBackgroundResource(R.drawable.aaone);
			dfltimg = 0;
			System.out.println("onresume listimgnm1.size() <= 0");
			LinearLayout lvtextpage = (LinearLayout) findViewById(R.id.pagination);
			lvtextpage.removeAllViews();
		} else {
			String pathName = Environment.getExternalStorageDirectory()
					.toString()
					+ "/MySalesCloud/WelcomeImg/" + listimgnm.get(0);
			Resources res = getResources();
			Bitmap bitmap = BitmapFactory.decodeFile(pathName);
			BitmapDrawable bd = new BitmapDrawable(res, bitmap);
			linlaysplashscreen.setBackgroundDrawable(bd);
			dwnldimg = 0;
			System.out.println("onresume else");
			LinearLayout lvtextpage = (LinearLayout) findViewById(R.id.pagination);
			lvtextpage.removeAllViews();
		}

		// Removing the callback first keeps only one rotation chain when onResume runs again. The
		// runnable then reposts itself every 20 seconds until onPause removes it.
		handy.removeCallbacks(runnery);
		handy.post(runnery);

		Intent intent = getIntent();
		final String action = intent.getAction();
		final String type = intent.getType();
		backtweeter = false;
		System.out.println("action===" + action + "\n" + "type===" + type);
		// A text share from another app sets backtweeter, hides all panels and puts the shared
		// text, or part of it, into the tweet id field.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			backtweeter = true;
			System.out.println("Enter in sharing option from other app.");

			if ("text/plain".equals(type)) {
				String sharedText = intent
						.getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					linlayinboxscreen.setVisibility(View.GONE);
					linlaysplashscreen.setVisibility(View.GONE);
					linlaytweetmsg.setVisibility(View.GONE);
					linlayfollow.setVisibility(View.GONE);
					linlaytimeline.setVisibility(View.GONE);

					// When the text contains a slash, the part after the last slash is used if it
					// is longer than 13 characters: a/b/12345678901234 gives 12345678901234, while
					// a/b/123 keeps the whole text.
					if (sharedText.contains("/")) {
						String embtwid = sharedText.substring(
								sharedText.lastIndexOf("/") + 1,
								sharedText.length()).trim();
						if (embtwid.length() > 13) {
							EditTexttweetid
									.setText(""
											+ embtwid);
						} else {
							EditTexttweetid
									.setText(""
											+ sharedText);
						}
					} else {
						EditTexttweetid
								.setText(""
										+ sharedText);
					}
				}
			}
		}

	}

	/**
	 * Stops title rotation while the activity is not in the foreground; onResume posts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("on pause");
		handy.removeCallbacks(runnery);
	}

	/**
	 * Static handler shared with the static runnable, so the rotation chain does not depend on any
	 * one instance.
	 */
	public static Handler handy = new Handler();
	/**
	 * Shows the next title, then reposts itself 20000 ms later. An exception from
	 * rotateTitleONScreen skips the repost and is only printed.
	 */
	static Runnable runnery = new Runnable() {
		public void run() {
			try {
				System.out.println("thread start==" + rotatettl);
				rotateTitleONScreen();
				handy.postDelayed(runnery, 20000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Acts only while the splash panel is visible and listtitle is not empty. It shows entry
	 * rotatettl and increments it, and wraps to 0 once rotatettl reaches the size. With 3 titles,
	 * successive calls show 0, 1, 2, then 0 again.
	 */
	protected static void rotateTitleONScreen() {
		System.out.println("enter in method");
		if (linlaysplashscreen.getVisibility() == View.VISIBLE) {
			System.out.println("if splash screen visible");
			if (listtitle.size() > 0) {
				System.out.println("if listsize==" + listtitle.size()
						+ "--rotatettl=" + rotatettl);
				if (listtitle.size() > rotatettl) {
					System.out
							.println("if listtitle.size()<=rotatettl==" + rotatettl);
					// The loop body ends with break, so at most one title is shown per call,
					// whatever the list size.
					for (int i = 0; i < listtitle.size(); i++) {
						TitleBean titleBean = listtitle.get(rotatettl);
						System.out.println("if title available==" + titleBean.getTtl());
						txtmaintitle.setText("" + titleBean.getTtl());
						txtmainsubtitle.setText("" + titleBean.getSubttl());
						rotatettl++;
						break;
					}
				} else {
					System.out.println("else listsize==" + listtitle.size()
							+ "--rotatettl==" + rotatettl);
					rotatettl = 0;
					for (int i = 0; i < listtitle.size(); i++) {
						TitleBean titleBean = listtitle.get(rotatettl);
						System.out.println("else title available=="
								+ titleBean.getTtl());
						txtmaintitle.setText("" + titleBean.getTtl());
						txtmainsubtitle.setText("" + titleBean.getSubttl());
						rotatettl++;
						break;
					}
				}

			} else {
				System.out.println("last else listsize==");
			}
		}
	}

	/**
	 * The URL reaches the task as the view's tag, and the task reads it back in doInBackground.
	 */
	protected void methodCallImage(String imageUrl, ImageView imageView) {
		System.out.println("image url==" + imageUrl);
		imageView.setTag(imageUrl);
		DownloadMenuImageTask mTask = new DownloadMenuImageTask();
		mTask.execute(new ImageView[] { imageView });
	}

	private class DownloadMenuImageTask extends AsyncTask<ImageView, Void, Bitmap> {
		ImageView imageView;

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			imageView = imageViews[0];
			String imgurl = (String) imageView.getTag();
			// The local file name is the text after the last slash: .../AppMenuSetting/logo.png
			// gives logo.png.
			String imgn = imgurl.substring(imgurl.lastIndexOf("/") + 1);
			// a logo is downloaded once into MenuImg and shown from there afterwards
			if (listValidFilesMenu(imgn).size() <= 0) {
				downloadFileMenu(imgurl, imgn);
			}
			// Decodes from the cache folder whether or not a download just ran. A failed download
			// or decode yields null.
			return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
					.toString() + "/MySalesCloud/MenuImg/" + imgn);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap leaves the bundled logo that getView set in place.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Fetches title settings. Each response line is parsed as JSON holding a titleSettings array
	 * of title and subTitle pairs, which are appended to listtitle. Any error empties listtitle so
	 * nothing rotates. The returned raw text is only passed on to onPostExecute, which logs the
	 * count.
	 */
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			System.out.println("enter in background task");
			listtitle.clear();
			String response = "";
			for (String url : urls) {
				// Callers pass one URL, and a new client is created for each URL given.
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;
						JSONObject jsonObj = new JSONObject(s);
						JSONArray ja = jsonObj.getJSONArray("titleSettings");

						for (int i = 0; i < ja.length(); i++) {
							TitleBean tb = new TitleBean();
							JSONObject jo = ja.getJSONObject(i);
							String tt = jo.getString("title");
							String subtt = jo.getString("subTitle");
							System.out.println("do in background title==" + tt);
							tb.setTtl(tt);
							tb.setSubttl(subtt);
							listtitle.add(tb);
							System.out.println("asynk task listtitle.size=="
									+ listtitle.size());

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					listtitle.clear();
					System.out.println("error in doin background asynktask");
					e.printStackTrace();

				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("post execute listtitle.size==" + listtitle.size());
			if (listtitle.size() <= 0) {
				System.out.println("if post execute listtitle.size==" + listtitle.size());
			}
		}
	}

	ListView listTimeline;

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Time of the last accepted swipe. onScroll uses it to allow one image change per 500 ms.
	 */
	long lastGesture = System.currentTimeMillis();

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * distanceX is the previous minus the current x position, so a value below -10 means the
	 * finger moved right and a value above 10 means it moved left. Smaller movements and calls
	 * within 500 ms of the last accepted one change nothing.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// at most one image change per 500 ms
		if (lastGesture + 500 < System.currentTimeMillis()) {
			lastGesture = System.currentTimeMillis();
			// A rightward swipe steps backward. Bundled images go 0, 3, 2, 1, 0; downloaded images
			// go from index 0 to the last index, then down by one.
			if (distanceX < -10.0) {

				if (linlaysplashscreen.getVisibility() == View.VISIBLE) {

					List<String> listimgnm = listAllFiles();
					if (listimgnm.size() <= 0) {

						if (dfltimg == 0) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aafour);
							dfltimg = 3;
						} else if (dfltimg == 3) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aathree);
							dfltimg = 2;
						} else if (dfltimg == 2) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aatwo);
							dfltimg = 1;
						} else {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aaone);
							dfltimg = 0;
						}

					} else if (dwnldimg <= listimgnm.size()) {
						// With 3 stored images, rightward swipes starting from index 0 show 2,
						// then 1, then 0, then 2 again.
						if (dwnldimg == 0) {
							String pathName = Environment
									.getExternalStorageDirectory().toString()
									+ "/MySalesCloud/WelcomeImg/"
									+ listimgnm.get(listimgnm.size() - 1);
							Resources res = getResources();
							Bitmap bitmap = BitmapFactory.decodeFile(pathName);
							BitmapDrawable bd = new BitmapDrawable(res, bitmap);
							linlaysplashscreen.setBackgroundDrawable(bd);
							dwnldimg = listimgnm.size() - 1;
						} else {
							dwnldimg = dwnldimg - 1;
							String pathName = Environment
									.getExternalStorageDirectory().toString()
									+ "/MySalesCloud/WelcomeImg/"
									+ listimgnm.get(dwnldimg);
							Resources res = getResources();
							Bitmap bitmap = BitmapFactory.decodeFile(pathName);
							BitmapDrawable bd = new BitmapDrawable(res, bitmap);
							linlaysplashscreen.setBackgroundDrawable(bd);
						}

					}
				}
			} else
			if (distanceX > 10.0) {
				// A leftward swipe steps forward. Bundled images go 0, 1, 2, 3, 0; downloaded
				// images wrap from the last index back to 0.
				if (linlaysplashscreen.getVisibility() == View.VISIBLE) {

					List<String> listimgnm = listAllFiles();
					if (listimgnm.size() <= 0) {
						if (dfltimg == 0) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aatwo);
							dfltimg = 1;
						} else if (dfltimg == 1) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aathree);
							dfltimg = 2;
						} else if (dfltimg == 2) {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aafour);
							dfltimg = 3;
						} else {
							linlaysplashscreen
									.setBackgroundResource(R.drawable.aaone);
							dfltimg = 0;
						}
					} else if (dwnldimg <= listimgnm.size()) {
						// With 3 stored images, leftward swipes starting from index 0 show 1, then
						// 2, then 0.
						if (dwnldimg == (listimgnm.size() - 1)) {
							String pathName = Environment
									.getExternalStorageDirectory().toString()
									+ "/MySalesCloud/WelcomeImg/"
									+ listimgnm.get(0);
							Resources res = getResources();
							Bitmap bitmap = BitmapFactory.decodeFile(pathName);
							BitmapDrawable bd = new BitmapDrawable(res, bitmap);
							linlaysplashscreen.setBackgroundDrawable(bd);
							dwnldimg = 0;
						} else {
							dwnldimg = dwnldimg + 1;
							String pathName = Environment
									.getExternalStorageDirectory().toString()
									+ "/MySalesCloud/WelcomeImg/"
									+ listimgnm.get(dwnldimg);
							Resources res = getResources();
							Bitmap bitmap = BitmapFactory.decodeFile(pathName);
							BitmapDrawable bd = new BitmapDrawable(res, bitmap);
							linlaysplashscreen.setBackgroundDrawable(bd);
						}
					}
				}
			}
		}

		// Returning false leaves the event unconsumed, so the swipe does not block normal view
		// scrolling.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Feeds each event to the detector before normal dispatch, so swipes register even over
		// child views that consume touches.
		gestureScanner.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Finishes this activity before starting the target, so it does not stay underneath. flag
	 * becomes the from extra only when it is non-null. The slide animation replaces the default
	 * transition.
	 */
	private void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	static String[] menuItems = new String[0];
	static Integer[] mThumbIdsfinal = new Integer[0];

	List<GroupBeanTweet> grpnamebeantweet = new ArrayList<GroupBeanTweet>();

	/**
	 * Returns to the splash panel with the other four panels hidden. onCreate and the Back key use
	 * it.
	 */
	private void disableLayout() {
		linlaysplashscreen.setVisibility(View.VISIBLE);
		linlaytweetmsg.setVisibility(View.GONE);
		linlayfollow.setVisibility(View.GONE);
		linlaytimeline.setVisibility(View.GONE);
		linlayinboxscreen.setVisibility(View.GONE);
	}

	private int pagetweethistory = 0;

	ListView ListViewgrouptweet;

	LinkedList<TweetMessage> notificationListhisttweet = new LinkedList<TweetMessage>();

	/**
	 * List adapter for contact rows, each with a check box. listcont is what is shown, and
	 * allContacts is what RecordFilter searches.
	 */
	public class AdapterBase extends BaseAdapter {
		private Filter fRecords;
		private LayoutInflater inflater = null;
		private Activity activity;
		private List<ContactBean> listcont;
		private List<ContactBean> allContacts;

		public AdapterBase(Activity demoActivity, List<ContactBean> list,
				List<ContactBean> list2) {
			activity = demoActivity;
			listcont = list;
			// Both fields point to the first list argument. A filter later replaces listcont with
			// a new list, while allContacts keeps referring to the full one.
			allContacts = list;
			inflater = (LayoutInflater) activity
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listcont.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the contact bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			DataHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.contactrow, null);
				holder = new DataHolder();
				holder.textcontname = (TextView) vi
						.findViewById(R.id.textcontname);
				holder.textcontph = (TextView) vi.findViewById(R.id.textcontph);
				holder.checkBoxcont = (CheckBox) vi
						.findViewById(R.id.checkBoxcont);
				vi.setTag(holder);
			} else {
				holder = (DataHolder) vi.getTag();
			}
			final ContactBean contact = listcont.get(position);
			holder.textcontname.setText("" + contact.getName());
			holder.textcontph.setText("" + contact.getPhoneNo());
			// detach the old listener before restoring the state of a recycled row
			holder.checkBoxcont.setOnCheckedChangeListener(null);
			holder.checkBoxcont.setChecked(contact.isCheck());
			// Writing the state back into the bean is what the OK handlers read when they collect
			// selected numbers or addresses.
			holder.checkBoxcont
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							contact.setCheck(isChecked);
							System.out.println("pos=" + position + "--"
									+ contact.getName());
						}
					});
			return vi;
		}

		/**
		 * Created on first use and reused for every later keystroke.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		public class DataHolder {
			CheckBox checkBoxcont;
			TextView textcontname;
			TextView textcontph;
		}

		/**
		 * performFiltering runs on a worker thread and publishResults on the UI thread, which is
		 * why listcont is swapped only in publishResults.
		 */
		private class RecordFilter extends Filter {
			@Override
			protected Filter.FilterResults performFiltering(
					CharSequence constraint) {
				Filter.FilterResults results = new Filter.FilterResults();
				System.out.println("filter text====" + constraint);
				if (constraint != null && constraint.length() != 0) {
					List<ContactBean> fRecords = new ArrayList<ContactBean>();
					// Case-insensitive substring match on names: ann matches Joanna. A null or
					// empty constraint restores the full list.
					for (ContactBean s : AdapterBase.this.allContacts) {
						if (s.getName().toUpperCase()
								.contains(constraint.toString().toUpperCase())) {
							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();
					return results;
				}
				System.out.println("---------No need for filter--------");
				List<ContactBean> fRecords = AdapterBase.this.allContacts;
				results.values = fRecords;
				results.count = fRecords.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					Filter.FilterResults results) {
				// Both branches assign the same way, so an empty result shows an empty list
				// instead of the previous rows.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
					AdapterBase.this.listcont = (List<ContactBean>) results.values;
					AdapterBase.this.notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					AdapterBase.this.listcont = (List<ContactBean>) results.values;
					AdapterBase.this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Adapter for the main menu popup. Each row shows a logo and a name and opens the entry's URL
	 * through a chooser.
	 */
	public class AdapterBaseMainMenu extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Activity activity;
		private List<MainMenuBean> listmm;

		public AdapterBaseMainMenu(Activity demoActivity,
				List<MainMenuBean> list) {
			activity = demoActivity;
			listmm = list;
			inflater = (LayoutInflater) activity
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listmm.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			final MainMenuBean menuItem = listmm.get(position);
			DataHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.mainmenurow, null);
				holder = new DataHolder();
				holder.lilaymainmenu = (LinearLayout) vi
						.findViewById(R.id.lilaymainmenu);
				holder.imagemainmenu = (ImageView) vi
						.findViewById(R.id.imagemainmenu);
				holder.textmainmenu = (TextView) vi
						.findViewById(R.id.textmainmenu);
				// The bundled logo is the placeholder until DownloadMenuImageTask sets the loaded
				// bitmap, and it remains if loading fails.
				holder.imagemainmenu.setImageResource(R.drawable.bonlogo);
				if (holder.imagemainmenu != null) {
					String imgname = menuItem.getMenuLogo().trim();
					// a logo with a file extension is loaded from the server
					if (imgname.contains(".")) {
						// replace applies to the literal before the server base is prepended. The
						// logo name is appended without encoding.
						String imgdownurl = CustomHttpClient.GCM_SERVER + "/gcm/upload/<cli>/AppMenuSetting/"
								.replace("<cli>", "mysalescloud") + imgname;
						methodCallImage(imgdownurl, holder.imagemainmenu);
					} else {
						holder.imagemainmenu
								.setImageResource(R.drawable.bonlogo);
					}
				}
				vi.setTag(holder);
			} else {
				holder = (DataHolder) vi.getTag();
			}
			holder.textmainmenu.setText("" + menuItem.getMenuName());
			// The listener is reset on every bind, so a recycled row opens the URL of the item it
			// currently shows.
			holder.lilaymainmenu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String menuurl = menuItem.getMenuURL().trim();
					System.out.println("menuurl==" + menuurl);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(menuurl));
					startActivity(Intent.createChooser(intent,
							"Select Browser"));
				}
			});
			return vi;
		}

		public class DataHolder {
			ImageView imagemainmenu;
			LinearLayout lilaymainmenu;
			TextView textmainmenu;
		}
	}

	/**
	 * Fetches menu entries into the static listmainmenu and binds them to the popup's list view
	 * passed to the constructor.
	 */
	private class DownloadImgUrlMenu extends AsyncTask<String, Void, String> {
		ListView listViewmainmenu;

		public DownloadImgUrlMenu(ListView listViewmainmenu) {
			this.listViewmainmenu = listViewmainmenu;
		}

		@Override
		protected String doInBackground(String... urls) {
			// The static list is cleared on the background thread before the fetch. An error
			// clears it again, so the popup then shows an empty menu.
			listmainmenu.clear();
			System.out.println("enter in background task");

			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;
						JSONObject jsonObj = new JSONObject(s);
						// Each line is parsed as JSON with an appMenuSettings array whose logo,
						// menuName and url fields become one MainMenuBean each.
						JSONArray ja = jsonObj.getJSONArray("appMenuSettings");

						for (int i = 0; i < ja.length(); i++) {
							MainMenuBean mmb = new MainMenuBean();
							JSONObject jo = ja.getJSONObject(i);
							String menuLogo = jo.getString("logo");
							String menuName = jo.getString("menuName");
							String menuUrl = jo.getString("url");
							mmb.setMenuLogo(menuLogo);
							mmb.setMenuName(menuName);
							mmb.setMenuURL(menuUrl);
							listmainmenu.add(mmb);
							System.out.println("mainmenu listimg.size=="
									+ listmainmenu.size());

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					listmainmenu.clear();
					System.out.println("error in doin background asynktask");
					e.printStackTrace();

				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("post execute listmainmenu=="
					+ listmainmenu.size());
			// A new adapter is bound each time, to the list view of the popup that started this
			// task.
			mainMenuAdapter = new AdapterBaseMainMenu(
					mainactivity.this, listmainmenu);

			listViewmainmenu.setAdapter(mainMenuAdapter);
			mainMenuAdapter.notifyDataSetChanged();

		}
	}
	
	/**
	 * Fetches welcome image names into listimg. onPostExecute then either shows a cached or
	 * bundled background or starts downloads for missing files.
	 */
	private class DownloadImgUrl extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			System.out.println("enter in background task");
			listimg.clear();
			String response = "";
			for (String url : urls) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(content));
					String s = "";
					while ((s = buffer.readLine()) != null) {
						response += s;
						JSONObject jsonObj = new JSONObject(s);
						JSONArray ja = jsonObj.getJSONArray("titleImages");

						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							String tt = jo.getString("logo");
							System.out.println("do in background title=="
									+ tt);
							listimg.add(tt);
							System.out.println("asynk task listimg.size=="
									+ listimg.size());

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					listimg.clear();
					System.out.println("error in doin background asynktask");
					e.printStackTrace();

				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("post execute listimg=="
					+ listimg.size());
			// No names were fetched, so the splash panel falls back to the first cached welcome
			// image, or to the first bundled drawable when nothing is cached.
			if (listimg.size() <= 0) {
				List<String> listimgnm = listAllFiles();
				if (listimgnm.size() <= 0) {
					System.out.println("onpostexecute listimgnm.size <=0");
					linlaysplashscreen
							.setBackgroundResource(R.drawable.aaone);
					dfltimg = 0;
					LinearLayout lvtextpage = (LinearLayout) findViewById(R.id.pagination);
					lvtextpage.removeAllViews();
				} else {
					System.out.println("onpostexecute listimgnm.size else");
					String pathName = Environment
							.getExternalStorageDirectory().toString()
							+ "/MySalesCloud/WelcomeImg/"
							+ listimgnm.get(0);
					Resources res = getResources();
					Bitmap bitmap = BitmapFactory.decodeFile(pathName);
					BitmapDrawable bd = new BitmapDrawable(res, bitmap);
					linlaysplashscreen.setBackgroundDrawable(bd);
					dwnldimg = 0;
					LinearLayout lvtextpage = (LinearLayout) findViewById(R.id.pagination);
					lvtextpage.removeAllViews();
				}

			} else if (listimg.size() > 0) {
				// check if external storage is available
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String extStorageDirectoryMain = Environment
							.getExternalStorageDirectory().toString();
					File mellatixNewFolder = new File(extStorageDirectoryMain
							+ "/MySalesCloud");
					mellatixNewFolder.mkdir(); // directory is created;

					String extStorageDirectory = Environment
							.getExternalStorageDirectory().toString()
							+ "/MySalesCloud";
					File myNewFolder = new File(extStorageDirectory
							+ "/DownloadImages");
					myNewFolder.mkdir(); // directory is created;

					String welcomeStorageDirectory = Environment
							.getExternalStorageDirectory().toString()
							+ "/MySalesCloud";
					File welcomeFolder = new File(welcomeStorageDirectory
							+ "/WelcomeImg");
					welcomeFolder.mkdir(); // directory is created;

					// Each name not yet in WelcomeImg gets its own download thread. Cached files
					// are kept, so a name already present is never fetched again.
					for (int i = 0; i < listimg.size(); i++) {
						final String imgn = listimg.get(i);
						System.out.println("for loop downloadimages = " + i
								+ " = " + imgn);
						List<String> validFiles = listValidFiles(imgn);
						if (validFiles.size() > 0) {
							System.out.println("image found=="
									+ validFiles.get(0));
						} else {

							// replace applies to the literal before the server base is prepended.
							// The image name is appended as the server gave it.
							final String imageUrl = CustomHttpClient.GCM_SERVER + "/gcm/upload/<cli>/TitleImage/"
									.replace("<cli>", "mysalescloud")
									+ imgn;

							Thread thread = new Thread(new Runnable() {

								@Override
								public void run() {
									downloadFileWelcome(imageUrl, imgn);
								}
							});
							thread.start();

						}

					}

					System.out
							.println("onpostexecute else if (listimg.size() > 0)");
					LinearLayout lvtextpage = (LinearLayout) findViewById(R.id.pagination);
					lvtextpage.removeAllViews();

				} else {
					// Storage is unmounted, so no download starts and only this alert is shown.
					AlertDialog.Builder alert = new AlertDialog.Builder(
							mainactivity.this);
					alert.setTitle("Sorry!!!");
					alert.setMessage("External Memory card is not available for usage.");
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							});
					alert.show();

				}

			}

		}
	}

}
