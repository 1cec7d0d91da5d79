package com.client.app.license;

/** Tells where a user reads about a licence server that cannot be reached. */
public interface ErrorHandler {
    /** The address of the help page for the licence source sourceId, or null when there is none. */
    String describe(String sourceId, boolean embedded);
}
