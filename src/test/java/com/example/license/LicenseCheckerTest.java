/*
 * Feeds LicenseChecker keys that are not signed through the built-in root and checks that each one
 * is refused. The keys are a well-formed key with a random signature and certificate, a key signed
 * under another self-signed certificate, a key whose data part is not Base64, and a string with no
 * dash-separated parts. A refused checker answers null to a ConfigRequest and an ExpressionCheck,
 * and anything but TRUE to a ValidityCheck.
 */
package com.example.license;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class LicenseCheckerTest {
    /**
     * Licence data shared by the made-up key and the wrongly certified key; both name product II,
     * which the ValidityCheck below asks about.
     */
    private static final String JSON = "{\"licenseId\":\"TESTKEY1\",\"licenseeName\":\"Test\",\"gracePeriodDays\":7,"
            + "\"products\":[{\"code\":\"II\",\"fallbackDate\":\"2030-01-01\",\"paidUpTo\":\"2030-01-01\"}]}";

    /** JSON above, signed (SHA1withRSA) by a self-signed certificate that is not the built-in root: made with openssl. */
    private static final String BAD_CERTIFICATE_KEY = "TESTKEY1-eyJsaWNlbnNlSWQiOiJURVNUS0VZMSIsImxpY2Vuc2VlTmFtZSI6IlRlc3QiLCJncmFjZVBlcmlvZERheXMiOjcsInByb2R1Y3RzIjpbeyJjb2RlIjoiSUkiLCJmYWxsYmFja0RhdGUiOiIyMDMwLTAxLTAxIiwicGFpZFVwVG8iOiIyMDMwLTAxLTAxIn1dfQ==-AH2pXQtPupPHMNpJg+ObO7YaO+vlNvgJAQykOYtrmFa6yOj9t0Nfps7vfwDBA8LWVgBLlipyTzuBkRYBmp/xTpGumqM1f5qyAd2llcIh8PrAizfdxqTU0CdTiucLA5fBi7dlmzFKQMrUeE5TD0g4D8CSNM4WwPoLEebOqldi58E=-MIICCjCCAXOgAwIBAgIURLuC0rh+U2OQbpBZqlM1ALIm5B4wDQYJKoZIhvcNAQELBQAwFzEVMBMGA1UEAwwMbm90LXRoZS1yb290MB4XDTI2MTIxOTEyMTQxMFoXDTM2MTIxNjEyMTQxMFowFzEVMBMGA1UEAwwMbm90LXRoZS1yb290MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDb8yPg0RJnMkMINqayUCTDXMvelYJ4vdYZfRQ8tGFol7+7E9cjuVYdJeZUMCNqoVuMt1X8122diHmXhePowekZ8j8gzUnN+zzuAxCsoHlQCTxlDloeqbd6/Cx6U8vwvZkFErmPvVswkfSfveklupxKq+9pKvIOSzgPZaXG8cwNvQIDAQABo1MwUTAdBgNVHQ4EFgQU3XSxryunmn5P3MswVxu9SJC3cpgwHwYDVR0jBBgwFoAU3XSxryunmn5P3MswVxu9SJC3cpgwDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOBgQAJnsbBUMk5cOXOkvgK/mIOEiOl+K+rBV9fKKDAMuXRDmF/UfC2/1Wvi2tV93IItODuey+maBZ4SF/Lg/KlPmHViea2qq+Q0g0ONUvQpjTJVdiW7Eawu6pKuZ3zIrIVMVZYrhaet8vjN4Jvu9RLsexE1uRe+BwlRTqNXN4njyrZ6g==";

    /**
     * Seed 8 makes the 256 signature bytes and 600 certificate bytes the same on every run, so a
     * failure repeats. The made-up key keeps the id-data-signature-certificate layout with the
     * real data, so only its signature and certificate are wrong.
     */
    static String[] keys() {
        Random random = new Random(8);
        byte[] signature = new byte[256];
        byte[] certificate = new byte[600];
        random.nextBytes(signature);
        random.nextBytes(certificate);
        Base64.Encoder b64 = Base64.getEncoder();
        String madeUp = "TESTKEY1-" + b64.encodeToString(JSON.getBytes(StandardCharsets.UTF_8)) + "-"
                + b64.encodeToString(signature) + "-" + b64.encodeToString(certificate);
        // The last two entries break the layout itself: one has a data part that cannot be decoded
        // and an empty certificate part, and the other has no dashes at all.
        return new String[]{madeUp, BAD_CERTIFICATE_KEY, "TESTKEY1-not base64-", "no key at all"};
    }

    @ParameterizedTest
    @MethodSource("keys")
    void keyNotFromTheRootIsRefused(String key) {
        LicenseChecker checker = new LicenseChecker(key);
        assertNull(checker.evaluate(new ConfigRequest()));
        assertNull(checker.evaluate(new ExpressionCheck()));
        // assertNotEquals rather than assertFalse lets the check answer either null or FALSE for a
        // refused key.
        assertNotEquals(Boolean.TRUE, checker.evaluate(new ValidityCheck("II", new Date(), new Date())));
    }
}
