package com.example.plugin.licensing;

import com.example.license.Outcome;

import java.util.Date;

/** What the plug-in's build tells the licence checks: product, build number, version, release date, and its licence store. */
public class BuildInfoProvider {
    private final ProductInfo productInfo;
    private final int buildNumber;
    private final String version;
    private final Date releaseDate;
    private final Outcome<?> outcome = new Outcome<>();

    public BuildInfoProvider(ProductInfo productInfo, int buildNumber, String version, Date releaseDate) {
        this.productInfo = productInfo;
        this.buildNumber = buildNumber;
        this.version = version;
        this.releaseDate = releaseDate;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getVersion() {
        return version;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    /** The store of the plug-in's licence entry. */
    public Outcome<?> getOutcome() {
        return outcome;
    }
}
