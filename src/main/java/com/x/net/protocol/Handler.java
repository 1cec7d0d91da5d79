/*
 * Callback that takes a request with a peer; any exception may propagate.
 */
package com.x.net.protocol;

import com.x.x.listener.Request;

public interface Handler{
  
  void handle(Request request, Peer peer) throws Exception;
  
}
