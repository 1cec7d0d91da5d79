/*
 * A visitor that answers the whole licence key, unchanged, from the licence details.
 */
package com.example.license;

/** Reads the licence key. */
public class LicenseKeyVisitor implements KeyLicense.Visitor {
    @Override
    public Object visit(KeyLicense.Details details) {
        return details.getLicenseKey();
    }
}
