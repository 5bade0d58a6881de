/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

import org.json.JSONException;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(StubServer s) throws JSONException {
    }
}
