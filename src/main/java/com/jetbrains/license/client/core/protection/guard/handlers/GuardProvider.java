package com.jetbrains.license.client.core.protection.guard.handlers;

/** A licence-guard provider, named by ClassRef. */
public interface GuardProvider {
}
