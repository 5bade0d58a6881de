/* STAND-IN server routes for the shopkeeper (part of stubs/server: see StubServer): the shop, its
 * multipart update, the shop's own offers in every status, and the payments recorded for a shop. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(StubServer s) throws JSONException {
        // The shop as the edit form reads it (row names alt_mobile/shop_image answered as
        // alternative_mobile/shop_image1).
        s.get("shop/*", req -> {
            JSONObject shop = s.find("shops", "id", req.path[1]);
            return shop == null ? StubServer.error(404, "No such shop") : new JSONObject().put("shop", shopJson(shop));
        });

        // Multipart update by the shop's owner: text parts go into the row, the shop_image1 file
        // part is stored under storage/shops/ with a thumbnail under storage/shops/thumbs/.
        // A blank required field or a malformed mobile number is refused with 505 and a "msg".
        s.post("updateShop/*", req -> {
            JSONObject shop = s.find("shops", "id", req.path[1]);
            if (shop == null) {
                return StubServer.error(404, "No such shop");
            }
            if (req.user == null || !String.valueOf(shop.get("user_id")).equals(String.valueOf(req.user.get("id")))) {
                return StubServer.error(403, "Not your shop");
            }
            if (req.contentType == null || !req.contentType.startsWith("multipart/form-data")) {
                return StubServer.error(505, "Expected a multipart/form-data body");
            }
            Map<String, Object[]> parts = StubServer.multipart(req);
            for (String field : new String[]{"shop_name", "address", "street", "contact_person", "mobile"}) {
                if (text(parts, field).trim().isEmpty()) {
                    return StubServer.error(505, "The " + field.replace('_', ' ') + " field is required.");
                }
            }
            if (!text(parts, "mobile").matches("[6-9][0-9]{9}")) {
                return StubServer.error(505, "The mobile must be 10 digits.");
            }
            if (!text(parts, "alternative_mobile").matches("([0-9]{10})?")) {
                return StubServer.error(505, "The alternative mobile must be 10 digits.");
            }
            for (String field : new String[]{"shop_name", "address", "street", "contact_person", "mobile", "latitude", "longitude"}) {
                shop.put(field, text(parts, field));
            }
            shop.put("alt_mobile", text(parts, "alternative_mobile"));
            if (text(parts, "location").matches("[0-9]+")) {
                shop.put("location_id", Integer.parseInt(text(parts, "location")));
            }
            Object[] image = parts.get("shop_image1");
            if (image != null && image[0] != null) {
                String name = ((String) image[0]).replaceAll("[^A-Za-z0-9._-]", "_");
                s.putFile("storage/shops/" + name, (byte[]) image[1]);
                s.putFile("storage/shops/thumbs/" + name, thumb((byte[]) image[1]));
                shop.put("shop_image", name);
            }
            return new JSONObject().put("msg", "Shop updated successfully").put("shop", shopJson(shop));
        });

        // The shop's own offers in every status, newest first. status: 1 waiting, 2 approved,
        // 3 rejected; is_active "0" when the offer is blocked.
        s.get("shopOffers/*", req -> {
            JSONObject shop = s.find("shops", "id", req.path[1]);
            if (shop == null) {
                return StubServer.error(404, "No such shop");
            }
            List<JSONObject> rows = s.where("offers", "shop_id", req.path[1]);
            rows.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
            JSONArray offers = new JSONArray();
            for (JSONObject o : rows) {
                String status = o.optString("status");
                offers.put(new JSONObject().put("offer_id", String.valueOf(o.get("id")))
                        .put("shop_id", String.valueOf(o.get("shop_id"))).put("shop_name", shop.optString("shop_name"))
                        .put("location_id", o.optString("location_id")).put("category_id", o.optString("category_id"))
                        .put("sub_category_id", o.optString("sub_category_id")).put("item", o.optString("item"))
                        .put("offer_description", o.optString("offer_description")).put("offer_img", o.optString("offer_img"))
                        .put("original_price", o.optString("original_price")).put("discount_price", o.optString("discount_price"))
                        .put("discount_percentage", o.optString("discount_percentage")).put("valid_for", o.optString("valid_for"))
                        .put("valid_from", o.optString("valid_from")).put("valid_upto", o.optString("valid_upto"))
                        .put("terms_conditions", o.optString("terms_conditions")).put("created_at", o.optString("created_at"))
                        .put("status", status.equals("approved") ? "2" : status.equals("rejected") ? "3" : "1")
                        .put("is_active", o.optInt("is_blocked") == 1 ? "0" : "1")
                        .put("reject_reason", o.isNull("reject_reason") ? "" : o.optString("reject_reason"))
                        .put("likes", o.optString("likes", "0")).put("views", o.optString("views", "0"))
                        .put("shares", o.optString("shares", "0")));
            }
            return new JSONObject().put("offers", offers);
        });

        // Payments recorded for a shop, newest transfer first, joined with the shop, its location
        // and the executive who took them (user_id, or executive_id when a row has no user_id).
        s.get("payment/shopPayments/*", req -> {
            JSONObject shop = s.find("shops", "id", req.path[2]);
            if (shop == null) {
                return StubServer.error(404, "No such shop");
            }
            JSONObject location = s.find("locations", "id", shop.opt("location_id"));
            List<JSONObject> rows = s.where("payments", "shop_id", req.path[2]);
            rows.sort((a, b) -> b.optString("date_of_transfer").compareTo(a.optString("date_of_transfer")));
            JSONArray payments = new JSONArray();
            for (JSONObject p : rows) {
                String userId = p.has("user_id") ? p.optString("user_id") : p.optString("executive_id");
                JSONObject user = s.find("users", "id", userId);
                JSONObject out = new JSONObject().put("id", String.valueOf(p.get("id")))
                        .put("transaction_id", p.optString("transaction_id", String.valueOf(p.get("id"))))
                        .put("shop_id", String.valueOf(p.get("shop_id"))).put("user_id", userId)
                        .put("shop_name", shop.optString("shop_name")).put("street", shop.optString("street"))
                        .put("address", shop.optString("address")).put("location", location == null ? "" : location.optString("location"))
                        .put("contact_person", shop.optString("contact_person")).put("mobile", shop.optString("mobile"))
                        .put("user_name", user == null ? "" : (user.optString("first_name") + " " + user.optString("last_name")).trim())
                        .put("user_contact_number", user == null ? "" : user.optString("mobile"));
                for (String field : new String[]{"amount", "mode_of_payment", "remarks", "cheque_ref_no", "bank", "branch",
                        "date_of_transfer", "created_at"}) {
                    out.put(field, p.optString(field));
                }
                payments.put(out);
            }
            return new JSONObject().put("payments", payments);
        });
    }

    private static JSONObject shopJson(JSONObject shop) throws JSONException {
        return new JSONObject().put("id", String.valueOf(shop.get("id"))).put("user_id", String.valueOf(shop.get("user_id")))
                .put("shop_name", shop.optString("shop_name")).put("street", shop.optString("street"))
                .put("address", shop.optString("address")).put("location_id", shop.optInt("location_id"))
                .put("contact_person", shop.optString("contact_person")).put("mobile", shop.optString("mobile"))
                .put("alternative_mobile", shop.optString("alt_mobile")).put("shop_image1", shop.optString("shop_image"))
                .put("is_valid", shop.optString("is_valid", "1")).put("valid_upto", shop.optString("valid_upto"))
                .put("latitude", shop.isNull("latitude") ? JSONObject.NULL : shop.optString("latitude"))
                .put("longitude", shop.isNull("longitude") ? JSONObject.NULL : shop.optString("longitude"));
    }

    private static String text(Map<String, Object[]> parts, String name) {
        Object[] part = parts.get(name);
        return part == null || part[0] != null ? "" : (String) part[1];
    }

    /** A copy at most 200 px wide (PNG); the bytes as they came when they are no image. */
    private static byte[] thumb(byte[] content) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
            if (image == null || image.getWidth() <= 200) {
                return content;
            }
            int height = Math.max(1, image.getHeight() * 200 / image.getWidth());
            BufferedImage small = new BufferedImage(200, height, BufferedImage.TYPE_INT_RGB);
            small.createGraphics().drawImage(image.getScaledInstance(200, height, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "png", out);
            return out.toByteArray();
        } catch (Exception | LinkageError e) {
            return content;
        }
    }
}
