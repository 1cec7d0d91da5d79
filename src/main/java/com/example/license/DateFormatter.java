package com.example.license;

import java.lang.reflect.InvocationHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of licence keys: the format of their claims, and the text of a date in messages. */
final class DateFormatter {
    /** Formats a date for a message, for a {@link java.util.function.Function} proxy. */
    static final InvocationHandler HANDLER = (proxy, method, args) -> DateFormat.getDateInstance(DateFormat.MEDIUM).format((Date) args[0]);

    private DateFormatter() {
    }

    /** The format of the date claims of a licence key's JSON. */
    static DateFormat claimFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
    }
}
