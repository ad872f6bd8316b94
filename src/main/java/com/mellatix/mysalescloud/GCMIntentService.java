/*
 * Handles push messages delivered through the GCM client library. On registration it sends the
 * registration ID to ServerUtilities.register, together with the user name, email and mobile
 * number stored in default preferences. On each message it first shows a notification, with
 * embedded image blocks turned into numbered placeholders. It then posts work to the main thread
 * that saves the message through GcmMessageDataSource. If mainactivity is the top activity of a
 * running task, that work also passes the message to mainactivity.addNotification. The data source
 * is created and opened on the first message and kept in a field for the ones after it.
 */
package com.mellatix.mysalescloud;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCMIntentService extends GCMBaseIntentService {
private SharedPreferences sharedPrefs;
	
	/**
	 * Null until the first message arrives; after that the same opened instance is reused by every
	 * later message handled by this service object.
	 */
	private GcmMessageDataSource gcmMessageDataSource;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }
    
    private static final String TAG = "GCMIntentService";
    
    @Override
    protected void onRegistered(Context context, String registrationId) {
        System.out.println("@@@@Device registered: regId = " + registrationId);
        // Any preference that was never saved is sent as an empty string, so registration still
        // goes ahead before the user has filled in their details.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = sharedPrefs.getString("username", "");
        String mobNo = sharedPrefs.getString("mobile_number", "");
        String emailAddress = sharedPrefs.getString("email", "");
        ServerUtilities.register(context, registrationId, userName, emailAddress, mobNo);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message. Extras: "
                + intent.getExtras());
        
    	// A message without a "message" extra gives null here, and generateNotification then
    	// throws on the null message; a missing title is an ordinary message.
    	String message = intent.getExtras().getString("message");
        String messageTitle = intent.getExtras().getString("title");
        generateNotification(context, message,messageTitle);
        
    	// store the message and update the open screen on the main thread
    	Handler h = new Handler(Looper.getMainLooper());
    	// Posting to the main looper makes the database write and the addNotification call run on
    	// the UI thread, after the notification has already been issued. The Runnable reads
    	// intent, message and context from the enclosing method.
    	h.post(new Runnable() {
    	 @Override
    	 public void run() {
    		
    		 System.out.println(".............enter in handler");
    		
    		 String sender = intent.getExtras().getString("sender");
    		 String title = intent.getExtras().getString("title");
    		 try {
    			
    			 // Locale.US keeps the digits and separators ASCII whatever the device locale is,
    			 // so stored timestamps sort and compare the same everywhere.
    			 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
 				
 				String dateTime = simpleDateFormat.format(new Date());
 			
 				
 				if(gcmMessageDataSource==null)
 				{
 					gcmMessageDataSource = new GcmMessageDataSource(context);
 					gcmMessageDataSource.open();
 				}
 				// Messages whose title equals "twitter", ignoring case, go to saveTweet and all
 				// others go to save. The same test picks the notification extra in
 				// generateNotification.
 				if("twitter".equalsIgnoreCase(title))
 				{
 					gcmMessageDataSource.saveTweet(dateTime, message,sender,title);
 					System.out.println("save Twitter msg in database from service--"+message);
 				}
 				else
 				{
 				gcmMessageDataSource.save(dateTime, message,sender,title);
 				System.out.println("save GCM msg in database from service--"+message);
 				}
    		 }catch(Exception e)
    		 {
    			 e.printStackTrace();
    		 }
    		 
    		// Any exception from the database step is only printed, so the on-screen list is still
    		// updated even when saving fails.
    		boolean isrun=isForeground("com.mellatix.mysalescloud.mainactivity");
    		if(isrun)
	    		 {
    			mainactivity.addNotification(title,message,sender, "if demoactivity inforground");
	    		 }
    		 
    	 }

    	});
        
    }
    
  /**
   * Walks every task returned by getRunningTasks and stops at the first one whose top activity
   * class name equals the argument exactly. The argument is compared with getClassName, not with
   * the package name, so it must be a fully qualified class name.
   */
  public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > runningTaskInfo = manager.getRunningTasks(Integer.MAX_VALUE);

        boolean isInstanceFound =false; 
        for(int i=0;i<runningTaskInfo.size();i++){
             ComponentName topActivity = runningTaskInfo.get(i).topActivity;
             System.out.println("Activity["+i+"] : " + topActivity.getClassName()+"--" + topActivity.getPackageName());  
             
             if (topActivity.getClassName().equals(myPackage)) {
                    isInstanceFound = true;    
                    break;
             }
        }
        return isInstanceFound;
  }
    

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The deleted-message count is formatted into the gcm_deleted string resource, and an
        // empty title sends this notification down the "gcm" path.
        String message = getString(R.string.gcm_deleted, total);
        // notifies user
        generateNotification(context, message,"");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private  void generateNotification(Context context, String message,String messageTitle) {
    	// Only messages containing ",data:" are scanned. For example
    	// "a{img:x,data:y}b{img:z,data:w}" becomes "a<Image1>b<Image2>". The matcher runs over the
    	// original text while replace rewrites every copy of the matched block, so two identical
    	// blocks both become <Image1> and the counter still advances.
    	if(message.contains(",data:"))
    	{
    		// The reluctant ".*?" ends each match at its own "}", so each image block gets its own
    		// placeholder and the text between blocks stays.
    		String REGEX = "\\{img:.*?,data:.*?\\}";
    		Pattern p = Pattern.compile(REGEX); 
    		Matcher m = p.matcher(message);   
    		int count=1;
    		while(m.find()) {
    		   String pat=m.group();
    		   String placeholder="<Image"+count+">";
    			message = message.replace(pat, placeholder);
    		   count++;
    		}
    	}
    	
    	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Notifications are on unless the "noti_msg" preference was set to false. When it is
		// false, nothing is shown and no sound plays.
		boolean tmsg = sharedPrefs.getBoolean("noti_msg",true); 
		if(tmsg)
		{
	        ServerUtilities.acquireWakeLock(context);
	        int icon = R.drawable.ic_mysalescloud;
	        long when = System.currentTimeMillis();
	        NotificationManager notificationManager = (NotificationManager)
	                context.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification(icon, message, when);
	        String title = context.getString(R.string.app_name);
	        
	        Intent notificationIntent = new Intent(context, mainactivity.class);
	        // The "noti" extra is "twitter" or "gcm", chosen by the same title test as the
	        // database routing.
	        if("twitter".equalsIgnoreCase(messageTitle))
	        {
	        	notificationIntent.putExtra("noti", "twitter");
	        }
	        else
	        {
	        	notificationIntent.putExtra("noti", "gcm");
	        }
	        // CLEAR_TOP with SINGLE_TOP brings back an existing mainactivity at the top of its
	        // task instead of stacking a new copy.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // The request code is a random value from 0 to 99. With FLAG_UPDATE_CURRENT, a later
	        // notification that draws the same code rewrites the extras of the earlier
	        // PendingIntent.
	        PendingIntent intent =
	                PendingIntent.getActivity(context, (int)(Math.random()*100), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.setLatestEventInfo(context, title, message, intent);
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        // Notification id 0 is fixed, so each new notification replaces the previous one in
	        // the status bar instead of adding another.
	        notificationManager.notify(0, notification);
	        playSound(context);
	        ServerUtilities.releaseWakeLock();
		}
    }
    


    /**
     * Any exception, including a null ringtone when no default notification sound can be resolved,
     * is swallowed so sound problems never interrupt notification delivery.
     */
    public static void playSound(Context context) {
        try {
            Ringtone r = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);
            r.play();
        } catch(Exception e){}
    }
    
    
}
