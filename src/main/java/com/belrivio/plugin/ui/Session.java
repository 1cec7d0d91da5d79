package com.belrivio.plugin.ui;

/**
 * One session listed by the session browser; sessions are compared by identity.
 */
public final class Session {

    private final String name;

    public Session(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
