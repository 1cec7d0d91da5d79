package com.jetbrains.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** What this machine tells a licence or account server about itself, and the accounts known on it. */
public class H extends LicenseApiBase {
    private final String hostName;
    private final String userName;

    private H(String hostName, String userName) {
        this.hostName = hostName;
        this.userName = userName;
    }

    /** This machine; the key parts are the call site's. */
    public static H current(byte keyHigh, int keyMid, int keyLow) {
        return new H(requestContext(), decode(keyHigh, keyMid, keyLow));
    }

    public String getHostName() {
        return hostName;
    }

    public String getUserName() {
        return userName;
    }

    public String getOsName() {
        return System.getProperty("os.name", "");
    }

    /** A stable id of this machine and user, derived from their names. */
    public String getMachineId() {
        return UUID.nameUUIDFromBytes((hostName + '/' + userName).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The accounts signed in on this machine: none are kept here. */
    public List<Object> getUsers() {
        return Collections.emptyList();
    }
}
