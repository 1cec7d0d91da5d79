package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the grace period in days. */
public record Marker() {
}
