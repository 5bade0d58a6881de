package com.jalrivo.dhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.jalrivo.dhub.Bean.ClientModel;
import com.jalrivo.dhub.Bean.ProspectsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** The executive's home: its tabs and lists, a row to its details, search, logout, session loss. */
public class ExecHomeTest extends AppTestBase {

    /** Every row of the list as its adapter draws it, texts joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.join(" | ", texts(a.getView(i, null, list))));
        }
        return out;
    }

    /** The latest alert dialog (not the progress dialog), or null. */
    static AlertDialog alert() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Presses the dialog's button; the dialog calls its listener through the main looper. */
    void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idleFor(50);
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    ExecutiveActivity home() throws Exception {
        signInAs(3);
        return start("3");
    }

    /** Starts the home as SplashActivity and Login do, with the session already in prefs. */
    ExecutiveActivity start(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecutiveActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(ExecutiveActivity.class, intent).setup().get();
    }

    ListView loaded(ExecutiveActivity a, int listId) {
        assertTrue(idleUntil(() -> a.findViewById(listId) != null && ((ListView) a.findViewById(listId)).getAdapter() != null
                && ((ListView) a.findViewById(listId)).getAdapter().getCount() > 0));
        return a.findViewById(listId);
    }

    ListView tab(ExecutiveActivity a, int pos) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(pos).select();
        return loaded(a, pos < 3 ? R.id.listview : R.id.exe_list);
    }

    @Test
    public void fragmentTabsListTheExecutivesShopkeepersUsersAndPayments() throws Exception {
        ExecutiveActivity a = home();
        // Other parts' seeds may add rows: the lists are checked against the data, and for the seeded rows.
        List<String> shops = withoutGlyphs(rows(loaded(a, R.id.listview)));
        assertEquals(shopkeepersOf3(), shops.size());
        assertEquals(List.of("Sita Textiles | 12 Main Road", "Gopal Mobiles | 4 Station Road"), shops.subList(0, 2));
        List<String> users = rows(tab(a, 1));
        assertEquals(server.where("users", "executive_id", "3").size(), users.size());
        assertTrue(users.containsAll(List.of("lakshmi@example.com | 9876500031", "shop@example.com | 9876500001", "gopal@example.com | 9876500032")));
        // Only the payments this executive recorded, not the one the shop made itself.
        List<String> payments = rows(tab(a, 2));
        assertEquals(server.where("payments", "executive_id", "3").size(), payments.size());
        assertTrue(payments.contains("Sita Textiles | 1500 | Cash | 2026-11-05"));
        assertFalse(payments.toString().contains("700"));
    }

    int shopkeepersOf3() throws Exception {
        return (int) server.where("users", "executive_id", "3").stream().filter(u -> u.optInt("is_shopkeeper") == 1).count();
    }

    /** Drops the one-character icon-font glyphs from the rows. */
    static List<String> withoutGlyphs(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) {
            out.add(String.join(" | ", java.util.Arrays.stream(r.split(" \\| ")).filter(t -> !t.matches("[\\uf000-\\uf8ff]")).toArray(String[]::new)));
        }
        return out;
    }

    @Test
    public void clientsAndProspectsOpenTheirDetailsAndCollectionsListEveryPaymentOfTheExecutivesShops() throws Exception {
        ExecutiveActivity a = home();
        ListView clients = tab(a, 3);
        // Only Sita Textiles has paid; Gopal Mobiles is not a client yet.
        assertEquals(List.of("Sita Textiles | 12 Main Road | 9876500001 | 9876500011"), withoutGlyphs(rows(clients)));
        shadowOf(clients).performItemClick(0);
        Intent details = nextStarted(a);
        assertEquals(ClientDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", ((ClientModel) details.getSerializableExtra("clientobj")).getId());

        ListView prospects = tab(a, 4);
        // A prospect without a mobile shows "NA".
        assertEquals(List.of("Ravi Sweets | 7 Temple Street | 9876500041", "New Bakery | 2 Canal Road | NA"), withoutGlyphs(rows(prospects)));
        shadowOf(prospects).performItemClick(0);
        details = nextStarted(a);
        assertEquals(ProspectsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("31", ((ProspectsModel) details.getSerializableExtra("prospectobj")).getId());

        // Collections: every payment for the executive's shops, whoever recorded it, newest first.
        List<String> collections = rows(tab(a, 5));
        assertEquals(server.where("payments", "shop_id", 1).size() + server.where("payments", "shop_id", 32).size(), collections.size());
        int shopMade = collections.indexOf("Sita Textiles | 700 | Online | 01 Dec 2026");
        assertTrue(shopMade >= 0 && shopMade < collections.indexOf("Sita Textiles | 1500 | Cash | 05 Nov 2026"));
    }

    @Test
    public void searchActionOpensTheSearchAndLogoutClearsTheSession() throws Exception {
        ExecutiveActivity a = home();
        shadowOf(a).clickMenuItem(R.id.exe_search);
        assertEquals(ExeSearchActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        shadowOf(a).clickMenuItem(R.id.exe_logout);
        AlertDialog d = alert();
        assertEquals("Do you want to logout?", message(d));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(prefs().isexecutive_user());
        assertEquals("", prefs().getUser_token());
    }

    @Test
    public void theShopkeepersTabKeepsOneRequestQueueAcrossResumes() throws Exception {
        signInAs(3);
        org.robolectric.android.controller.ActivityController<ExecutiveActivity> c =
                Robolectric.buildActivity(ExecutiveActivity.class, new Intent().putExtra("user_id", "3")).setup();
        loaded(c.get(), R.id.listview);
        ShopkeeperTab tab = (ShopkeeperTab) c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopkeeperTab).findFirst().get();
        Object queue = tab.requestQueue;
        c.pause().resume(); // each resume loads the list again
        assertSame(queue, tab.requestQueue);
    }

    @Test
    public void leavingTheHomeBeforeTheShopkeepersArriveIsHarmless() throws Exception {
        // The tab's two requests (create and resume) are answered 400 only once the screen has gone.
        CountDownLatch left = new CountDownLatch(1);
        answerFirst("GET", "listOfShopkeepers", req -> {
            left.await();
            return StubServer.error(400, "token_invalid");
        });
        signInAs(3);
        ExecutiveActivity a = Robolectric.buildActivity(ExecutiveActivity.class, new Intent().putExtra("user_id", "3"))
                .setup().pause().stop().destroy().get();
        left.countDown();
        awaitAnswers();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted(a));
        assertTrue(prefs().isexecutive_user());
    }

    @Test
    public void rejectedTokenOpensLoginAtOnceAndOtherStatusAsksFirst() throws Exception {
        // HTTP 400 (an unknown token) on the shopkeeper tab: Login at once, with the toast.
        signInAs(3);
        prefs().setUser_token("stale");
        ExecutiveActivity a = start("3");
        assertTrue(idleUntil(a::isFinishing));
        Intent login = nextStarted(a);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Unauthorized access. Please login to get access", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().isexecutive_user());
        // ShopkeeperTab sends its request twice on first display; let the second answer arrive too.
        idleFor(500);
        while (nextStarted(a) != null) {
        }

        // Another status with a body (the stand-in refuses an empty created_by): the dialog, then Login.
        signInAs(3);
        ExecutiveActivity b = start("");
        loaded(b, R.id.listview);
        ((TabLayout) b.findViewById(R.id.tabs)).getTabAt(3).select();
        assertTrue(idleUntil(() -> alert() != null));
        assertNull(nextStarted(b));
        assertTrue(prefs().isexecutive_user());
        AlertDialog d = alert();
        assertEquals("Your session has been expired. Please login again", message(d));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Login.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
        assertFalse(prefs().isexecutive_user());
    }
}
