/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

final class OffersRoutes {
    private OffersRoutes() {
    }

    static void register(StubServer s) {
    }
}
