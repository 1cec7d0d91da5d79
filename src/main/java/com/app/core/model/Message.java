package com.app.core.model;

/** A message that a request carries and a response answers with. */
public interface Message {
}
