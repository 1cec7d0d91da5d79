package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licence key as it was given. */
public record RawRequest() {
}
