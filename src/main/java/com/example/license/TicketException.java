package com.example.license;

import com.client.app.license.ActionException;

/** No floating licence ticket could be had; errorClass names the kind of failure behind it, when there is one. */
public class TicketException extends ActionException {
    private final String errorClass;

    public TicketException(String message) {
        this(message, null);
    }

    public TicketException(String message, String errorClass) {
        super(message);
        this.errorClass = errorClass;
    }

    public String getErrorClass() {
        return errorClass;
    }
}
