package com.x.x.logging;

class NullLogger implements Logger2 {
	
	NullLogger() {
	}
	

	@Override
	public boolean isEnabled() {
		return false;
	}
	
	
	
	@Override
	public void log(String s) {

    }

	
	
	@Override
	public void logException(Throwable t) {

    }	
}
