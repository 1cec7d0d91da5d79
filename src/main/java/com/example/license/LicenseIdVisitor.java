/*
 * A visitor that answers the licence id, the key's text before its first dash.
 */
package com.example.license;

/** Reads the licence id. */
public class LicenseIdVisitor implements KeyLicense.Visitor {
    @Override
    public Object visit(KeyLicense.Details details) {
        return details.getLicenseId();
    }
}
