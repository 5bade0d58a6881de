/*
 * Exercises the executive's shop-detail flow on Robolectric against the test server: opening a
 * shop from the executive home list or from a search, dialing its contact, submitting the payment
 * form, and listing payment history. Helpers build each activity from an intent; fromShopTab and
 * search yield the intents that ExeShopdetails is then started with, and fill writes every payment
 * field so each save click sends a whole form. Each test that saves a payment signs in as user 3
 * first, directly or through fromShopTab, and checks the result both on screen and in the server's
 * payments table.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.dhub.Bean.SearchShop;
import com.jalrivo.dhub.Bean.UserExecutive;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** ExeShopdetails from the shop tab and from search, dial, AddPayment, history. */
public class ExecShopDetailsTest extends AppTestBase {

    /** The intent ShopkeeperTab's first row (Sita Textiles) starts. */
    Intent fromShopTab() throws Exception {
        // The executive home only lists shops once a session exists, so the sign-in comes before
        // the activity is built.
        signInAs(3);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ExecutiveActivity.class).putExtra("user_id", "3");
        // setup() runs the activity through create, start and resume, which is when the shop list
        // request is made.
        ExecutiveActivity a = Robolectric.buildActivity(ExecutiveActivity.class, home).setup().get();
        ListView list = a.findViewById(R.id.listview);
        // The list fills asynchronously, so the click waits until at least one row exists;
        // idleUntil's result is asserted so an empty list fails here instead of at the click.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        shadowOf(list).performItemClick(0);
        // Returns whatever the row click started, which the callers then use to build
        // ExeShopdetails.
        return nextStarted(a);
    }

    /**
     * Reads the four header fields in a fixed order (shop name, address, contact person, mobile),
     * so both opening paths can be compared with one expected list.
     */
    static List<String> header(ExeShopdetails d) {
        return List.of(((TextView) d.findViewById(R.id.shop_name)).getText().toString(),
                ((TextView) d.findViewById(R.id.address)).getText().toString(),
                ((TextView) d.findViewById(R.id.personname)).getText().toString(),
                ((TextView) d.findViewById(R.id.mobile)).getText().toString());
    }

    @Test
    public void shopTabRowShowsTheShopDialsAndOpensThePaymentForm() throws Exception {
        Intent open = fromShopTab();
        // The shop-tab path marks itself with status "shoptab" and carries a UserExecutive under
        // "exeobj"; the search path uses other keys, checked further down.
        assertEquals("shoptab", open.getStringExtra("status"));
        assertEquals("1", ((UserExecutive) open.getSerializableExtra("exeobj")).getShop_id());
        ExeShopdetails d = Robolectric.buildActivity(ExeShopdetails.class, open).setup().get();
        // The address shows as "Brodipet,12 Main Road", with no space after the comma.
        assertEquals(List.of("Sita Textiles", "Brodipet,12 Main Road", "Sita Rao", "9876500001"), header(d));
        // Payment history stays hidden until its button is pressed.
        assertEquals(View.GONE, d.findViewById(R.id.payment_list_layout).getVisibility());

        d.findViewById(R.id.contactdetails).performClick();
        Intent dial = nextStarted(d);
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());

        // The payment button passes only the shop id on to AddPayment, not the whole shop object.
        d.findViewById(R.id.payment).performClick();
        Intent pay = nextStarted(d);
        assertEquals(AddPayment.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("shop_id"));
    }

    AddPayment form(String shopId) {
        // AddPayment needs nothing but the "shop_id" extra, so the form tests start it directly
        // without going through the details screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPayment.class).putExtra("shop_id", shopId);
        return Robolectric.buildActivity(AddPayment.class, intent).setup().get();
    }

    /**
     * The mode argument is a spinner position: the tests show position 1 saved as "Cheque" and
     * position 2 shown as "Online transfer". Bank, branch and remarks are always the same fixed
     * values.
     */
    static void fill(AddPayment p, String amount, int mode, String ref, String date) {
        ((EditText) p.findViewById(R.id.amount)).setText(amount);
        ((Spinner) p.findViewById(R.id.mode_of_payment)).setSelection(mode);
        ((EditText) p.findViewById(R.id.cheque_ref_no)).setText(ref);
        ((EditText) p.findViewById(R.id.bank)).setText("Andhra Bank");
        ((EditText) p.findViewById(R.id.branch)).setText("Brodipet");
        ((EditText) p.findViewById(R.id.remarks)).setText("December plan");
        ((EditText) p.findViewById(R.id.date_of_transfer)).setText(date);
    }

    @Test
    public void aRecordedPaymentIsStoredForTheShopAndTheFormCloses() throws Exception {
        signInAs(3);
        AddPayment p = form("1");
        // Position 1 of the payment mode spinner, paired with a cheque reference.
        fill(p, "2500", 1, "CHQ 445566", "2026-12-10");
        p.findViewById(R.id.savebtn).performClick();
        // Saving is asynchronous; the form closes itself only after the server accepts the
        // payment, so waiting for isFinishing also waits for the request.
        assertTrue(idleUntil(p::isFinishing));
        assertEquals("Payment added successfully", ShadowToast.getTextOfLatestToast());
        // The row is looked up by its unique cheque reference, which is set only in this test.
        JSONObject row = server.find("payments", "cheque_ref_no", "CHQ 445566");
        assertEquals("1", row.getString("shop_id"));
        // executive_id comes from the signed-in session (user 3), not from the form.
        assertEquals("3", row.getString("executive_id"));
        // The spinner position is stored as its label, so position 1 becomes "Cheque".
        assertEquals("Cheque", row.getString("mode_of_payment"));
        assertEquals("2500", row.getString("amount"));
        assertEquals("2026-12-10", row.getString("date_of_transfer"));
        // shop_name is not a form field; it is stored from the shop id "1".
        assertEquals("Sita Textiles", row.getString("shop_name"));
    }

    @Test
    public void paymentFormRefusesABadAmountOrDateAndSendsNothing() throws Exception {
        signInAs(3);
        AddPayment p = form("1");
        // Counts rows before any click so the end of the test can prove no bad submission reached
        // the server.
        int payments = server.table("payments").length();
        // The date starts as today's.
        assertTrue(((EditText) p.findViewById(R.id.date_of_transfer)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Each bad amount is tried in turn on the same form: empty, zero, non-numeric and negative
        // all give the same amount error.
        for (String bad : new String[]{"", "0", "12a", "-5"}) {
            fill(p, bad, 0, "", "2026-12-10");
            p.findViewById(R.id.savebtn).performClick();
            // The bad value is the assertion message, so a failure names the input that got
            // through.
            assertEquals(bad, "please enter valid amount", ((TextInputLayout) p.findViewById(R.id.input_layout_amount)).getError());
        }
        // The dates cover a month out of range (13), a different format and an empty field.
        for (String bad : new String[]{"2026-13-01", "10/12/2026", ""}) {
            fill(p, "100", 0, "", bad);
            p.findViewById(R.id.savebtn).performClick();
            // With a valid amount of "100" the amount error left by the loop above is cleared,
            // which shows validation resets each field's error on every click.
            assertNull(((TextInputLayout) p.findViewById(R.id.input_layout_amount)).getError());
            assertEquals(bad, "please enter date as yyyy-MM-dd", ((TextInputLayout) p.findViewById(R.id.input_layout_date)).getError());
        }
        // Waits a moment so any request that had slipped out would have time to reach the server
        // before the row count is compared.
        idleFor(300);
        assertEquals(payments, server.table("payments").length());
        // A form that failed validation stays open.
        assertFalse(p.isFinishing());
    }

    @Test
    public void paymentSessionLossGoesToLoginAtOnceOn400AndAfterTheDialogOtherwise() throws Exception {
        signInAs(3);
        // A shop the server does not know: 404 with a body → the session dialog, then Login.
        AddPayment p = form("999");
        fill(p, "100", 0, "", "2026-12-10");
        // Shop 999 is unknown to the server, so the save fails with a response that has a body.
        p.findViewById(R.id.savebtn).performClick();
        assertTrue(idleUntil(() -> ExecHomeTest.alert() != null));
        // Nothing is started before the dialog is answered; Login opens only after the positive
        // button.
        assertNull(nextStarted(p));
        assertEquals("Your session has been expired. Please login again", ExecHomeTest.message(ExecHomeTest.alert()));
        ExecHomeTest.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        assertEquals(Login.class.getName(), nextStarted(p).getComponent().getClassName());

        // Signs in again because the first half of the test ended the session.
        signInAs(3);
        // A token the server rejects takes the other branch: no dialog, straight to Login.
        prefs().setUser_token("stale");
        AddPayment q = form("1");
        fill(q, "100", 0, "", "2026-12-10");
        q.findViewById(R.id.savebtn).performClick();
        assertTrue(idleUntil(q::isFinishing));
        Intent login = nextStarted(q);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login is started with FLAG_ACTIVITY_NEW_TASK on this branch.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Unauthorized access. Please login to get access", ShadowToast.getTextOfLatestToast());
        // The executive flag is cleared as part of sending the user to Login, so a later launch
        // will not route back to the executive screen.
        assertFalse(prefs().isexecutive_user());
    }

    /**
     * Types the word and presses search at once; callers wait for the result themselves, because
     * the search runs asynchronously.
     */
    ExeSearchActivity search(String word) {
        ExeSearchActivity s = Robolectric.buildActivity(ExeSearchActivity.class, new Intent()).setup().get();
        ((EditText) s.findViewById(R.id.search_text)).setText(word);
        s.findViewById(R.id.search_btn).performClick();
        return s;
    }

    @Test
    public void searchFindsShopsAndARowOpensItsDetailsOnTheSearchPath() throws Exception {
        signInAs(3);
        // The upper-case word still finds "Sita Textiles", so the match ignores case.
        ExeSearchActivity s = search("TEXTILES");
        ListView list = s.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        // Rows are compared after withoutGlyphs, which leaves each row as "name | street".
        assertEquals(List.of("Sita Textiles | 12 Main Road"), ExecHomeTest.withoutGlyphs(ExecHomeTest.rows(list)));
        shadowOf(list).performItemClick(0);
        Intent open = nextStarted(s);
        assertEquals(ExeShopdetails.class.getName(), open.getComponent().getClassName());
        // The search path uses status "search" and a SearchShop under "exserch", unlike the
        // shop-tab path's "exeobj".
        assertEquals("search", open.getStringExtra("status"));
        assertEquals("1", ((SearchShop) open.getSerializableExtra("exserch")).getId());

        ExeShopdetails d = Robolectric.buildActivity(ExeShopdetails.class, open).setup().get();
        // Both opening paths must produce the same header for the same shop.
        assertEquals(List.of("Sita Textiles", "Brodipet,12 Main Road", "Sita Rao", "9876500001"), header(d));
        d.findViewById(R.id.payment).performClick();
        // The payment button gives the same shop id whichever path opened the screen.
        assertEquals("1", nextStarted(d).getStringExtra("shop_id"));

        ExeSearchActivity none = search("pharmacy");
        // An empty result is shown as text in text_data and not as an empty list.
        assertTrue(idleUntil(() -> "No data found!".equals(((TextView) none.findViewById(R.id.text_data)).getText().toString())));
        // A blank word is not sent.
        ExeSearchActivity blank = search("  ");
        // A word of only spaces counts as blank: the error is set on the field and no search is
        // sent.
        assertEquals("please enter a word to search", ((EditText) blank.findViewById(R.id.search_text)).getError().toString());
    }

    @Test
    public void paymentHistoryListsTheShopsPaymentsWithTheNewOne() throws Exception {
        // The details screen is opened before the payment exists, so the history can only contain
        // it if it is fetched when the button is pressed.
        ExeShopdetails d = Robolectric.buildActivity(ExeShopdetails.class, fromShopTab()).setup().get();
        AddPayment p = form("1");
        // Position 2 is the mode that later shows as "Online transfer" in the history row.
        fill(p, "2500", 2, "UTR 9911", "2026-12-10");
        p.findViewById(R.id.savebtn).performClick();
        assertTrue(idleUntil(p::isFinishing));

        // Pressing history fetches the list and shows the layout that was hidden.
        d.findViewById(R.id.payment_history).performClick();
        ListView list = d.findViewById(R.id.listview);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        assertEquals(View.VISIBLE, d.findViewById(R.id.payment_list_layout).getVisibility());
        List<String> rows = ExecHomeTest.rows(list);
        // The row count must equal every payment stored for shop 1, so rows left by earlier saves
        // are counted too.
        assertEquals(server.where("payments", "shop_id", 1).size(), rows.size());
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("2026-12-10") && r.contains("2500") && r.contains("Online transfer")));
    }
}
