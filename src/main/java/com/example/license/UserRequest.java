package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licence's hash claim. */
public record UserRequest() {
}
