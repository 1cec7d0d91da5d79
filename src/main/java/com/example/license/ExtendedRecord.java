package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: whether the licence is prolonged automatically. */
public record ExtendedRecord() implements com.example.core.model.Entry {
}
