package stub.server;

final class AccountApi {
    static void register(StubServer s) {
    }
}
