/* STAND-IN server routes for the main screen (part of stubs/server: see StubServer). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class AppRoutes {
    private AppRoutes() {
    }

    static void register(StubServer s) throws JSONException {
        // The locations, as {"locations":[{"id","location"}]}.
        s.get("location", req -> new JSONObject().put("locations", s.table("locations")));
        // The app version that the store has; no token is sent.
        s.route("GET", "version", false, req -> new JSONObject().put("Version", s.db.getJSONObject("version")));
        // Signed-in pings: remember the push token and the last activity on the user's row.
        s.post("pushnotificationtoken", req -> {
            signedIn(req).put("push_notification_token", req.json().optString("push_notification_token"));
            return new JSONObject().put("msg", "Token saved");
        });
        s.post("useractive", req -> {
            signedIn(req).put("is_active", req.json().optString("is_active")).put("last_active", System.currentTimeMillis());
            return new JSONObject().put("msg", "Active");
        });
        // Logout clears the push token and ends the session token.
        s.post("userlogout", req -> {
            signedIn(req).put("push_notification_token", req.json().optString("push_notification_token").trim()).remove("token");
            return new JSONObject().put("msg", "Logged out");
        });
        // The caller's balance and transactions, newest first.
        s.get("user/transactions", req -> {
            JSONObject user = signedIn(req);
            List<JSONObject> rows = s.where("transactions", "user_id", user.get("id"));
            rows.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
            return new JSONObject().put("balance", user.optString("balance", "0")).put("transactions", new JSONArray(rows));
        });
    }

    /** The caller's user row; the guest has none, so its pings are refused. */
    static JSONObject signedIn(StubServer.Req req) {
        if (req.user == null) {
            throw new IllegalStateException("guest token");
        }
        return req.user;
    }
}
