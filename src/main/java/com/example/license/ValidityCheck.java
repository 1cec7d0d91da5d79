package com.example.license;

import java.util.Date;

/** Query for {@link LicenseChecker#evaluate}: whether the product with this code may run, given the two dates (the earlier one is checked against the paid-up-to date and grace, the second against the fallback date). */
public record ValidityCheck(String code, Date firstDate, Date secondDate) {
}
