/*
 * Exercises NewUserRegister against the test server, always opened with the quick_login extra. A
 * valid form posts a new user, shows the server's message and opens Login with the same extra, and
 * that Login then signs the new account in. A taken email or mobile is refused and leaves the
 * users table at its size. The form checks each field in screen order, one error at a time, before
 * anything is sent.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** NewUserRegister posts a user, shows the server's msg, opens Login; duplicates and checks. */
public class AccountRegisterTest extends AppTestBase {

    static NewUserRegister open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserRegister.class);
        intent.putExtra("guest_login", "quick_login"); // as OffersDetails' guest prompt opens it
        return Robolectric.buildActivity(NewUserRegister.class, intent).setup().get();
    }

    static void submit(NewUserRegister a, String first, String last, String email, String password, String mobile) {
        ((EditText) a.findViewById(R.id.first_name)).setText(first);
        ((EditText) a.findViewById(R.id.last_name)).setText(last);
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        // The click validates the five fields in order and only then posts.
        a.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void newUserRegistersThenSignsInThroughLogin() throws Exception {
        // The stored referrer code is expected to appear in the new server row.
        prefs().setReferred_by("diwali"); // MainActivity's install referrer
        NewUserRegister register = open();
        submit(register, "Anil", "Varma", "anil@example.com", "pw1234", "9123456789");
        Intent[] started = new Intent[1];
        // Waits for Login to be started, which happens only after the server has accepted the
        // user.
        assertTrue(idleUntil(() -> (started[0] = nextStarted(register)) != null));

        assertEquals(Login.class.getName(), started[0].getComponent().getClassName());
        assertEquals("quick_login", started[0].getStringExtra("guest_login"));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        // Register finishes itself, so back from Login does not return to the filled form.
        assertTrue(register.isFinishing());
        JSONObject row = server.find("users", "email", "anil@example.com");
        assertEquals(1, row.getInt("is_user"));
        assertEquals("9123456789", row.getString("mobile"));
        assertEquals("diwali", row.getString("referred_by"));
        // The device id sent with the form matches what UniqueDeviceID gives for this app.
        assertEquals(UniqueDeviceID.getUniqueId(RuntimeEnvironment.getApplication()), row.getString("uuid"));

        // The Login it opened takes the new account (quick_login: back to the caller).
        Login login = Robolectric.buildActivity(Login.class, started[0]).setup().get();
        // This Login was built from the intent Register started, quick_login extra included, so it
        // only finishes after the sign-in.
        AccountLoginTest.submit(login, "anil@example.com", "pw1234");
        assertTrue(idleUntil(login::isFinishing));
        // The stored token is the one the server now holds for the new row.
        assertEquals(row.getString("token"), prefs().getUser_token());
        assertTrue(prefs().isuser());
    }

    @Test
    public void aTakenEmailOrMobileIsRefusedWithTheServersMessage() throws Exception {
        // Row count before the attempt, compared again at the end.
        int users = server.table("users").length();
        NewUserRegister register = open();
        submit(register, "Ravi", "K", "other@example.com", "pw", "9876543210"); // mobile of user 1
        // The server's refusal text reaches the toast as sent.
        assertTrue(idleUntil(() -> "The email or mobile has already been taken.".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing is started and the form stays open.
        assertNull(nextStarted(register));
        assertFalse(register.isFinishing());
        assertEquals(users, server.table("users").length());
    }

    @Test
    public void fieldsAreCheckedInScreenOrderAsAddExecutiveUserChecksThem() throws Exception {
        NewUserRegister a = open();
        TextInputLayout first = a.findViewById(R.id.input_layout_firstname);
        TextInputLayout last = a.findViewById(R.id.input_layout_lastname);
        TextInputLayout email = a.findViewById(R.id.input_layout_email);
        TextInputLayout pass = a.findViewById(R.id.input_layout_password);
        TextInputLayout mobile = a.findViewById(R.id.input_layout_mobile);
        // A first name of only spaces counts as empty, and only the first failing field gets an
        // error.
        submit(a, " ", "", "", "", "");
        assertEquals("please enter first name", String.valueOf(first.getError()));
        assertNull(last.getError());
        submit(a, "A", "", "", "", "");
        assertNull(first.getError());
        assertEquals("please enter last name", String.valueOf(last.getError()));
        submit(a, "A", "B", "a@b", "", "");
        assertEquals("enter valid email", String.valueOf(email.getError()));
        submit(a, "A", "B", "a@b.com", "", "");
        assertEquals("please enter password", String.valueOf(pass.getError()));
        submit(a, "A", "B", "a@b.com", "pw", "6123456789"); // must start with 7, 8 or 9
        // Once the password is filled its error is cleared, and the mobile number is checked last.
        assertNull(pass.getError());
        assertEquals("please enter valid mobile number", String.valueOf(mobile.getError()));
        // Gives any stray request time to answer; no screen may start and no row may be created.
        idleFor(300);
        assertNull(nextStarted(a));
        assertNull(server.find("users", "email", "a@b.com"));
    }
}
