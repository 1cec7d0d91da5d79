/*
 * Logging sink with message and exception logging and an enabled check.
 */
package com.x.x.logging;

import org.jetbrains.annotations.NonNls;

public interface Logger {

	void log(@NonNls String message);

	boolean isEnabled();

	void logException(Throwable t);

}
