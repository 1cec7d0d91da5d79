// Stand-in of the IntelliJ Platform (the host IDE, not served by any registry): only what this plug-in calls.
package com.intellij.ui.components;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ToolTipManager;

/** A list that, with expandable items on, shows the whole text of a cut-off row as its tooltip. */
public class JBList<E> extends JList<E> {
    private boolean expandableItems;

    public JBList(ListModel<E> model) {
        super(model);
    }

    public void setExpandableItemsEnabled(boolean enabled) {
        expandableItems = enabled;
        if (enabled) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        if (expandableItems && getCellRenderer() != null) {
            int index = locationToIndex(event.getPoint());
            Rectangle bounds = index < 0 ? null : getCellBounds(index, index);
            if (bounds != null && bounds.contains(event.getPoint())) {
                Component cell = getCellRenderer().getListCellRendererComponent(this, getModel().getElementAt(index),
                        index, isSelectedIndex(index), false);
                Rectangle visible = getVisibleRect();
                if (cell instanceof JLabel && cell.getPreferredSize().width > Math.min(bounds.width, visible.width)) {
                    return ((JLabel) cell).getText();
                }
            }
        }
        return super.getToolTipText(event);
    }
}
