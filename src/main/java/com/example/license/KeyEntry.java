package com.example.license;

import java.util.Date;

/** Query for {@link LicenseChecker#evaluate}: the expiry or grace notice (a {@link Labeled}, or null) for the product with this code and name, released on the date. */
public record KeyEntry(String code, String name, Date date) {
}
