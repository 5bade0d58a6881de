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
        // Sign-in by email or mobile (both sent as "email") and password, no token. Each login
        // issues a new token, kept on the user's row so that the token-checked paths accept it.
        // The answer carries what the app stores; a shopkeeper's also carries its shop.
        s.route("POST", "login", false, req -> {
            JSONObject body = req.json();
            String login = body.optString("email").trim();
            JSONObject user = s.find("users", "email", login);
            if (user == null) {
                user = s.find("users", "mobile", login);
            }
            if (login.isEmpty() || user == null || !user.optString("password").equals(body.optString("password"))) {
                return StubServer.error(401, "Invalid email/mobile or password");
            }
            user.put("token", s.newToken());
            boolean executive = user.optInt("is_executive") == 1;
            JSONObject answer = new JSONObject().put("token", user.get("token")).put("user", new JSONObject()
                    .put("id", user.get("id")).put("first_name", user.optString("first_name")).put("last_name", user.optString("last_name"))
                    .put("email", user.optString("email")).put("mobile", user.optString("mobile"))
                    .put("balance", user.optString("balance", "0")).put("referral_link", user.optString("referral_link"))
                    .put("is_user", user.optInt("is_user")).put("is_shopkeeper", user.optInt("is_shopkeeper"))
                    .put("is_executive", user.optInt("is_executive"))
                    // The id the executive's own calls use (created_by): its own user id.
                    .put("executive_id", executive ? String.valueOf(user.get("id")) : ""));
            JSONObject shop = user.optInt("is_shopkeeper") == 1 ? s.find("shops", "user_id", user.get("id")) : null;
            if (shop != null) {
                answer.put("shop", new JSONObject().put("id", shop.get("id")).put("user_id", shop.get("user_id"))
                        .put("shop_name", shop.optString("shop_name")).put("address", shop.optString("address"))
                        .put("street", shop.optString("street")).put("location_id", shop.optInt("location_id"))
                        .put("contact_person", shop.optString("contact_person")).put("mobile", shop.optString("mobile")));
            }
            return answer;
        });
        // The signed-in user's own profile: {"user":{id,first_name,last_name,email,mobile}}.
        s.get("user/*", req -> {
            JSONObject user = own(req);
            if (user == null) {
                return StubServer.error(403, "Not your profile");
            }
            return new JSONObject().put("user", profile(user));
        });
        // Saves the own profile; an email or mobile that another user has is refused (422).
        s.post("updateUser/*", req -> {
            JSONObject user = own(req);
            if (user == null) {
                return StubServer.error(403, "Not your profile");
            }
            JSONObject body = req.json();
            JSONObject byEmail = s.find("users", "email", body.optString("email"));
            JSONObject byMobile = s.find("users", "mobile", body.optString("mobile"));
            if ((byEmail != null && byEmail != user) || (byMobile != null && byMobile != user)) {
                return StubServer.error(422, "The email or mobile has already been taken.");
            }
            for (String key : new String[]{"first_name", "last_name", "email", "mobile"}) {
                user.put(key, body.optString(key));
            }
            return new JSONObject().put("msg", "Profile updated successfully").put("user", profile(user));
        });
    }

    /** The caller's row when the path's id is the caller's own, else null (also for the guest). */
    private static JSONObject own(StubServer.Req req) {
        return req.user != null && String.valueOf(req.user.opt("id")).equals(req.path[1]) ? req.user : null;
    }

    private static JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.get("id")).put("first_name", user.optString("first_name"))
                .put("last_name", user.optString("last_name")).put("email", user.optString("email")).put("mobile", user.optString("mobile"));
    }
}
