package com.jetbrains.license.client.core.protection.transport.impl;

/** The licence-guard transport handler, named by ClassRef. */
public interface TransportHandler {
}
