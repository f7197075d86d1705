package stub.server;

final class HomeApi {
    static void register(StubServer s) {
    }
}
