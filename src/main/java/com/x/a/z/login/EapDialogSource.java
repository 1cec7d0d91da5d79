package com.x.a.z.login;

import com.example.license.ConsentSource;

import java.awt.Component;

/**
 * Login dialog source of EAP builds: the dialog opens over {@code parent} and asks for consent on behalf of
 * {@code consentSource}.
 */
public final class EapDialogSource extends DialogSource {

    private final Component parent;
    private final ConsentSource consentSource;

    public EapDialogSource(Component parent, ConsentSource consentSource) {
        this.parent = parent;
        this.consentSource = consentSource;
    }
}
