package com.client.common.event;

/** A licence entry held through a licence server connection (a floating licence ticket). */
public interface Entry extends com.example.core.model.Entry {
}
