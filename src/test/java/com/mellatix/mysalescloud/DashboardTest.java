/*
 * Drives the dashboard that login returns entirely through its UI under Robolectric: collapsing
 * and expanding the extra buttons, opening each manager screen, taking shared text, rotating
 * welcome titles, swiping welcome images and using the popup menu. Each test logs in through
 * AppTestCase.login, clicks views, then reads the next started intent from the activity's shadow.
 * Where the dashboard fetches data in the background, the test polls with waitUntil or settle,
 * which run the main looper until the result appears. The image tests depend on the storage state:
 * setUpDevice mounts it, and one test unmounts it to force the built-in drawables.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class DashboardTest extends AppTestCase {

    @Test
    public void managerButtonsOpenTheirScreensAndBackReturns() {
        // The relViewMore button shows the linlaySub row, and relViewLess must both hide that row
        // again and bring the more button back.
        mainactivity dashboard = login("demomanager");
        View more = dashboard.findViewById(R.id.relViewMore);
        View sub = dashboard.findViewById(R.id.linlaySub);
        more.performClick();
        assertEquals(View.VISIBLE, sub.getVisibility());
        dashboard.findViewById(R.id.relViewLess).performClick();
        assertEquals(View.GONE, sub.getVisibility());
        assertEquals(View.VISIBLE, more.getVisibility());

        // Buttons and the screens they must start are paired by index, so the two arrays need the
        // same length and order.
        int[] buttons = {R.id.btnAddProduct, R.id.btnViewOrder, R.id.btnViewProduct, R.id.btnAddDist,
                R.id.btnViewDist, R.id.btnViewAll};
        Class<?>[] screens = {AddProductActivity.class, ViewOrderActivity.class, ViewProductActivity.class,
                AddDistributorActivity.class, ViewDistActivity.class, ViewAllActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, dashboard.findViewById(buttons[i]).getVisibility());
            // This is the class's own started overload, which clicks the button and builds the
            // screen from the intent, not AppTestCase.started, which only reads an intent already
            // started.
            started(dashboard, buttons[i], screens[i]);
        }
        // The test expects back on a ViewAll screen built on its own to start the dashboard as a
        // new activity rather than just finish.
        ViewAllActivity viewAll = Robolectric.buildActivity(ViewAllActivity.class).setup().get();
        settle();
        viewAll.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(mainactivity.class.getName(),
                shadowOf(viewAll).getNextStartedActivity().getComponent().getClassName());

        // The inbox button swaps panels inside the same activity: the inbox panel appears and the
        // splash panel goes.
        dashboard.findViewById(R.id.btnInbox).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.linlayinboxscreen).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.linlaysplashscreen).getVisibility());
    }

    @Test
    public void textSharedIntoTheDashboardFillsTheTweetId() {
        // The dashboard from this login is thrown away; the share intent then goes to a second
        // dashboard built straight from it.
        login("demomanager");
        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://twitter.example/demo/status/1234567890123456");
        mainactivity dashboard = Robolectric.buildActivity(mainactivity.class, shared).setup().get();
        // The expected id is the run of digits that ends the link in EXTRA_TEXT, and a dashboard
        // opened by a share skips the splash panel.
        assertEquals("1234567890123456",
                ((EditText) dashboard.findViewById(R.id.EditTexttweetid)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.linlaysplashscreen).getVisibility());
    }

    /**
     * Clicks the button, checks the class of the started intent and sets the screen up from that
     * intent, discarding it; settle then waits out any Please Wait dialog the screen opens, so the
     * next loop iteration begins with none showing.
     */
    static void started(mainactivity dashboard, int button, Class<?> screen) {
        dashboard.findViewById(button).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup();
        settle();
    }

    @Test
    public void welcomeTitlesRotateAndDownloadedImagesSwipe() throws Exception {
        mainactivity dashboard = login("demomanager");
        TextView title = dashboard.findViewById(R.id.txtmaintitle);
        File welcome = new File(Environment.getExternalStorageDirectory(), "MySalesCloud/WelcomeImg");
        // Waits for a first title and for both welcome images to reach external storage with a
        // nonzero length, so the swipe below finds downloaded images.
        waitUntil(() -> title.getText().length() > 0 && new File(welcome, "welcome1.png").length() > 0
                && new File(welcome, "welcome2.png").length() > 0);
        String first = title.getText().toString();
        // Moving the main looper's clock on by 20 seconds must fire the rotation at least once, so
        // the title switches to the other of the two expected texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotEquals(first, title.getText().toString());
        assertTrue(title.getText().toString().equals("Welcome to MySalesCloud")
                || title.getText().toString().equals("Order on the move"));

        View panel = dashboard.findViewById(R.id.linlaysplashscreen);
        // A positive distanceX goes to the next image; a BitmapDrawable 320 pixels wide shows it
        // came from the downloaded file rather than a resource.
        swipe(dashboard, 20f);
        assertTrue(panel.getBackground() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) panel.getBackground()).getBitmap().getWidth());
    }

    /** A swipe across the welcome panel; the panel takes one a half second. */
    static void swipe(mainactivity dashboard, float distanceX) throws InterruptedException {
        // Real time passes here, 600 ms against the half second the panel waits between swipes;
        // onScroll is then called directly, with null motion events.
        Thread.sleep(600);
        dashboard.onScroll(null, null, distanceX, 0f);
    }

    @Test
    public void withoutDownloadedImagesTheBuiltInOnesSwipe() throws Exception {
        // Unmounting storage before login overrides setUpDevice, so the panel starts on aaone, a
        // swipe of +20 moves it to aatwo, and one of -20 brings it back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        mainactivity dashboard = login("demomanager");
        View panel = dashboard.findViewById(R.id.linlaysplashscreen);
        assertEquals(R.drawable.aaone, shadowOf(panel.getBackground()).getCreatedFromResId());
        swipe(dashboard, 20f);
        assertEquals(R.drawable.aatwo, shadowOf(panel.getBackground()).getCreatedFromResId());
        swipe(dashboard, -20f);
        assertEquals(R.drawable.aaone, shadowOf(panel.getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuEntriesShowCachedLogosAndOpenTheirUrl() {
        mainactivity dashboard = login("demomanager");
        dashboard.findViewById(R.id.btnmainmenu).performClick();
        // The menu opens as a popup window, which is found through the application's shadow and
        // not in the activity's view tree.
        PopupWindow popup = shadowOf(dashboard.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.listViewmainmenu);
        // Entries load in the background, so the test polls until the adapter exists and holds
        // both entries.
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 2);
        View catalogue = row(entries, 0);
        View support = row(entries, 1);
        assertEquals("Catalogue", ((TextView) catalogue.findViewById(R.id.textmainmenu)).getText().toString());
        ImageView logo = catalogue.findViewById(R.id.imagemainmenu);
        File cached = new File(Environment.getExternalStorageDirectory(), "MySalesCloud/MenuImg/catalogue.png");
        // The catalogue logo is downloaded and must end up both on screen and cached under
        // MenuImg, while the support entry shows the built-in bonlogo.
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable && cached.length() > 0);
        assertEquals(R.drawable.bonlogo, shadowOf(((ImageView) support.findViewById(R.id.imagemainmenu))
                .getDrawable()).getCreatedFromResId());

        // Clicking an entry starts a chooser, and the intent it wraps in EXTRA_INTENT carries that
        // entry's URL.
        support.findViewById(R.id.lilaymainmenu).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://support.demo.example/", view.getDataString());
    }
}
