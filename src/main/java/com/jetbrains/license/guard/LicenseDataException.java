/*
 * Checked licence exception for invalid data, with an optional message and no added state.
 */
package com.jetbrains.license.guard;

public class LicenseDataException extends LicenseException {

  public LicenseDataException() {
    super();
  }

  public LicenseDataException(String message) {
    super(message);
  }

}
