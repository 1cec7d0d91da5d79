package com.jetbrains.license.client.core.protection.guard.handlers;

/** A licence-guard handler, named by ClassRef. */
public interface GuardHandler {
}
