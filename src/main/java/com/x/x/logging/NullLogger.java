/*
 * Logger that reports itself disabled and ignores every message and exception passed to it.
 */
package com.x.x.logging;

class NullLogger implements Logger {
	
	NullLogger() {
	}
	

	@Override
	public boolean isEnabled() {
		return false;
	}
	
	
	
	@Override
	public void log(String message) {

    }

	
	
	@Override
	public void logException(Throwable t) {

    }	
}
