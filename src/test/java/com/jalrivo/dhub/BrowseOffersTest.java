/*
 * Tests OffersActivity, the offer list for a category, a sub-category or a push link, in grid and
 * list form. The `@Before` method initializes Fresco and stores the guest token and location "2"
 * before any screen is built. `open` waits for the adapter of whichever of the grid and list is
 * visible, and `ids` reads the offer ids in shown order. `sortBy` goes through the menu's sort
 * dialog and waits for a new adapter. The grid or list mode is kept in prefs, so a toggle also
 * carries to later screens in the same test.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalrivo.dhub.Adapter.CustomSwipeAdapter;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.myoffers;
import com.jalrivo.dhub.Bean.subCategory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

/** The offers of a category, a sub-category or a push link; grid/list, sorts, ads, opening. */
public class BrowseOffersTest extends AppTestBase {

    @Before
    public void guestInLocation2() {
        // Fresco must be initialized before OffersActivity inflates its views.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        prefs().setUser_token("default");
        prefs().setLocation_name("2");
    }

    /** The extras HomeActivity puts for a category without sub-categories. */
    static Intent categoryIntent(String categoryId) {
        // Mirrors a whole-category tap: `display_offers` "0", `notifi` "12", `status` false, and
        // the category passed both as an object and as an id.
        Category category = new Category();
        category.setId(categoryId);
        return new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class).putExtra("cate", category)
                .putExtra("display_offers", "0").putExtra("category_id", categoryId).putExtra("submenu_ad", "subad")
                .putExtra("status", false).putExtra("notifi", "12");
    }

    private OffersActivity open(Intent intent) {
        // The adapter is set only after the offers load, so `open` waits for it and fails with
        // "offers shown".
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        assertTrue("offers shown", idleUntil(() -> shownList(activity).getAdapter() != null));
        return activity;
    }

    private static AdapterView<?> shownList(OffersActivity a) {
        // Returns the grid when it is visible and otherwise the list, without checking that the
        // list is visible.
        return a.findViewById(R.id.grid_view).getVisibility() == View.VISIBLE ? a.findViewById(R.id.grid_view) : a.findViewById(R.id.list_view);
    }

    static List<String> ids(AdapterView<?> view) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Every adapter item is taken to be a `myoffers`; any other item type would throw
            // ClassCastException.
            ids.add(((myoffers) view.getAdapter().getItem(i)).getOffer_id());
        }
        return ids;
    }

    /** Picks a sort row in the sort dialog and waits for the list to be rebound. */
    private List<String> sortBy(OffersActivity a, int row) {
        // Keeps the old adapter because the wait below ends only when a different adapter object
        // is bound. A sort that only refreshed the same adapter would time out.
        Object before = shownList(a).getAdapter();
        // The `sorticon1` menu item opens the dialog; row is the 0-based position in its list.
        shadowOf(a).clickMenuItem(R.id.sorticon1);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        assertTrue(idleUntil(() -> shownList(a).getAdapter() != before));
        return ids(shownList(a));
    }

    @Test
    public void categoryOffersShowInAGridAndOpenWithTheExtrasOfTheRow() {
        OffersActivity a = open(categoryIntent("1"));
        // Newest first; the expired and the blocked offer of the category are not served.
        assertEquals(Arrays.asList("102", "101", "103"), ids(shownList(a)));
        assertEquals(R.id.grid_view, shownList(a).getId());
        assertTrue(texts(shownList(a).getAdapter().getView(0, null, shownList(a))).contains("Family Biryani Pack"));
        AdapterView<?> grid = shownList(a);
        // Position 1 is offer 101, so the started details carry 101, category 1, shop 101 and
        // "subad".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = nextStarted(a);
        assertEquals(OffersDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("offer_id"));
        assertEquals("1", next.getStringExtra("cat_id"));
        assertEquals("101", next.getStringExtra("shop_id"));
        assertEquals("subad", next.getStringExtra("submenu_ad"));
        // The list finishes itself once the details screen starts.
        assertTrue(a.isFinishing());
    }

    @Test
    public void listToggleIsKeptInPrefsAndTheListOpensAnOffer() {
        OffersActivity a = open(categoryIntent("1"));
        // The list icon switches to the list view and stores false in `isList_r_grid`, so the next
        // screen also opens as a list.
        shadowOf(a).clickMenuItem(R.id.list_icon);
        assertFalse(prefs().isList_r_grid());
        assertEquals(R.id.list_view, shownList(a).getId());
        assertEquals(Arrays.asList("102", "101", "103"), ids(shownList(a)));
        // A new list opens in the kept mode.
        OffersActivity again = open(categoryIntent("1"));
        assertEquals(R.id.list_view, shownList(again).getId());
        View row = shownList(again).getAdapter().getView(0, null, shownList(again));
        // In list rows the name is cut to "Family Biryani Pa..." and both prices show.
        assertTrue(texts(row).containsAll(Arrays.asList("Family Biryani Pa...", "Annapurna Kitchen", "600", "800")));
        // The posting age is grey like the expiry.
        assertEquals(android.graphics.Color.GRAY, ((android.widget.TextView) row.findViewById(R.id.validfrom)).getCurrentTextColor());
        // A list row opens its offer through the `imglay` view; row 0 is 102.
        row.findViewById(R.id.imglay).performClick();
        assertEquals("102", nextStarted(again).getStringExtra("offer_id"));
    }

    /** A grid cell, then a list row, that showed 103 (no price) and is reused for 102 shows 102's prices. */
    @Test
    public void reusedCellsAndRowsShowThePricesOfTheirOwnOffer() {
        OffersActivity a = open(categoryIntent("1"));
        // Runs once in grid mode and once in list mode. The loop's update taps the list icon after
        // each pass, which switches the view and also rewrites the stored mode.
        for (int mode = 0; mode < 2; mode++, shadowOf(a).clickMenuItem(R.id.list_icon)) {
            AdapterView<?> shown = shownList(a);
            // A view is first built for position 2 (offer 103, which has no price) and then reused
            // for position 0 (offer 102). Offer 102's values must all appear.
            View reused = shown.getAdapter().getView(0, shown.getAdapter().getView(2, null, shown), shown);
            assertTrue(texts(reused).containsAll(Arrays.asList("25", "600", "800")));
        }
    }

    @Test
    public void theAdTimerStopsWhenTheScreenCloses() {
        ActivityController<OffersActivity> c = Robolectric.buildActivity(OffersActivity.class, categoryIntent("1")).setup();
        // The ad `timer` field is set only after loading, hence the wait.
        assertTrue(idleUntil(() -> c.get().timer != null));
        c.pause().stop().destroy();
        // A `java.util.Timer` that has been cancelled throws IllegalStateException on `schedule`,
        // so the throw proves closing the screen cancelled it.
        assertThrows(IllegalStateException.class, () -> c.get().timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void theFiveServerSortsOrderTheList() {
        OffersActivity a = open(categoryIntent("1"));
        assertEquals(Arrays.asList("102", "101", "103"), sortBy(a, 0));   // newest
        assertEquals(Arrays.asList("103", "102", "101"), sortBy(a, 1));   // ending soonest
        assertEquals(Arrays.asList("102", "101", "103"), sortBy(a, 2));   // most liked: 12, 5, 1
        assertEquals(Arrays.asList("103", "101", "102"), sortBy(a, 3));   // most viewed: 95, 40, 10
        assertEquals(Arrays.asList("102", "101", "103"), sortBy(a, 4));   // most shared: 7, 2, 0
        // Choosing a row must dismiss the sort dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subCategoryListKeepsItsCategoryWhenSorted() {
        subCategory men = new subCategory();
        men.setId("41");
        men.setCategory_id("4");
        Category fashion = new Category();
        fashion.setId("4");
        // Mirrors a sub-category tap: `display_offers` "1", `subcate` 41, category 4, and
        // "subcat_ad".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class).putExtra("subcate", men)
                .putExtra("display_offers", "1").putExtra("category_id", "4").putExtra("cate", fashion)
                .putExtra("submenu_ad", "subcat_ad").putExtra("status", false).putExtra("notifi", "12");
        OffersActivity a = open(intent);
        assertEquals(Arrays.asList("109", "106"), ids(shownList(a)));
        // Sorting by views must keep the list within sub-category 41: 106 (90 views) before 109
        // (12 views).
        assertEquals(Arrays.asList("106", "109"), sortBy(a, 3));   // views 90, 12
        // The sub-category ads fill the carousel; an ad opens its offer with the row's extras.
        ViewPager pager = a.findViewById(R.id.view_pager1);
        // The carousel waits until CustomSwipeAdapter replaces any earlier adapter. Page 1 is an
        // ad for offer 109, and page 2 is an ad without an offer.
        assertTrue(idleUntil(() -> pager.getAdapter() instanceof CustomSwipeAdapter));
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.image_view).performClick();
        Intent next = nextStarted(a);
        assertEquals("109", next.getStringExtra("offer_id"));
        assertEquals("4", next.getStringExtra("cat_id"));
        assertEquals("subcat_ad", next.getStringExtra("submenu_ad"));
        // An ad with no offer opens the shop's offers.
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.image_view).performClick();
        next = nextStarted(a);
        assertEquals(MoreOffers.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("shop_id"));
    }

    @Test
    public void pushLinkListUsesThePushLocationAndSorts() {
        // The push location "1" differs from the stored location "2". Finding 110 and not 101
        // shows the list follows the push location, both on load and after a sort.
        prefs().setPush_location("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class)
                .putExtra("notifi", "2").putExtra("offer_shop", "1").putExtra("submenu_ad", "subad");
        OffersActivity a = open(intent);
        assertTrue(ids(shownList(a)).contains("110"));
        assertFalse(ids(shownList(a)).contains("101"));
        // The sort asks for the push location too, not the stored one.
        List<String> sorted = sortBy(a, 2);
        assertTrue(sorted.contains("110"));
        assertFalse(sorted.contains("101"));
    }

    @Test
    public void unknownTokenGoesToLogin() {
        // A token unknown to the server finishes the list and starts Login.
        prefs().setUser_token("no-such-token");
        OffersActivity a = Robolectric.buildActivity(OffersActivity.class, categoryIntent("1")).setup().get();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(Login.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}
