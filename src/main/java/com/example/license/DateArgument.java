package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the first day after the paid-up-to date of the product with this code. */
public record DateArgument(String key) {
}
