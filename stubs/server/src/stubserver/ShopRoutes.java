/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(StubServer s) {
    }
}
