package com.example.license;

/** Takes the value of the first top-level field whose name the filter picks; nested objects and arrays are skipped. */
final class PropertyFilter implements JsonHandler {
    private final JsonFilter filter;
    private int depth;
    Object value;

    PropertyFilter(JsonFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean enterObject(String fieldName) {
        return depth++ == 0;
    }

    @Override
    public boolean exitObject(String fieldName) {
        depth--;
        return true;
    }

    @Override
    public boolean enterArray(String fieldName) {
        return false;
    }

    @Override
    public boolean exitArray(String fieldName) {
        return true;
    }

    @Override
    public boolean acceptValue(String fieldName, String text) {
        if (depth == 1 && fieldName != null && filter.test(fieldName)) {
            value = text;
            return false;
        }
        return true;
    }
}
