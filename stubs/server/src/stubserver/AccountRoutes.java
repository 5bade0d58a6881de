/* STAND-IN server routes for accounts (part of stubs/server: see StubServer). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) throws JSONException {
        // New account, no token: is_user 1 makes a user, is_user 0 a shopkeeper with an empty shop
        // (added by the executive in created_by). A taken email or mobile is refused with a JSON
        // array of messages (not an object), status 422.
        s.route("POST", "user", false, req -> {
            JSONObject body = req.json();
            String email = body.optString("email");
            String mobile = body.optString("mobile");
            if (s.find("users", "email", email) != null || s.find("users", "mobile", mobile) != null) {
                return new StubServer.Reply(422, new JSONArray().put("The email or mobile has already been taken.").toString()
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
            }
            boolean isUser = body.optInt("is_user", 1) == 1;
            JSONObject user = new JSONObject()
                    .put("first_name", body.optString("first_name")).put("last_name", body.optString("last_name"))
                    .put("email", email).put("mobile", mobile).put("password", body.optString("password"))
                    .put("address", body.optString("address")).put("uuid", body.optString("uuid"))
                    .put("referred_by", body.optString("referred_by"))
                    .put("is_user", isUser ? 1 : 0).put("is_shopkeeper", isUser ? 0 : 1).put("is_executive", 0)
                    .put("balance", "0").put("executive_id", body.optString("created_by"))
                    .put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            s.insert("users", user);
            user.put("referral_link", "http://127.0.0.1:8765/r/" + user.get("id"));
            if (!isUser) {
                s.insert("shops", new JSONObject().put("user_id", user.get("id")).put("shop_name", "").put("address", body.optString("address"))
                        .put("street", "").put("location_id", 0).put("contact_person", "").put("mobile", mobile).put("alt_mobile", "")
                        .put("email", email).put("latitude", "").put("longitude", "").put("shop_image", ""));
            }
            return new JSONObject().put("msg", "Registered successfully").put("user_id", user.get("id"));
        });
    }
}
