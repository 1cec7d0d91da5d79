package com.x.x.logging;

class NullLoggerFactory implements LoggerFactory {

    @Override
	public Logger2 getLogger(String string) {
		return new NullLogger();
	}
}
