package com.example.license;

/** The floating licence server refused the ticket; the message is the server's. */
public class TicketDeniedException extends TicketException {
    public TicketDeniedException(String message) {
        super(message);
    }
}
