package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: whether the key is valid (TRUE, or null). */
public record ExpressionCheck() {
}
