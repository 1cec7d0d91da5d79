package com.plugin.core.data;

/**
 * The plug-in's stored data for the licence check. It keeps no root certificate: {@link #get} answers null, so that
 * licence keys are always checked against the built-in root certificate.
 */
public final class KeyStorage {
    private static final KeyStorage INSTANCE = new KeyStorage();

    private KeyStorage() {
    }

    public static KeyStorage instance(long key) {
        return INSTANCE;
    }

    public Object get(long key) {
        return null;
    }
}
