/*
 * Drives MainActivity's drawer under Robolectric and checks each page it opens against the seeded
 * server data: the balance page with its transaction list and recharge form, the refer-and-earn
 * share, the redemption and referral lists, and the About and FAQ web pages with their policy
 * popups. Each test signs in or not, starts MainActivity, taps a drawer row and waits with
 * idleUntil for asynchronous answers before asserting on views. The server tables, prefs and
 * started-intent queue that the tests read and change come from AppTestBase.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's pages (balance, recharge, refer & earn, redemptions, referrals, asset pages). */
public class PagesTest extends AppTestBase {

    /**
     * Generic lookup so each call site gets the view type it asks for without a cast; a wrong type
     * fails with ClassCastException at the assignment.
     */
    private static <T extends android.view.View> T view(MainActivity main, int id) {
        return main.findViewById(id);
    }

    @Test
    public void myBalanceShowsBalanceTransactionsAndRechargeForm() throws Exception {
        signInAs(1);
        MainActivity main = startMain();
        view(main, R.id.my_balance_click).performClick();
        MainScreenTest.content(main);
        ListView list = view(main, R.id.listview);
        // The adapter is set only once the transactions answer arrives, so the test waits for it
        // before reading the balance and name fields.
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        assertEquals("250", ((TextView) view(main, R.id.current_bal)).getText().toString());
        assertEquals("Ravi", ((TextView) view(main, R.id.name)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Rows come newest first: position 0 is the payment of 50 shown with a minus sign,
        // position 1 the credit of 300 with a plus sign.
        android.view.View newest = list.getAdapter().getView(0, null, list);
        assertTrue(texts(newest).containsAll(java.util.Arrays.asList("Paid", "-", "50", "Mobile recharge", "20 Nov 2026")));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).containsAll(java.util.Arrays.asList("Added", "+", "300")));

        // The recharge tab swaps the list for a form inside R.id.linear, prefilled with the
        // signed-in user's mobile number.
        view(main, R.id.recharge_radio).performClick();
        LinearLayout form = view(main, R.id.linear);
        assertEquals("9876543210", ((TextView) form.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals(6, ((Spinner) form.findViewById(R.id.operator_spinner)).getAdapter().getCount());

        view(main, R.id.recharge_btn).performClick();
        Intent recharge = nextStarted(main);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The started intent is replayed into a real RechargeActivity so that screen's own
        // spinners can be checked: operator item 5 and a circle list of three.
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals("Telenor", ((Spinner) screen.findViewById(R.id.operator_spinner)).getAdapter().getItem(5).toString());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.circle_spinner)).getAdapter().getCount());
    }

    @Test
    public void transactionsTabPutsTheListBackInPlaceOfTheRechargeForm() throws Exception {
        signInAs(1);
        MainActivity main = startMain();
        view(main, R.id.my_balance_click).performClick();
        MainScreenTest.content(main);
        assertTrue(idleUntil(() -> ((ListView) view(main, R.id.listview)).getAdapter() != null));
        view(main, R.id.recharge_radio).performClick();
        view(main, R.id.transcation_radio).performClick();
        ListView list = view(main, R.id.listview);
        assertNotNull(list);
        // Switching back removes the form, so no operator spinner is left, and a ListView is in
        // place again.
        assertNull(view(main, R.id.operator_spinner));
        // The current adapter is captured and the wait is for a different one, which shows the
        // list was filled again rather than reused.
        Object before = list.getAdapter();
        assertTrue(idleUntil(() -> list.getAdapter() != before));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void noTransactionsSaysSoAndKeepsTheBalance() throws Exception {
        server.db.put("transactions", new JSONArray());
        signInAs(1);
        MainActivity main = startMain();
        view(main, R.id.my_balance_click).performClick();
        MainScreenTest.content(main);
        // An empty transactions table is answered with a toast, and the list is left without an
        // adapter.
        assertTrue(idleUntil(() -> "No Transactions".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((ListView) view(main, R.id.listview)).getAdapter());
    }

    @Test
    public void myBalanceLeftBeforeItsAnswerShowsNothingAndStaysUp() throws Exception {
        server.db.put("transactions", new JSONArray()); // an answer that would toast
        signInAs(1);
        MainActivity main = startMain();
        // Round 0 has an empty table, whose answer would toast; round 1 also ends the token on the
        // server, whose error answer would open Login. In both rounds the page is left for About
        // before the answer is handled.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                server.find("users", "id", 1).put("token", "ended"); // an error answer that would open Login
            }
            view(main, R.id.my_balance_click).performClick();
            MainScreenTest.content(main);
            view(main, R.id.click5).performClick(); // About: left before the answer is run
            assertTrue(MainScreenTest.content(main) instanceof About);
            // Waiting for the answers and then draining the main looper lets any late callback
            // run; the null toast and empty start queue show that neither round reacted after the
            // page was gone.
            awaitAnswers();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(main));
        }
    }

    @Test
    public void referAndEarnShowsAndSharesTheReferralLink() throws Exception {
        signInAs(1);
        MainActivity main = startMain();
        view(main, R.id.click3).performClick();
        MainScreenTest.content(main);
        assertEquals("Refer & Earn", main.getTitle().toString());
        // The link shown and shared is the signed-in user's stored referral link.
        assertEquals("http://127.0.0.1:8765/r/ravi", ((TextView) view(main, R.id.referral_link)).getText().toString());
        view(main, R.id.invite_btn).performClick();
        // The invite button starts a chooser whose EXTRA_INTENT holds the share intent, so the
        // text is read from the wrapped intent.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8765/r/ravi", share.getStringExtra(Intent.EXTRA_TEXT));

        // A blank stored link of a single space makes the page fall back to the app's store
        // listing address.
        prefs().setReferral_link(" ");
        view(main, R.id.click3).performClick();
        MainScreenTest.content(main);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.dhub", ((TextView) view(main, R.id.referral_link)).getText().toString());
    }

    @Test
    public void redemptionsAndReferralsListTheirRows() throws Exception {
        // No sign-in here; the redemption and referral pages are opened straight from the drawer.
        MainActivity main = startMain();
        view(main, R.id.click4).performClick();
        MainScreenTest.content(main);
        ListView redeem = view(main, R.id.myredeem_list);
        assertEquals("My Redemption", main.getTitle().toString());
        assertTrue(texts(redeem.getAdapter().getView(0, null, redeem)).containsAll(java.util.Arrays.asList("Mobile recharge", "100", "50")));
        view(main, R.id.click1).performClick();
        MainScreenTest.content(main);
        ListView referals = view(main, R.id.myreferal_list);
        assertEquals(2, referals.getAdapter().getCount());
        assertTrue(texts(referals.getAdapter().getView(1, null, referals)).containsAll(java.util.Arrays.asList("9876522222", "Pending")));
    }

    @Test
    public void aboutShowsItsPageAndPolicyPopups() throws Exception {
        MainActivity main = startMain();
        view(main, R.id.click5).performClick();
        MainScreenTest.content(main);
        // About loads a bundled asset page into its WebView, and the shadow reports the last URL
        // loaded.
        assertEquals("file:///android_asset/aboutus.html", shadowOf((WebView) view(main, R.id.WebView)).getLastLoadedUrl());
        view(main, R.id.privacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) privacy.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
        // The privacy popup is closed before the terms popup opens, so getLatestDialog then
        // returns the terms dialog.
        privacy.findViewById(R.id.close).performClick();
        assertFalse(privacy.isShowing());
        view(main, R.id.terms_cond).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/terms_conditions.html", shadowOf((WebView) terms.findViewById(R.id.terms_webview)).getLastLoadedUrl());

        // FAQ reuses the same WebView id with a different asset page.
        view(main, R.id.click6).performClick();
        MainScreenTest.content(main);
        assertEquals("FAQ", main.getTitle().toString());
        assertEquals("file:///android_asset/faq.html", shadowOf((WebView) view(main, R.id.WebView)).getLastLoadedUrl());
    }
}
