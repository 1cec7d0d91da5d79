package com.example.license;

import java.util.Date;

/** A licence key that the licence server issued in place of the checked one, for the build it was issued to. */
public class IssuedLicense extends KeyLicense {
    private final Date buildDate;
    private final String buildVersion;

    public IssuedLicense(String licenseKey, String licensee, Date buildDate, String buildVersion) {
        super(licenseKey, licensee);
        this.buildDate = buildDate;
        this.buildVersion = buildVersion;
    }
}
