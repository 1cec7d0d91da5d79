package com.client.app.license;

/** Message texts of the licensing client. */
public final class Messages {
    private Messages() {
    }

    public static final class Formatter {
        private Formatter() {
        }

        /** An HTML link to address with the given text; the key is the call site's. */
        public static String format(long key, String address, String text) {
            return "<a href=\"" + address + "\">" + text + "</a>";
        }
    }
}
