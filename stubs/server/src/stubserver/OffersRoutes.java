/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

import org.json.JSONException;

final class OffersRoutes {
    private OffersRoutes() {
    }

    static void register(StubServer s) throws JSONException {
    }
}
