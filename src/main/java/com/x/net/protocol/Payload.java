/*
 * Byte wrapper with content equality via Arrays.equals; hashCode hashes the UTF-8 decoding, so
 * equal arrays always hash alike.
 */
package com.x.net.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Payload{
  
  private final byte[] bytes;
  
  /**
   * Keeps the given array reference, and getBytes returns that same array.
   */
  Payload(byte[] bytes) {
    this.bytes = bytes;
  }
  
  final byte[] getBytes(){
    return bytes;
  }
  
  @Override
  public String toString(){
    return new String(bytes, StandardCharsets.UTF_8);
  }
  
  @Override
  public boolean equals(Object other){
    if(this == other) return true;
    if(!(other instanceof Payload)) return false;
    
    Payload that = (Payload)other;
    return Arrays.equals(this.bytes, that.bytes);
  }
  
  @Override
  public int hashCode(){
    return new String(bytes, StandardCharsets.UTF_8).hashCode();
  }
}
