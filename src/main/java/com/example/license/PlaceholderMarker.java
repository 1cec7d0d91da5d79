package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: whether the licence's metadata has the prefix that marks entry notices. */
public record PlaceholderMarker() {
}
