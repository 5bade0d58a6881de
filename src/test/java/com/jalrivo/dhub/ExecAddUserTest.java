/*
 * Robolectric tests for AddExecutiveUser, the form an executive fills in to register a shopkeeper,
 * run against the test server. form() opens the form for executive "3", fill() sets its six
 * EditTexts, and save() presses save and collects any field errors. The tests cover the trip from
 * ExecutiveActivity's button through a successful registration and back, the field checks in
 * screen order, a 500 error page, names outside Latin-1, and a taken email or mobile. User rows on
 * the server are counted or looked up before and after, to show whether a row was added.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;


/** ShopkeeperTab's button opens AddExecutiveUser; its checks, the new shopkeeper, a duplicate. */
public class ExecAddUserTest extends AppTestBase {

    /**
     * Opens the form for executive "3" directly, without going through the home screen.
     */
    AddExecutiveUser form() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddExecutiveUser.class).putExtra("user_id", "3");
        return Robolectric.buildActivity(AddExecutiveUser.class, intent).setup().get();
    }

    /**
     * Overwrites all six fields on each call, so a test moving on to the next bad field restates
     * the fields that were already valid.
     */
    static void fill(AddExecutiveUser a, String first, String last, String email, String password, String mobile, String address) {
        ((EditText) a.findViewById(R.id.first_name)).setText(first);
        ((EditText) a.findViewById(R.id.last_name)).setText(last);
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.address)).setText(address);
    }

    /** Presses save and returns the one error shown, as "layout id name: text" ("" when none). */
    static String save(AddExecutiveUser a) {
        a.findViewById(R.id.savebtn).performClick();
        String shown = "";
        for (int id : new int[]{R.id.input_layout_firstname, R.id.input_layout_lastname, R.id.input_layout_email,
                R.id.input_layout_password, R.id.input_layout_mobile, R.id.input_layout_address}) {
            TextInputLayout l = a.findViewById(id);
            // A layout with no error returns null and adds nothing; if several had errors, their
            // texts would be joined with no separator.
            if (l.getError() != null) {
                shown += a.getResources().getResourceEntryName(id) + ": " + l.getError();
            }
        }
        return shown;
    }

    @Test
    public void executiveAddsAShopkeeperFromTheTabAndTheTabShowsItOnReturn() throws Exception {
        signInAs(3);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ExecutiveActivity.class).putExtra("user_id", "3");
        ActivityController<ExecutiveActivity> c = Robolectric.buildActivity(ExecutiveActivity.class, home).setup();
        ListView list = c.get().findViewById(R.id.listview);
        // Taken before the new shopkeeper is added, so the check after returning can demand
        // exactly one more row for executive 3.
        int before = server.where("users", "executive_id", "3").size();
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // ShopkeeperTab sends its request twice on first display; the extra idling lets the later
        // answer settle before the row count is read.
        idleFor(300);
        int count = list.getAdapter().getCount();
        c.get().findViewById(R.id.fab).performClick();
        Intent open = nextStarted(c.get());
        assertEquals(AddExecutiveUser.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("user_id"));

        // The home is paused while the form is in front; the resume below makes it load its list
        // again.
        c.pause();
        AddExecutiveUser a = Robolectric.buildActivity(AddExecutiveUser.class, open).setup().get();
        fill(a, "Kiran", "Babu", "kiran@example.com", "pw123", "8123456789", "9 Market Street, Guntur");
        // An empty string means no field showed an error.
        assertEquals("", save(a));
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.find("users", "email", "kiran@example.com");
        assertEquals("3", user.getString("executive_id"));
        assertEquals(1, user.getInt("is_shopkeeper"));
        // The install's id, made once and kept in prefs "uuid".
        assertFalse(prefs().getUuid().isEmpty());
        assertEquals(prefs().getUuid(), user.getString("uuid"));
        assertEquals(prefs().getUuid(), UniqueDeviceID.getUniqueId(a));

        // Resuming the home reloads the shopkeeper list from the server.
        c.resume();
        assertEquals(before + 1, server.where("users", "executive_id", "3").size());
        // The new shopkeeper's shop is empty until the shopkeeper edits it; its row is the last.
        assertTrue(idleUntil(() -> ((ListView) c.get().findViewById(R.id.listview)).getAdapter().getCount() == count + 1));
        // The new shopkeeper's row is at index count, the old size, and shows only the address
        // once the icon glyphs are dropped.
        assertEquals("9 Market Street, Guntur", ExecHomeTest.withoutGlyphs(ExecHomeTest.rows(c.get().findViewById(R.id.listview))).get(count));
    }

    @Test
    public void checksStopAtTheFirstBadFieldInScreenOrderAndNothingIsSent() throws Exception {
        AddExecutiveUser a = form();
        int users = server.table("users").length();
        // A first name that is a single space is rejected, so it counts as blank.
        fill(a, " ", "", "", "", "", "");
        assertEquals("input_layout_firstname: please enter first name", save(a));
        fill(a, "Kiran", " ", "", "", "", "");
        assertEquals("input_layout_lastname: please enter last name", save(a));
        fill(a, "Kiran", "Babu", "kiran@", "", "", "");
        assertEquals("input_layout_email: enter valid email", save(a));
        // The email with spaces around it passes, so it is checked after trimming, while a
        // password of one space is rejected as blank.
        fill(a, "Kiran", "Babu", " kiran@example.com ", " ", "", "");
        assertEquals("input_layout_password: please enter password", save(a));
        // The phone rule: exactly 10 characters, the first 7, 8 or 9; the text is not trimmed.
        for (String bad : new String[]{"6123456789", "912345678", "91234567890", " 912345678"}) {
            fill(a, "Kiran", "Babu", "kiran@example.com", "pw", bad, "");
            assertEquals(bad, "input_layout_mobile: please enter valid mobile number", save(a));
        }
        assertTrue(AddExecutiveUser.isValidPhoneNumber("7123456789"));
        // Blank, or shorter than 10 characters counting the spaces around it.
        for (String bad : new String[]{"          ", " 9 Road  "}) {
            fill(a, "Kiran", "Babu", "kiran@example.com", "pw", "9123456789", bad);
            assertEquals("input_layout_address: please enter valid address not less than 10 characters", save(a));
        }
        idleFor(300);
        // After idling, the users table is the same size, so no rejected save sent a request.
        assertEquals(users, server.table("users").length());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aServerErrorPageIsAServerErrorNotATakenAccount() throws Exception {
        // Only the first POST to "user" gets the 500 HTML page.
        answerFirst("POST", "user", req -> new StubServer.Reply(500, "<html>Internal Server Error</html>".getBytes(), "text/html"));
        AddExecutiveUser a = form();
        fill(a, "Kiran", "Babu", "kiran@example.com", "pw123", "8123456789", "9 Market Street, Guntur");
        save(a);
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        // An HTML error body gives the server-error toast, not the "already exists" one, and the
        // form stays open.
        assertEquals("Server Eroor", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void namesOutsideLatin1ReachTheServerAsTyped() throws Exception {
        AddExecutiveUser a = form();
        // The escapes spell ī and ā, which are outside Latin-1.
        fill(a, "S\u012bt\u0101", "R\u0101o", "sita2@example.com", "pw123", "8123456789", "9 Market Street, Guntur");
        save(a);
        assertTrue(idleUntil(a::isFinishing));
        JSONObject user = server.find("users", "email", "sita2@example.com");
        // The server stores both names exactly as they were typed.
        assertEquals("S\u012bt\u0101 R\u0101o", user.getString("first_name") + " " + user.getString("last_name"));
    }

    @Test
    public void aTakenEmailOrMobileGetsTheAlreadyExistsToastAndTheFormStays() throws Exception {
        AddExecutiveUser a = form();
        int users = server.table("users").length();
        fill(a, "Sita", "Rao", "shop@example.com", "pw", "9000000001", "12 Main Road, Guntur");
        save(a);
        assertTrue(idleUntil(() -> "Mobile Number or Email Already Exists!".equals(ShadowToast.getTextOfLatestToast())));
        // The new email is free, but 9876500001 is the seeded user's mobile, so this save is
        // refused too.
        fill(a, "Sita", "Rao", "other@example.com", "pw", "9876500001", "12 Main Road, Guntur");
        // Clearing the toasts means the wait below can only pass on a new toast from this second
        // save.
        ShadowToast.reset();
        save(a);
        assertTrue(idleUntil(() -> "Mobile Number or Email Already Exists!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertEquals(users, server.table("users").length());
        assertNull(nextStarted(a));
    }
}
