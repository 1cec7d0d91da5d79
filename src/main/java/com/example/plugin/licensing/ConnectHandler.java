package com.example.plugin.licensing;

/** Keeps the plug-in's licence and checks it with the licence server. */
public interface ConnectHandler {
    /** Reads the stored licence again. */
    void reload();

    /** Takes a licence entry as the plug-in's licence. */
    void setValue(Object license) throws HandlerException;

    /** Drops the licence. */
    void reset();

    /** Checks the licence with the server, in the background, and schedules the next check. */
    void validateAsync();

    /** Cancels the next scheduled check. */
    void cancelRefresh();
}
