package com.belrivio.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/**
 * Shows the full text of the row under the mouse as the tooltip of a plain list (JBList does that itself).
 */
final class TooltipMouseListener extends MouseMotionAdapter {

    private final JList<?> list;
    private final TooltipModel model;

    TooltipMouseListener(ItemBrowserPanel panel, JList<?> list, TooltipModel model) {
        this.list = list;
        this.model = model;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        list.setToolTipText(index >= 0 ? model.tooltipAt(index) : null);
    }
}
