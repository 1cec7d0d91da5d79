/*
 * Declares one shared, zero-length long array constant visible within this package.
 */
package com.jetbrains.crypto;

interface Constants {

  public static final long[] EMPTY = {
  };
}
