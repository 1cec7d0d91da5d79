package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the assignee's name. */
public record ReportRequest() {
}
