package com.mellatix.mysalescloud;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

/**
 * Talks to the message server about this device's push registration, and holds a wake lock
 * while a message is shown.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	private static PowerManager.WakeLock wakeLock;

	/**
	 * Sends the registration id with the user's name, email and mobile number; once the server
	 * has answered, the device counts as registered there.
	 */
	static void register(Context context, String regId, String name, String email, String mobile) {
		// Every value is URL-encoded, so a space, + or & in a name or email cannot break the
		// query.
		String url = CustomHttpClient.GCM_SERVER + "/gcm/register.do?regId=" + Uri.encode(regId)
				+ "&name=" + Uri.encode(name) + "&email=" + Uri.encode(email)
				+ "&phNo=" + Uri.encode(mobile) + "&clientName=mysalescloud";
		try {
			String reply = CustomHttpClient.executeHttpGet(url);
			Log.i(TAG, "registered on server: " + reply);
			// Marked registered only after a reply arrives; a failed request leaves the flag as it
			// was.
			GCMRegistrar.setRegisteredOnServer(context, true);
		} catch (Exception e) {
			Log.e(TAG, "registration on server failed", e);
		}
	}

	static synchronized void acquireWakeLock(Context context) {
		// One lock object is made once and reused; wake locks count acquires, so each acquire
		// needs its own release.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; ON_AFTER_RELEASE keeps it lit
			// briefly after release.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "mysalescloud:message");
		}
		wakeLock.acquire();
	}

	static synchronized void releaseWakeLock() {
		// Does nothing if no lock was made or it is not held.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
