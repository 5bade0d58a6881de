/*
 * Starts MainActivity as a guest, a user or a shopkeeper and checks its drawer, content fragment,
 * location picker, search setup, version prompt, referrer decoding and the paths that end a
 * session. Small helpers read the fragment in content_frame, the visibility of a view and the
 * latest alert, and most tests start through startMain and sign in with signInAs first. Session
 * tests tamper with the stored token or the server's data to force each failure branch, then check
 * that Login is started.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The main screen, its drawer, locations, search, version check, session handling. */
public class MainScreenTest extends AppTestBase {

    /**
     * Runs pending fragment transactions first, so a replacement just committed by a click is what
     * gets returned and not the old fragment.
     */
    static Fragment content(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Assumes the latest dialog is an appcompat AlertDialog; the cast fails the test otherwise.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void guestSeesGuestDrawerHomeAndStoredLocation() throws Exception {
        // Location id "2" is shown as "Vijayawada"; the picker test below shows ids are list
        // positions plus one.
        prefs().setLocation_name("2");
        MainActivity main = startMain();
        assertTrue(shown(main, R.id.user_layout));
        assertFalse(shown(main, R.id.shop_layout));
        assertEquals("Guest", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertTrue(shown(main, R.id.click9));
        // Rows that need an account (profile, balance, recharge, share, logout) are all hidden for
        // a guest.
        for (int id : new int[]{R.id.click2, R.id.my_balance_click, R.id.recharge_click, R.id.click7, R.id.click8}) {
            assertFalse(shown(main, id));
        }
        // A guest's content frame starts on HomeActivity.
        assertTrue(content(main) instanceof HomeActivity);
        assertEquals("Vijayawada", ((TextView) main.findViewById(R.id.loc_name)).getText().toString());
    }

    @Test
    public void signedInUserGetsDrawerBalanceAndRegistersPushToken() throws Exception {
        signInAs(1);
        prefs().setPush_token("push-abc");
        MainActivity main = startMain();
        assertEquals("ravi@example.com", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The balance is shown with an "Rs." prefix.
        assertEquals("Rs.250", ((TextView) main.findViewById(R.id.txt_balance)).getText().toString());
        assertTrue(shown(main, R.id.click8));
        assertFalse(shown(main, R.id.click9));
        JSONObject user = server.find("users", "id", 1);
        // Registration happens asynchronously, so the test waits until the server row has both the
        // push token and is_active "1".
        assertTrue(idleUntil(() -> "push-abc".equals(user.optString("push_notification_token")) && "1".equals(user.optString("is_active"))));
    }

    @Test
    public void shopkeeperGetsShopDrawerAndOwnOffers() throws Exception {
        signInAs(2);
        MainActivity main = startMain();
        assertTrue(shown(main, R.id.shop_layout));
        assertFalse(shown(main, R.id.user_layout));
        assertEquals("shop@example.com", ((TextView) main.findViewById(R.id.shopmail)).getText().toString());
        // A shopkeeper's content frame starts on their own offers, and the location selector is
        // hidden.
        assertTrue(content(main) instanceof OffersList);
        assertFalse(shown(main, R.id.selectloc));
    }

    @Test
    public void pickingALocationStoresItShowsItAndReloadsHome() throws Exception {
        MainActivity main = startMain();
        // Kept to prove that picking a location replaces the home fragment with a new instance
        // instead of refreshing the old one.
        Fragment before = content(main);
        main.findViewById(R.id.selectloc).performClick();
        AlertDialog picker = latestAlert();
        ListView list = picker.getListView();
        // The picker lists ten locations.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Visakhapatnam", list.getAdapter().getItem(2));
        // Tapping position 2 ("Visakhapatnam") stores the id "3", one more than the position.
        shadowOf(list).performItemClick(2);
        assertEquals("3", prefs().getLocation_name());
        assertEquals("Visakhapatnam", ((TextView) main.findViewById(R.id.loc_name)).getText().toString());
        Fragment after = content(main);
        assertTrue(after instanceof HomeActivity);
        // assertNotSame checks identity, so a reused HomeActivity would fail even though the type
        // matches.
        assertNotSame(before, after);
    }

    @Test
    public void everyDrawerRowOpensItsScreen() throws Exception {
        signInAs(1);
        MainActivity main = startMain();
        // Pairs each drawer row id with the fragment class it should put in content_frame; user
        // and shop rows are both clicked on the same signed-in activity.
        Object[][] rows = {
                {R.id.my_balance_click, MyBalance.class}, {R.id.recharge_click, RechargeFragment.class},
                {R.id.click2, UserEditProfile.class}, {R.id.click3, Invite.class}, {R.id.click4, MyRedemption.class},
                {R.id.click1, MyReferals.class}, {R.id.click5, About.class}, {R.id.click6, Faq.class},
                {R.id.click10, ContactUs.class}, {R.id.home_click, HomeActivity.class},
                {R.id.shop_mybalance_clk, MyBalance.class}, {R.id.shop_recharge_click, RechargeFragment.class},
                {R.id.shop_myoffer, OffersList.class}, {R.id.click_payment, ShopPaymentHistory.class},
                {R.id.click15, ShopAbout.class}, {R.id.click16, ShopFaq.class}, {R.id.click20, ShopContactUs.class},
                {R.id.shome, HomeActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((int) row[0]).performClick();
            // The row's resource entry name is the assertion message, so a failure names the
            // drawer row at fault.
            assertEquals(main.getResources().getResourceEntryName((int) row[0]), row[1], content(main).getClass());
        }
        assertEquals("My Referals", clickAndTitle(main, R.id.click1));

        main.findViewById(R.id.click7).performClick();
        // The share row starts a chooser, and the real ACTION_SEND intent is nested inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStarted(main);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a referral link built from the server address and the user's name.
        assertEquals("http://127.0.0.1:8765/r/ravi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String clickAndTitle(MainActivity main, int row) {
        // The activity title is set along with the fragment; content() is called only to flush the
        // transaction before the title is read.
        main.findViewById(row).performClick();
        content(main);
        return main.getTitle().toString();
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        signInAs(1);
        MainActivity main = startMain();
        main.findViewById(R.id.click8).performClick();
        AlertDialog confirm = latestAlert();
        // Logout goes through a confirmation dialog; only its positive button ends the session.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(prefs().isuser());
        // The stored token becomes the empty string, not "default" as it is for a guest.
        assertEquals("", prefs().getUser_token());
        JSONObject user = server.find("users", "id", 1);
        // The server side of logout is asynchronous, so the test waits until the user row has lost
        // its token.
        assertTrue(idleUntil(() -> !user.has("token")));
    }

    @Test
    public void guestSignInRowOpensLogin() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.click9).performClick();
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
        // Before Login opens, the sign-in row stores "myuser" as the layout type.
        assertEquals("myuser", prefs().getTypelayout());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backReturnsHomeThenAsksToExit() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.click5).performClick();
        assertTrue(content(main) instanceof About);
        // The first Back from a drawer screen goes to HomeActivity and shows the location selector
        // again instead of leaving.
        main.onBackPressed();
        assertTrue(content(main) instanceof HomeActivity);
        assertTrue(shown(main, R.id.selectloc));
        // A second Back on the home fragment asks before exiting, and only the positive button
        // finishes the activity.
        main.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals("Do you want to Exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchBoxSearchesInTheStoredLocation() throws Exception {
        prefs().setLocation_name("1");
        MainActivity main = startMain();
        // Android hands the typed query to the searchable activity that the manifest names.
        android.content.pm.ActivityInfo info = main.getPackageManager().getActivityInfo(main.getComponentName(), android.content.pm.PackageManager.GET_META_DATA);
        // The manifest meta-data on MainActivity names SearchResultsActivity as its default
        // searchable activity.
        assertEquals(".SearchResultsActivity", info.metaData.getString("android.app.default_searchable"));
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(main.getPackageName());
        assertEquals(SearchResultsActivity.class.getName(), main.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        // SearchView has no public getter for its app search data, so the private field
        // mAppSearchData is read by reflection; this depends on that field name in the appcompat
        // library.
        java.lang.reflect.Field appData = androidx.appcompat.widget.SearchView.class.getDeclaredField("mAppSearchData");
        appData.setAccessible(true);
        android.os.Bundle data = (android.os.Bundle) appData.get(main.searchView);
        // The bundle marks the search as location based and carries the stored location id "1".
        assertEquals("location_based", data.getString("search_status"));
        assertEquals("1", data.getString("location_id"));
    }

    @Test
    public void newerServerVersionOffersTheUpdate() throws Exception {
        // Raising the server's version to "2.0" makes it newer than the app's, which triggers the
        // update prompt.
        server.db.getJSONObject("version").put("version", "2.0");
        MainActivity main = startMain();
        TextView[] snack = new TextView[1];
        // The snackbar appears only after the version request returns, so the test waits for its
        // text view.
        assertTrue(idleUntil(() -> (snack[0] = main.findViewById(com.google.android.material.R.id.snackbar_text)) != null));
        assertEquals("New Version of App available", snack[0].getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent store = nextStarted(main);
        // The snackbar action opens the app's store page via a market: URI.
        assertEquals("market://details?id=com.jalrivo.dhub", store.getDataString());
    }

    @Test
    public void sameServerVersionShowsNoPrompt() throws Exception {
        MainActivity main = startMain();
        // Waits long enough for the version reply; with matching versions no snackbar view ever
        // exists.
        idleFor(300);
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void referrerQueryStringIsDecoded() throws Exception {
        MainActivity main = startMain();
        // The query covers a repeated key, an encoded space, a key with no "=" and a pair with an
        // empty name.
        Map<String, String> params = main.decodeQueryString("utm_source=google&utm_campaign=ref%20one&flag&=x&utm_source=play");
        // Keys keep the order of their first appearance: "utm_source" stays first although it is
        // repeated, and the pair with no name ("=x") is dropped.
        assertEquals(Arrays.asList("utm_source", "utm_campaign", "flag"), Arrays.asList(params.keySet().toArray()));
        // For a repeated key the last value wins, so "google" is replaced by "play".
        assertEquals("play", params.get("utm_source"));
        assertEquals("ref one", params.get("utm_campaign"));
        // A key without "=" maps to the empty string, not null.
        assertEquals("", params.get("flag"));
    }

    @Test
    public void rejectedTokenGoesStraightToLogin() throws Exception {
        signInAs(1);
        // The server rejects this token, which takes the immediate branch: no dialog, straight to
        // Login.
        prefs().setUser_token("expired-token");
        Intent intent = new Intent().putExtra("layout", "user").putExtra("userid", "1").putExtra("userbal", "250");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = nextStarted(main)) != null));
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        // Login gets FLAG_ACTIVITY_CLEAR_TASK, so the main screen is not left below it.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs().isuser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherServerErrorShowsSessionExpiredThenLogin() throws Exception {
        // Replacing the locations data with a plain string makes the request fail in a way other
        // than a rejected token.
        server.db.put("locations", "unreadable");
        // The guest token, so the failure comes from the broken data and not from the session.
        prefs().setUser_token("default");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("layout", "user")).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog expired = latestAlert();
        assertEquals("Your session has been expired. Please login again", ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        // On this branch Login opens only after the dialog's positive button is pressed.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertEquals(Login.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
