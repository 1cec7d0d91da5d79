package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licence's metadata claim. */
public record StringQuery() {
}
