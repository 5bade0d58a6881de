package com.jalrivo.dhub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server on live_url's port for each test; helpers to wait on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        com.facebook.soloader.SoLoader.setInTestMode();
        server = StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.live_url)).getPort());
    }

    /**
     * Stops the stand-in once no request that the test started is still on its way. Volley's
     * dispatcher threads outlive the test, and an answer that came back after the next test had
     * begun would run on that test's main looper. Answers already posted to the looper end with
     * the test, as the app's process does.
     */
    @After
    public void stopServer() throws Exception {
        awaitAnswers();
        server.stop();
    }

    /** Waits (10 s at most) until two checks in a row find no Volley request on its way. */
    protected static void awaitAnswers() throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            quiet = volleyIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * True when every Volley queue is empty and each dispatcher thread waits for the next request.
     * The queues are read before the threads: a request only moves from a queue into a thread, so
     * one taken in between is still seen busy (the caller asks twice for the cache-to-network step).
     */
    private static boolean volleyIdle() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String queueField = thread instanceof NetworkDispatcher ? "mQueue" : thread instanceof CacheDispatcher ? "mCacheQueue" : null;
            if (queueField == null) {
                continue;
            }
            Field field = thread.getClass().getDeclaredField(queueField);
            field.setAccessible(true);
            if (!((Collection<?>) field.get(thread)).isEmpty()) {
                return false;
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if ((thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) && thread.isAlive()
                    && !(thread.getState() == Thread.State.WAITING && Arrays.stream(entry.getValue()).anyMatch(f -> f.getMethodName().equals("take")))) {
                return false;
            }
        }
        return true;
    }

    /** Registers a route that the stand-in tries before its own (it takes the first that matches). */
    @SuppressWarnings("unchecked")
    protected void answerFirst(String method, String pattern, StubServer.Handler handler) throws Exception {
        server.route(method, pattern, false, handler);
        Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        List<Object> routes = (List<Object>) f.get(server);
        routes.add(0, routes.remove(routes.size() - 1));
    }

    protected RelatedColorBean prefs() {
        return new RelatedColorBean(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (10 s at most); false if it never did. */
    protected boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for a while, so answers that should not change anything have arrived. */
    protected void idleFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The next activity that the given one started, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Stores the session of a seeded user as Login stores it (token, role flags, ids). */
    protected void signInAs(int userId) throws Exception {
        JSONObject user = server.find("users", "id", userId);
        RelatedColorBean p = prefs();
        p.setUser_token(user.getString("token"));
        p.setIsuser(user.getInt("is_user") == 1);
        p.setIsshopkeeper(user.getInt("is_shopkeeper") == 1);
        p.setIsexecutive_user(user.getInt("is_executive") == 1);
        p.setGetuserid(String.valueOf(userId));
        p.setUser_mail(user.getString("email"));
        p.setUserbalance(user.getString("balance"));
        p.setFirstname(user.getString("first_name"));
        p.setUsermobile(user.getString("mobile"));
        p.setReferral_link(user.getString("referral_link"));
        if (user.getInt("is_executive") == 1) {
            p.setUser_executive_id(String.valueOf(userId));
        }
        JSONObject shop = server.find("shops", "user_id", userId);
        if (shop != null) {
            p.setGetshopobj(new JSONObject().put("shop", shop).toString());
            p.setShop_id(shop.getString("id"));
            p.setShoplocationid(shop.getString("location_id"));
        }
    }

    /** MainActivity started with the extras SplashActivity gives the stored role. */
    protected MainActivity startMain() throws Exception {
        Intent intent = new Intent().putExtra("layout", "user");
        if (prefs().isuser()) {
            intent.putExtra("status", false).putExtra("userid", prefs().getGetuserid()).putExtra("userbal", prefs().getUserbalance());
        } else if (prefs().isshopkeeper()) {
            JSONObject s = new JSONObject(prefs().getGetshopobj()).getJSONObject("shop");
            shop shop = new shop();
            shop.setId(s.getString("id"));
            shop.setShop_name(s.getString("shop_name"));
            shop.setLocation_id(s.getInt("location_id"));
            intent.putExtra("shop_name", shop.getShop_name()).putExtra("shopobject", shop)
                    .putExtra("loc_name", shop.getLocation_id() + "").putExtra("shopkeeper", true).putExtra("layout", "shop");
        } else {
            prefs().setUser_token("default");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue("locations loaded", idleUntil(() -> main.getLocations() != null));
        return main;
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
