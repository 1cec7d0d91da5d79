package com.example.core.model;

/** A licence entry of the plug-in. */
public interface Entry {
    /** The licence key of this entry; null for an entry that has none. */
    default String getLicenseKey() {
        return null;
    }
}
