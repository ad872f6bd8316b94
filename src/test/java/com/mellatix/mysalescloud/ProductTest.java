/*
 * Robolectric tests drive the product screens: a manager adds, updates and deletes products, and a
 * retailer lists, searches, filters by category and shares them, with results checked on screen
 * and through direct sales() queries or products seeded with server.addProduct. Gallery is a
 * content provider registered under the media authority so photo picking sees one picture; the
 * test that uses it sets the static picture field before registering it. Several tests wait for
 * images to land in the MenuImages cache on external storage, and the last checks that a late
 * image download cannot overwrite a list row since reused for another product.
 */
package com.mellatix.mysalescloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTestCase {

    /**
     * Static because Robolectric creates Gallery itself and cannot hand it the file; set before
     * the provider is queried.
     */
    static File picture;

    /** The device's gallery: one picture on external storage. */
    public static class Gallery extends DeviceProvider {
        /**
         * Ignores the URI, selection, arguments and sort order and always returns one row: the
         * picture's path in the first projection column and 1 in the second. MatrixCursor.addRow
         * throws unless the projection has exactly two columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor images = new MatrixCursor(projection);
            images.addRow(new Object[] {picture.getPath(), 1});
            return images;
        }
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    /**
     * Fills the text fields of the add form as demomanager; category and photo are left to the
     * caller, and nothing is submitted.
     */
    AddProductActivity addProductForm(String name) {
        AddProductActivity add = open(login("demomanager"), R.id.btnAddProduct, AddProductActivity.class);
        View form = add.getWindow().getDecorView();
        type(form, R.id.edtItemCode, "SNK9");
        type(form, R.id.edtItemName, name);
        type(form, R.id.edtItemUnit, "pack");
        type(form, R.id.edtItemUnitPrice, "30");
        type(form, R.id.edtPriceUnit, "Rs");
        type(form, R.id.edtItemDesc, "Spicy");
        return add;
    }

    @Test
    public void managerAddsAProductWithAGalleryPhoto() throws Exception {
        picture = new File(Environment.getExternalStorageDirectory(), "DCIM/shelf.png");
        picture.getParentFile().mkdirs();
        // Files.copy is called without REPLACE_EXISTING, so it throws if shelf.png already exists
        // there.
        Files.copy(new File("stubs/img/peanuts.png").toPath(), picture.toPath());
        // MediaStore URIs use the authority media, so the app's gallery query reaches
        // Gallery.query.
        Robolectric.setupContentProvider(Gallery.class, "media");
        AddProductActivity add = addProductForm("Masala Chips");
        Spinner categories = add.findViewById(R.id.spinCategory);
        // Index 2 is All, and index 1 is the category the server later reports as Snacks.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("All", categories.getAdapter().getItem(2));
        categories.setSelection(1);

        click(add.getWindow().getDecorView(), R.id.item_photo);
        View photos = latestDialog().getWindow().getDecorView();
        ((CheckBox) row((GridView) photos.findViewById(R.id.gridview), 0).findViewById(R.id.checkBox1)).setChecked(true);
        click(photos, R.id.btnselectphoto);
        assertEquals("Total photos selected: 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.linlayimagespost)).getChildCount());

        click(add.getWindow().getDecorView(), R.id.btnAddProduct);
        settle();
        AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Item added successfully", shadowOf(added).getMessage().toString());
        press(added, AlertDialog.BUTTON_POSITIVE);
        started(add, mainactivity.class);

        JSONObject found = sales("search_product.php?id=1&type=manager&page=1&txtname=Masala")
                .getJSONObject("response_data").getJSONObject("1");
        assertEquals("Snacks", found.getString("item_category"));
        // PhotoPath is relative, so ".." is swapped for the server base plus /sales to get a
        // fetchable URL. ISO-8859-1 maps each byte to one char, so equal strings mean the uploaded
        // file matches the picture byte for byte.
        String photo = found.getString("PhotoPath").replace("..", CustomHttpClient.SALES_SERVER + "/sales");
        assertEquals(new String(Files.readAllBytes(picture.toPath()), "ISO-8859-1"),
                new String(readAll(photo), "ISO-8859-1"));
    }

    static byte[] readAll(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void wrongPasswordIsAnUnauthorizedUser() {
        AddProductActivity add = addProductForm("Plain Chips");
        // Changing the stored password after login makes the add request come back as Unauthorized
        // User.
        LoginActivity.password = "changed";
        click(add.getWindow().getDecorView(), R.id.btnAddProduct);
        settle();
        assertEquals("Unauthorized User", ShadowToast.getTextOfLatestToast());
        // Cleared so the second assertion needs a fresh toast from the second click: the refusal
        // repeats on every try.
        ShadowToast.reset();
        click(add.getWindow().getDecorView(), R.id.btnAddProduct);
        settle();
        assertEquals("Unauthorized User", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCategoriesAddProductSaysTheServerFailed() throws Exception {
        mainactivity dashboard = login("demomanager");
        // With the server down the categories never load; the toast is reset after opening so only
        // the one from pressing add is checked.
        serverDown(() -> {
            AddProductActivity add = open(dashboard, R.id.btnAddProduct, AddProductActivity.class);
            ShadowToast.reset();
            click(add.getWindow().getDecorView(), R.id.btnAddProduct);
            assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void productsListSearchFilterAndShare() throws Exception {
        ViewProductActivity view = open(login("demoretailer"), R.id.btnViewProduct, ViewProductActivity.class);
        ListView list = view.findViewById(R.id.lazyList);
        assertEquals("Green Tea", name(row(list, 0)));
        ImageView image = row(list, 0).findViewById(R.id.imageview);
        File cached = new File(Environment.getExternalStorageDirectory(), "MySales Cloud/MenuImages/tea.png");
        // Waits until the row shows more than the noimages placeholder and the cached file is
        // non-empty, then expects openFiles to report 0 for it.
        waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.noimages
                && cached.length() > 0);
        assertEquals(0, openFiles(cached));

        // Lower-case "peanut" matches "Salted Peanuts" and nothing else.
        type(view.getWindow().getDecorView(), R.id.edtSearch, "peanut");
        click(view.getWindow().getDecorView(), R.id.imgSearch);
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Salted Peanuts", name(row(list, 0)));
        // btnClearCache reloads the full list; until the held reply arrives the single search
        // result must stay.
        whileServerWaits(() -> {
            click(view.getWindow().getDecorView(), R.id.btnClearCache);
            pause();
            assertEquals(1, list.getAdapter().getCount());
        });
        settle();
        assertTrue(list.getAdapter().getCount() >= 3);

        click(view.getWindow().getDecorView(), R.id.btnimgfilter);
        ListView categories = view.viewDialog112.findViewById(R.id.listview_filter);
        settle();
        // Categories come in the order Beverages, Snacks, All; OrderTest.addToCart relies on the
        // first two positions.
        assertEquals(Arrays.asList("Beverages", "Snacks", "All"), Arrays.asList(categories.getAdapter().getItem(0),
                categories.getAdapter().getItem(1), categories.getAdapter().getItem(2)));
        categories.performItemClick(row(categories, 0), 0, 0);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Coffee", name(row(list, 1)));

        list.performItemClick(row(list, 1), 1, 0);
        View details = view.viewDialog112.getWindow().getDecorView();
        assertEquals("Coffee", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        click(details, R.id.btnProductShare);
        click(latestDialog().getWindow().getDecorView(), R.id.txtSharetxt);
        // Each share option starts a chooser, so the intent to check is its EXTRA_INTENT.
        Intent text = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Name:-Coffee"));
        click(details, R.id.btnProductShare);
        shadowOf(Looper.getMainLooper()).idle();
        click(latestDialog().getWindow().getDecorView(), R.id.txtShareImg);
        Intent picture = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(picture.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("Screenshots/test2.jpg"));
    }

    @Test
    public void managerUpdatesDetailsAndDeletesAProduct() throws Exception {
        // Two products for manager 1 end the list: Loose Sugar with an empty photo path and Old
        // Stock pointing at uploads/none, so their details must open without a usable picture.
        server.addProduct(1, "LOOSE", "Loose Sugar", "Snacks", "kg", 40, "Rs", "No photo", "");
        server.addProduct(1, "OLD1", "Old Stock", "Snacks", "box", 10, "Rs", "Clearance", "../uploads/none");
        ViewProductActivity view = open(login("demomanager"), R.id.btnViewProduct, ViewProductActivity.class);
        ListView list = view.findViewById(R.id.lazyList);
        // Index of Old Stock, with Loose Sugar just before it; after the delete the list holds
        // exactly this many rows.
        int last = list.getAdapter().getCount() - 1;
        assertEquals("Old Stock", name(row(list, last)));
        list.performItemClick(row(list, last - 1), last - 1, 0);
        assertEquals("Loose Sugar", ((TextView) latestDialog().findViewById(R.id.txtName)).getText().toString());

        list.performItemClick(row(list, last), last, 0);
        Dialog details = latestDialog();
        click(details.getWindow().getDecorView(), R.id.btnDetailUpdate);
        Dialog update = latestDialog();
        settle();
        assertEquals("Old Stock", ((TextView) update.findViewById(R.id.edtItemName)).getText().toString());
        // Submitting the update form unchanged closes it, and the share text still names Old
        // Stock.
        click(update.getWindow().getDecorView(), R.id.btnUpdateProduct);
        assertTrue(!update.isShowing());
        click(details.getWindow().getDecorView(), R.id.btnProductShare);
        click(latestDialog().getWindow().getDecorView(), R.id.txtSharetxt);
        Intent text = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Name:-Old Stock"));

        list.performItemClick(row(list, last), last, 0);
        click(latestDialog().getWindow().getDecorView(), R.id.btnProductDelete);
        settle();
        AlertDialog removed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Product deleted", shadowOf(removed).getMessage().toString());
        press(removed, AlertDialog.BUTTON_POSITIVE);
        settle();
        assertEquals(last, list.getAdapter().getCount());

        list.performItemClick(row(list, 0), 0, 0);
        // A delete tried with the server down opens no new alert, shows the failure toast and
        // leaves the row count unchanged.
        serverDown(() -> {
            click(latestDialog().getWindow().getDecorView(), R.id.btnProductDelete);
            settle();
        });
        assertEquals(removed, latestAlert());
        assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
        assertEquals(last, list.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowKeepsItsOwnImage() throws Exception {
        ViewProductActivity view = open(login("demoretailer"), R.id.btnViewProduct, ViewProductActivity.class);
        ListView list = view.findViewById(R.id.lazyList);
        File images = new File(Environment.getExternalStorageDirectory(), "MySales Cloud/MenuImages");
        int coffee = OrderTest.indexOf(list, "Coffee");
        waitUntil(() -> new File(images, "coffee.png").length() > 0 && new File(images, "tea.png").length() > 0);
        pause();
        // Both images are cached first; deleting tea.png forces row 0, Green Tea, to download its
        // image again.
        new File(images, "tea.png").delete();

        BaseAdapter adapter = (BaseAdapter) list.getAdapter();
        // One-element arrays let the lambda store results, since it can only capture effectively
        // final locals.
        View[] recycled = new View[1];
        Drawable[] shown = new Drawable[1];
        // While replies are held, row 0 is built fresh, starting the tea download, and its view is
        // then reused for Coffee as a ListView recycles rows; the drawable shown for Coffee is
        // recorded.
        whileServerWaits(() -> {
            recycled[0] = adapter.getView(0, null, list);
            pause();
            adapter.getView(coffee, recycled[0], list);
            shown[0] = ((ImageView) recycled[0].findViewById(R.id.imageview)).getDrawable();
        });
        // Once tea.png is rewritten and the main looper has run what was posted, the reused row
        // must still name Coffee and hold the same drawable object, so the late tea image did not
        // land in it.
        waitUntil(() -> new File(images, "tea.png").length() > 0);
        pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Coffee", name(recycled[0]));
        assertSame(shown[0], ((ImageView) recycled[0].findViewById(R.id.imageview)).getDrawable());
    }
}
