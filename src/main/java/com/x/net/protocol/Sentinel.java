/*
 * Protocol error carrying a shared static flag; class loading sets it true because verify sees it
 * still false, so isActive holds until setActive(false).
 */
package com.x.net.protocol;

public class Sentinel extends ProtocolException{
  private static boolean active = false;
  
  public Sentinel(){
    super();
  }
  
  public Sentinel(String message){
    super(message);
  }
  
  public static void setActive(boolean active){
    Sentinel.active = active;
  }
  
  public static boolean isActive(){
    return active;
  }
  
  static {
    if(verify()) setActive(true);
  }
  
  public static boolean verify(){
    return !isActive();
  }
}
