/*
 * Signs in as the shopkeeper (user 2, shop 1) and checks the shop's own offer list, the shop edit
 * form and the payment history against the test server, plus how these screens react when the
 * server rejects the session. Navigation goes through host, set by open or startMain, and click,
 * which waits for the content fragment to change; listOf, row and text then read the filled
 * screens. Photo tests register FakeMedia under the MediaStore authority so gallery picks and
 * camera output both resolve to files that writePhoto fills, and cropAndReturn runs CropImage and
 * feeds its result back. After a save, the server's shops row and the images it serves over HTTP
 * are checked.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.dhub.Bean.ShopPayments;
import com.jalrivo.dhub.Bean.myoffers;

import eu.janmuller.android.simplecropimage.CropImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** A signed-in shopkeeper's own offers, shop edit (photo, position, multipart save), payment history. */
public class ShopkeeperTest extends AppTestBase {

    /** Media rows backed by files in a temp dir: what the gallery and the camera share through MediaStore. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Keyed by the row id handed out in insert; static so the test and the app's content
         * resolver see the same rows.
         */
        static final Map<Long, File> files = new HashMap<>();
        /**
         * Orientation values the app writes back through update, keyed by row id; the camera test
         * expects 0 there.
         */
        static final Map<Long, Integer> orientation = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2, 3 in insert order, since each insert adds one entry; the returned Uri
            // ends in that id, which query and update parse back out. The file is not created
            // here; writePhoto fills it later.
            long id = files.size() + 1;
            files.put(id, new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + id + ".png"));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A single DATA column, through which the app turns a content Uri into a file path; an
            // unknown id yields an empty cursor rather than null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            File f = files.get(ContentUris.parseId(uri));
            if (f != null) {
                cursor.addRow(new Object[]{f.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the orientation and reports one row changed, whatever the selection.
            orientation.put(ContentUris.parseId(uri), values.getAsInteger(MediaStore.Images.ImageColumns.ORIENTATION));
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; zero rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /**
     * The MainActivity under test; open and startMain set it and every helper below reads it, so
     * one of them must run first.
     */
    private MainActivity host;

    /** The signed-in shopkeeper (signInAs(2): user 2, shop 1) starts MainActivity and taps a drawer row. */
    private void open(int row) throws Exception {
        host = startMain();
        click(row);
    }

    private void click(int row) {
        // The fragment in the content frame is captured and the wait is for a different instance,
        // so a tap that replaces the page is seen even when the new page has the same class.
        Fragment before = host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // ClickNavigation is called directly with the drawer row view, as the row's tap would.
        host.ClickNavigation(host.findViewById(row));
        assertTrue(idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before));
    }

    private ListAdapter listOf(int listId) {
        ListView list = host.findViewById(listId);
        // Adapters are set only when the server answers, so the wait fails the test with "list
        // filled" if none arrives.
        assertTrue("list filled", idleUntil(() -> list.getAdapter() != null));
        return list.getAdapter();
    }

    private View row(ListAdapter adapter, int position) {
        // The content frame is passed as parent and no view is given to recycle, so each call
        // inflates a row on its own.
        return adapter.getView(position, null, (ViewGroup) host.findViewById(R.id.content_frame));
    }

    /**
     * Offers are located by id rather than position, so the test does not depend on the server's
     * order; a missing id fails with an AssertionError.
     */
    private int positionOf(ListAdapter adapter, String offerId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((myoffers) adapter.getItem(i)).getOffer_id().equals(offerId)) {
                return i;
            }
        }
        throw new AssertionError("offer " + offerId + " not listed");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) host.findViewById(id)).setText(value);
    }

    private void openEditLoaded() throws Exception {
        open(R.id.click12);
        // The form fills asynchronously; "Sita Textiles" is shop 1's seeded name, so seeing it
        // means the load finished.
        assertTrue("shop loaded", idleUntil(() -> text(host.getWindow().getDecorView(), R.id.shop_name).equals("Sita Textiles")));
    }

    /** A photo of the given size, as the gallery or camera leaves it in the media row's file. */
    private static void writePhoto(File f, int width, int height) throws Exception {
        // One solid colour at the given size, saved as lossless PNG so its dimensions survive
        // exactly for the crop and upload checks.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(20, 120, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the CropImage screen that the fragment started and hands its result back to the host. */
    private void cropAndReturn() {
        // The fragment starts the crop for a result, and the intent must ask for a 4:3 aspect.
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
        assertEquals(4, cropIntent.getIntExtra(CropImage.ASPECT_X, 0));
        assertEquals(3, cropIntent.getIntExtra(CropImage.ASPECT_Y, 0));
        // Running the crop screen's setup is enough for it to finish with RESULT_OK, asserted
        // next; its result intent is then delivered to host as if that screen had returned.
        Activity crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** The image that the stand-in serves at live_url_string + path. */
    private static Bitmap served(String path) throws Exception {
        // A plain HTTP GET against the app's configured base URL; anything other than 200 fails
        // before decoding.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.live_url_string) + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // ---- own offers ----

    @Test
    public void ownOffersShowEveryStateAndOpenTheOffer() throws Exception {
        signInAs(2);
        open(R.id.shop_myoffer);
        ListAdapter offers = listOf(R.id.myoffers_list);
        assertEquals(View.GONE, host.findViewById(R.id.myoffers_nodata).getVisibility());

        // Offer 502 is awaiting approval; 504 is approved but blocked, with its end date shown.
        View waiting = row(offers, positionOf(offers, "502"));
        assertEquals("Cotton Kurta Combo", text(waiting, R.id.t1));
        assertEquals("waiting for approval", text(waiting, R.id.offer_status));
        View blocked = row(offers, positionOf(offers, "504"));
        assertEquals("Approved", text(blocked, R.id.offer_status));
        assertEquals("Blocked", text(blocked, R.id.blocktext));
        assertEquals("25 Dec 2026", text(blocked, R.id.valid));

        // A rejected offer shows its reason on tapping "(reason)".
        View rejected = row(offers, positionOf(offers, "503"));
        assertEquals("Rejected", text(rejected, R.id.offer_status));
        assertEquals(View.GONE, rejected.findViewById(R.id.blocktext).getVisibility());
        // Tapping the info icon of a rejected offer opens an alert with the stored reason.
        rejected.findViewById(R.id.info).performClick();
        assertEquals("The offer photo is not clear, please upload a better one.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Offer 505 has no stored reason, so the same tap falls back to a toast.
        row(offers, positionOf(offers, "505")).findViewById(R.id.info).performClick();
        assertEquals("No reason!", ShadowToast.getTextOfLatestToast());

        ListView list = host.findViewById(R.id.myoffers_list);
        int pos = positionOf(offers, "501");
        // Item click with the row view, position and id; the details screen receives the offer's
        // ids and its notifi value as string extras.
        list.performItemClick(row(offers, pos), pos, pos);
        Intent details = nextStarted(host);
        assertEquals(OffersDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("501", details.getStringExtra("offer_id"));
        assertEquals("3", details.getStringExtra("cat_id"));
        assertEquals("1", details.getStringExtra("shop_id"));
        assertEquals("12", details.getStringExtra("notifi"));
    }

    @Test
    public void ownOffersEmptyListSaysSo() throws Exception {
        JSONArray all = server.table("offers");
        // Walking backwards keeps unvisited indexes valid while removing: with matches at 1 and 2,
        // removing 2 first leaves 1 where it was.
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).optString("shop_id").equals("1")) {
                all.remove(i);
            }
        }
        signInAs(2);
        open(R.id.shop_myoffer);
        // An empty answer still sets an adapter with zero rows and shows the no-data text.
        assertEquals(0, listOf(R.id.myoffers_list).getCount());
        assertEquals("No offers found!", text(host.getWindow().getDecorView(), R.id.myoffers_nodata));
    }

    // ---- edit the shop ----

    @Test
    public void editShopWithGalleryPhotoAndLastKnownPosition() throws Exception {
        // Registering under the media authority routes MediaStore Uris, EXTERNAL_CONTENT_URI
        // included, to FakeMedia for this test.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // Permission and both providers are set up so the popup's current-position option can read
        // the last known network position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(16.29974123);
        fix.setLongitude(80.45728654);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        signInAs(2);
        openEditLoaded();
        View screen = host.getWindow().getDecorView();
        assertEquals("9876500011", text(screen, R.id.mobile_opt));
        // Before the popup is used, the text shows a position other than the device's last known
        // one.
        assertEquals("Your current location is\nLattitude = 16.3067\nLongitude = 80.4365", text(screen, R.id.getlatlontxt));

        // Photo: FAB -> chooser -> gallery pick (a MediaStore Uri) -> CropImage 4:3 -> preview.
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writePhoto(FakeMedia.files.get(ContentUris.parseId(picked)), 800, 400);
        host.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_linear).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndReturn();
        Bitmap preview = ((BitmapDrawable) ((ImageView) host.findViewById(R.id.imgview)).getDrawable()).getBitmap();
        // Cropping 800x400 to 4:3 keeps the full height of 400 and a width of 400 * 4 / 3 =
        // 533.33, shown as 533.
        assertEquals(533, preview.getWidth());
        assertEquals(400, preview.getHeight());

        // Position: the current (last known) fix.
        host.findViewById(R.id.piclac_lay).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The current-position option is preselected; saving it fills the text with the position
        // rounded to six decimals, 16.29974123 becoming 16.299741.
        assertTrue(((android.widget.RadioButton) popup.findViewById(R.id.current)).isChecked());
        popup.findViewById(R.id.save_btn).performClick();
        assertEquals("Your current location is\nLattitude = 16.299741\nLongitude = 80.457286", text(screen, R.id.getlatlontxt));

        type(R.id.shop_name, "Sita Silks & Textiles");
        host.findViewById(R.id.update_btn).performClick();
        assertTrue("saved", idleUntil(() -> "Updated Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        // A successful save returns the host to HomeActivity.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);

        JSONObject row = server.find("shops", "id", 1);
        assertEquals("Sita Silks & Textiles", row.getString("shop_name"));
        // The server gets the coordinates at full precision, not the rounded display text.
        assertEquals("16.29974123", row.getString("latitude"));
        assertEquals("80.45728654", row.getString("longitude"));
        // The stored name is the shop id 1, an underscore, digits and .jpg.
        assertTrue(row.getString("shop_image").matches("1_\\d+\\.jpg"));
        // The uploaded image keeps the 533 width of the crop, and the thumbnail is served 200
        // wide.
        assertEquals(533, served("storage/shops/" + row.getString("shop_image")).getWidth());
        assertEquals(200, served("storage/shops/thumbs/" + row.getString("shop_image")).getWidth());
    }

    /** The multipart body as the stand-in receives it: every text part, and the camera photo as the file part. */
    @Test
    public void saveSendsTextPartsAndCameraPhotoAsFilePart() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        signInAs(2);
        openEditLoaded();
        host.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_lay).performClick();
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent carries the media Uri the camera is to write to; the test writes a
        // 300x300 photo there and returns RESULT_OK with no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(FakeMedia.files.get(ContentUris.parseId(output)), 300, 300);
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        // After the capture the app writes orientation 0 back to that media row through update.
        assertEquals(Integer.valueOf(0), FakeMedia.orientation.get(ContentUris.parseId(output)));
        cropAndReturn();

        // Position typed by hand; an empty box keeps the popup open.
        host.findViewById(R.id.piclac_lay).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Manual entry with only latitude typed: saving sets an error on the longitude box and the
        // popup stays open.
        popup.findViewById(R.id.manual).performClick();
        ((EditText) popup.findViewById(R.id.lat)).setText("16.31");
        popup.findViewById(R.id.save_btn).performClick();
        assertEquals("field should not empty", ((EditText) popup.findViewById(R.id.langi)).getError().toString());
        ((EditText) popup.findViewById(R.id.langi)).setText("80.44");
        popup.findViewById(R.id.save_btn).performClick();
        assertFalse(popup.isShowing());

        type(R.id.address, "14 Station Road");
        type(R.id.street, "Arundelpet");
        type(R.id.contact, "Sita R.");
        type(R.id.mobile, "8123456789");
        // The optional number is cleared, and the server stores an empty alt_mobile, the empty
        // field between two bars below.
        type(R.id.mobile_opt, "");
        host.findViewById(R.id.update_btn).performClick();
        assertTrue("saved", idleUntil(() -> "Updated Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject row = server.find("shops", "id", 1);
        // Each text part arrives in its own column; location_id is sent although no field on this
        // screen was typed for it.
        assertEquals("14 Station Road|Arundelpet|Sita R.|8123456789||1|16.31|80.44",
                String.join("|", row.getString("address"), row.getString("street"), row.getString("contact_person"),
                        row.getString("mobile"), row.getString("alt_mobile"), row.getString("location_id"),
                        row.getString("latitude"), row.getString("longitude")));
        Bitmap stored = served("storage/shops/" + row.getString("shop_image"));
        // A 300x300 photo cropped to 4:3 keeps width 300 and height 300 * 3 / 4 = 225.
        assertEquals(300, stored.getWidth());
        assertEquals(225, stored.getHeight());
    }

    /** A camera shot that left no file is told, not a crash; of two crops, the save sends the last one. */
    @Test
    public void failedCameraShotIsToldAndTheSaveSendsTheLastCrop() throws Exception {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        signInAs(2);
        openEditLoaded();
        host.findViewById(R.id.btnSelectImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_lay).performClick();
        // Nothing was written to the capture Uri, so the app shows a toast and starts no crop.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // Two gallery picks at 800x300 and 300x300; their 4:3 crops are 400x300 and 300x225, so a
        // stored width of 300 shows the second crop is the one sent.
        for (int width : new int[]{800, 300}) {
            Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            writePhoto(FakeMedia.files.get(ContentUris.parseId(picked)), width, 300);
            host.findViewById(R.id.btnSelectImage).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery_linear).performClick();
            Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            cropAndReturn();
        }
        host.findViewById(R.id.update_btn).performClick();
        assertTrue("saved", idleUntil(() -> "Updated Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(300, served("storage/shops/" + server.find("shops", "id", 1).getString("shop_image")).getWidth());
    }

    @Test
    public void leavingTheEditScreenBeforeTheSaveIsAnsweredIsHarmless() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        // The server holds the save's answer until the latch opens, which happens only after the
        // test has left for the offers list.
        answerFirst("POST", "updateShop/*", req -> {
            left.await();
            return new JSONObject().put("msg", "Shop updated");
        });
        signInAs(2);
        openEditLoaded();
        host.findViewById(R.id.update_btn).performClick();
        click(R.id.shop_myoffer);
        left.countDown();
        awaitAnswers();
        // Once the held answer is delivered and the main looper drained, the content frame must
        // still be OffersList: the late success did not move to HomeActivity as a normal save
        // does.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OffersList);
    }

    /** The form's checks run in order and stop at the first failure; nothing is sent until all pass. */
    @Test
    public void editFormValidatesInOrderThenServerRefusalIsToasted() throws Exception {
        signInAs(2);
        openEditLoaded();
        // Each step corrects the previous failure and breaks the next field: blank name, an
        // address of only two letters after its spaces, blank street, blank contact person, a
        // mobile starting with 5, then an 11-digit mobile.
        String[][] steps = {
                {"", "12 Main Road", "Brodipet", "Sita Rao", "9876500001"},
                {"Sita Textiles", "  ab", "Brodipet", "Sita Rao", "9876500001"},
                {"Sita Textiles", "12 Main Road", " ", "Sita Rao", "9876500001"},
                {"Sita Textiles", "12 Main Road", "Brodipet", "", "9876500001"},
                {"Sita Textiles", "12 Main Road", "Brodipet", "Sita Rao", "5876500001"},
                {"Sita Textiles", "12 Main Road", "Brodipet", "Sita Rao", "98765000012"}};
        int[] layouts = {R.id.input_layout_shopname, R.id.input_layout_address, R.id.input_layout_street,
                R.id.input_layout_contact_person, R.id.input_layout_mobile};
        String[] errors = {"please enter shop name", "please enter address not less than 5 charaters", "please enter street",
                "please enter contact person", "please enter valid mobile number"};
        int[] fields = {R.id.shop_name, R.id.address, R.id.street, R.id.contact, R.id.mobile};
        for (int i = 0; i < steps.length; i++) {
            for (int f = 0; f < fields.length; f++) {
                type(fields[f], steps[i][f]);
            }
            host.findViewById(R.id.update_btn).performClick();
            for (int l = 0; l < layouts.length; l++) {
                CharSequence error = ((TextInputLayout) host.findViewById(layouts[l])).getError();
                // Exactly one layout shows an error per step, at index min(i, 4): step 5 gives
                // min(5, 4) = 4, the mobile layout, and all others must be null, so errors from
                // earlier steps must have been cleared.
                assertEquals("step " + i + " layout " + l, l == Math.min(i, 4) ? errors[l] : null, error == null ? null : error.toString());
            }
        }
        // After a short wait no toast has appeared and the shop name on the server is unchanged,
        // so nothing was sent.
        idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Sita Textiles", server.find("shops", "id", 1).getString("shop_name"));

        // The optional second number is not checked here; the server refuses it with 505 and its msg.
        type(R.id.mobile, "9876500001");
        // A five-digit optional number passes the form and is refused by the server; the rename
        // must not be stored and no screen is started.
        type(R.id.mobile_opt, "12345");
        type(R.id.shop_name, "Renamed");
        host.findViewById(R.id.update_btn).performClick();
        assertTrue(idleUntil(() -> "The alternative mobile must be 10 digits.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Sita Textiles", server.find("shops", "id", 1).getString("shop_name"));
        assertNull(nextStarted(host));
    }

    // ---- payment history ----

    @Test
    public void paymentHistoryListsTheShopsPaymentsNewestFirst() throws Exception {
        signInAs(2);
        open(R.id.click_payment);
        ListAdapter payments = listOf(R.id.payments_list);
        List<String> ids = new ArrayList<>();
        // Payments are collected by transaction id so their relative order can be checked without
        // fixing positions.
        for (int i = 0; i < payments.getCount(); i++) {
            ids.add(((ShopPayments) payments.getItem(i)).getTransaction_id());
        }
        int newest = ids.indexOf("PAY503");
        assertTrue(ids.toString(), newest >= 0 && newest < ids.indexOf("PAY502") && ids.indexOf("PAY502") < ids.indexOf("PAY501"));
        // Each row shows exactly three texts: date, mode and amount.
        assertEquals(List.of("2026-12-08", "NEFT", "3000"), texts(row(payments, newest)));
        assertEquals(List.of("2026-10-05", "Cash", "1500"), texts(row(payments, ids.indexOf("PAY501"))));

        // After emptying the payments table, reopening with a new host shows zero rows and the
        // no-data text.
        server.db.put("payments", new JSONArray());
        open(R.id.click_payment);
        assertEquals(0, listOf(R.id.payments_list).getCount());
        assertEquals("No data found!", text(host.getWindow().getDecorView(), R.id.payments_nodata));
    }

    // ---- session expiry on every shopkeeper screen ----

    @Test
    public void unknownTokenGoesStraightToLogin() throws Exception {
        // Each shopkeeper screen is tried with a new sign-in and host; only the app's stored token
        // is changed, so the server does not know it.
        for (int row : new int[]{R.id.shop_myoffer, R.id.click12, R.id.click_payment}) {
            signInAs(2);
            host = startMain();
            prefs().setUser_token("revoked");
            click(row);
            assertTrue(idleUntil(() -> host.isFinishing()));
            Intent login = nextStarted(host);
            assertEquals(Login.class.getName(), login.getComponent().getClassName());
            // Login is started with CLEAR_TASK, and the shopkeeper flag and saved shop object are
            // wiped from prefs.
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertFalse(prefs().isshopkeeper());
            assertEquals("", prefs().getGetshopobj());
        }
        // A token revoked after the form loaded: the save gets 400 too.
        signInAs(2);
        openEditLoaded();
        // Here the token is valid when the form loads and is revoked on the server just before the
        // save.
        server.find("users", "id", 2).put("token", "revoked");
        host.findViewById(R.id.update_btn).performClick();
        assertTrue(idleUntil(() -> host.isFinishing()));
        assertEquals(Login.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void otherStatusShowsExpiredDialogThenLogin() throws Exception {
        // 0 marks the save case, since resource ids are never 0; the other entries open each
        // screen with a shop id the server does not know.
        for (int row : new int[]{R.id.shop_myoffer, R.id.click12, R.id.click_payment, 0}) {
            signInAs(2);
            if (row == 0) {
                // Saving a shop that is not the shopkeeper's own: 403.
                openEditLoaded();
                // Giving shop 1 to another user makes the save a request for a shop the signed-in
                // user does not own.
                server.find("shops", "id", 1).put("user_id", 3);
                host.findViewById(R.id.update_btn).performClick();
            } else {
                // A shop id that the server does not know: 404.
                host = startMain();
                prefs().setShop_id("77");
                click(row);
            }
            assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Your session has been expired. Please login again", text(dialog.getWindow().getDecorView(), android.R.id.message));
            // Nothing is started while the dialog is up; Login follows only the positive button,
            // after a short idle.
            assertNull(nextStarted(host));
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(50);
            assertEquals(Login.class.getName(), nextStarted(host).getComponent().getClassName());
            assertTrue(host.isFinishing());
        }
    }
}
