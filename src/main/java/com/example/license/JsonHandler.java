package com.example.license;

/**
 * Receives the events of {@link JsonBinder#bind}. The field name is null for array elements and the top level.
 * An enter method that answers false skips that object or array; any other method that answers false stops the parse.
 */
interface JsonHandler {
    boolean enterObject(String fieldName);

    boolean exitObject(String fieldName);

    boolean enterArray(String fieldName);

    boolean exitArray(String fieldName);

    /** A scalar value, as its text. */
    boolean acceptValue(String fieldName, String value);
}
