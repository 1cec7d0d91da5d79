/*
 * Tests AuthStateStore against the user's real Prefs. A successful sign-in stores user id, e-mail
 * and token under three keys, none in clear text, and a new store reads them back. A later sign-in
 * without an e-mail drops the earlier e-mail, clear removes all three values, and a failed sign-in
 * stores nothing. obtainUserId is checked against LicenseServerStandIn, reached through
 * HttpTransport.SERVER_PROPERTY, and with a missing e-mail. clearPrefs runs before and after each
 * test, so no state crosses tests.
 */
package com.example.license;

import com.belrivio.util.FeedbackData;
import com.intellij.ide.Prefs;
import com.jetbrains.crypto.HttpTransport;
import com.jetbrains.ls.server.LicenseServerStandIn;
import com.jetbrains.x.x.j;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AuthStateStoreTest {
    /**
     * Same order as the plain values checked after a sign-in: user id, e-mail, token.
     */
    private static final String[] PREF_KEYS = {"account.userId", "account.email", "account.token"};
    /**
     * An anonymous class that overrides nothing, so every ProgressListener method has a default
     * body.
     */
    private static final ProgressListener PROGRESS = new ProgressListener() {
    };

    /**
     * Set only by the refusal test; JUnit makes a new test instance per method, so it is null in
     * the other tests.
     */
    private LicenseServerStandIn server;

    /** A sign-in service of the test that signs in one given account. */
    private static final class SigningIn extends LoginService {
        @Override
        public Outcome<SessionHolder> login(String clientId, String hostName, String userName, String osName,
                                            boolean interactive, String machineId, j user,
                                            Consumer<SessionHolder> onSignedIn, ProgressListener progressListener) {
            // Calls onSignedIn with the session before returning an ok outcome whose second part
            // is null.
            SessionHolder session = new SessionHolder(FeedbackData.of("ann@example.com", "user-17"), "session-token-1");
            onSignedIn.accept(session);
            return new Outcome<>(Result.ok(session), null);
        }
    }

    @BeforeEach
    @AfterEach
    void clearPrefs() {
        // the values live in the user's real Prefs: leave none behind
        new AuthStateStore(new LoginService()).clear();
        // Later stores then talk to the default server address again.
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    void signedInAccountIsStoredObfuscatedAndReadBackByANewStore() throws Exception {
        AuthStateStore store = new AuthStateStore(new SigningIn());
        assertFalse(store.hasState());

        // A null first argument; the future is awaited for at most 10 seconds.
        Result<FeedbackData> result = store.loadStateAsync(null, PROGRESS).get(10, TimeUnit.SECONDS);

        assertTrue(result.succeeded());
        assertEquals("user-17", result.get().getUserId());
        assertTrue(store.hasState());
        String[] plain = {"user-17", "ann@example.com", "session-token-1"};
        for (int i = 0; i < PREF_KEYS.length; i++) {
            String stored = Prefs.get(PREF_KEYS[i], null);
            assertNotNull(stored, PREF_KEYS[i]);
            // This only proves that the plain value is not a substring of the stored one.
            assertFalse(stored.contains(plain[i]), PREF_KEYS[i] + " is stored in clear text");
        }
        // A new store with the plain LoginService, which does not sign in, can only read Prefs.
        FeedbackData read = new AuthStateStore(new LoginService()).getState();
        assertEquals("user-17", read.getUserId());
        assertEquals("ann@example.com", read.getEmail());
    }

    @Test
    void anAccountWithoutAnEMailIsNotReadBackWithTheEMailOfThePreviousOne() throws Exception {
        // First stores user-17 with an e-mail, so an e-mail value is present.
        new AuthStateStore(new SigningIn()).loadStateAsync(null, PROGRESS).get(10, TimeUnit.SECONDS);
        AuthStateStore store = new AuthStateStore(new LoginService() {
            @Override
            public Outcome<SessionHolder> login(String clientId, String hostName, String userName, String osName,
                                                boolean interactive, String machineId, j user,
                                                Consumer<SessionHolder> onSignedIn, ProgressListener progressListener) {
                SessionHolder session = new SessionHolder(FeedbackData.of(null, "user-18"), "session-token-2");
                onSignedIn.accept(session);
                return new Outcome<>(Result.ok(session), null);
            }
        });

        store.loadStateAsync(null, PROGRESS).get(10, TimeUnit.SECONDS);

        FeedbackData read = new AuthStateStore(new LoginService()).getState();
        assertEquals("user-18", read.getUserId());
        // The earlier e-mail must not survive a sign-in that has none.
        assertNull(read.getEmail());
    }

    @Test
    void clearRemovesTheStoredAccount() throws Exception {
        AuthStateStore store = new AuthStateStore(new SigningIn());
        store.loadStateAsync(null, PROGRESS).get(10, TimeUnit.SECONDS);

        store.clear();

        assertFalse(store.hasState());
        for (String key : PREF_KEYS) {
            assertNull(Prefs.get(key, null), key);
        }
        // A new store agrees, so the state lives in Prefs and not in the store.
        assertFalse(new AuthStateStore(new LoginService()).hasState());
    }

    @Test
    void failedSignInStoresNothing() throws Exception {
        AuthStateStore store = new AuthStateStore(new LoginService());

        // The plain LoginService fails every way in: load, refresh and loading users, which gives
        // an empty list.
        assertFalse(store.loadStateAsync(null, PROGRESS).get(10, TimeUnit.SECONDS).succeeded());
        assertFalse(store.refreshAsync(null, PROGRESS).get(10, TimeUnit.SECONDS).get().succeeded());
        assertEquals(List.of(), store.loadUsersAsync().get(10, TimeUnit.SECONDS));
        assertFalse(store.hasState());
        assertNull(Prefs.get("account.userId", null));
    }

    @Test
    void obtainUserIdFailsWithTheMessageOfTheRefusingServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reports.
        server = new LicenseServerStandIn(0);
        server.start();
        System.setProperty(HttpTransport.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        AuthStateStore store = new AuthStateStore(new LoginService());

        Exception refused = assertThrows(Exception.class, () -> store.obtainUserId("ann@example.com", "secret"));

        // The message is the server's refusal text after a fixed prefix.
        assertEquals("Licence server refused: The licence server refuses obtainUserId (login ann@example.com): "
                + "no licence is granted.", refused.getMessage());
        assertFalse(store.hasState());
        assertNull(Prefs.get("account.userId", null));
    }

    @Test
    void obtainUserIdRefusesAMissingEmailWithoutAskingTheServer() {
        // Any request here would fail to connect; the exception not being an IOException shows
        // that none was sent.
        System.setProperty(HttpTransport.SERVER_PROPERTY, "http://127.0.0.1:1");
        AuthStateStore store = new AuthStateStore(new LoginService());

        Exception refused = assertThrows(Exception.class, () -> store.obtainUserId(null, "secret"));

        assertFalse(refused instanceof IOException);
        assertEquals("Cannot obtain a user id without an e-mail.", refused.getMessage());
    }
}
