package com.belrivio.util;

import com.belrivio.plugin.ui.MessageBundle;
import com.x.a.z.login.DialogSource;

import javax.swing.JLabel;

/**
 * The hint line below the session list; hidden once the login dialog has closed.
 */
final class FooterLabel extends JLabel {

    FooterLabel(long key, DialogSource source) {
        super(MessageBundle.message("session.browser.hint"));
        source.addListener((byte) (key >>> 56), closed -> setVisible(false), (int) (key << 8 >>> 32),
                (int) (key << 40 >>> 40));
    }
}
