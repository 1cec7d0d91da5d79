package com.app.core.protocol.error;

/** The one unchecked exception that the protocol and crypto layers catch and pass on. */
public class WrappedException extends RuntimeException {
}
