/*
 * Contract for sending by ID, delivering a request with a timeout, dispatching packets, checking
 * openness and closing.
 */
package com.x.net.protocol;

import com.x.x.listener.Request;

public interface Channel{

  void send(long id, Handler handler) throws Sentinel, ParseException;
  
  void deliver(Request request, long timeout) throws ConnectException;
  
  void dispatch(Packet packet) throws Exception;
  
  boolean isOpen();
  
  void close();
}
