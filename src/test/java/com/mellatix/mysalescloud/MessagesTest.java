/*
 * Covers the message inbox on the dashboard: rows that copy, share and delete, messages that carry
 * an embedded image, GCM registration and pushed messages. Messages are either written into
 * GcmMessageDataSource before login or delivered by calling GCMIntentService.onHandleIntent
 * directly with receive intents. The tests then check the local store, the static
 * mainactivity.notificationListmsg, the list adapter and the notifications. The registration test
 * compares the id the app stored with the one the server in AppTestCase recorded.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestCase {

    /**
     * Opens a new data source on the application on each call; the tests then check through it
     * what the app itself wrote to or deleted from the same database.
     */
    static GcmMessageDataSource store() {
        GcmMessageDataSource messages = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        messages.open();
        return messages;
    }


    @Test
    public void inboxRowsCopyShareAndDelete() {
        // Seeding before login lets the dashboard list the message as soon as it loads.
        store().save("2026-12-01 10:00:00", "Meeting at five", "Demo Manager", "Team");
        mainactivity dashboard = login("demomanager");
        click(dashboard.getWindow().getDecorView(), R.id.btnInbox);
        ListView list = dashboard.findViewById(R.id.listmsg);
        assertEquals(1, list.getAdapter().getCount());

        // A tap opens a dialog with copy and share buttons; the row is tapped again before share
        // because each action is checked against a newly shown dialog.
        row(list, 0).findViewById(R.id.rellay_listrow).performClick();
        View shown = latestDialog().getWindow().getDecorView();
        assertEquals("Meeting at five", ((TextView) shown.findViewById(R.id.adtxtmsg)).getText().toString());
        click(shown, R.id.adbtncopy);
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meeting at five", clipboard.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Copy text successfully."));
        row(list, 0).findViewById(R.id.rellay_listrow).performClick();
        click(latestDialog().getWindow().getDecorView(), R.id.adbtnshare);
        assertEquals("Meeting at five", shadowOf(dashboard).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // A long press opens a dialog of icons: imagewhatsapp sends the text through a chooser,
        // imagewhatsappall sends a picture of the message as a file URI with a nonzero length, and
        // imagedelete removes the row from both the list and the store.
        row(list, 0).findViewById(R.id.rellay_listrow).performLongClick();
        click(latestDialog().getWindow().getDecorView(), R.id.imagewhatsapp);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Meeting at five",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        row(list, 0).findViewById(R.id.rellay_listrow).performLongClick();
        click(latestDialog().getWindow().getDecorView(), R.id.imagewhatsappall);
        Uri image = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", image.getScheme());
        assertTrue(new File(image.getPath()).length() > 0);
        row(list, 0).findViewById(R.id.rellay_listrow).performLongClick();
        click(latestDialog().getWindow().getDecorView(), R.id.imagedelete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, store().get(null).size());
    }

    @Test
    public void embeddedImageShowsAndDownloadsOnATap() throws Exception {
        // The image is embedded as {img:name,data:base64}, and NO_WRAP keeps the base64 on one
        // line inside the braces.
        byte[] png = Files.readAllBytes(new File("stubs/img/offer.png").toPath());
        String data = Base64.encodeToString(png, Base64.NO_WRAP);
        store().save("2026-12-01 10:00:00", "Offer {img:offer.png,data:" + data + "} today", "Demo Manager", "Offers");
        mainactivity dashboard = login("demomanager");
        ListView list = dashboard.findViewById(R.id.listmsg);
        TextView message = row(list, 0).findViewById(R.id.messageTxt);
        Spanned text = (Spanned) message.getText();
        ImageSpan preview = text.getSpans(0, text.length(), ImageSpan.class)[0];
        // Before any download the preview span is 240 pixels wide; after the tap saves the file
        // under DownloadImages the row shows a span 260 wide, which tells the two states apart.
        assertEquals(240, preview.getDrawable().getBounds().width());

        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        File saved = new File(Environment.getExternalStorageDirectory(), "MySalesCloud/DownloadImages/offer.png");
        // Done once the saved file has exactly the PNG's byte count and the progress dialog is no
        // longer showing.
        waitUntil(() -> saved.length() == png.length && !latestDialog().isShowing());
        Spanned again = (Spanned) ((TextView) row(list, 0).findViewById(R.id.messageTxt)).getText();
        assertEquals(260, again.getSpans(0, again.length(), ImageSpan.class)[0].getDrawable().getBounds().width());

        row(list, 0).findViewById(R.id.rellay_listrow).performLongClick();
        // imagewhatsappimg shares the saved file as the first item of the stream list inside a
        // chooser.
        click(latestDialog().getWindow().getDecorView(), R.id.imagewhatsappimg);
        Intent images = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), images.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
    }

    @Test
    public void registrationReachesTheMessageServer() {
        mainactivity dashboard = login("demomanager");
        Application app = RuntimeEnvironment.getApplication();
        // Login starts a registration service intent, which Robolectric only records, so the test
        // runs GCMIntentService on that intent itself.
        Intent registration = shadowOf(app).getNextStartedService();
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(registration);
        String regId = GCMRegistrar.getRegistrationId(app);
        assertTrue(regId.length() > 0);
        // The server keeps the registration id under key 9800000001, and it must match the one
        // GCMRegistrar stored, which is also marked as registered on the server.
        assertEquals(regId, server.registrations.get("9800000001"));
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
        dashboard.finish();
    }

    @Test
    public void pushedMessageIsNotifiedStoredAndListed() {
        mainactivity dashboard = login("demoretailer");
        Application app = RuntimeEnvironment.getApplication();
        // Reporting mainactivity as the top task makes the service treat the dashboard as being in
        // front, and the test then expects it to update the open list as well as to notify.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, mainactivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Price drop")
                .putExtra("title", "Offers").putExtra("sender", "Demo Manager"));
        // The list update reaches the main looper, so polling, which runs that looper, waits until
        // the message is there.
        waitUntil(() -> !mainactivity.notificationListmsg.isEmpty());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The notification ticker, the store and the static list must all hold the same message
        // text.
        assertEquals("Price drop", shown.get(0).tickerText.toString());
        assertEquals("Price drop", store().get(null).get(0).getMessage());
        assertEquals("Price drop", mainactivity.notificationListmsg.get(0).getMessage());
        assertEquals(1, ((ListView) dashboard.findViewById(R.id.listmsg)).getAdapter().getCount());

        // A second push without a title must still be stored and listed, which brings the count to
        // two.
        service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Stock in")
                .putExtra("sender", "Demo Manager"));
        waitUntil(() -> mainactivity.notificationListmsg.size() == 2);
        assertEquals("Stock in", shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
        assertEquals(2, store().get(null).size());

        // A deleted_messages push carries the count as the string "3", and the expected ticker is
        // gcm_deleted formatted with the integer 3.
        service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals(app.getString(R.string.gcm_deleted, 3),
                shadowOf(notifications).getAllNotifications().get(0).tickerText.toString());
    }
}
