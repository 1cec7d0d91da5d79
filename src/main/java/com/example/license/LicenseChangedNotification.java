/*
 * Posts an information notification saying the product's licence was replaced. The title comes
 * from the licensing message bundle with the product's name filled in, and the body is the message
 * given at construction.
 */
package com.example.license;

import com.belrivio.util.ApplicationAction;
import com.example.plugin.licensing.LicensingBundle;
import com.example.plugin.licensing.ProductInfo;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** Tells the user that the licence server replaced the product's licence (of the given checker). */
public class LicenseChangedNotification implements ApplicationAction {
    private static final String GROUP_ID = "Belrivio";

    private final ProductInfo product;
    private final String message;

    public LicenseChangedNotification(LicenseKeyChecker checker, ProductInfo product, String message) {
        this.product = product;
        this.message = message;
    }

    @Override
    public void run() {
        // Passing null as the project shows the notification at application level rather than in a
        // single project's window.
        new Notification(GROUP_ID, LicensingBundle.message("license.changed.title", product.getProductName()), message,
                NotificationType.INFORMATION).notify(null);
    }
}
