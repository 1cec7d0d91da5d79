/*
 * Checks how ClaimReader.read takes claims out of one JSON byte array. A single claim reads a
 * top-level field as a string. A leading claim naming a value picks the object in products that
 * holds it, and the claims after it read that object's fields. A top-level array is refused.
 */
package com.example.license;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class JsonBinderTest {
    /**
     * owner holds its own licenseId and comes after the top-level one, so the first read shows
     * that a nested field is not taken for a top-level one.
     */
    private static final byte[] JSON = ("{\"licenseId\":\"L1\",\"owner\":{\"licenseId\":\"nested\"},\"gracePeriodDays\":7,"
            + "\"products\":[{\"code\":\"AA\",\"paidUpTo\":\"2020-01-01\"},"
            + "{\"code\":\"II\",\"fallbackDate\":\"2029-12-31\",\"paidUpTo\":\"2030-01-01\"}]}").getBytes(StandardCharsets.UTF_8);

    @Test
    void readsTopLevelField() throws Throwable {
        assertEquals("L1", ClaimReader.read(JSON, Claim.of("licenseId")));
        // The number 7 comes back as the string "7".
        assertEquals("7", ClaimReader.read(JSON, Claim.of("gracePeriodDays")));
        // code occurs only inside products, so a top-level read finds nothing.
        assertNull(ClaimReader.read(JSON, Claim.of("code")));
    }

    @Test
    void readsNestedFieldsOfTheMatchingObject() throws Throwable {
        assertEquals("2030-01-01", ClaimReader.read(JSON, Claim.of("II"), Claim.of("paidUpTo")));
        // With several field claims the result is an Object[] in claim order, with null where the
        // picked object lacks a field; AA has no fallbackDate.
        assertArrayEquals(new Object[]{"AA", "2020-01-01", null},
                (Object[]) ClaimReader.read(JSON, Claim.of("AA"), Claim.of("code"), Claim.of("paidUpTo"), Claim.of("fallbackDate")));
        assertNull(ClaimReader.read(JSON, Claim.of("XX"), Claim.of("paidUpTo")));
    }

    @Test
    void refusesNonObjectTopLevel() {
        byte[] array = "[{\"licenseId\":\"L1\"}]".getBytes(StandardCharsets.UTF_8);
        StacklessIOException e = assertThrows(StacklessIOException.class, () -> ClaimReader.read(array, Claim.of("licenseId")));
        assertEquals("Misplaced token START_ARRAY", e.getMessage());
    }
}
