package com.example.license;

import com.example.core.model.Entry;
import com.example.plugin.licensing.BuildInfoProvider;

/** Holds the plug-in's current licence entry for the build that {@link #buildInfo} describes. */
public abstract class BaseTask2 {
    protected final BuildInfoProvider buildInfo;
    private volatile Entry license;

    protected BaseTask2(BuildInfoProvider buildInfo) {
        this.buildInfo = buildInfo;
    }

    /** The current licence entry, or null. */
    public Entry getLicense() {
        return license;
    }

    protected void updateLicense(Entry license) {
        this.license = license;
    }

    /** Stores the licence entry so that it is there at the next start. */
    public abstract void saveLicense(Entry license) throws ErrorWrapper;
}
