/*
 * Tests the offer details screen, OffersDetails, against the in-process `server` tables from the
 * base class. It checks what a guest sees and what a signed-in user sees, plus the actions,
 * comments, Back and error paths. Each test sets the token and server rows in prefs before it
 * builds the screen. It then opens the screen through `open` with the extras a grid row puts, and
 * `loaded` waits for the name and the comments header. Clicks are checked through the next started
 * intent, the latest dialog or toast, and the server tables. Results arrive asynchronously, so
 * every check on a server answer is wrapped in `idleUntil`.
 */
package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.subCategory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An offer's details for a guest and a user, its actions, comments, Back, and errors. */
public class BrowseDetailsTest extends AppTestBase {

    /** The extras that an offers grid row puts. */
    private ActivityController<OffersDetails> open(String offerId, String catId, String shopId, String submenuAd) {
        // `notifi` is fixed at "12", the same value the home grid puts (BrowseHomeTest asserts
        // it), as opposed to the "2" used for the notification path below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersDetails.class).putExtra("offer_id", offerId)
                .putExtra("cat_id", catId).putExtra("shop_id", shopId).putExtra("notifi", "12").putExtra("submenu_ad", submenuAd);
        // `setup()` drives create, start and resume, so the screen's requests are already under
        // way when this returns; callers must still wait for their results.
        return Robolectric.buildActivity(OffersDetails.class, intent).setup();
    }

    /**
     * Casts blindly, so an id that is not a TextView fails with ClassCastException rather than an
     * assertion.
     */
    private String text(OffersDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private OffersDetails loaded(ActivityController<OffersDetails> c) {
        // Both the item name and the "Comments (" header must be filled, so later asserts on
        // either part do not race the loading; a timeout fails with the message "details shown".
        assertTrue("details shown", idleUntil(() -> text(c.get(), R.id.itemname).length() > 0
                && text(c.get(), R.id.comments).startsWith("Comments (")));
        return c.get();
    }

    @Test
    public void guestSeesDetailsAndIsAskedToLogInThenReloadsAfterLogin() throws Exception {
        // "default" is the shared guest token, so this run is the guest view.
        prefs().setUser_token("default");
        ActivityController<OffersDetails> c = open("101", "1", "101", "subad");
        OffersDetails a = loaded(c);
        assertEquals("Veg Thali Combo", text(a, R.id.itemname));
        assertEquals("Annapurna Kitchen", text(a, R.id.shopname));
        assertEquals("41", text(a, R.id.reviews));            // this view counted
        // The server row is read as well, so the view is known to be stored and not only
        // displayed.
        assertEquals(41, server.find("offers", "id", 101).getInt("views"));
        // A guest gets the "click to view" placeholder in place of the phone and address.
        assertEquals("click to view", text(a, R.id.mobile));
        assertEquals("click to view", text(a, R.id.address));
        assertEquals("Comments (1)", text(a, R.id.comments));
        List<String> comments = texts(a.findViewById(R.id.comment_link));
        assertEquals("[Ravi, Tasty and fresh!]", comments.toString());

        // As a guest, tapping the phone opens a login popup instead of dialing; its login button
        // starts Login marked as a quick login.
        a.findViewById(R.id.mobile).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.login).performClick();
        Intent login = nextStarted(a);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("quick_login", login.getStringExtra("guest_login"));
        // Sending a comment as a guest brings the same kind of popup, here left through its
        // register button.
        a.findViewById(R.id.send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.register).performClick();
        Intent register = nextStarted(a);
        assertEquals(NewUserRegister.class.getName(), register.getComponent().getClassName());
        assertEquals("quick_login", register.getStringExtra("guest_login"));
        // For a guest, "more offers" starts nothing, so `nextStarted` yields null.
        a.findViewById(R.id.moreoffers_btn).performClick();
        assertNull(nextStarted(a));
        // Guests like under the shared guest token.
        a.findViewById(R.id.likes_layout).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.likes).equals("6")));
        assertEquals("default", server.table("offer_likes").getJSONObject(0).getString("user_id"));

        // Login (quick_login) stores the session and returns: the screen reloads with the contacts.
        c.pause();
        signInAs(1);
        c.resume();
        assertTrue(idleUntil(() -> text(a, R.id.mobile).equals("9848012345")));
        assertEquals("Lakshmi Devi", text(a, R.id.personname));
        assertEquals("**********", text(a, R.id.mobile_opt));
        assertEquals("Benz Circle, MG Road", text(a, R.id.address));
    }

    @Test
    public void userLikesSharesReadsTermsCallsRoutesAndComments() throws Exception {
        signInAs(1);
        OffersDetails a = loaded(open("101", "1", "101", "subad"));
        // Before the like the count reads "*5". After one like it reads "6", and after the unlike
        // it reads "5".
        assertEquals("*5", text(a, R.id.likes));
        a.findViewById(R.id.likes_layout).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.likes).equals("6")));
        // The like is checked on the server's offer row, not just on screen, together with the
        // filled icon.
        assertEquals(6, server.find("offers", "id", 101).getInt("likes"));
        assertEquals(a.getString(R.string.like_fill_icon), text(a, R.id.likes_icon));
        // A second tap undoes the like: the offer_likes table is empty again and the outline icon
        // returns.
        a.findViewById(R.id.likes_layout).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.likes).equals("5")));
        assertEquals(0, server.table("offer_likes").length());
        assertEquals(a.getString(R.string.like_icon), text(a, R.id.likes_icon));

        // Sharing starts a chooser at once, and the share count ("3") shows only after the server
        // answers, hence the wait.
        a.findViewById(R.id.share_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(a).getAction());
        assertTrue(idleUntil(() -> text(a, R.id.share).equals("3")));

        a.findViewById(R.id.conditions).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dine-in only"));

        // The route intent's URI must end with the shop's coordinates as `daddr`, and a signed-in
        // user's phone tap opens the dialer with that number.
        a.findViewById(R.id.direction).performClick();
        Intent route = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString().endsWith("&daddr=16.4971,80.6550"));
        a.findViewById(R.id.mobile).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9848012345", dial.getDataString());

        // The image opens full screen with the file name as an extra, and building
        // FullScreenImageActivity from that intent must not finish it straight away.
        a.findViewById(R.id.img).performClick();
        Intent full = nextStarted(a);
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("thali.png", full.getStringExtra("image"));
        assertFalse(Robolectric.buildActivity(FullScreenImageActivity.class, full).setup().get().isFinishing());

        a.findViewById(R.id.moreoffers_btn).performClick();
        Intent more = nextStarted(a);
        assertEquals(MoreOffers.class.getName(), more.getComponent().getClassName());
        assertEquals("101", more.getStringExtra("shop_id"));

        ((EditText) a.findViewById(R.id.commentsend)).setText("Great value");
        a.findViewById(R.id.send).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.comments).equals("Comments (2)")));
        assertTrue(texts(a.findViewById(R.id.comment_link)).contains("Great value"));
        assertEquals("", text(a, R.id.commentsend));
    }

    @Test
    public void refusedCommentShareAndLikeToastTheServersError() throws Exception {
        signInAs(1);
        OffersDetails a = loaded(open("101", "1", "101", "subad"));
        // Sending with nothing typed must toast exactly "comment is empty".
        a.findViewById(R.id.send).performClick();   // an empty box
        assertTrue(idleUntil(() -> "comment is empty".equals(ShadowToast.getTextOfLatestToast())));
        // The user's token is changed on the server only, so the token kept in prefs no longer
        // matches. Share still opens its chooser and then toasts "token_invalid".
        server.find("users", "id", 1).put("token", "ended on the server");
        a.findViewById(R.id.share_layout).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(a).getAction());
        assertTrue(idleUntil(() -> "token_invalid".equals(ShadowToast.getTextOfLatestToast())));
        // The latest toast already reads "token_invalid", so the toast count is used to prove the
        // like produced a toast of its own.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.likes_layout).performClick();
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1));
        assertEquals("token_invalid", ShadowToast.getTextOfLatestToast());
        // After the refused like, Login is the next screen started.
        assertEquals(Login.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void backReturnsToTheListTheOfferCameFrom() throws Exception {
        signInAs(1);
        OffersDetails a = loaded(open("101", "1", "101", "subad"));
        // Back from a whole-category offer returns to OffersActivity with `display_offers` "0" and
        // the category built from `cat_id` "1". The `submenu_ad` value is passed through.
        a.onBackPressed();
        Intent back = nextStarted(a);
        assertEquals(OffersActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("0", back.getStringExtra("display_offers"));
        assertEquals("1", back.getStringExtra("category_id"));
        assertEquals("1", ((Category) back.getSerializableExtra("cate")).getId());
        assertEquals("subad", back.getStringExtra("submenu_ad"));

        // An offer of a sub-category (Fashion/Men) opened from an ad: Up goes to the sub-category's list.
        OffersDetails b = loaded(open("106", "4", "102", "subcat_ad"));
        // The Up button has no id, so every ImageButton child of the toolbar is clicked.
        androidx.appcompat.widget.Toolbar toolbar = b.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent up = nextStarted(b);
        // `display_offers` "1" marks a sub-category list, and the screen finishes after starting
        // it.
        assertEquals("1", up.getStringExtra("display_offers"));
        assertEquals("4", up.getStringExtra("category_id"));
        assertEquals("41", ((subCategory) up.getSerializableExtra("subcate")).getId());
        assertTrue(b.isFinishing());
        // That list loads for the category it was given.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        // The intent produced by Up is fed straight into OffersActivity, which should find the two
        // offers of sub-category 41.
        OffersActivity list = Robolectric.buildActivity(OffersActivity.class, up).setup().get();
        assertTrue(idleUntil(() -> ((android.widget.GridView) list.findViewById(R.id.grid_view)).getAdapter() != null));
        assertEquals(2, ((android.widget.GridView) list.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void unknownTokenGoesToLoginAndAMissingOfferShowsTheExpiredDialog() throws Exception {
        // A token unknown to the server makes the screen finish and start Login.
        prefs().setUser_token("no-such-token");
        OffersDetails a = open("101", "1", "101", "subad").get();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(Login.class.getName(), nextStarted(a).getComponent().getClassName());

        prefs().setUser_token("default");
        // A rejected offer is not served, so even a valid token gets the "session expired"
        // AlertDialog. The screen is left open behind it.
        server.find("offers", "id", 101).put("status", "rejected");
        OffersDetails b = open("101", "1", "101", "subad").get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your session has been expired. Please login again"));
        assertFalse(b.isFinishing());
    }

    @Test
    public void likeTermsAndBackDoNotNeedThePushedOffersDetails() throws Exception {
        // Opened from a notification; the offer is gone, so its details fail with the expired dialog.
        signInAs(1);
        server.find("offers", "id", 101).put("status", "rejected");
        // The notification path carries only `offer_shop` and `notifi` "2", with no `offer_id`, so
        // the details request fails and the expired dialog appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersDetails.class).putExtra("offer_shop", "101")
                .putExtra("notifi", "2").putExtra("submenu_ad", "subad");
        OffersDetails a = Robolectric.buildActivity(OffersDetails.class, intent).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        // With no details loaded, a like must send nothing. A fixed 300 ms is idled because there
        // is no result to wait for.
        a.findViewById(R.id.likes_layout).performClick();
        idleFor(300);
        assertEquals(0, server.table("offer_likes").length());
        // Terms show their default "no terms and conditions!" text, and Back still goes to
        // OffersActivity.
        a.findViewById(R.id.conditions).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("no terms and conditions!"));
        a.onBackPressed();
        assertEquals(OffersActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void anAnswerWithNoOffersLeavesTheScreenOpen() throws Exception {
        signInAs(1);
        // Replaces the first offerDetails answer with a `hasLiked` flag and an empty offers array,
        // so the screen has no offer to show.
        answerFirst("GET", "offerDetails", req -> new JSONObject().put("hasLiked", "0").put("offers", new JSONArray()));
        OffersDetails a = open("101", "1", "101", "subad").get();
        // Waits until the latest dialog is dismissed and the comments header is filled; the name
        // stays empty and the activity stays alive.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && text(a, R.id.comments).startsWith("Comments (")));
        assertEquals("", text(a, R.id.itemname));
        assertFalse(a.isFinishing());
    }
}
