package com.example.license;

import java.util.Date;

/** Query for {@link LicenseChecker#evaluate}: whether the fallback date of the product with this code covers the bound date. */
public record RecordArgument(String key, Date boundKey) {
}
