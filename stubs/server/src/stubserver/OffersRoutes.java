/*
 * STAND-IN server routes for browsing offers (part of stubs/server: see StubServer): the home
 * categories, the offers of a location/category/sub-category, the ad carousels, an offer's
 * details, likes, shares and comments, a shop's offers and the search. Rows come from the tables
 * "offers", "shops", "categories", "sub_categories", "advertisements", "offer_likes" and "offer_comments";
 * only approved, unblocked offers whose valid_upto has not passed are served.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no state of its own: register attaches handlers to the StubServer, and those handlers
 * write counters such as views, likes and shares straight onto the row objects that find returns.
 */
final class OffersRoutes {
    /**
     * Every created_at and valid_upto is parsed with this pattern (a date, a space, then a 24-hour
     * time with seconds), so a value in any other form makes LocalDateTime.parse throw.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private OffersRoutes() {
    }

    static void register(StubServer s) throws JSONException {
        // The categories of a location with their offer counts and sub-categories.
        s.get("locationCategories", req -> {
            // May be null; visible treats null, "" and "0" as any location, so the counts then
            // cover every location.
            String location = req.q("location");
            JSONArray out = new JSONArray();
            JSONArray cats = s.table("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject cat = cats.getJSONObject(i);
                JSONArray subs = new JSONArray();
                // Each count calls visible, which rescans the whole offers table, so the work
                // grows with the number of categories and sub-categories times the number of
                // offers.
                for (JSONObject sub : s.where("sub_categories", "category_id", cat.get("id"))) {
                    subs.put(new JSONObject().put("id", sub.get("id")).put("category_id", sub.get("category_id"))
                            .put("sub_category", sub.getString("sub_category"))
                            .put("sub_category_image", sub.optString("sub_category_image"))
                            .put("count", String.valueOf(visible(s, location, cat.optString("id"), sub.optString("id"), null).size())));
                }
                // The category count passes no sub-category, so it includes the offers of every
                // sub-category of that category; both counts are sent as strings.
                out.put(new JSONObject().put("id", cat.get("id")).put("category", cat.getString("category"))
                        .put("cat_image", cat.optString("cat_image"))
                        .put("count", String.valueOf(visible(s, location, cat.optString("id"), null, null).size()))
                        .put("sub_categories", subs));
            }
            return new JSONObject().put("categories", out);
        });
        // The offers of a location, optionally of a category and sub-category, sorted by sort_by.
        s.get("locationOffers", req -> list(s, req, visible(s, req.q("location"), req.q("category"), req.q("sub_category"), null)));
        // The search word in the item, the shop name or the description.
        s.get("search", req -> {
            // A missing search word becomes "", which every text contains, so all visible offers
            // are returned; both sides are lower-cased with Locale.ROOT so the match ignores case.
            String word = req.q("search") == null ? "" : req.q("search").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject offer : visible(s, req.q("location"), req.q("category"), req.q("sub_category"), null)) {
                JSONObject shop = s.find("shops", "id", offer.get("shop_id"));
                // The fields are joined with newlines so that a word cannot match across the joint
                // between two fields; an offer whose shop row is gone is searched by its own text
                // only.
                String text = (offer.optString("item") + "\n" + offer.optString("offer_description") + "\n"
                        + (shop == null ? "" : shop.optString("shop_name"))).toLowerCase(Locale.ROOT);
                if (text.contains(word)) {
                    found.add(offer);
                }
            }
            return list(s, req, found);
        });
        // The ads of a category (those without a sub-category) and of a sub-category.
        s.get("categoryAdvertisement", req -> ads(s, req.q("location_id"), req.q("category_id"), "0"));
        // When the request has no sub_category_id, ads compares against "", so only ads that store
        // an empty sub_category_id match.
        s.get("subcategoryAdvertisement", req -> ads(s, req.q("location_id"), req.q("category_id"), req.q("sub_category_id")));
        // One offer; each call counts a view. hasLiked is the caller's like.
        s.get("offerDetails", req -> {
            JSONObject offer = s.find("offers", "id", req.q("offer_id"));
            // An offer that exists but is unapproved, blocked or expired gets the same 404 as an
            // unknown id.
            if (offer == null || !isVisible(offer)) {
                return StubServer.error(404, "offer not found");
            }
            // The view is counted before row() copies the offer, so the reply already includes
            // this call: with views 4, the answer shows 5.
            offer.put("views", offer.optInt("views") + 1);
            boolean liked = liked(s, offer, req) != null;
            return new JSONObject().put("hasLiked", liked ? "1" : "0").put("offers", new JSONArray().put(row(s, offer, req.user)));
        });
        // Like (1) or unlike (0) for the caller's token (the guests share "default").
        s.post("offer/like", req -> {
            JSONObject body = req.json();
            JSONObject offer = s.find("offers", "id", body.optString("offer_id"));
            if (offer == null) {
                return StubServer.error(404, "offer not found");
            }
            // liked matches on the caller's id, or on "default" for a guest, so a like=1 that
            // repeats an existing like inserts nothing and leaves the count alone.
            JSONObject like = liked(s, offer, req);
            if (body.optInt("like") == 1 && like == null) {
                s.insert("offer_likes", new JSONObject().put("offer_id", offer.get("id")).put("user_id", liker(req)));
                offer.put("likes", offer.optInt("likes") + 1);
            } else if (body.optInt("like") == 0 && like != null) {
                JSONArray likes = s.table("offer_likes");
                for (int i = 0; i < likes.length(); i++) {
                    // Compares by reference, so only the exact row object that liked returned is
                    // removed; the break stops the loop at that first removal.
                    if (likes.getJSONObject(i) == like) {
                        likes.remove(i);
                        break;
                    }
                }
                // Clamped so the counter never goes below 0 when it disagrees with the offer_likes
                // rows.
                offer.put("likes", Math.max(0, offer.optInt("likes") - 1));
            }
            // hasLiked is looked up again after the change, so it reports what the table now
            // holds.
            return new JSONObject().put("likes", String.valueOf(offer.optInt("likes")))
                    .put("hasLiked", liked(s, offer, req) == null ? "0" : "1");
        });
        // A share counted; the new count back.
        s.get("offer/share/*", req -> {
            // path[2] is the id after "offer/share/"; unlike offerDetails, no visibility check is
            // made, so shares of hidden offers are counted too.
            JSONObject offer = s.find("offers", "id", req.path[2]);
            if (offer == null) {
                return StubServer.error(404, "offer not found");
            }
            offer.put("shares", offer.optInt("shares") + 1);
            return new JSONObject().put("shareCount", String.valueOf(offer.optInt("shares")));
        });
        // The comments of an offer, oldest first, with the writer's first name.
        s.get("offer/comment/*", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.where("offer_comments", "offer_id", req.path[2])) {
                // A comment whose writer no longer has a user row is still listed, with an empty
                // first_name.
                JSONObject user = s.find("users", "id", c.get("user_id"));
                out.put(new JSONObject().put("id", c.get("id")).put("user_id", c.get("user_id"))
                        .put("first_name", user == null ? "" : user.optString("first_name"))
                        .put("comment", c.getString("comment")).put("created_at", c.optString("created_at")));
            }
            return new JSONObject().put("comments", out);
        });
        // A new comment: the app sends no token, only the writer's user id and the text.
        s.route("POST", "offer/comment/*", false, req -> {
            JSONObject body = req.json();
            JSONObject offer = s.find("offers", "id", req.path[2]);
            JSONObject user = s.find("users", "id", body.optString("user_id"));
            if (offer == null || user == null) {
                return StubServer.error(422, "unknown offer or user");
            }
            // A comment of only whitespace is refused; an accepted one is stored trimmed.
            if (body.optString("comment").trim().isEmpty()) {
                return StubServer.error(422, "comment is empty");
            }
            JSONObject c = s.insert("offer_comments", new JSONObject().put("offer_id", offer.get("id")).put("user_id", user.get("id"))
                    .put("comment", body.getString("comment").trim()).put("created_at", LocalDateTime.now().format(TIME)));
            return new JSONObject().put("msg", "Comment added").put("comment_id", c.get("id"));
        });
        // A shop's offers (is_active=1: unblocked, which every served offer is).
        s.get("shopwiseOffers", req -> list(s, req, visible(s, null, null, null, req.q("shop"))));
    }

    /** The served offers, filtered by each given value; absent, "" and "0" mean any (the text "null" matches none). */
    static List<JSONObject> visible(StubServer s, String location, String category, String subCategory, String shop) throws JSONException {
        // An offer is kept only when all four filters pass: with location "3" and category "0",
        // every served offer whose location_id is "3" is kept, whatever its category.
        List<JSONObject> out = new ArrayList<>();
        JSONArray offers = s.table("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (isVisible(offer) && matches(offer, "location_id", location) && matches(offer, "category_id", category)
                    && matches(offer, "sub_category_id", subCategory) && matches(offer, "shop_id", shop)) {
                out.add(offer);
            }
        }
        return out;
    }

    static boolean isVisible(JSONObject offer) {
        // An offer whose valid_upto is exactly now still counts as visible; a missing valid_upto
        // parses as "" and throws.
        return "approved".equals(offer.optString("status")) && offer.optInt("is_blocked") == 0
                && !LocalDateTime.parse(offer.optString("valid_upto"), TIME).isBefore(LocalDateTime.now());
    }

    private static boolean matches(JSONObject row, String field, String value) {
        // The comparison is on strings, so a numeric field stored as 3 is read as "3" and still
        // matches the query text "3".
        return value == null || value.isEmpty() || value.equals("0") || value.equals(row.optString(field));
    }

    /** {"offers":[...]} sorted by the request's sort_by (latest first when none). */
    private static JSONObject list(StubServer s, StubServer.Req req, List<JSONObject> offers) throws JSONException {
        // An unknown sort_by value also falls through to the default, newest-first order.
        String sort = req.q("sort_by") == null ? "latest" : req.q("sort_by");
        Comparator<JSONObject> order;
        switch (sort) {
            case "ending_soon":
                // Plain string order is chronological here because every date uses the fixed-width
                // TIME pattern, so the offer that ends soonest comes first.
                order = Comparator.comparing(o -> o.optString("valid_upto"));
                break;
            case "likes":
            case "views":
            case "shares":
                // A missing counter is read as 0; reversed puts the highest count first.
                order = Comparator.comparingInt((JSONObject o) -> o.optInt(sort)).reversed();
                break;
            default:
                order = Comparator.comparing((JSONObject o) -> o.optString("created_at")).reversed();
        }
        // Sorts the caller's list in place; each caller passes a list newly built by visible or by
        // the search loop.
        offers.sort(order);
        JSONArray out = new JSONArray();
        for (JSONObject offer : offers) {
            out.put(row(s, offer, req.user));
        }
        return new JSONObject().put("offers", out);
    }

    /** An offer joined with its shop, in the keys the app reads; contact details only for users. */
    static JSONObject row(StubServer s, JSONObject offer, JSONObject user) throws JSONException {
        JSONObject shop = s.find("shops", "id", offer.get("shop_id"));
        if (shop == null) {
            shop = new JSONObject();
        }
        LocalDateTime now = LocalDateTime.now();
        // Minutes since posting, floored at 0 so that a created_at in the future never yields a
        // negative age.
        long posted = Math.max(0, Duration.between(LocalDateTime.parse(offer.optString("created_at"), TIME), now).toMinutes());
        // Minutes until expiry, floored at 0 for the same reason.
        long left = Math.max(0, Duration.between(now, LocalDateTime.parse(offer.optString("valid_upto"), TIME)).toMinutes());
        JSONObject r = new JSONObject();
        r.put("offer_id", offer.optString("id"));
        for (String key : new String[]{"location_id", "category_id", "sub_category_id", "shop_id", "offer_img", "item",
                "original_price", "discount_price", "discount_percentage", "valid_for", "valid_from", "valid_upto",
                "offer_description", "created_at", "terms_conditions", "likes", "views", "shares"}) {
            r.put(key, offer.optString(key));
        }
        r.put("comments", String.valueOf(s.where("offer_comments", "offer_id", offer.get("id")).size()));
        r.put("is_active", offer.optInt("is_blocked") == 0 ? "1" : "0");
        // Always "1", because rows are built only for offers that passed isVisible in offerDetails
        // or in the listing routes.
        r.put("is_valid", "1");
        r.put("shop_name", shop.optString("shop_name"));
        r.put("address", shop.optString("address"));
        r.put("street", shop.optString("street"));
        r.put("shop_image1", shop.optString("shop_image"));
        // The three posted_on fields express the same span in different units, not a
        // days/hours/minutes breakdown: 1500 minutes gives 1 day, 25 hours and 1500 minutes.
        r.put("posted_on_days", String.valueOf(posted / 1440));
        r.put("posted_on_hours", String.valueOf(posted / 60));
        r.put("posted_on_minutes", String.valueOf(posted));
        // The validtill fields use the same whole-span scheme for the time left.
        r.put("validtill_days", String.valueOf(left / 1440));
        r.put("validtill_hours", String.valueOf(left / 60));
        r.put("validtill_minutes", String.valueOf(left));
        // For guests, user is null and the contact keys are left out entirely rather than sent
        // empty.
        if (user != null) {
            r.put("contact_person", shop.optString("contact_person"));
            r.put("mobile", shop.optString("mobile"));
            r.put("alternative_mobile", shop.optString("alt_mobile"));
            r.put("latitude", shop.optString("latitude"));
            r.put("longitude", shop.optString("longitude"));
        }
        return r;
    }

    /** Who likes: the signed-in user's id, or "default" for the guests. */
    private static String liker(StubServer.Req req) {
        // Every guest shares the id "default", so a like made by one guest appears as liked for
        // every guest.
        return req.user == null ? "default" : req.user.optString("id");
    }

    private static JSONObject liked(StubServer s, JSONObject offer, StubServer.Req req) throws JSONException {
        for (JSONObject like : s.where("offer_likes", "offer_id", offer.get("id"))) {
            if (like.optString("user_id").equals(liker(req))) {
                return like;
            }
        }
        return null;
    }

    /** Valid ads of a location and category with the given sub-category ("0" = none), by sort_order. */
    private static JSONObject ads(StubServer s, String location, String category, String subCategory) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray ads = s.table("advertisements");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            // Location and category must match exactly, so unlike visible, "0" does not mean any,
            // and a missing query value (null) matches no ad.
            if (ad.optString("location_id").equals(location) && ad.optString("category_id").equals(category)
                    && ad.optString("sub_category_id", "0").equals(subCategory == null ? "" : subCategory)
                    && ad.optInt("is_valid") == 1 && !LocalDateTime.parse(ad.optString("valid_upto"), TIME).isBefore(LocalDateTime.now())) {
                found.add(ad);
            }
        }
        // Ascending sort_order, where an ad without one counts as 0; List.sort is stable, so ties
        // keep their table order.
        found.sort(Comparator.comparingInt(a -> a.optInt("sort_order")));
        JSONArray out = new JSONArray();
        for (JSONObject ad : found) {
            JSONObject r = new JSONObject();
            for (String key : new String[]{"id", "location_id", "category_id", "sub_category_id", "offer_id", "shop_id",
                    "advertisement_img", "advertisement_type", "advertisement_img_fullhd", "sort_order", "is_valid", "valid_upto"}) {
                // Every value is sent as a string, and a missing key is sent as "".
                r.put(key, ad.optString(key));
            }
            out.put(r);
        }
        return new JSONObject().put("Advertisements", out);
    }
}
