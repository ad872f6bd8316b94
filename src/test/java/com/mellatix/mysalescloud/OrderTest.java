/*
 * Robolectric tests drive the order screens against the sales server: a retailer fills, edits and
 * submits a cart, and a distributor pages, filters, shares and changes the status of orders.
 * pagedChain creates one distributor, one retailer and 23 orders through the server's PHP
 * endpoints and keeps the distributor id in a static field, so that data is built only once per
 * class loader; the paging and detail tests call it before logging in as pagedist. addToCart walks
 * the product dialog, its category filter and the quantity dialog. Server outages and held replies
 * are staged with serverDown and whileServerWaits around clicks.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestCase {

    /**
     * Distributor id read back from logincheck.php; null until the first pagedChain call, then
     * shared by every later test in this class.
     */
    static String pagedDistributor;

    /**
     * Builds one distributer_add.php request. Values are pasted in unencoded, so callers write
     * spaces as '+' (Page+Distributor); adder goes into manager_id, and type, as the two calls
     * show, is the adder's role: "manager" when manager 1 adds the distributor, "distributer" when
     * that distributor adds the shop.
     */
    static String user(String name, String username, String adder, String type) {
        return "distributer_add.php?txtname=" + name + "&txtaddress=1+Road&txtcity=Pune&txtpincode=411001"
                + "&txtstate=MH&txtemail=shop%40demo.example&txtmobno=9811100000&txtusername=" + username
                + "&txtpassword=secret&txtcnfpassword=secret&txtnum=1&submit=Add+User&manager_id=" + adder
                + "&type=" + type;
    }

    /** A distributor with one retailer, eleven approved orders, one in process and eleven disapproved. */
    static void pagedChain() throws Exception {
        // Makes the chain run once; a second run would double the counts the tests assert (10 + 1
        // approved, exactly one in process).
        if (pagedDistributor != null) {
            return;
        }
        sales(user("Page+Distributor", "pagedist", "1", "manager"));
        pagedDistributor = sales("logincheck.php?username=pagedist&password=secret").getString("distributer_id");
        sales(user("Page+Shop", "pageshop", pagedDistributor, "distributer"));
        String retailer = sales("logincheck.php?username=pageshop&password=secret").getString("retailer_id");
        // Iterations 0 to 10 give 11 approved orders, 11 is left as placed, and 12 to 22 give 11
        // disapproved. Each puts product 1 with qid 2 in the cart and turns the cart into an
        // order, which the detail test reads as Green Tea, 2 units at Rs50.00, total 100.00.
        for (int i = 0; i < 23; i++) {
            sales("cart_add.php?rid=" + retailer + "&pid=1&qid=2");
            int no = sales("cart_order.php?rid=" + retailer).getInt("res_order_no");
            // Order 11 keeps the status cart_order gave it, which the detail test expects to be In
            // Process.
            if (i != 11) {
                sales("update_status.php?type=manager&id=1&ordid=" + no + "&status=" + (i < 11 ? "approved" : "Disapproved"));
            }
        }
    }

    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) row(list, i).findViewById(R.id.txtName)).getText().toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static void addToCart(AddOrderActivity order, String category, String product, String quantity) {
        click(order.getWindow().getDecorView(), R.id.buttonaddcart);
        // Kept in a local because viewDialog112 is reassigned once the filter opens: the category
        // list is read from the field, the product list from this reference.
        Dialog products = order.viewDialog112;
        settle();
        click(products.getWindow().getDecorView(), R.id.btnimgfilter);
        ListView categories = order.viewDialog112.findViewById(R.id.listview_filter);
        settle();
        // Category row 0 is Beverages and row 1 Snacks, as ProductTest checks; any other name
        // picks row 1.
        int at = category.equals("Beverages") ? 0 : 1;
        ListView list = products.findViewById(R.id.lazyList);
        // Count before filtering, so the assertion inside whileServerWaits fails if the list
        // changes before the held reply arrives.
        int shown = list.getAdapter().getCount();
        whileServerWaits(() -> {
            categories.performItemClick(row(categories, at), at, 0);
            pause();
            assertEquals(shown, list.getAdapter().getCount());
        });
        settle();
        int i = indexOf(list, product);
        list.performItemClick(row(list, i), i, 0);
        // Only types the quantity; pressing the dialog's add button is left to the caller, and ""
        // leaves the field blank.
        type(order.addCartDialog.getWindow().getDecorView(), R.id.edtQty, quantity);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void retailerFillsTheCartRemovesAndSubmitsAnOrder() throws Exception {
        AddOrderActivity order = open(login("demoretailer"), R.id.btnAddOrder, AddOrderActivity.class);
        View screen = order.getWindow().getDecorView();
        addToCart(order, "Snacks", "Salted Peanuts", "");
        View quantity = order.addCartDialog.getWindow().getDecorView();
        click(quantity, R.id.btnAddCart);
        assertEquals("Please enter Quantity", ShadowToast.getTextOfLatestToast());
        type(quantity, R.id.edtQty, "31");
        ((EditText) quantity.findViewById(R.id.edtQty)).getText().delete(1, 2);
        assertEquals("Rs.60", text(quantity, R.id.txtDialogTotalPrice));
        click(quantity, R.id.btnAddCart);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals("60.00", text(screen, R.id.textgrdttlmrp));
        // textttlqty counts cart lines, not units: one line of 3 peanuts shows 1.
        assertEquals("1", text(screen, R.id.textttlqty));

        ListView cart = order.findViewById(R.id.listviewAddCart);
        click(row(cart, 0), R.id.imgDeleteCart);
        settle();
        // The removal is confirmed while the reply is held; the cart must still list its row until
        // then.
        whileServerWaits(() -> {
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            pause();
            assertEquals(1, cart.getAdapter().getCount());
        });
        settle();
        assertEquals("0", text(screen, R.id.textttlqty));

        addToCart(order, "Beverages", "Coffee", "2");
        click(order.addCartDialog.getWindow().getDecorView(), R.id.btnAddCart);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals("240.00", text(screen, R.id.textgrdttlmrp));
        // Remembered so the outage below can be shown to open no new alert.
        AlertDialog added = latestAlert();
        serverDown(() -> {
            click(screen, R.id.btnSubmit_order);
            settle();
        });
        assertEquals(added, latestAlert());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btnSubmit_order);
        settle();
        AlertDialog submitted = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(submitted).getMessage().toString().matches("Order No: \\d+ placed successfully"));
        press(submitted, AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals("0", text(screen, R.id.textttlqty));

        click(screen, R.id.btn_cancelord);
        started(order, mainactivity.class);
    }

    @Test
    public void approvedOrdersPageForwardAndBack() throws Exception {
        pagedChain();
        ViewOrderActivity orders = open(login("pagedist", "secret"), R.id.btnViewOrder, ViewOrderActivity.class);
        ListView list = orders.findViewById(R.id.lazyList);
        View previous = orders.findViewById(R.id.imgPrevious);
        View next = orders.findViewById(R.id.imgNext);
        // 11 approved orders at 10 a page: page 1 is full, previous is hidden there and next is
        // shown.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        whileServerWaits(() -> {
            next.performClick();
            pause();
            assertEquals(10, list.getAdapter().getCount());
        });
        settle();
        assertEquals("2", text(orders.getWindow().getDecorView(), R.id.txtPgNo));
        // Page 2 holds the one remaining order and, being the last page, hides next.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());

        previous.performClick();
        settle();
        assertEquals("1", text(orders.getWindow().getDecorView(), R.id.txtPgNo));
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // Changing the filter starts again at page 1, so one next click reaches page 2 of the 11
        // disapproved orders.
        filter(orders, R.id.rdDisapproved);
        next.performClick();
        settle();
        assertEquals("2", text(orders.getWindow().getDecorView(), R.id.txtPgNo));
        assertEquals("Disapproved", text(row(list, 0), R.id.txtStatus));
        serverDown(() -> {
            previous.performClick();
            settle();
        });
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
    }

    static void filter(ViewOrderActivity orders, int status) {
        click(orders.getWindow().getDecorView(), R.id.btnFilter);
        click(orders.viewDialog112.getWindow().getDecorView(), status);
        click(orders.viewDialog112.getWindow().getDecorView(), R.id.btnSubmit);
        settle();
    }

    @Test
    public void orderDetailsShareStatusChangeAndHistory() throws Exception {
        pagedChain();
        ViewOrderActivity orders = open(login("pagedist", "secret"), R.id.btnViewOrder, ViewOrderActivity.class);
        // Exactly one order is In Process: the one pagedChain left without a status update.
        filter(orders, R.id.rdInProcess);
        ListView list = orders.findViewById(R.id.lazyList);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(row(list, 0), 0, 0);
        View details = orders.viewDialog112.getWindow().getDecorView();
        settle();
        assertEquals("100.00", text(details, R.id.textgrdttlmrp));
        assertEquals("In Process", text(details, R.id.txtStatus));
        click(details, R.id.imgShareOrder);
        click(details, R.id.btnShareOrderMsg);
        Intent share = shadowOf(orders).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Green Tea    2.00units*Rs50.00 = Rs100"));

        click(details, R.id.btnChangeStatus);
        click(orders.viewDialog112.getWindow().getDecorView(), R.id.rdDispatch);
        click(orders.viewDialog112.getWindow().getDecorView(), R.id.btnSubmit);
        settle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Successfully update a status"));
        // The order is now Dispatch, so it leaves the In Process list and the server counts one
        // Dispatch order for the distributor; pagedChain will not recreate the In Process order
        // for a later run.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, sales("order_detail.php?id=" + pagedDistributor + "&type=distributer&page=1&txtstatus=Dispatch")
                .getInt("Total_Record"));
        AlertDialog changed = latestAlert();
        filter(orders, R.id.rdDispatch);
        serverDown(() -> {
            list.performItemClick(row(list, 0), 0, 0);
            settle();
            assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
            click(orders.viewDialog112.getWindow().getDecorView(), R.id.btnChangeStatus);
            click(orders.viewDialog112.getWindow().getDecorView(), R.id.rdApproved);
            click(orders.viewDialog112.getWindow().getDecorView(), R.id.btnSubmit);
            settle();
        });
        assertEquals(changed, latestAlert());

        click(orders.getWindow().getDecorView(), R.id.btnOrderHistory);
        View history = orders.viewDialog112.getWindow().getDecorView();
        // The From field starts at today's date in dd-MM-yyyy as seen in GMT+5:30, so the expected
        // text is formatted in that zone.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        day.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        assertEquals(day.format(Calendar.getInstance().getTime()), text(history, R.id.edtFromDT));
        click(history, R.id.edtFromDT);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // updateDate takes a zero-based month, so month 0 shows as 01.
        picker.updateDate(2026, 0, 5);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("05-01-2026", text(history, R.id.edtFromDT));
    }
}
