/*
 * Exercises the login screen: dashboards for each role, a rejected password, remember-me, the demo
 * account chooser, the error dialog shown without a network, and the inbox reachable before login.
 * Each test builds LoginActivity with Robolectric and drives its views through the AppTestCase
 * helpers. The checks read the static ids in LoginActivity, the "MyPrefs" shared preferences,
 * toasts and started intents. The inbox test first writes messages straight into
 * GcmMessageDataSource, so the rows it sees come from the local database and not from a server.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void eachRoleLogsInToItsOwnButtons() {
        // The three roles log in one after another in the same test, and each check reads both
        // which dashboard buttons are visible and which static id LoginActivity set: 1 for the
        // manager, 2 for the distributor, 3 for the retailer.
        mainactivity manager = login("demomanager");
        assertEquals(View.VISIBLE, manager.findViewById(R.id.btnAddProduct).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.btnAddOrder).getVisibility());
        assertEquals("1", LoginActivity.manager_id);

        mainactivity distributor = login("demodistributor");
        assertEquals(View.VISIBLE, distributor.findViewById(R.id.btnAddRet).getVisibility());
        assertEquals(View.GONE, distributor.findViewById(R.id.btnAddProduct).getVisibility());
        assertEquals("2", LoginActivity.distributer_id);

        mainactivity retailer = login("demoretailer");
        assertEquals(View.VISIBLE, retailer.findViewById(R.id.btnAddOrder).getVisibility());
        // The retailer has no view-more button at all, so it gets none of the extra buttons.
        assertEquals(View.GONE, retailer.findViewById(R.id.relViewMore).getVisibility());
        assertEquals("3", LoginActivity.retailer_id);
    }

    @Test
    public void wrongPasswordShowsAToastAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.edtUserId, "demomanager");
        type(root, R.id.edtPassword, "guess");
        click(root, R.id.btnLogin);
        // The rejection comes as a toast only after the background request returns, so the test
        // polls for its text instead of reading it at once.
        waitUntil(() -> "Please enter valid Username and Password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave the screen open and start nothing.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeKeepsTheLoginForTheNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticking chkbxSave before logging in must make the next login screen fill in the user id
        // and start with the box already ticked.
        click(login.getWindow().getDecorView(), R.id.chkbxSave);
        login(login, "demoretailer", "demoretailer");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demoretailer", ((EditText) next.findViewById(R.id.edtUserId)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chkbxSave)).isChecked());
    }

    @Test
    public void demoChooserFillsTheChosenAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The demo button opens a dialog of role radio buttons; submitting fills both fields with
        // the chosen demo account and must close the dialog.
        click(login.getWindow().getDecorView(), R.id.btnDemo);
        View chooser = latestDialog().getWindow().getDecorView();
        click(chooser, R.id.rdDistributor);
        click(chooser, R.id.btnSubmit);
        assertEquals("demodistributor", ((EditText) login.findViewById(R.id.edtUserId)).getText().toString());
        assertEquals("demodistributor", ((EditText) login.findViewById(R.id.edtPassword)).getText().toString());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void withoutNetworkTheErrorDialogCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login screen shows its error alert during setup, and the
        // positive button must both close it and finish the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Intenet connection is not available.", shadowOf(error).getMessage().toString());
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineInboxShowsRecentMessagesAndRemembersTheChoice() {
        GcmMessageDataSource messages = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        messages.open();
        Calendar old = Calendar.getInstance();
        // One message is dated 31 days back and one is dated now, in yyyy-MM-dd HH:mm:ss; opening
        // the inbox must list only the recent one and also remove the old one from the store,
        // which leaves 1.
        old.add(Calendar.DATE, -31);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        messages.save(format.format(old.getTime()), "Old price list", "admin", "Prices");
        messages.save(format.format(Calendar.getInstance().getTime()), "New stock arrived", "admin", "Stock");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the inbox icon saves the checkbox state, so a ticked box stores rememberMe as
        // true.
        click(login.getWindow().getDecorView(), R.id.chkbxSave);
        click(login.getWindow().getDecorView(), R.id.imgLoginInbox);
        assertTrue(login.getSharedPreferences("MyPrefs", 0).getBoolean("rememberMe", false));
        OnlyInboxActivity inbox = started(login, OnlyInboxActivity.class);
        ListView list = inbox.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("New stock arrived", OnlyInboxActivity.notificationListmsg.get(0).getMessage());
        assertEquals(1, messages.get(null).size());
        // as in a process that has not opened the dashboard
        mainactivity.gcmMessageDataSource = null;
        mainactivity.adaptermsg = null;
        // With those statics cleared, the long-press delete must still remove the row from both
        // the list and the store.
        row(list, 0).findViewById(R.id.rellay_listrow).performLongClick();
        click(latestDialog().getWindow().getDecorView(), R.id.imagedelete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, messages.get(null).size());

        // Back from the inbox must start the login screen again; its box starts ticked, so this
        // click clears it and the inbox click then stores rememberMe as false.
        inbox.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LoginActivity again = started(inbox, LoginActivity.class);
        click(again.getWindow().getDecorView(), R.id.chkbxSave);
        click(again.getWindow().getDecorView(), R.id.imgLoginInbox);
        assertFalse(again.getSharedPreferences("MyPrefs", 0).getBoolean("rememberMe", true));
    }
}
