package com.belrivio.core.model;

/**
 * An action that a notification offers for one session; the user selects it or not.
 */
public final class NotificationAction {

    private final String text;
    private boolean selected;

    public NotificationAction(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
