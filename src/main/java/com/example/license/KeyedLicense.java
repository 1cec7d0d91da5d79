package com.example.license;

/** The floating licence server's answer did not carry a valid signature. */
public class KeyedLicense extends TicketException {
    public KeyedLicense() {
        this("The floating licence server's answer is not signed by a trusted key");
    }

    public KeyedLicense(String message) {
        super(message);
    }
}
