package com.x.x.logging;

import org.jetbrains.annotations.NonNls;

public interface Logger2 {

	void log(@NonNls String string);

	boolean isEnabled();

	void logException(Throwable t);

}
