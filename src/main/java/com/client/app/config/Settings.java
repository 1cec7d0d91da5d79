package com.client.app.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The floating licence client's setting: the host name that it gives the server, from the system property
 * {@value #HOST_NAME_PROPERTY}, by default this machine's name.
 */
public final class Settings {
    public static final String HOST_NAME_PROPERTY = "floating.license.hostName";
    private static final Settings INSTANCE = new Settings();

    private Settings() {
    }

    /** The settings; the key is the call site's. */
    public static Settings getInstance(long key) {
        return INSTANCE;
    }

    /** The host name; the key is the call site's. */
    public Object getValue(long key) {
        String hostName = System.getProperty(HOST_NAME_PROPERTY);
        if (hostName != null && !hostName.isEmpty()) {
            return hostName;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
