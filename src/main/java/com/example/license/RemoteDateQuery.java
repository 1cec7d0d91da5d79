package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the paid-up-to date of the product with this code. */
public record RemoteDateQuery(String key) {
}
