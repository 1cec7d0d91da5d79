/*
 * Unchecked base of the licence exceptions, carrying only an optional message.
 */
package com.jetbrains.license.guard;

public class LicenseRuntimeException extends RuntimeException {

  public LicenseRuntimeException() {
    super();
  }

  public LicenseRuntimeException(String message) {
    super(message);
  }

}
