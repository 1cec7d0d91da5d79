package com.client.app.license;

import com.client.common.event.Entry;
import com.example.license.ErrorWrapper;

/** A licence that is held through a connection to a server: got again, given back, stored. */
public interface ConnectHandler {
    /** Gets the stored licence again from its server after a failure. */
    void refresh();

    /** Gives the licence back to its server. */
    void release();

    /** Stores the licence entry. */
    void setCallback(Entry callback) throws ErrorWrapper;
}
