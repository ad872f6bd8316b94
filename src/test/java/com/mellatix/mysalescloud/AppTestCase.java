package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in servers, started once in this JVM, with
 * the device's part (mounted storage) played here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Shared by every test in this JVM; startServers creates it once and it is never set back to
     * null.
     */
    static StandInServer server;

    /** A content provider of the device's, read-only: the tests fill in query. */
    public abstract static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Synchronized with the null check so the server starts once even if test classes set up
     * concurrently; port 0 lets the system pick a free port.
     */
    static synchronized void startServers() throws Exception {
        if (server == null) {
            server = new StandInServer(new File("stubs"));
            String address = server.start(0);
            // All four server keys get the same address, so every client the app builds talks to
            // this one server.
            for (String key : new String[] {"sales.server", "gcm.server", "msg.server", "smschannel.server"}) {
                System.setProperty(key, address);
            }
        }
    }

    /** Runs steps while the stand-in servers can't be reached. */
    static void serverDown(Runnable steps) throws Exception {
        int port = Integer.parseInt(CustomHttpClient.SALES_SERVER.replaceAll(".*:", ""));
        server.stop();
        try {
            steps.run();
        } finally {
            // Restarting in finally, on the same port, keeps the published address valid for later
            // tests even when the steps fail.
            server.start(port);
        }
    }

    /**
     * Runs steps while the stand-in holds every request, as a slow network does: the steps start
     * background work and see the screen while its request waits.
     */
    static void whileServerWaits(Runnable steps) {
        // Requests go on only once this block exits, so steps in here must not wait for a reply;
        // waitUntil would just time out.
        synchronized (server) {
            steps.run();
        }
    }

    /** Lets started background work reach its request. */
    static void pause() {
        try {
            // A fixed real-time delay: nothing checks that the work actually got to its request.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How many of this process's open files are the file (Linux lists them in /proc/self/fd). */
    static long openFiles(File file) throws IOException {
        // Links in /proc/self/fd point at canonical paths, so a relative or symlinked path would
        // never match without this.
        String path = file.getCanonicalPath();
        try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
            return open.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(path);
                } catch (IOException e) {
                    // A descriptor can close between listing and reading its link; it then counts
                    // as not this file.
                    return false;
                }
            }).count();
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        // Runs before every test; a test that needs storage unmounted overrides the state after
        // this.
        startServers();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until done holds: background work posts its results there. */
    static void waitUntil(BooleanSupplier done) {
        // A 20 second deadline in real time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled and done checked before the deadline, so at least one full pass
            // always happens.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads time to progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no "Please Wait" progress dialog is showing. */
    static void settle() {
        waitUntil(() -> {
            // Shown dialogs include ones since dismissed, hence the isShowing check; with no
            // dialogs this holds at once.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static <T extends Activity> T started(Activity from, Class<T> expected) {
        // This consumes the started intent; if nothing was started it is null and the next line
        // fails with a NullPointerException, not an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras reach it.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Logs in through the login screen as a user does and returns the dashboard. */
    static mainactivity login(String user, String password) {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
    }

    static mainactivity login(LoginActivity login, String user, String password) {
        View root = login.getWindow().getDecorView();
        type(root, R.id.edtUserId, user);
        type(root, R.id.edtPassword, password);
        click(root, R.id.btnLogin);
        // The login screen finishes only after the server's reply has been handled on the looper.
        waitUntil(() -> login.isFinishing());
        return started(login, mainactivity.class);
    }

    /**
     * Demo accounts use their user name as password.
     */
    static mainactivity login(String demoUser) {
        return login(demoUser, demoUser);
    }

    static <T extends Activity> T open(mainactivity dashboard, int button, Class<T> screen) {
        // A button found inside the collapsed sub panel needs View More first, or the click lands
        // on a hidden view.
        if (dashboard.findViewById(R.id.linlaySub).findViewById(button) != null) {
            click(dashboard.getWindow().getDecorView(), R.id.relViewMore);
        }
        click(dashboard.getWindow().getDecorView(), button);
        return started(dashboard, screen);
    }

    /** The list's row at a position, as the list lays it out on the screen. */
    static View row(AbsListView list, int position) {
        // Two passes: lay out at the current scroll; if the row is not on screen, scroll to it and
        // lay out again.
        for (int scroll = 0; scroll < 2; scroll++) {
            // A fixed 480 by 800 area decides which rows exist as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // Children are numbered from the first visible row, e.g. position 12 with first
            // visible 10 is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null) {
                return row;
            }
            list.setSelection(position);
        }
        throw new AssertionError("no row " + position);
    }

    /** The text of every text view below a view. */
    static String allText(View view) {
        // A TextView ends the descent; every text gets a trailing newline, and any other leaf view
        // adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Presses an alert's button; the alert answers on the main looper. */
    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        // The button's effects are posted, so the looper must run before asserting on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reply of the sales backend, through the app's own client. */
    static JSONObject sales(String page) throws Exception {
        // Going through the app's own client means the same server address and request handling as
        // the app uses.
        return new JSONObject(CustomHttpClient.executeHttpGet(CustomHttpClient.SALES_SERVER + "/sales/ai/" + page));
    }

    /** The newest alert shown, "Please Wait" progress dialogs aside. */
    static AlertDialog latestAlert() {
        AlertDialog latest = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is itself an AlertDialog, so it has to be excluded by name; the last
            // match wins, and the result is null when no alert was shown.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                latest = (AlertDialog) d;
            }
        }
        return latest;
    }

    static Dialog latestDialog() {
        // Unlike latestAlert, this can be a progress dialog.
        return ShadowDialog.getLatestDialog();
    }
}
