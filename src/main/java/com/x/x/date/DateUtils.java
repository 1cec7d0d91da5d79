/*
 * Formats a Date with a pattern built once at class load and returns the formatted text parsed as
 * an int. The static initializer seeds the shared cachedValue with an empty string if it is unset,
 * then builds datePattern by running a literal through decode, which uses keyAt for its
 * per-position key. formatDate builds a US-locale formatter from that pattern on every call and
 * may reset cachedValue depending on Z.x().
 */
package com.x.x.date;

import com.jetbrains.x.x.x.x.z.Z;
import com.app.core.protocol.error.WrappedException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static String cachedValue;
    private static final String datePattern;

    static {
        // Seeds cachedValue only when nothing has set it yet.
        if (getCachedValue() == null) {
            setCachedValue("");
        }
        datePattern = decode("v)'[n\\Tk");
    }

    public static int formatDate(long l, Date date) {
        getCachedValue();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);
            // Integer.valueOf throws NumberFormatException if the formatted text is not a plain
            // integer or exceeds int range, and this method does not catch it.
            int i = Integer.valueOf(sdf.format(date));
            if (Z.x() == null) {
                setCachedValue("");
            }
            return i;
        } catch (WrappedException e) {
            throw propagate(e);
        }
    }

    public static void setCachedValue(String cachedValue) {
        DateUtils.cachedValue = cachedValue;
    }
    public static String getCachedValue() {
        return cachedValue;
    }

    /**
     * Returns the exception unchanged so callers can write throw propagate(e).
     */
    private static WrappedException propagate(WrappedException e) {
        return e;
    }

    // XORs each character with 72 and a repeating seven-step key, then interns the result.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            // At position 0 the key is 72 ^ 71 = 15, so the character is XORed with 15; position 7
            // reuses slot 0.
            chars[i] = (char) (chars[i] ^ (72 ^ keyAt(i % 7)));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Slots 0 to 5 have their own values, and slot 6 falls to the default of 120.
     */
    private static int keyAt(int slot) {
        switch (slot) {
            case 0:
                return 71;
            case 1:
                return 24;
            case 2:
                return 22;
            case 3:
                return 106;
            case 4:
                return 107;
            case 5:
                return 89;
            default:
                return 120;
        }
    }
}
