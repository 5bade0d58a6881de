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

import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.shop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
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

    @After
    public void stopServer() {
        server.stop();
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
