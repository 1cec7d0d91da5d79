package com.example.license;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the first object, at any depth, that has a field value which the primary filter picks, and takes from it the
 * values of the fields that the secondary filters pick: one value for one secondary filter, else an array of them in
 * the filters' order. Null when no object matches.
 */
final class MultiFilterAdapter implements JsonHandler {
    private final JsonFilter[] secondary;
    private final JsonFilter primary;
    private final Deque<Map<String, String>> objects = new ArrayDeque<>();
    private Object value;

    MultiFilterAdapter(JsonFilter[] secondary, JsonFilter primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    Object getValue() {
        return value;
    }

    @Override
    public boolean enterObject(String fieldName) {
        objects.push(new HashMap<>());
        return true;
    }

    @Override
    public boolean exitObject(String fieldName) {
        Map<String, String> fields = objects.pop();
        for (String text : fields.values()) {
            if (primary.test(text)) {
                Object[] values = new Object[secondary.length];
                for (int i = 0; i < secondary.length; i++) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (secondary[i].test(field.getKey())) {
                            values[i] = field.getValue();
                        }
                    }
                }
                value = values.length == 1 ? values[0] : values;
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean enterArray(String fieldName) {
        return true;
    }

    @Override
    public boolean exitArray(String fieldName) {
        return true;
    }

    @Override
    public boolean acceptValue(String fieldName, String text) {
        if (fieldName != null) {
            objects.peek().put(fieldName, text);
        }
        return true;
    }
}
