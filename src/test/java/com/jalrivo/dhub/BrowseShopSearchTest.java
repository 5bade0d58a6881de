/*
 * Robolectric tests for MoreOffers, which lists one shop's offers, and for SearchResultsActivity,
 * which lists the offers found for a word. Both screens are run against the test server in
 * AppTestBase. Each test sets a session with signInAs or prefs() and builds the activity with the
 * same extras the app's own screens send. It then idles the main looper until an adapter appears.
 * After that it clicks views, menu items or sort-dialog rows and checks the offer ids, toasts,
 * dialogs and the intents returned by nextStarted. The helpers openShop, search and shown keep the
 * intent shapes and the grid-or-list choice in one place.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A shop's offers (MoreOffers); the search by word, its scopes, grid/list, sort and opening. */
public class BrowseShopSearchTest extends AppTestBase {

    /**
     * Runs before each test: Fresco is initialized before any activity is inflated with its image
     * views, and the location name is set to "2", the same location_id that every search bundle
     * below sends.
     */
    @Before
    public void location2() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        prefs().setLocation_name("2");
    }

    /**
     * Builds MoreOffers through create, start and resume, then waits for the offers to load; if
     * the list never gets an adapter, the assertTrue fails the calling test.
     */
    private MoreOffers openShop(String shopId) {
        // The extras OffersDetails' "more offers" button puts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreOffers.class).putExtra("shop_id", shopId)
                .putExtra("status", false).putExtra("category_id", "1").putExtra("notifi", "12");
        MoreOffers a = Robolectric.buildActivity(MoreOffers.class, intent).setup().get();
        // A non-null adapter on list_view is the sign that the shop's offers answer has been
        // handled; idleUntil returns false if it gives up waiting.
        assertTrue(idleUntil(() -> ((AdapterView<?>) a.findViewById(R.id.list_view)).getAdapter() != null));
        return a;
    }

    /**
     * Reads a TextView's current text by id; it throws if the view with that id is not a TextView.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userSeesTheShopHeaderAndItsOffersAndOpensOne() throws Exception {
        signInAs(1);
        MoreOffers a = openShop("101");
        AdapterView<?> grid = a.findViewById(R.id.list_view);
        // BrowseOffersTest.ids reads offer ids from the adapter in display order, so this also
        // checks that 102 comes before 101.
        assertEquals(Arrays.asList("102", "101"), BrowseOffersTest.ids(grid));
        assertEquals("Annapurna Kitchen", text(a, R.id.shopname));
        assertEquals("Lakshmi Devi", text(a, R.id.personname));
        assertEquals("9848012345", text(a, R.id.mobile));
        a.findViewById(R.id.mobile).performClick();
        // The mobile click starts a dial intent whose data is a tel: URI built from the number
        // shown above.
        assertEquals("tel:9848012345", nextStarted(a).getDataString());
        a.findViewById(R.id.linear).performClick();
        assertTrue(nextStarted(a).getDataString().endsWith("&daddr=16.4971,80.6550"));
        // Position 1 is offer "101", per the order checked above; performItemClick needs a row
        // view, so the adapter builds one.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = nextStarted(a);
        assertEquals(OffersDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("offer_id"));
        assertEquals("subad", next.getStringExtra("submenu_ad"));
        // MoreOffers finishes itself once it has opened the details.
        assertTrue(a.isFinishing());
    }

    @Test
    public void guestIsAskedToLogInForTheContacts() {
        // The "default" token is the guest session, so the contact number is hidden behind "click
        // to view".
        prefs().setUser_token("default");
        MoreOffers a = openShop("102");
        assertEquals(5, ((AdapterView<?>) a.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("click to view", text(a, R.id.mobile));
        a.findViewById(R.id.mobile).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please login to view this info.", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button listener runs through the main looper, so the looper is idled
        // briefly before the started intent is read.
        idleFor(50);
        assertEquals("quick_login", nextStarted(a).getStringExtra("guest_login"));
    }

    @Test
    public void theShopIsAskedOnceAndARecycledCellShowsItsNewOffersPrices() {
        // Asked once: an unknown token's one answer opens Login once.
        prefs().setUser_token("no-such-token");
        // Shop 102 is opened with an unknown token and without the status and category extras that
        // openShop adds.
        MoreOffers gone = Robolectric.buildActivity(MoreOffers.class, new Intent(RuntimeEnvironment.getApplication(), MoreOffers.class)
                .putExtra("shop_id", "102").putExtra("notifi", "12")).setup().get();
        assertTrue(idleUntil(gone::isFinishing));
        // The extra idling gives a later answer time to start a second Login, which the assertNull
        // below then rules out.
        idleFor(500);
        assertEquals(Login.class.getName(), nextStarted(gone).getComponent().getClassName());
        assertNull(nextStarted(gone));

        prefs().setUser_token("default");
        MoreOffers a = openShop("102");
        AdapterView<?> grid = a.findViewById(R.id.list_view);
        // Offer 103 has no original price; 106 has a price and a discount.
        View cell = grid.getAdapter().getView(BrowseOffersTest.ids(grid).indexOf("103"), null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.actual_price).getVisibility());
        // The same view goes back in as the recycled view for offer 106, so the adapter must make
        // the four price views visible again rather than keep 103's GONE state.
        grid.getAdapter().getView(BrowseOffersTest.ids(grid).indexOf("106"), cell, grid);
        for (int id : new int[] {R.id.actual_price, R.id.dis_price, R.id.money_icon, R.id.discount}) {
            assertEquals(View.VISIBLE, cell.findViewById(id).getVisibility());
        }
    }

    /**
     * Builds the ACTION_SEARCH intent: the word goes in SearchManager.QUERY and the scope in the
     * APP_DATA bundle. A null category or sub-category is stored as a null string in the bundle.
     */
    private Intent search(String word, String status, String category, String subCategory) {
        Bundle appData = new Bundle();
        appData.putString("location_id", "2");
        appData.putString("search_status", status);
        appData.putString("category_id", category);
        appData.putString("sub_cat_id", subCategory);
        return new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .putExtra(SearchManager.QUERY, word).putExtra(SearchManager.APP_DATA, appData);
    }

    private static AdapterView<?> shown(SearchResultsActivity a) {
        // SearchResultsActivity shows either grid_view or list_view; this returns whichever is
        // visible, falling back to the list.
        return a.findViewById(R.id.grid_view).getVisibility() == View.VISIBLE ? a.findViewById(R.id.grid_view) : a.findViewById(R.id.list_view);
    }

    @Test
    public void searchFindsTheWordInItemShopOrDescriptionWithinItsScope() {
        prefs().setUser_token("default");
        // The controller is kept so that later searches reach the same activity through newIntent,
        // as a repeated search from the search box does.
        ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class,
                search("biryani", "location_based", null, null)).setup();
        SearchResultsActivity a = c.get();
        assertTrue(idleUntil(() -> shown(a).getAdapter() != null));
        // The header quotes the searched word exactly as it was typed.
        assertEquals("search results for \"biryani\"", text(a, R.id.searchkey));
        assertEquals(Arrays.asList("102"), BrowseOffersTest.ids(shown(a)));

        // A shop name, newest first; then a word of a description only.
        c.newIntent(search("style point", "location_based", null, null));
        // Each newIntent search is answered asynchronously and the old results stay until then, so
        // the test polls until the ids match instead of reading them at once.
        assertTrue(idleUntil(() -> BrowseOffersTest.ids(shown(a)).equals(Arrays.asList("109", "111", "107", "103", "106"))));
        c.newIntent(search("KANCHI", "location_based", null, null));
        // The upper-case word still finds offer 107, so matching does not depend on case.
        assertTrue(idleUntil(() -> BrowseOffersTest.ids(shown(a)).equals(Arrays.asList("107"))));

        // Within a category and sub-category (as OffersActivity's search box sends).
        c.newIntent(search("linen", "subcategory_based", "4", "41"));
        assertTrue(idleUntil(() -> BrowseOffersTest.ids(shown(a)).equals(Arrays.asList("109"))));
        // The same word finds offer 109 in category 4, sub-category 41, but nothing in category 1,
        // sub-category 0. The empty result is reported only by the toast.
        c.newIntent(search("linen", "subcategory_based", "1", "0"));
        assertTrue(idleUntil(() -> "No result found...".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSearchBasedSearchSortsOnTheServer() {
        prefs().setUser_token("default");
        SearchResultsActivity a = Robolectric.buildActivity(SearchResultsActivity.class, search("style point", "search_based", "4", "41")).setup().get();
        assertTrue(idleUntil(() -> shown(a).getAdapter() != null));
        assertEquals(Arrays.asList("109", "106"), BrowseOffersTest.ids(shown(a)));
        shadowOf(a).clickMenuItem(R.id.sorticon1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Row 3 of the sort dialog sends a new request, and the order flips from 109, 106 to 106,
        // 109.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        assertTrue(idleUntil(() -> BrowseOffersTest.ids(shown(a)).equals(Arrays.asList("106", "109"))));   // views 90, 12
    }

    /** An empty search hides the last results; the next search with offers shows and toggles again. */
    @Test
    public void afterAnEmptySearchTheNextResultsShowAndToggle() {
        prefs().setUser_token("default");
        ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class,
                search("biryani", "location_based", null, null)).setup();
        SearchResultsActivity a = c.get();
        assertTrue(idleUntil(() -> shown(a).getAdapter() != null));
        c.newIntent(search("nothing like this", "location_based", null, null));
        assertTrue(idleUntil(() -> "No result found...".equals(ShadowToast.getTextOfLatestToast())));
        // After the empty search the previous results are hidden, not left on screen.
        assertEquals(View.GONE, a.findViewById(R.id.grid_view).getVisibility());
        c.newIntent(search("linen", "location_based", null, null));
        // The next search with offers must make the grid visible again; waiting on visibility
        // covers the asynchronous answer.
        assertTrue(idleUntil(() -> a.findViewById(R.id.grid_view).getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("109"), BrowseOffersTest.ids(shown(a)));
        // The grid-to-list toggle still works after the hidden state; shown() now returns
        // list_view.
        shadowOf(a).clickMenuItem(R.id.list_icon);
        assertEquals(R.id.list_view, shown(a).getId());
    }

    /** Opened offline it shows the notice; its menu (the menu key opens it) and the list toggle don't crash. */
    @Test
    public void openedOfflineTheMenuStillOpens() {
        // A null active network makes the connectivity check report no network before the activity
        // is built.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchResultsActivity a = Robolectric.buildActivity(SearchResultsActivity.class, search("biryani", "location_based", null, null)).setup().get();
        // The offline notice is a dialog; its texts, collected from the decor view, include
        // "D-Hub".
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("D-Hub"));
        // The menu key is sent to the window so the options menu gets created even without
        // results.
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(a).clickMenuItem(R.id.list_icon);
        // With nothing loaded, the list toggle shows this toast instead of switching views.
        assertEquals("No Offers Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsSortOnTheServerAndOpenFromTheList() throws Exception {
        signInAs(1);
        SearchResultsActivity a = Robolectric.buildActivity(SearchResultsActivity.class, search("style point", "location_based", null, null)).setup().get();
        assertTrue(idleUntil(() -> shown(a).getAdapter() != null));
        // The view is switched to the list before sorting, so the sorted results must come back
        // into the list, not the grid.
        shadowOf(a).clickMenuItem(R.id.list_icon);
        assertEquals(R.id.list_view, shown(a).getId());
        Object before = shown(a).getAdapter();
        shadowOf(a).clickMenuItem(R.id.sorticon1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        // The sort is taken as done when a different adapter object is set; the comparison is by
        // reference against the one saved before.
        assertTrue(idleUntil(() -> shown(a).getAdapter() != before));
        assertEquals(Arrays.asList("107", "109", "106", "111", "103"), BrowseOffersTest.ids(shown(a)));   // likes 8, 6, 3, 2, 1
        AdapterView<?> list = shown(a);
        // The first row after sorting by row 2 is offer 107, and opening it passes that id with
        // submenu_ad "subad".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = nextStarted(a);
        assertEquals("107", next.getStringExtra("offer_id"));
        assertEquals("subad", next.getStringExtra("submenu_ad"));
    }
}
