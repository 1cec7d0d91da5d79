package com.example.license;

/** Query for {@link LicenseChecker#evaluate}: the assignee's e-mail. */
public record TooltipPanel() {
}
