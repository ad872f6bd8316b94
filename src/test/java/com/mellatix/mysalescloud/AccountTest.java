/*
 * Robolectric tests for the account forms and lists. They check that adding a distributor
 * validates fields in a fixed order, then adds once and rejects a repeated name. They check the
 * distributor list, its detail dialog and sharing. They also check that a retailer added by a
 * distributor appears in both the retailer list and the manager's combined list. The helpers fill
 * and submit forms through their views and read back the latest toast.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

    /**
     * Same order as the form's checks: submitting reports the first empty field in this array.
     */
    static final int[] FIELDS = {R.id.edtName, R.id.edtAddress, R.id.edtCity, R.id.edtPincode, R.id.edtState,
            R.id.edtEmail, R.id.edtMobileno, R.id.edtUsername, R.id.edtPwd, R.id.edtConfpwd, R.id.edtTanxno};

    /**
     * settle lets the submit's background work finish before the latest toast is read.
     */
    static String submit(Activity form) {
        click(form.getWindow().getDecorView(), R.id.btnSubmit);
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills every field with fixed valid values, so only name and username differ between calls.
     */
    static void fill(Activity form, String name, String username) {
        String[] values = {name, "9 Lake Road", "Pune", "411004", "Maharashtra", "shop@demo.example", "9822233344",
                username, "secret", "secret", "T-1"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(form.getWindow().getDecorView(), FIELDS[i], values[i]);
        }
    }

    /**
     * Joins the row names with ";". Callers match "Name;" so one name cannot match inside a longer
     * one.
     */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) row(list, i).findViewById(R.id.txtName)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void addDistributorChecksEachFieldInOrderThenAdds() throws Exception {
        AddDistributorActivity add = open(login("demomanager"), R.id.btnAddDist, AddDistributorActivity.class);
        View form = add.getWindow().getDecorView();
        String[] checks = {"Please enter Name", "Please enter Address", "Please enter City", "Please enter PinCode",
                "Please enter State", "Please enter Email Id", "Please enter Mobile Number", "Please enter Username",
                "Please enter Password", "Please enter Confirm Password", "Please enter Transaction No"};
        String[] values = {"Kiran Traders", "9 Lake Road", "Pune", "411004", "Maharashtra", "kiran@demo.example",
                "9822233344", "kirantraders", "secret", "secret", "T-1"};
        for (int i = 0; i < FIELDS.length; i++) {
            // Each submit names the first field still empty and is then fixed, so eleven submits
            // step through all eleven checks.
            assertEquals(checks[i], submit(add));
            type(form, FIELDS[i], values[i]);
        }
        type(form, R.id.edtEmail, "kiran");
        // An address without "@" gives the same message as an empty one, and a five-digit mobile
        // number is rejected the same way.
        assertEquals("Please enter Email Id", submit(add));
        type(form, R.id.edtEmail, "kiran@demo.example");
        type(form, R.id.edtMobileno, "98222");
        assertEquals("Please enter Mobile Number", submit(add));
        type(form, R.id.edtMobileno, "9822233344");

        TextView hint = add.findViewById(R.id.txtConfirmation);
        type(form, R.id.edtConfpwd, "secre");
        // The hint updates as the confirm field changes, before any submit.
        assertEquals("Your Password and Confirm Password are Diffrent..", hint.getText().toString());
        type(form, R.id.edtConfpwd, "secret");
        assertEquals("Your Password and Confirm Password are same..", hint.getText().toString());

        assertEquals("Distributer Added", submit(add));
        // A successful add goes back to mainactivity.
        started(add, mainactivity.class);
        AddDistributorActivity again = open(login("demomanager"), R.id.btnAddDist, AddDistributorActivity.class);
        fill(again, "Kiran Traders", "kirantraders");
        assertEquals("Distributer name is allready exist", submit(again));
        fill(again, "Asha Stores", "ashastores");
        // Cleared so that the assertion below sees only toasts from the failed submit.
        ShadowToast.reset();
        serverDown(() -> assertEquals("Unable to fetch data from server", submit(again)));
        // A server failure reports only the fetch error, never the duplicate-name message.
        assertFalse(ShadowToast.showedToast("Distributer name is allready exist"));
    }

    @Test
    public void viewDistributorsDetailsAndShare() {
        ViewDistActivity view = open(login("demomanager"), R.id.btnViewDist, ViewDistActivity.class);
        ListView list = view.findViewById(R.id.lazyList);
        assertEquals("Demo Distributor", ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());
        list.performItemClick(row(list, 0), 0, 0);
        // Clicking a row fills the detail dialog held in viewDialog112.
        View details = view.viewDialog112.getWindow().getDecorView();
        assertEquals("Demo Distributor", ((TextView) details.findViewById(R.id.txtUserName)).getText().toString());
        click(details, R.id.btnShare);
        click(latestDialog().getWindow().getDecorView(), R.id.txtSharetxt);
        Intent text = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("User Name:-Demo Distributor"));
        click(details, R.id.btnShare);
        shadowOf(Looper.getMainLooper()).idle();
        click(latestDialog().getWindow().getDecorView(), R.id.txtShareImg);
        Intent image = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image share sends the screenshot saved under Screenshots as test2.jpg.
        assertTrue(image.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("Screenshots/test2.jpg"));
    }

    @Test
    public void distributorAddsARetailerSeenInViewRetailersAndViewAll() {
        AddRetailerActivity add = open(login("demodistributor"), R.id.btnAddRet, AddRetailerActivity.class);
        fill(add, "Corner Shop", "cornershop");
        // The retailer form reports success with the same "Distributer Added" text as the
        // distributor form.
        assertEquals("Distributer Added", submit(add));

        ViewRetailerActivity retailers = open(login("demodistributor"), R.id.btnViewRet, ViewRetailerActivity.class);
        assertTrue(names((ListView) retailers.findViewById(R.id.lazyList)).contains("Corner Shop;"));

        ViewAllActivity all = open(login("demomanager"), R.id.btnViewAll, ViewAllActivity.class);
        String listed = names((ListView) all.findViewById(R.id.lazyList));
        // The combined list shows the fixture distributor and retailer next to each other, in that
        // order, plus the retailer added above.
        assertTrue(listed, listed.contains("Demo Distributor;Demo Retailer;") && listed.contains("Corner Shop;"));
    }
}
