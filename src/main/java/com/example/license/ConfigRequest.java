package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licence id of a valid key. */
public record ConfigRequest() {
}
