package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the extended claim of the product with this code. */
public record NotifyArgs(String key) {
}
