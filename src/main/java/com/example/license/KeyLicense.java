package com.example.license;

import com.example.core.model.Entry;

/** A licence given by a licence key ({@code LICENSEID-...}) and the name of its licensee. */
public class KeyLicense implements Entry {
    private final String licenseKey;
    private final String licensee;
    private final Details details;

    public KeyLicense(String licenseKey, String licensee) {
        this.licenseKey = licenseKey;
        this.licensee = licensee;
        this.details = new Details(this);
    }

    @Override
    public String getLicenseKey() {
        return licenseKey;
    }

    public String getLicensee() {
        return licensee;
    }

    public Details getDetails() {
        return details;
    }

    /** Reads a part of the licence. */
    public interface Visitor {
        Object visit(Details details);
    }

    /** The parts of the licence that visitors read. */
    public static final class Details {
        private final KeyLicense license;

        private Details(KeyLicense license) {
            this.license = license;
        }

        public String getLicenseKey() {
            return license.licenseKey;
        }

        /** The licence id: the part of the key before its first '-'; "" when the key has none. */
        public String getLicenseId() {
            String key = license.licenseKey;
            int dash = key == null ? -1 : key.indexOf('-');
            return dash > 0 ? key.substring(0, dash) : "";
        }

        public String getLicensee() {
            return license.licensee;
        }

        public Object accept(Visitor visitor) {
            return visitor.visit(this);
        }
    }
}
