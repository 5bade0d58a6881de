package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * C4: UserEditProfile loads and saves the profile. activity_main is still a placeholder on this
 * branch, so the fragment is hosted as MainActivity's click2 adds it (arg "userid", with the
 * main menu) in a plain activity; the drawer is redrawn from the stored mail.
 */
public class AccountEditProfileTest extends AppTestBase {

    /** Stands in for MainActivity: the main menu and the content frame. */
    public static class Host extends AppCompatActivity {
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            return true;
        }
    }

    Host host;

    UserEditProfile open(String userid) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        UserEditProfile fragment = new UserEditProfile();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static EditText field(UserEditProfile f, int id) {
        return f.getView().findViewById(id);
    }

    @Test
    public void userLoadsEditsAndSavesTheProfile() throws Exception {
        signInAs(1);
        UserEditProfile f = open("1");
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
        assertEquals("ravi.teja@example.com", prefs().getUser_mail()); // what updatemenu shows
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
        assertEquals("ravi@example.com", server.find("users", "id", 1).getString("email"));
        assertEquals("ravi@example.com", prefs().getUser_mail());

        prefs().setUser_token("expired");
        open("1");
        Intent[] started = new Intent[1];
        assertTrue(idleUntil(() -> (started[0] = nextStarted(host)) != null));
        assertEquals(Login.class.getName(), started[0].getComponent().getClassName());
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(prefs().isuser());
    }
}
