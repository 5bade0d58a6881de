/*
 * Starts SplashActivity with different intents and checks where it sends the user after its delay:
 * guests and each stored role go to their own home screen, notification extras go to the
 * notification screen, and an offline launch goes nowhere. launch and routed hold the shared
 * waiting, asserting both the started intent and that the splash finishes.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen and where it routes. */
public class LaunchTest extends AppTestBase {

    /**
     * Builds and resumes the splash, then hands it to routed to wait for its one navigation.
     */
    private Intent launch(Intent intent) {
        return routed(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    private Intent routed(SplashActivity splash) {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The splash routes only after a delay, so this waits for the first started intent instead
        // of reading it at once.
        assertTrue("routed after the delay", idleUntil(() -> (next[0] = nextStarted(splash)) != null));
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void guestLaunchShowsSplashThenMainScreenAsGuest() {
        // Built here instead of through launch so its footer texts can be read before it routes
        // away.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        assertTrue(texts(splash.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("@2017 studio.example", "All rights reserved")));
        Intent next = routed(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user", next.getStringExtra("layout"));
        // A guest launch leaves the token as "default", which later tests use as the guest token.
        assertEquals("default", prefs().getUser_token());
    }

    @Test
    public void launchRoutesEachStoredRole() throws Exception {
        // Signed-in user 1 gets their id and a balance of "250" as string extras.
        signInAs(1);
        Intent user = launch(launcherIntent());
        assertEquals(MainActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("userid"));
        assertEquals("250", user.getStringExtra("userbal"));

        // Each earlier role flag is cleared before the next sign-in, so the splash sees only one
        // role at a time.
        prefs().setIsuser(false);
        signInAs(2);
        Intent shop = launch(launcherIntent());
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getBooleanExtra("shopkeeper", false));
        assertEquals("shop", shop.getStringExtra("layout"));
        assertEquals("Sita Textiles", shop.getStringExtra("shop_name"));
        // The shopkeeper's location comes through as the id "1", not a name.
        assertEquals("1", shop.getStringExtra("loc_name"));

        prefs().setIsshopkeeper(false);
        signInAs(3);
        Intent exec = launch(launcherIntent());
        assertEquals(ExecutiveActivity.class.getName(), exec.getComponent().getClassName());
        assertEquals("3", exec.getStringExtra("user_id"));
    }

    @Test
    public void tappedNotificationOpensIt() {
        // A "url" extra on the launch intent takes priority over routing by role and opens the
        // notification screen.
        Intent next = launch(launcherIntent().putExtra("url", "https://offersite.example/guntur").putExtra("title", "Sale"));
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sale", next.getStringExtra("title"));
        // "splash" in the splash extra tells NotificationsActivity it was launched cold, which
        // decides where Back and Up go.
        assertEquals("splash", next.getStringExtra("splash"));
    }

    @Test
    public void offlineLaunchShowsNoConnectionDialogThatCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.text)).getText().toString().contains("check your data/WiFi"));
        idleFor(300);
        // Even after the delay nothing has been started, so offline launches never reach a home
        // screen.
        assertNull(nextStarted(splash));
        ((Button) dialog.findViewById(R.id.positive_button)).performClick();
        // The dialog's button closes the splash itself, not just the dialog.
        assertTrue(splash.isFinishing());
    }
}
