package com.lannotix.egoo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.shop.ShopServer;

/**
 * The start: runs the shop stand-in on 127.0.0.1, points the app at it (egoo.host) and starts the
 * launcher activity under Robolectric (StartApp), which writes a PNG of each screen it reaches.
 * mvn -q test-compile exec:exec -Prun
 */
public final class RunApp {
    public static void main(String[] args) {
        ShopServer server = ShopServer.start(0);
        System.setProperty("egoo.host", "http://127.0.0.1:" + server.port() + "/");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
