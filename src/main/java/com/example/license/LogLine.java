package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licensee's name. */
public record LogLine() {
}
