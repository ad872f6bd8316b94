/*
 * Robolectric tests for the dashboard's about popup. They cover the about and feedback dialogs,
 * clearing stored messages, invitations from device contacts by SMS, web SMS and email, and
 * sharing to other apps. Each test logs in through AppTestCase, opens a popup entry and drives the
 * dialog it shows. It then checks toasts, started intents and what the fake server recorded in
 * feedback, webSms and registrations.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTestCase {

    /** The device's contacts: two phone numbers and one email address. */
    public static class Contacts extends DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path contains "emails" gets one email row built on the caller's
            // projection. Its five values must match that projection's column count, or addRow
            // throws. Every other query gets the same two phone rows.
            if (uri.getPath().contains("emails")) {
                MatrixCursor emails = new MatrixCursor(projection);
                emails.addRow(new Object[] {1, "Asha", 0, "asha@shop.example", 1});
                return emails;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {"display_name", "data1"});
            phones.addRow(new Object[] {"Ravi", "9822222222"});
            // This number carries a country code and spaces. The SMS test expects it as
            // 9811111111, so the app strips both before sending, and the asserted results also
            // place this contact first in the list.
            phones.addRow(new Object[] {"Asha", "+91 98111 11111"});
            return phones;
        }
    }

    /**
     * Clicks btnmainabt, clicks entry in the latest popup window, and returns the decor view of
     * the dialog that click opened.
     */
    static View aboutEntry(mainactivity dashboard, int entry) {
        click(dashboard.getWindow().getDecorView(), R.id.btnmainabt);
        PopupWindow popup = shadowOf(dashboard.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), entry);
        return latestDialog().getWindow().getDecorView();
    }

    /**
     * Returns whichever AlertDialog was created last; after a button press that can already be a
     * new result dialog.
     */
    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void aboutAndFeedback() {
        mainactivity dashboard = login("demomanager");
        View about = aboutEntry(dashboard, R.id.btnppabout);
        assertTrue(latestDialog().isShowing());
        assertTrue(allText(about).contains("MySalesCloud"));

        View feedback = aboutEntry(dashboard, R.id.btnppfeedback);
        // An empty message is rejected with a toast before anything is sent.
        click(feedback, R.id.BTN_OKF);
        assertEquals("Enter Valid Message !!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edtfeedbackmsg, "Need more stock");
        click(feedback, R.id.BTN_OKF);
        // The send completes asynchronously, so the test polls until the thank-you toast appears.
        waitUntil(() -> "Thank you, your feedback has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the sender's mobile, 9800000001 for demomanager, ahead of the message
        // text.
        assertTrue(server.feedback.contains("9800000001: Need more stock"));
    }

    @Test
    public void clearMessagesEmptiesTheInbox() {
        GcmMessageDataSource messages = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        messages.open();
        // Stored before login so the dashboard opens with one message in its list.
        messages.save("2026-12-01 10:00:00", "Meeting at five", "Demo Manager", "Team");
        mainactivity dashboard = login("demomanager");
        click(dashboard.getWindow().getDecorView(), R.id.btnmainabt);
        click(shadowOf(dashboard.getApplication()).getLatestPopupWindow().getContentView(), R.id.btnppclear);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, messages.get(null).size());
        assertEquals(0, ((ListView) dashboard.findViewById(R.id.listmsg)).getAdapter().getCount());
        // After the confirm, both the store and the on-screen list are empty, and the splash
        // layout is visible again.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.linlaysplashscreen).getVisibility());
    }

    @Test
    public void invitesBySmsWebSmsAndEmail() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Marks this number as registered; the web SMS step below expects it among the failed
        // invitations.
        server.registrations.put("9855555555", "registered-device");
        mainactivity dashboard = login("demomanager");

        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_sms_image);
        View sms = latestDialog().getWindow().getDecorView();
        ListView contacts = sms.findViewById(R.id.ListView01share);
        ((CheckBox) row(contacts, 0).findViewById(R.id.checkBoxcont)).setChecked(true);
        type(sms, R.id.EditTextphshare, "9833333333");
        click(sms, R.id.BTN_OKINsharesms);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        Intent send = shadowOf(dashboard).getNextStartedActivity();
        // The typed number comes first, then the checked contact with its country code and spaces
        // removed, joined by "; ".
        assertEquals("9833333333; 9811111111", send.getStringExtra("address"));
        assertEquals("Try MySalesCloud for your orders.", send.getStringExtra("sms_body"));

        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_httpsms_image);
        View webSms = latestDialog().getWindow().getDecorView();
        ((CheckBox) row((ListView) webSms.findViewById(R.id.ListView01websms), 1)
                .findViewById(R.id.checkBoxcont)).setChecked(true);
        // Two typed entries: one already registered and one with letters. Both end up as failures.
        type(webSms, R.id.EditTextphwebsms, "9855555555, 98abcdefgh");
        click(webSms, R.id.BTN_OKINwebsms);
        assertTrue(message(alert()).startsWith("Selected Contacts = 3"));
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        // Three selected, the checked contact plus two typed. Only the checked contact succeeds,
        // giving 1/3, and the two typed entries are listed as failed.
        assertTrue(message(alert()).startsWith("Total Success Invitation = 1/3"));
        assertTrue(message(alert()).contains("Total Failed Invitation = 2\n[9855555555, 98abcdefgh]"));
        // The last web SMS the server recorded went to the second phone row, with the invite text.
        assertTrue(server.webSms.get(server.webSms.size() - 1).startsWith("9822222222: Try MySalesCloud"));

        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_email_image);
        View email = latestDialog().getWindow().getDecorView();
        ((CheckBox) row((ListView) email.findViewById(R.id.ListView01shareemail), 0)
                .findViewById(R.id.checkBoxcont)).setChecked(true);
        click(email, R.id.BTN_OKINshareemail);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        // Email goes out as a chooser, so the actual send intent is the EXTRA_INTENT inside it.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("asha@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Registers a fake package with one activity that answers ACTION_SEND for text/plain, so the
     * app's check for that share target finds it.
     */
    static void install(String packageName, String activity) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = activity;
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolve);
    }

    @Test
    public void sharesToInstalledAppsAndNamesMissingOnes() {
        mainactivity dashboard = login("demomanager");
        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_facebook_image);
        // With nothing installed, the first three share targets each show a not-installed toast
        // and start nothing.
        assertEquals("Facebook Not Installed.", ShadowToast.getTextOfLatestToast());
        click(latestDialog().getWindow().getDecorView(), R.id.share_twitter_image);
        assertEquals("Twitter Not Installed.", ShadowToast.getTextOfLatestToast());
        click(latestDialog().getWindow().getDecorView(), R.id.share_google_plus_image);
        assertEquals("Google Plus Not Installed.", ShadowToast.getTextOfLatestToast());

        click(latestDialog().getWindow().getDecorView(), R.id.share_whatsapp_image);
        // This target works without an install check: a chooser is started whose inner intent is
        // aimed at the package.
        Intent whatsapp = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try MySalesCloud: products"));

        install("com.facebook.katana", "com.facebook.composer.ShareHandler");
        install("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_facebook_image);
        press(alert(), AlertDialog.BUTTON_POSITIVE);
        // Once installed, this target asks for confirmation and then starts an explicit component,
        // recorded on the application rather than the activity.
        Intent facebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
        click(aboutEntry(dashboard, R.id.btnppshare), R.id.share_twitter_image);
        Intent twitter = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", twitter.getPackage());
    }
}
