package com.example.license;

/** A claim of a licence key's JSON, by name; it picks the field names (or values) equal to its name. */
public final class Claim<T> implements JsonFilter {
    private final String name;

    private Claim(String name) {
        this.name = name;
    }

    public static <T> Claim<T> of(String name) {
        return new Claim<>(name);
    }

    @Override
    public boolean test(String text) {
        return name.equals(text);
    }

    /** The value read for this claim, as the claim's type. */
    @SuppressWarnings("unchecked")
    public T resolve(Object value) {
        return (T) value;
    }
}
