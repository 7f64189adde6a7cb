/*
 * Runs LicenseApi and VersionApi against local HTTPS servers started from ApiStandInServer on free
 * ports, and sets system properties naming those endpoint URLs once before any test runs. Each
 * call gets a fresh Outcome whose future completes on the first callback, and await fails the test
 * if that callback did not run on the JavaFX thread. The licence test stops the servers one by one
 * to walk from the main endpoint to the cache endpoint and then to failure.
 */
package app.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpsServer;
import com.wakdev.libs.api.models.UpdateObject;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.api.ApiStandInServer;

/** Licence and update checks against the stand-in API server, reported on the FX thread. */
class ApiTest {

    private static int mainPort;
    private static int cachePort;

    /** The event, success or failure, and data one API call reported. */
    static class Outcome implements ApiListener {
        /**
         * Holds {event, success flag, data, ran-on-FX-thread}; complete keeps only the first
         * callback, and later ones are ignored.
         */
        final CompletableFuture<Object[]> result = new CompletableFuture<>();

        public void onSuccess(String event, Object data) {
            result.complete(new Object[] {event, true, data, Platform.isFxApplicationThread()});
        }

        public void onFailure(String event, Object data) {
            result.complete(new Object[] {event, false, data, Platform.isFxApplicationThread()});
        }

        Object[] await() throws Exception {
            // Waits up to 30 seconds and then throws TimeoutException, so a call that never
            // reports fails the test instead of hanging.
            Object[] got = result.get(30, TimeUnit.SECONDS);
            assertTrue((Boolean) got[3], "listener called on the JavaFX thread");
            return got;
        }
    }

    @BeforeAll
    static void setUp() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test class started the toolkit
        }
        // Each port is free only when freePort closes its socket; the servers bind to it later,
        // inside each test.
        mainPort = freePort();
        cachePort = freePort();
        // The licence and cache URLs differ only in port, so stopping one server leaves the other
        // reachable on the same path; the version URL shares the main port.
        System.setProperty("licensing.url", "https://localhost:" + mainPort + "/ntkbc/api/licensing/");
        System.setProperty("licensing.cache.url", "https://localhost:" + cachePort + "/ntkbc/api/licensing/");
        System.setProperty("version.url", "https://localhost:" + mainPort + "/ntgui/api/version-v2/");
    }

    static int freePort() throws Exception {
        // Port 0 lets the OS pick an unused port, and try-with-resources closes the socket so the
        // server can bind to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static HttpsServer standIn(int port, String version) throws Exception {
        // The second argument is the version the server reports, for example "14", which is newer
        // than the 13 that fetchVersion compares against.
        return ApiStandInServer.start(port, version, "target/stand-in-keystore.p12", "changeit".toCharArray());
    }

    static Object[] checkLicense() throws Exception {
        Outcome outcome = new Outcome();
        new LicenseApi(outcome).checkLicense("user", "key", "hash");
        Object[] got = outcome.await();
        // Checking the event name makes a mix-up with VERSION_EVENT fail here.
        assertEquals(LicenseApi.LICENSE_EVENT, got[0]);
        return got;
    }

    static Object[] fetchVersion(String url) throws Exception {
        Outcome outcome = new Outcome();
        // 13 is the number compared with the server's answer: "14" sets haveUpdate and "13" does
        // not, as the update test shows.
        new VersionApi(outcome).fetchVersion(url, 13);
        Object[] got = outcome.await();
        assertEquals(VersionApi.VERSION_EVENT, got[0]);
        return got;
    }

    @Test
    void licenceIsRefusedByTheMainEndpointThenTheCacheThenFails() throws Exception {
        HttpsServer main = standIn(mainPort, "14");
        HttpsServer cache = standIn(cachePort, "14");
        // Both servers are up here, so the main endpoint answers the first call.
        try {
            Object[] got = checkLicense();
            assertTrue((Boolean) got[1]);
            assertEquals(LicenseApi.RESULT_NOT_AUTHORIZED, got[2]);
        } finally {
            main.stop(0);
        }
        // Only the main server is stopped, so this call must reach the cache port.
        try {
            Object[] got = checkLicense();
            assertTrue((Boolean) got[1], "the cache endpoint answers when the main one is down");
            assertEquals(LicenseApi.RESULT_NOT_AUTHORIZED, got[2]);
        } finally {
            cache.stop(0);
        }
        // With both servers stopped, onFailure is reported with null data.
        Object[] got = checkLicense();
        assertFalse((Boolean) got[1]);
        assertNull(got[2]);
    }

    @Test
    void updateIsFlaggedOnlyForANewerVersion() throws Exception {
        HttpsServer newer = standIn(mainPort, "14");
        try {
            Outcome outcome = new Outcome();
            new VersionApi(outcome).checkVersion();
            Object[] got = outcome.await();
            assertTrue((Boolean) got[1]);
            assertEquals("14", ((UpdateObject) got[2]).version);
            assertTrue(((UpdateObject) got[2]).haveUpdate);
        } finally {
            newer.stop(0);
        }
        // A separate port is used because the main server is stopped while the version URL
        // property still targets it; fetchVersion takes its URL directly.
        int port = freePort();
        HttpsServer same = standIn(port, "13");
        try {
            Object[] got = fetchVersion("https://localhost:" + port + "/ntgui/api/version-v2/");
            assertTrue((Boolean) got[1]);
            assertFalse(((UpdateObject) got[2]).haveUpdate);
        } finally {
            same.stop(0);
        }
    }

    @Test
    void updateCheckFailsOnABadOrMissingAnswer() throws Exception {
        int port = freePort();
        // Nothing listens on this port yet, so the connection fails and onFailure is reported.
        assertFalse((Boolean) fetchVersion("https://localhost:" + port + "/ntgui/api/version-v2/")[1]);
        HttpsServer server = standIn(port, "not a number");
        try {
            // A non-numeric version from the server makes the check report failure.
            assertFalse((Boolean) fetchVersion("https://localhost:" + port + "/ntgui/api/version-v2/")[1]);
            // the licensing endpoint refuses a GET with no body with error-0, which has no version
            Object[] got = fetchVersion("https://localhost:" + port + "/ntkbc/api/licensing/");
            assertTrue((Boolean) got[1]);
            assertNull(((UpdateObject) got[2]).version);
        } finally {
            server.stop(0);
        }
    }
}
