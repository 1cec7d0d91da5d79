package com.example.license;

import java.util.function.Consumer;

/**
 * The account sign-in service. It is not rebuilt here: this stand-in signs nobody in. Every sign-in ends at once
 * with an error result and never calls back with a session.
 */
public class LoginService {
    private static final String CLIENT_ID = "com.example.license";

    /** The id that this plug-in signs in as; the key is the call site's. */
    static String clientId(long key) {
        return CLIENT_ID;
    }

    /** Signs in; {@code onSignedIn} gets the session when a sign-in succeeds. */
    public Outcome<SessionHolder> login(String clientId, String hostName, String userName, String osName, boolean interactive,
                                        String machineId, com.jetbrains.x.x.j user, Consumer<SessionHolder> onSignedIn,
                                        ProgressListener progressListener) {
        return new Outcome<>(Result.error(new UnsupportedOperationException("Signing in to an account is not available")), null);
    }
}
