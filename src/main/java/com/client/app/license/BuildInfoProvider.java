package com.client.app.license;

import com.example.license.FinishHandler;
import com.example.license.Outcome;
import com.example.plugin.licensing.ProductInfo;

import java.util.Date;

/** The plug-in's build information ({@link com.example.plugin.licensing.BuildInfoProvider}) with its licence source. */
public class BuildInfoProvider extends com.example.plugin.licensing.BuildInfoProvider {
    private final FinishHandler.Source config;

    public BuildInfoProvider(ProductInfo productInfo, int buildNumber, String version, Date releaseDate,
                             FinishHandler.Source config) {
        super(productInfo, buildNumber, version, releaseDate);
        this.config = config;
    }

    /** Where the product's licence comes from. */
    public FinishHandler.Source getConfig() {
        return config;
    }

    /** The build's release date. */
    public Date getBuildDate() {
        return getReleaseDate();
    }

    /** The store of the plug-in's licence entry, which also keeps the last floating licence ticket. */
    public Outcome<?> getTicketStore() {
        return getOutcome();
    }
}
