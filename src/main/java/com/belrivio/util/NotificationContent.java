/*
 * Holds one parsed notification's level, content, titles and actions as fixed values behind the
 * Labeled interface.
 */
package com.belrivio.util;

import com.example.license.ActionInfo;
import com.example.license.Labeled;
import com.example.license.LogLevel;

import java.util.Collection;
import java.util.List;

/** A notification parsed from its XML form; without a parsed title it keeps the title that it was given. */
final class NotificationContent implements Labeled {
    private final LogLevel level;
    private final String content;
    private final String givenTitle;
    private final String parsedTitle;
    private final List<? extends ActionInfo> actions;

    NotificationContent(LogLevel level, String content, String givenTitle, String parsedTitle,
                        List<? extends ActionInfo> actions) {
        this.level = level;
        this.content = content;
        this.givenTitle = givenTitle;
        this.parsedTitle = parsedTitle;
        this.actions = actions;
    }

    @Override
    public LogLevel getLevel() {
        return level;
    }

    @Override
    public String getTitle() {
        // Only a null parsed title falls back: parsedTitle null with givenTitle "Licence" gives
        // "Licence", while parsedTitle "Expired" gives "Expired".
        return parsedTitle != null ? parsedTitle : givenTitle;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public Collection<? extends ActionInfo> getActions() {
        // Returns the same list the constructor received, so later changes to that list show here.
        return actions;
    }
}
