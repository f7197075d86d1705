package com.iss.lec;

import stub.server.StubServer;

/** The backend stand-in for the tests: one in-process server on a free port, seeded from stubs/server/seed.json. */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    /** The server, started on first use. With -Dlec.external (the start command) the manifest's own root is kept. */
    public static synchronized StubServer server() {
        if (server == null && System.getProperty("lec.external") == null) {
            try {
                server = new StubServer("stubs/server/seed.json").start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    static String root() {
        StubServer s = server();
        return s == null ? null : s.root();
    }
}
