/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
    }
}
