/* STAND-IN server routes for the executive (part of stubs/server: see StubServer). Data: users with
 * executive_id (the executive who created them), shops, payments (one row per recorded payment, with
 * the fields of Bean/ShopPayments plus shop_id and executive_id), feedback (per shop), prospects (per
 * executive) and prospect_comments. Every route wants an executive's token: others get 403. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ExecutiveRoutes {
    private ExecutiveRoutes() {
    }

    /**
     * Each route first calls refuse and returns its reply when that is non-null. Only after that
     * check does it read data.
     */
    static void register(StubServer s) throws JSONException {
        // The shopkeepers created by the executive, each with its shop's fields ("" until the
        // shopkeeper edits the shop).
        s.get("listOfShopkeepers", req -> {
            Object refused = refuse(req, "created_by");
            if (refused != null) {
                return refused;
            }
            JSONArray out = new JSONArray();
            // The list is chosen by the created_by query value, matched against the executive_id
            // stored on each user row.
            for (JSONObject user : s.where("users", "executive_id", req.q("created_by"))) {
                if (user.optInt("is_shopkeeper") != 1) {
                    continue;
                }
                // A shopkeeper with no shop row still gets a row; shop is null, so text and
                // location give "" for every shop field.
                JSONObject shop = s.find("shops", "user_id", user.get("id"));
                JSONObject row = account(user);
                // The shop id is sent as a string, or "" when there is no shop.
                row.put("shop_id", shop == null ? "" : String.valueOf(shop.get("id")));
                row.put("shop_name", text(shop, "shop_name")).put("street", text(shop, "street"))
                        .put("address", text(shop, "address")).put("contact_person", text(shop, "contact_person"))
                        .put("location", location(s, shop));
                out.put(row);
            }
            return new JSONObject().put("shopkeepers", out);
        });

        // Every account the executive created (users and shopkeepers).
        s.get("listOfUsers", req -> {
            Object refused = refuse(req, "created_by");
            if (refused != null) {
                return refused;
            }
            JSONArray out = new JSONArray();
            for (JSONObject user : s.where("users", "executive_id", req.q("created_by"))) {
                out.put(account(user));
            }
            return new JSONObject().put("users", out);
        });

        // The payments this executive recorded, newest transfer first.
        s.get("payment/executivePayments/*", req -> {
            Object refused = refuse(req, null);
            if (refused != null) {
                return refused;
            }
            // path[2] is the id segment after payment/executivePayments/. The list holds rows
            // whose executive_id, the recorder, equals it.
            return new JSONObject().put("payments", newestFirst(s, s.where("payments", "executive_id", req.path[2])));
        });

        // Collections: every payment made for a shop whose shopkeeper the executive created,
        // whoever recorded it.
        s.get("payment/collections/*", req -> {
            Object refused = refuse(req, null);
            if (refused != null) {
                return refused;
            }
            JSONArray rows = new JSONArray();
            // Shops come from the executive's created users, so a payment appears here whoever
            // recorded it. Rows are collected shop by shop, then sorted by newestFirst.
            for (JSONObject shop : clientShops(s, req.path[2], false)) {
                for (JSONObject p : s.where("payments", "shop_id", shop.get("id"))) {
                    rows.put(p);
                }
            }
            // toList turns the array back into a List, because newestFirst sorts a List in place.
            return new JSONObject().put("collections", newestFirst(s, toList(rows)));
        });

        // Clients: the executive's shops that have paid at least once.
        s.get("clients", req -> {
            Object refused = refuse(req, "created_by");
            if (refused != null) {
                return refused;
            }
            JSONArray out = new JSONArray();
            // paidOnly true keeps only shops with at least one payment row.
            for (JSONObject shop : clientShops(s, req.q("created_by"), true)) {
                out.put(new JSONObject().put("id", String.valueOf(shop.get("id"))).put("shop_name", text(shop, "shop_name"))
                        .put("address", text(shop, "address")).put("street", text(shop, "street"))
                        .put("mobile", text(shop, "mobile")).put("alt_mobile", text(shop, "alt_mobile"))
                        .put("contact_person", text(shop, "contact_person")));
            }
            return new JSONObject().put("clients", out);
        });

        // One client: the feedback given on the shop (with the writer's first name) and its payments.
        s.get("clientDetails/*", req -> {
            Object refused = refuse(req, null);
            if (refused != null) {
                return refused;
            }
            // An unknown shop id gives 404 before any feedback or payments are read.
            if (s.find("shops", "id", req.path[1]) == null) {
                return StubServer.error(404, "no such client");
            }
            JSONArray feedback = new JSONArray();
            for (JSONObject f : s.where("feedback", "shop_id", req.path[1])) {
                feedback.put(new JSONObject().put("feedback", f.getString("feedback")).put("created_at", f.getString("created_at"))
                        .put("first_name", firstName(s, f)));
            }
            return new JSONObject().put("feedback", feedback)
                    .put("payments", newestFirst(s, s.where("payments", "shop_id", req.path[1])));
        });

        s.get("prospects", req -> {
            Object refused = refuse(req, "created_by");
            if (refused != null) {
                return refused;
            }
            JSONArray out = new JSONArray();
            for (JSONObject p : s.where("prospects", "executive_id", req.q("created_by"))) {
                out.put(p);
            }
            return new JSONObject().put("prospects", out);
        });

        s.get("prospectComments/*", req -> {
            Object refused = refuse(req, null);
            if (refused != null) {
                return refused;
            }
            if (s.find("prospects", "id", req.path[1]) == null) {
                return StubServer.error(404, "no such prospect");
            }
            JSONArray out = new JSONArray();
            for (JSONObject c : s.where("prospect_comments", "prospect_id", req.path[1])) {
                out.put(new JSONObject().put("comment", c.getString("comment")).put("created_at", c.getString("created_at"))
                        .put("first_name", firstName(s, c)));
            }
            return new JSONObject().put("comments", out);
        });

        // Shops whose name, street, address, contact person or mobile contains the word (any case).
        s.get("searchShop", req -> {
            Object refused = refuse(req, "search");
            if (refused != null) {
                return refused;
            }
            // refuse already rejected a missing or blank search, so word is never empty here.
            // Matching is on lower-cased text, so "ANN" finds "Ann".
            String word = req.q("search").trim().toLowerCase(Locale.ROOT);
            JSONArray out = new JSONArray();
            JSONArray shops = s.table("shops");
            for (int i = 0; i < shops.length(); i++) {
                JSONObject shop = shops.getJSONObject(i);
                // The fields are joined with newlines, so a word cannot match across the end of
                // one field and the start of the next.
                String hay = (text(shop, "shop_name") + "\n" + text(shop, "street") + "\n" + text(shop, "address") + "\n"
                        + text(shop, "contact_person") + "\n" + text(shop, "mobile")).toLowerCase(Locale.ROOT);
                // A shop with an empty shop_name is left out even when another field matches.
                // Shops made at registration have an empty name until edited.
                if (!text(shop, "shop_name").isEmpty() && hay.contains(word)) {
                    out.put(new JSONObject().put("id", String.valueOf(shop.get("id"))).put("shop_name", text(shop, "shop_name"))
                            .put("street", text(shop, "street")).put("address", text(shop, "address"))
                            .put("contact_person", text(shop, "contact_person")).put("mobile", text(shop, "mobile")));
                }
            }
            return new JSONObject().put("shops", out);
        });

        // Records one payment for a shop; the row carries the shop's and the recorder's details.
        s.post("payment/addPayment", req -> {
            Object refused = refuse(req, null);
            if (refused != null) {
                return refused;
            }
            JSONObject body = req.json();
            JSONObject shop = s.find("shops", "id", body.optString("shop_id"));
            if (shop == null) {
                return StubServer.error(404, "no such shop");
            }
            String amount = body.optString("amount").trim();
            String date = body.optString("date_of_transfer").trim();
            // The regex allows digits with at most two decimals: "12.5" passes, while "12.345",
            // "-5" and ".5" fail. The > 0 test then refuses "0" and "0.00". mode_of_payment must
            // be non-blank and the date must pass isDate.
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0
                    || body.optString("mode_of_payment").trim().isEmpty() || !isDate(date)) {
                return StubServer.error(422, "amount, mode_of_payment and date_of_transfer (yyyy-MM-dd) are required");
            }
            JSONObject row = new JSONObject();
            // The optional fields are stored as "" when the body lacks them.
            for (String key : new String[]{"mode_of_payment", "remarks", "cheque_ref_no", "bank", "branch"}) {
                row.put(key, body.optString(key));
            }
            // The shop fields here are copied at recording time. newestFirst, though, reads them
            // again from the shop's current row when listing.
            row.put("amount", amount).put("date_of_transfer", date)
                    .put("shop_id", String.valueOf(shop.get("id"))).put("shop_name", text(shop, "shop_name"))
                    .put("street", text(shop, "street")).put("address", text(shop, "address")).put("location", location(s, shop))
                    .put("contact_person", text(shop, "contact_person")).put("mobile", text(shop, "mobile"))
                    .put("user_id", String.valueOf(req.user.get("id"))).put("executive_id", String.valueOf(req.user.get("id")))
                    .put("user_name", req.user.optString("first_name") + " " + req.user.optString("last_name"))
                    .put("user_contact_number", req.user.optString("mobile"))
                    .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            s.insert("payments", row);
            // This reads the id that insert put on the row; for example, id 7 gives "PAY7".
            row.put("transaction_id", "PAY" + row.get("id"));
            return new JSONObject().put("msg", "Payment added successfully").put("payment", row);
        });
    }

    /** 403 unless the token is an executive's; 422 when the named query value is missing or empty. */
    private static Object refuse(StubServer.Req req, String required) throws JSONException {
        // The role is checked before the query value, so a non-executive gets 403 even when the
        // value is also missing. A null return means the route may go on.
        if (req.user == null || req.user.optInt("is_executive") != 1) {
            return StubServer.error(403, "executives only");
        }
        // When required is null, only the role is checked.
        if (required != null && (req.q(required) == null || req.q(required).trim().isEmpty())) {
            return StubServer.error(422, required + " is required");
        }
        return null;
    }

    /** The fields of an account that the lists read (UserExecutive). */
    private static JSONObject account(JSONObject user) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"first_name", "last_name", "email", "mobile", "balance", "uuid"}) {
            row.put(key, user.optString(key));
        }
        // status, email_token, blocked, isVerified and otp_value are fixed values, not read from
        // the row. created_by is the user's executive_id.
        return row.put("id", String.valueOf(user.get("id"))).put("status", "1").put("email_token", "")
                .put("blocked", "0").put("isVerified", "1").put("is_user", String.valueOf(user.optInt("is_user")))
                .put("otp_value", "").put("created_by", user.optString("executive_id"));
    }

    /** The shops of the executive's shopkeepers; with paidOnly, just those with a payment. */
    private static List<JSONObject> clientShops(StubServer s, String executiveId, boolean paidOnly) throws JSONException {
        // Shops come out grouped by user, in the order that where returns them. With paidOnly,
        // each shop costs one more scan of the payments table.
        List<JSONObject> shops = new java.util.ArrayList<>();
        for (JSONObject user : s.where("users", "executive_id", executiveId)) {
            for (JSONObject shop : s.where("shops", "user_id", user.get("id"))) {
                if (!paidOnly || !s.where("payments", "shop_id", shop.get("id")).isEmpty()) {
                    shops.add(shop);
                }
            }
        }
        return shops;
    }

    /** Payments newest transfer first, each with every ShopPayments key; a key the row lacks
     *  comes from its shop or from the user who recorded it (user_id, else executive_id). */
    private static JSONArray newestFirst(StubServer s, List<JSONObject> rows) throws JSONException {
        // This sorts the caller's list in place, by date_of_transfer descending. yyyy-MM-dd text
        // sorts the same way as the dates it names. A missing date is "", which sorts last;
        // List.sort is stable, so equal dates keep their order.
        rows.sort((a, b) -> b.optString("date_of_transfer").compareTo(a.optString("date_of_transfer")));
        JSONArray out = new JSONArray();
        for (JSONObject p : rows) {
            JSONObject shop = s.find("shops", "id", p.opt("shop_id"));
            // A row without user_id falls back to executive_id to find the recorder.
            String userId = p.has("user_id") ? p.optString("user_id") : p.optString("executive_id");
            JSONObject user = s.find("users", "id", userId);
            // A row lacking transaction_id uses its id instead, so id 3 gives "3".
            JSONObject row = new JSONObject().put("transaction_id", p.optString("transaction_id", String.valueOf(p.opt("id"))))
                    .put("shop_id", String.valueOf(p.opt("shop_id"))).put("user_id", userId)
                    .put("executive_id", p.optString("executive_id")).put("location", location(s, shop))
                    .put("user_name", user == null ? "" : (user.optString("first_name") + " " + user.optString("last_name")).trim())
                    .put("user_contact_number", user == null ? "" : user.optString("mobile"));
            // These shop fields come from the shop's current row, not from the copy kept on the
            // payment; with no shop they are "".
            for (String key : new String[]{"shop_name", "street", "address", "contact_person", "mobile"}) {
                row.put(key, text(shop, key));
            }
            for (String key : new String[]{"amount", "mode_of_payment", "remarks", "cheque_ref_no", "bank", "branch",
                    "date_of_transfer", "created_at"}) {
                row.put(key, text(p, key));
            }
            out.put(row);
        }
        return out;
    }

    /**
     * Copies the rows into a new list, so the sort in newestFirst does not touch the array.
     */
    private static List<JSONObject> toList(JSONArray rows) throws JSONException {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i));
        }
        return out;
    }

    private static String text(JSONObject row, String key) {
        // isNull is true both for a missing key and for a JSON null. This keeps a JSON null from
        // reaching the reply as the text "null".
        return row == null || row.isNull(key) ? "" : row.optString(key);
    }

    private static String location(StubServer s, JSONObject shop) throws JSONException {
        // Gives "" when there is no shop or its location_id matches no location row.
        JSONObject loc = shop == null ? null : s.find("locations", "id", shop.opt("location_id"));
        return loc == null ? "" : loc.optString("location");
    }

    private static String firstName(StubServer s, JSONObject row) throws JSONException {
        // The first name of the row's user_id, or "" when no such user exists.
        JSONObject user = s.find("users", "id", row.opt("user_id"));
        return user == null ? "" : user.optString("first_name");
    }

    private static boolean isDate(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient parsing refuses out-of-range fields, such as a day past the month's end,
        // instead of rolling them over.
        f.setLenient(false);
        try {
            // parse(String) ignores trailing text and takes single-digit fields, so the length
            // check keeps only the exact ten-character form.
            return text.length() == 10 && f.parse(text) != null;
        } catch (ParseException e) {
            return false;
        }
    }
}
