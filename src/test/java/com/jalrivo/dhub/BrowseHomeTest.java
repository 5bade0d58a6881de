/*
 * Tests the home category grid (the HomeActivity fragment) and its sub-category grid, either in
 * MainActivity as the app starts it or in the bare Host activity. The offer counts on the cells
 * follow the location name kept in prefs, so prefs must be set before the host is built. Tapping a
 * cell either starts OffersActivity, shows a "No Offers Found!" dialog, or swaps in the SubMenu
 * fragment with its own grid and pager. The error tests use Host so that only HomeActivity's own
 * handling of a bad token or a server fault runs.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalrivo.dhub.Adapter.CustomGrid;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.subCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The home category grid for the stored location, the sub-category grid, and its errors. */
public class BrowseHomeTest extends AppTestBase {

    /** Holds HomeActivity alone in content_frame (replace, no arguments), so its own error path is the only one. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before `super.onCreate`, since AppCompat views need an AppCompat
            // theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The frame gets the `content_frame` id that the transaction targets. `commitNow`
            // attaches the fragment at once, so its views exist when `setup()` returns.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_frame);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeActivity()).commitNow();
        }
    }

    private Host openHome(String token, String location) {
        // Token and location go into prefs before the activity is built, because the fragment's
        // request reads them.
        prefs().setUser_token(token);
        prefs().setLocation_name(location);
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** HomeActivity as the app shows it: MainActivity's start fragment for the stored location. */
    private MainActivity openMain(String location) throws Exception {
        prefs().setLocation_name(location);
        return startMain();
    }

    private GridView categoryGrid(AppCompatActivity host) {
        // Waits for the adapter because the grid is bound only after the categories arrive; a
        // timeout fails with "categories shown".
        GridView grid = host.findViewById(R.id.category_grid);
        assertTrue("categories shown", idleUntil(() -> grid.getAdapter() != null));
        return grid;
    }

    private int position(GridView grid, String name) {
        // Linear search by category name. A missing name fails the test instead of returning -1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Category) grid.getAdapter().getItem(i)).getCategory().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private String countShown(GridView grid, String name) {
        // Builds a fresh cell (no convertView) and returns its texts, for example "[3,
        // Restaurants, offers]" for count, name and label.
        View cell = grid.getAdapter().getView(position(grid, name), null, grid);
        return texts(cell).toString();
    }

    @Test
    public void guestSeesTheLocationsCategoriesAndOpensAWholeCategory() throws Exception {
        // Location "2" is served 10 categories.
        MainActivity host = openMain("2");
        GridView grid = categoryGrid(host);
        assertEquals(10, grid.getAdapter().getCount());
        // Restaurants in location 2: three served offers (an expired and a blocked one are not counted).
        assertEquals("[3, Restaurants, offers]", countShown(grid, "Restaurants"));
        int pos = position(grid, "Restaurants");
        // `performItemClick` gets the built cell and uses the position as the id too, as the grid
        // would.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        Intent next = nextStarted(host);
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("display_offers"));
        assertEquals("1", ((Category) next.getSerializableExtra("cate")).getId());
        // Home always tags the list with `notifi` "12"; `submenu_ad` is only required to be
        // present.
        assertEquals("12", next.getStringExtra("notifi"));
        assertNotNull(next.getStringExtra("submenu_ad"));
    }

    /** The share of the screen that each row gets holds a cell's image, name and "offers" label. */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCategoryCellHasRoomForItsWholeContent() throws Exception {
        // The qualifier fixes a 400x700 dp screen, and native graphics make measuring real. The
        // cell is measured at exactly its set width with unbounded height, and its natural height
        // must fit the height the adapter gave it.
        GridView grid = categoryGrid(openMain("2"));
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.measure(View.MeasureSpec.makeMeasureSpec(cell.getLayoutParams().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(cell.getMeasuredHeight() + " > " + cell.getLayoutParams().height, cell.getMeasuredHeight() <= cell.getLayoutParams().height);
    }

    /** A cell reused for another category shows that one; a location with one category still gets its grid. */
    @Test
    public void aReusedCellShowsItsOwnCategoryAndOneCategoryFillsTheGrid() throws Exception {
        MainActivity host = openMain("2");
        GridView grid = categoryGrid(host);
        // The Restaurants cell is passed back as convertView for Electronics, so every text must
        // be replaced by Electronics' own values.
        View cell = grid.getAdapter().getView(position(grid, "Restaurants"), null, grid);
        cell = grid.getAdapter().getView(position(grid, "Electronics"), cell, grid);
        assertEquals("[1, Electronics, offers]", texts(cell).toString());
        // A CustomGrid with one category and a height argument of 800 must give that cell a height
        // of exactly 800.
        CustomGrid one = new CustomGrid(host, Collections.singletonList((Category) grid.getAdapter().getItem(0)), 800);
        assertEquals(800, one.getView(0, null, grid).getLayoutParams().height);
    }

    @Test
    public void countsFollowTheStoredLocation() throws Exception {
        // In location "3" the counts drop to 0, so the same category ids show empty counts.
        MainActivity host = openMain("3");
        GridView grid = categoryGrid(host);
        assertEquals("[0, Restaurants, offers]", countShown(grid, "Restaurants"));
        assertEquals("[0, Fashion, offers]", countShown(grid, "Fashion"));
        // A category without offers only says so.
        int pos = position(grid, "Restaurants");
        // Tapping a zero-count category shows the "No Offers Found!" dialog and starts no screen.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No Offers Found!"));
        assertNull(nextStarted(host));
    }

    @Test
    public void categoryWithSubCategoriesShowsTheirGridWhoseCellsOpenOffers() throws Exception {
        signInAs(1);
        MainActivity host = openMain("2");
        GridView grid = categoryGrid(host);
        int pos = position(grid, "Fashion");
        // Fashion has sub-categories, so the tap starts nothing and puts SubMenu in
        // `content_frame`. The short idle lets that fragment transaction run.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        idleFor(100);
        assertNull(nextStarted(host));
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof HomeActivity.SubMenu);
        GridView subs = shown.getView().findViewById(R.id.submenu_grid);
        // The sub-category pager has 4 pages. Cell 0 is Men with 2 counted offers, and cell 2 is
        // Kids with none.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) shown.getView().findViewById(R.id.submenu_pager)).getAdapter().getCount());
        // Men: the shirts and the kurtas (the jeans wait for approval); Kids has none.
        assertEquals("[Men (2)]", texts(subs.getAdapter().getView(0, null, subs)).toString());
        // A sub-category cell opens the list through its `linear_click` view rather than an item
        // click. It passes `display_offers` "1", the sub-category and its category id.
        subs.getAdapter().getView(0, null, subs).findViewById(R.id.linear_click).performClick();
        Intent next = nextStarted(host);
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("display_offers"));
        assertEquals("41", ((subCategory) next.getSerializableExtra("subcate")).getId());
        assertEquals("4", next.getStringExtra("category_id"));
        assertEquals("subcat_ad", next.getStringExtra("submenu_ad"));
        View kids = subs.getAdapter().getView(2, null, subs);
        assertEquals("[Kids (0)]", texts(kids).toString());
        // An empty sub-category starts nothing.
        kids.findViewById(R.id.linear_click).performClick();
        assertNull(nextStarted(host));
    }

    @Test
    public void unknownTokenGoesToLoginAndAServerFaultShowsTheExpiredDialog() throws Exception {
        // Host is used so that only HomeActivity reacts to the unknown token, by finishing and
        // starting Login.
        Host host = openHome("no-such-token", "2");
        assertTrue(idleUntil(host::isFinishing));
        assertEquals(Login.class.getName(), nextStarted(host).getComponent().getClassName());

        // A category row with only an id is added to the server table; the test expects this to
        // make HomeActivity show the expired dialog.
        server.table("categories").put(new JSONObject().put("id", 99));
        Host other = openHome("default", "2");
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Your session has been expired. Please login again"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(other::isFinishing));
        Intent login = nextStarted(other);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
