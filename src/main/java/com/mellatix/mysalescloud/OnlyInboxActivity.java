/*
 * Shows stored push messages in a list. onCreate purges records older than olderDeleteDays, loads
 * the rest from GcmMessageDataSource into the static notificationListmsg and binds it through
 * adaptermsg. addNotification is static, so other code can prepend a new message to that same
 * shared list and refresh the adapter when one exists.
 */
package com.mellatix.mysalescloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OnlyInboxActivity extends Activity {

	/**
	 * One pattern formats both the purge cutoff and each new message timestamp, so both share one
	 * text form; Locale.US keeps the digits ASCII.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
	public static LazyAdapter adaptermsg;
	static GcmMessageDataSource gcmMessageDataSource;
	int olderDeleteDays = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_only_inbox);
		ListView list = (ListView) findViewById(R.id.list);

		gcmMessageDataSource = new GcmMessageDataSource(this);
		gcmMessageDataSource.open();
		Calendar c = Calendar.getInstance();
		// With olderDeleteDays at 30, the cutoff is the current time moved back 30 days.
		c.add(Calendar.DATE, -olderDeleteDays);
		gcmMessageDataSource.delete(simpleDateFormat.format(c.getTime()));
		List<GcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
		// Cleared before refilling, so each onCreate shows the stored rows once, and messages
		// added only in memory are replaced by what the data source returns.
		notificationListmsg.clear();
		notificationListmsg.addAll(gMessagesList);

		adaptermsg = new LazyAdapter(this, notificationListmsg,"M");
		list.setAdapter(adaptermsg);
		adaptermsg.notifyDataSetChanged();
	}

	static void addNotification(String title, String message, String sender,String bywhom) {
		System.out.println("add notification method enter");
		System.out.println("addnotifaction called by="+bywhom);
		String dateTime = simpleDateFormat.format(new Date());
		title= (title==null) ? "" : title;
		GcmMessage gcmMessage = new GcmMessage();
		gcmMessage.setMessage(message);
		gcmMessage.setTitle(title);
		gcmMessage.setSender(sender);
		gcmMessage.setDateTime(dateTime);

		// A lone entry containing No message is removed before the real message is added, so it
		// does not stay beside it.
		if (notificationListmsg.size() == 1
				&& notificationListmsg.get(0).getMessage() != null
				&& notificationListmsg.get(0).getMessage()
						.indexOf("No message") >= 0)
			notificationListmsg.remove(0);
		// Added at the head, so the newest message is listed first.
		notificationListmsg.addFirst(gcmMessage);

		// adaptermsg is null until an OnlyInboxActivity has been created; the list still changes.
		if (adaptermsg != null)
			adaptermsg.notifyDataSetChanged();    
	}

	protected void navigateScreen(Class _objClass, String _from) {
		finish();
		Intent _obj = new Intent(OnlyInboxActivity.this, _objClass);
		if (_from != null)
			_obj.putExtra("from", _from);
		startActivity(_obj);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back returns to LoginActivity, with the slide direction reversed from the forward
			// transition.
			Intent inte = new Intent(this,LoginActivity.class);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
 
}
