package com.x.net.protocol;

/** Super type of all thrown exceptions in the context of this protocol. */
abstract class ProtocolException extends Exception{
  
  protected ProtocolException(){
    super();
  }
  
  protected ProtocolException(String message){
    super(message);
  }
  
  @Override
  public synchronized Throwable fillInStackTrace(){
    return this;
  }
  
}
