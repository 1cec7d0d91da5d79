// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.diagnostic;

/** Start-up phases of the application; the stand-in knows only the one the plug-in asks about. */
public enum LoadingState {
    APP_STARTED;

    private static volatile LoadingState current;

    public static void setCurrentState(LoadingState state) {
        current = state;
    }

    public boolean isOccurred() {
        LoadingState state = current;
        return state != null && state.compareTo(this) >= 0;
    }
}
