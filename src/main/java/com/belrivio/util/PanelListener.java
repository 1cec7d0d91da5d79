package com.belrivio.util;

import com.x.a.z.login.DialogSource;

/**
 * Repaints the session list after the login dialog has closed, as the sessions' states may have changed.
 */
final class PanelListener implements DialogSource.Listener {

    private final ItemBrowserPanel panel;

    PanelListener(ItemBrowserPanel panel) {
        this.panel = panel;
    }

    @Override
    public void dialogClosed(DialogSource source) {
        panel.list.repaint();
    }
}
