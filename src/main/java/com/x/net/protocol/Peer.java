/*
 * Remote endpoint contract with a socket address, a validity check and required equals and
 * hashCode overrides.
 */
package com.x.net.protocol;

import java.net.InetSocketAddress;

public interface Peer{
  InetSocketAddress getAddress();
  
  String format(byte type, int offset, int length);
  
  boolean isValid();
  
  @Override
  boolean equals(Object other);
  
  @Override
  int hashCode();
}
