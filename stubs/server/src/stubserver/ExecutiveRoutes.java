/* STAND-IN server routes (part of stubs/server: see StubServer). */
package stubserver;

final class ExecutiveRoutes {
    private ExecutiveRoutes() {
    }

    static void register(StubServer s) {
    }
}
