/*
 * Drives the profile screen that MainActivity opens from its click2 row, with the test server
 * answering. One test checks that the stored profile fills the fields, and that a save changes the
 * server row, the header text in MainActivity and the stored first name. The other checks that a
 * taken email is refused with nothing changed. It also checks that a token the server no longer
 * holds sends the app to Login with the session flags cleared.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** UserEditProfile, opened from MainActivity's click2 row, loads and saves the profile. */
public class AccountEditProfileTest extends AppTestBase {

    /**
     * Kept in a field so a test can check what the host activity started.
     */
    MainActivity host;

    UserEditProfile open(String userid) throws Exception {
        host = startMain();
        // startMain has already waited for the locations to load, so the row is ready to take the
        // click.
        host.findViewById(R.id.click2).performClick();
        return (UserEditProfile) MainScreenTest.content(host);
    }

    static EditText field(UserEditProfile f, int id) {
        return f.getView().findViewById(id);
    }

    @Test
    public void userLoadsEditsAndSavesTheProfile() throws Exception {
        signInAs(1);
        UserEditProfile f = open("1");
        // A filled email field means the profile answer has arrived.
        assertTrue(idleUntil(() -> field(f, R.id.email).getText().length() > 0));
        assertEquals("Ravi", field(f, R.id.first_name).getText().toString());
        assertEquals("Kumar", field(f, R.id.last_name).getText().toString());
        assertEquals("ravi@example.com", field(f, R.id.email).getText().toString());
        assertEquals("9876543210", field(f, R.id.mobile).getText().toString());

        field(f, R.id.first_name).setText("Ravi Teja");
        field(f, R.id.email).setText("ravi.teja@example.com");
        f.getView().findViewById(R.id.update_btn).performClick();
        assertTrue(idleUntil(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject row = server.find("users", "id", 1);
        assertEquals("Ravi Teja", row.getString("first_name"));
        assertEquals("ravi.teja@example.com", row.getString("email"));
        // The header shows the user's email, so it follows the saved email.
        assertEquals("ravi.teja@example.com", ((android.widget.TextView) host.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Ravi Teja", prefs().getFirstname());
    }

    @Test
    public void takenEmailIsRefusedAndAnExpiredTokenOpensLogin() throws Exception {
        signInAs(1);
        UserEditProfile f = open("1");
        assertTrue(idleUntil(() -> field(f, R.id.email).getText().length() > 0));
        field(f, R.id.email).setText("shop@example.com");
        f.getView().findViewById(R.id.update_btn).performClick();
        assertTrue(idleUntil(() -> "The email or mobile has already been taken.".equals(ShadowToast.getTextOfLatestToast())));
        // The refused save leaves both the server row and the stored email as they were.
        assertEquals("ravi@example.com", server.find("users", "id", 1).getString("email"));
        assertEquals("ravi@example.com", prefs().getUser_mail());

        server.find("users", "id", 1).put("token", "rotated"); // the session ends on the server
        f.getView().findViewById(R.id.update_btn).performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand out the intent it found.
        assertTrue(idleUntil(() -> (started[0] = nextStarted(host)) != null));
        assertEquals(Login.class.getName(), started[0].getComponent().getClassName());
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After the redirect, the stored user role flag is cleared.
        assertFalse(prefs().isuser());
    }
}
