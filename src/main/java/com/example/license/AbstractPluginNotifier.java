package com.example.license;

import com.belrivio.util.NotificationUtil;
import com.example.plugin.licensing.LicensingBundle;
import com.example.plugin.licensing.NodeOwner;
import com.example.plugin.licensing.ProductInfo;
import com.intellij.notification.NotificationType;

/** What the licence checks tell the plug-in: licence states, updates, and the notifications to show or dismiss. */
public abstract class AbstractPluginNotifier {
    /** Whether the plug-in checks its licence with the licence server. */
    public abstract boolean isEnabled();

    /** Removes the licence notifications shown before. */
    public abstract void dismissNotifications();

    /** Tells the plug-in that its licence entry was replaced. */
    public abstract void notifyLicenseUpdated();

    /** Tells the plug-in the licence state of the product. */
    protected abstract void licenseStateChanged(ProductInfo product, NodeOwner state);

    /** Reports the product's licence state and shows why as a warning notification. */
    public void runTask(ProductInfo product, NodeOwner state, String message) {
        licenseStateChanged(product, state);
        String content = message == null || message.trim().isEmpty()
                ? LicensingBundle.message("license.invalid.content") : message;
        NotificationUtil.showNotificationWithAction(LicensingBundle.message("license.invalid.title",
                product.getProductName()), content, NotificationType.WARNING, notification -> notification);
    }
}
