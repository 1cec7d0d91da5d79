package com.jetbrains.license.guard;

/**
 * Marker interface.
 */
public interface Marker {
}
