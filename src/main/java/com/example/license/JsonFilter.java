package com.example.license;

/** Picks JSON field names (or values) for {@link JsonBinder}. */
public interface JsonFilter {
    boolean test(String text);
}
