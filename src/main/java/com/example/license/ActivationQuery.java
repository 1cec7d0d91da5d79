package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: whether concurrent use is checked. */
public record ActivationQuery() {
}
