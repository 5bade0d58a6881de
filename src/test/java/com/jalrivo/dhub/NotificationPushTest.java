/*
 * Follows a push message from PushMessagingService to the posted notification, through the
 * NotifiActivity confirmation, to NotificationsActivity, and then checks how that screen routes
 * tapped links and images, Back, Up and its title. screen builds NotificationsActivity intents
 * with fixed content and a chosen url and splash value; the splash value decides whether Back and
 * Up only close the screen or start the signed-in role's home screen. performUp clicks the
 * toolbar's navigation button, because Up has no simpler trigger here.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push message → notification → NotifiActivity → NotificationsActivity; its routes, Back and Up. */
public class NotificationPushTest extends AppTestBase {
    /**
     * The nine data keys a push message carries, which NotifiActivity forwards as extras.
     */
    static final String[] KEYS = {"url", "title", "body", "description", "pubDate", "icon", "sourcetitle", "author", "full_page"};

    /**
     * The url decides routing and splash decides Back and Up; the other extras are fixed, with
     * full_page "0".
     */
    static Intent screen(String url, String splash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "Diwali sale");
        intent.putExtra("description", "<p>Up to <b>50%</b> off</p>\r\n");
        intent.putExtra("icon", "http://127.0.0.1:8765/storage/offers/diwali.jpg");
        intent.putExtra("full_page", "0");
        intent.putExtra("splash", splash);
        return intent;
    }

    static NotificationsActivity open(Intent intent) {
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    @Test
    public void aPushMessageIsShownAndOpensTheNotificationScreen() {
        // Only create() is run, which is enough to call the messaging callbacks directly.
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", prefs().getPush_token());

        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm");
        for (String key : KEYS) {
            message.addData(key, "v-" + key);
        }
        // addData with an existing key replaces its value, so url and full_page override the
        // placeholder values from the loop.
        message.addData("url", "http://offersite.example/guntur/offer/12-diwali-sale").addData("full_page", "1");
        service.onMessageReceived(message.build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first notification posted, which is the one from this message.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("v-title", shadowOf(notification).getContentTitle().toString());
        // The notification's PendingIntent targets NotifiActivity and carries the message data as
        // extras, such as author.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotifiActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("v-author", tap.getStringExtra("author"));

        // NotifiActivity asks; View forwards the nine extras.
        NotifiActivity ask = Robolectric.buildActivity(NotifiActivity.class, tap).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        assertTrue(idleUntil(() -> (started[0] = nextStarted(ask)) != null));
        Intent view = started[0];
        assertEquals(NotificationsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("v-pubDate", view.getStringExtra("pubDate"));
        // Forwarded screens are marked "notification", which makes Back only close them.
        assertEquals("notification", view.getStringExtra("splash"));
        assertTrue(ask.isFinishing());

        // The notification screen (full page layout): title, HTML, and its toolbar is the action bar.
        NotificationsActivity shown = open(view);
        assertEquals("v-title", ((TextView) shown.findViewById(R.id.noti_title)).getText().toString());
        // The description extra is loaded into the WebView as HTML data, not as a URL.
        assertEquals("v-description", shadowOf((WebView) shown.findViewById(R.id.description)).getLastLoadData().data);
        assertNotNull(shown.getSupportActionBar());
        shown.onBackPressed(); // opened from the app: Back only closes it
        assertTrue(shown.isFinishing());
        // No screen is started because this one was opened from inside the app.
        assertNull(nextStarted(shown));
    }

    @Test
    public void aTappedLinkOrImageIsRoutedByTheLengthOfItsPath() {
        // Each row is a tapped url, the screen expected and the expected offer_shop extra. Three
        // path segments go to OffersDetails, a shop segment to MoreOffers, two segments to
        // OffersActivity, and a location alone to MainActivity with no extra. The number before
        // the first dash becomes offer_shop, so "12-diwali-sale" gives "12".
        String[][] cases = {
                // url, screen, offer_shop
                {"http://offersite.example/vijayawada/offer/12-diwali-sale", OffersDetails.class.getName(), "12"},
                {"https://www.offersite.example/guntur/shop/7-sita-textiles", MoreOffers.class.getName(), "7"},
                {"http://offersite.example/kurnool/5-fashion", OffersActivity.class.getName(), "5"},
                {"http://offersite.example/tirupati", MainActivity.class.getName(), null},
        };
        for (String[] c : cases) {
            for (boolean image : new boolean[]{true, false}) {
                // For the image case the screen's own url is the one routed; for the link case the
                // screen gets a location-only url and the tapped link is routed instead.
                NotificationsActivity a = open(screen(image ? c[0] : "http://offersite.example/guntur", "notification"));
                if (image) {
                    a.findViewById(R.id.noti_img).performClick();
                } else {
                    WebView html = a.findViewById(R.id.description);
                    // Calling the WebViewClient directly does what tapping a link inside the
                    // description would do.
                    shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, c[0]);
                }
                Intent next = nextStarted(a);
                assertEquals(c[0], c[1], next.getComponent().getClassName());
                // The url is the assertion message, so a failure names the case.
                assertEquals(c[0], c[2], next.getStringExtra("offer_shop"));
                assertTrue(a.isFinishing());
            }
        }
        // The first segment sets the push location; a location-only path also selects it.
        assertEquals("9", prefs().getLocation_name());
        // Each case overwrites both preferences, so the values checked come from the last case
        // run, the location-only link.
        assertEquals("9", prefs().getPush_location());
    }

    @Test
    public void backAndUpFromASplashLaunchRouteByRoleAndClose() throws Exception {
        signInAs(3);
        NotificationsActivity a = open(screen("http://offersite.example/guntur", "splash"));
        a.onBackPressed();
        Intent exec = nextStarted(a);
        assertEquals(ExecutiveActivity.class.getName(), exec.getComponent().getClassName());
        assertEquals("3", exec.getStringExtra("user_id"));
        // assertEquals on the whole flag set proves exactly these two flags, so the executive
        // screen starts a fresh task with nothing behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exec.getFlags()); // a new stack
        assertTrue(a.isFinishing());

        // The executive flag is cleared so that the shopkeeper sign-in decides the route.
        prefs().setIsexecutive_user(false);
        signInAs(2);
        a = open(screen("http://offersite.example/guntur", "splash"));
        // The same routing as Back runs from the toolbar's Up button; for a shopkeeper it starts
        // MainActivity with the shopkeeper extras.
        performUp((Toolbar) a.findViewById(R.id.toolbar)); // Up works once initToolBar has run
        Intent main = nextStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("shopkeeper", false));
        assertEquals("1", main.getStringExtra("loc_name"));
        assertTrue(a.isFinishing());

        // The title opens the page itself.
        a = open(screen("http://offersite.example/guntur/offer/12-diwali-sale", "notification"));
        // Tapping the title opens DisplayNofiContent, which loads the url itself into its WebView.
        a.findViewById(R.id.noti_title).performClick();
        Intent page = nextStarted(a);
        assertEquals(DisplayNofiContent.class.getName(), page.getComponent().getClassName());
        DisplayNofiContent content = Robolectric.buildActivity(DisplayNofiContent.class, page).setup().get();
        assertEquals("http://offersite.example/guntur/offer/12-diwali-sale",
                shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Clicks the toolbar's navigation (Up) button. */
    static void performUp(Toolbar toolbar) {
        // The navigation button is the toolbar's only ImageButton child here, so the first one
        // found is clicked; the loop ends with an error when there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no Up button");
    }
}
