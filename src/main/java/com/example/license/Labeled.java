package com.example.license;

import java.util.Collection;
import java.util.Collections;

/**
 * A message to show to the user: its level, title, text and actions. Messages without a level, title or actions
 * leave them to the defaults (null, null, none).
 */
public interface Labeled {
    String getContent();

    default LogLevel getLevel() {
        return null;
    }

    default String getTitle() {
        return null;
    }

    default Collection<? extends ActionInfo> getActions() {
        return Collections.emptyList();
    }
}
