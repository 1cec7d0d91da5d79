package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the fallback date of the product with this code. */
public record HttpResult(String key) {
}
