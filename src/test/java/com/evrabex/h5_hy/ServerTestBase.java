package com.evrabex.h5_hy;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** A test of the app's jobs: each test has its own stand-in server. */
public abstract class ServerTestBase {
    /**
     * A fresh server per test keeps request counts and its settings from carrying into the next
     * test.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
