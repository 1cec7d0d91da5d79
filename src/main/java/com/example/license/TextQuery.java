package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the licence restriction. */
public record TextQuery() {
}
