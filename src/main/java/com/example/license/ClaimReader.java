package com.example.license;

/** Reads claims of a licence key's JSON through {@link JsonBinder}. */
final class ClaimReader {
    private ClaimReader() {
    }

    /**
     * With one claim: the value of that top-level field. With more: from the first object that has a value equal to
     * the first claim's name, the value of each further claim (one value, or an array of them). Null if absent.
     */
    static Object read(byte[] json, Claim<?> claim, Claim<?>... fields) throws Throwable {
        return fields.length == 0 ? JsonBinder.bindFromBytes(json, claim) : JsonBinder.bindFromBytesWith(json, claim, fields);
    }
}
