/*
 * Unchecked subtype of LicenseRuntimeException that adds nothing beyond its two constructors.
 */
package com.jetbrains.license.guard;

public class LicenseStateException extends LicenseRuntimeException {

  public LicenseStateException() {
    super();
  }

  public LicenseStateException(String message) {
    super(message);
  }

}
