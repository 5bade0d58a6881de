/*
 * Exercises Login against the test server: opening with or without the guest_login extra, the
 * session it stores, the screen each role is sent to, and the errors it shows. open builds the
 * activity through setup, and submit types the credentials and presses the button. awaitStarted
 * runs the main looper until the next started intent shows up. Tests read results from that
 * intent, from RelatedColorBean through prefs(), and from the server's users table.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Login from its starts (no extras, quick_login), stored session, routing per role, errors. */
public class AccountLoginTest extends AppTestBase {

    /**
     * A null argument leaves out the extra, as a plain start does; setup runs the activity through
     * to resumed.
     */
    static Login open(String guestLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
        if (guestLogin != null) {
            intent.putExtra("guest_login", guestLogin);
        }
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    static void submit(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click starts validation and, when it passes, the request; callers then run the
        // looper to see the result.
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Waits for the next screen the activity starts. */
    Intent awaitStarted(Login login) {
        // A one-element array lets the lambda hand out the intent; it stays null if nothing starts
        // within ten seconds.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted(login)) != null);
        return started[0];
    }

    @Test
    public void userSignsInAfterLogoutAndOpensMainWithTheSplashExtras() throws Exception {
        RelatedColorBean p = prefs();
        p.setTypelayout("myuser"); // set by the guest sign-in row before Login opens
        Login login = open(null);
        submit(login, "ravi@example.com", "secret1");
        // Waits for MainActivity; the extras checked next are the ones the splash screen also
        // gives a signed-in user.
        Intent main = awaitStarted(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("user", main.getStringExtra("layout"));
        assertEquals("1", main.getStringExtra("userid"));
        assertEquals("250", main.getStringExtra("userbal"));
        assertFalse(main.getBooleanExtra("shopkeeper", false));
        // Login finishes itself, so back from MainActivity does not return to it.
        assertTrue(login.isFinishing());
        // A new token per login, the one the server now holds for user 1, so other paths accept it.
        String token = p.getUser_token();
        // The seeded token must have been replaced, and the server must hold the same new value.
        assertFalse(token.equals("usertoken1") || token.isEmpty());
        assertEquals(token, server.find("users", "id", 1).getString("token"));
        assertTrue(p.isuser());
        assertFalse(p.isshopkeeper() || p.isexecutive_user());
        assertEquals("ravi@example.com", p.getUser_mail());
        assertEquals("Ravi", p.getFirstname());
        assertEquals("9876543210", p.getUsermobile());
        assertEquals("http://127.0.0.1:8765/r/ravi", p.getReferral_link());
        // The layout type set before the login survives it.
        assertEquals("myuser", p.getTypelayout());
    }

    @Test
    public void shopkeeperByMobileAndExecutiveAreRoutedAsTheSplashRoutesThem() throws Exception {
        Login login = open(null);
        // A ten-digit mobile number is accepted in place of an email.
        submit(login, "9876500001", "secret2");
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("shopkeeper", false));
        assertEquals("shop", main.getStringExtra("layout"));
        assertEquals("Sita Textiles", main.getStringExtra("shop_name"));
        assertEquals("1", main.getStringExtra("loc_name"));
        assertEquals("12 Main Road", ((shop) main.getSerializableExtra("shopobject")).getAddress());
        RelatedColorBean p = prefs();
        // The shop is stored as JSON under a "shop" key, the form that AppTestBase.signInAs writes
        // and startMain reads.
        JSONObject stored = new JSONObject(p.getGetshopobj()).getJSONObject("shop");
        assertEquals(1, stored.getInt("location_id"));
        assertEquals("Sita Rao", stored.getString("contact_person"));
        assertEquals("1", p.getShop_id());
        assertEquals("1", p.getShoplocationid());
        assertTrue(p.isshopkeeper());
        assertFalse(p.isuser());

        // A second Login in the same test shows that an executive goes to ExecutiveActivity, not
        // MainActivity.
        login = open(null);
        submit(login, "exec@example.com", "secret3");
        Intent exec = awaitStarted(login);
        assertEquals(ExecutiveActivity.class.getName(), exec.getComponent().getClassName());
        assertEquals("3", exec.getStringExtra("user_id"));
        // CLEAR_TASK means back from ExecutiveActivity does not reach Login.
        assertTrue((exec.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().isexecutive_user());
        assertEquals("3", prefs().getUser_executive_id());
        // The executive's new token is accepted by its own list.
        assertEquals(prefs().getUser_token(), server.find("users", "id", 3).getString("token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNoSession() {
        Login login = open(null);
        submit(login, "ravi@example.com", "wrong");
        TextView error = login.findViewById(R.id.login_error);
        // The error label becomes visible only once the server's answer is handled.
        assertTrue(idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("Invalid email/mobile or password", error.getText().toString());
        // No token is stored and no screen is started, and Login stays open for another try.
        assertEquals("", prefs().getUser_token());
        assertFalse(prefs().isuser());
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void fieldsAreCheckedInOrderOneErrorAtATime() {
        Login login = open(null);
        TextInputLayout user = login.findViewById(R.id.input_layout_email);
        TextInputLayout pass = login.findViewById(R.id.input_layout_password);
        // Only the first failing field gets an error: with both fields empty, the password layout
        // stays clear.
        submit(login, "", "");
        assertEquals("please enter email or mobile number", String.valueOf(user.getError()));
        assertNull(pass.getError());
        // A five-digit number passes neither as an email nor as a mobile number.
        submit(login, "12345", "");
        assertEquals("enter valid email or mobile number", String.valueOf(user.getError()));
        // A password of only spaces counts as empty, and the earlier user error is cleared once
        // that field passes.
        submit(login, "9876543210", " ");
        assertNull(user.getError());
        assertEquals("please enter password", String.valueOf(pass.getError()));
        // Gives any stray answer time to arrive; none should start a screen.
        idleFor(300);
        assertNull(nextStarted(login)); // nothing was sent
    }

    @Test
    public void registerLinkKeepsQuickLoginAndClosesThisLogin() {
        Login login = open("quick_login");
        login.findViewById(R.id.register_link).performClick();
        // The register screen starts at once, without a server call, so no waiting is needed.
        Intent register = nextStarted(login);
        assertEquals(NewUserRegister.class.getName(), register.getComponent().getClassName());
        assertEquals("quick_login", register.getStringExtra("guest_login"));
        // NewUserRegister opens the next Login, so none stays under it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void quickLoginOnlyReturnsToTheCallerWithTheNewToken() throws Exception {
        // The stored "default" token lets the check below show that it was replaced.
        prefs().setUser_token("default");
        Login login = open("quick_login");
        submit(login, "ravi@example.com", "secret1");
        // In quick_login mode Login only finishes, so the caller beneath it resumes.
        assertTrue(idleUntil(login::isFinishing));
        assertNull(nextStarted(login));
        // The caller (OffersDetails) compares its "default" token with this one in onResume.
        assertEquals(server.find("users", "id", 1).getString("token"), prefs().getUser_token());
    }
}
