/*
 * Returns a new NullLogger on every call, ignoring the requested name.
 */
package com.x.x.logging;

class NullLoggerFactory implements LoggerFactory {

    @Override
	public Logger getLogger(String name) {
		return new NullLogger();
	}
}
