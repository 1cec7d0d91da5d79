/*
 * Base checked exception for licence errors, holding a process-wide debug flag that
 * NamedPermission reads to relax its comparisons.
 */
package com.jetbrains.license.guard;

public class LicenseException extends Exception {
  private Throwable cause;
  private static boolean debugMode;

  static {
    if (isDebugMode()) {
      setDebugMode(true);
    }
  }

  public LicenseException() {
    super();
  }

  public LicenseException(String message) {
    super(message);
  }


  /**
   * Returns the locally stored cause when set, otherwise the cause held by Exception.
   */
  public Throwable getCause() {
    return cause != null ? cause : super.getCause();
  }

  public static void setDebugMode(boolean debugMode) {
    LicenseException.debugMode = debugMode;
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  /**
   * Always the exact negation of the debug flag.
   */
  public static boolean isProduction() {
    return !isDebugMode();
  }
}
