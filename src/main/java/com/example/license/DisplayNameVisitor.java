package com.example.license;

/** Reads the name under which the licence is shown: its licensee and licence id. */
public class DisplayNameVisitor implements KeyLicense.Visitor {
    @Override
    public Object visit(KeyLicense.Details details) {
        String licensee = details.getLicensee() == null ? "" : details.getLicensee();
        String id = details.getLicenseId();
        return id.isEmpty() ? licensee : licensee + " (" + id + ")";
    }
}
