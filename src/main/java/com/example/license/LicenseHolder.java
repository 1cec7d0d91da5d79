package com.example.license;

import com.example.core.model.Entry;
import com.example.plugin.licensing.BuildInfoProvider;

/** Holds the plug-in's current licence entry for the build that {@link #buildInfo} describes. */
public abstract class LicenseHolder {
    protected final BuildInfoProvider buildInfo;
    private volatile Entry license;

    protected LicenseHolder(BuildInfoProvider buildInfo) {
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
