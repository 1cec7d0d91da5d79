package com.example.license;

/** A request that ends by telling the user something instead of answering; its message is what the user is told. */
public class NotificationRequest extends Exception {
    public NotificationRequest(String message) {
        super(message);
    }
}
