package com.x.net.protocol;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to links and to the known peers.
 */
public interface Router{

  /**
   * Obtains a link.
   *
   * @return a link
   */
  Link getLink() throws Sentinel;
  
  /**
   * Finds a link to the provided destination.
   *
   * @param destinationId the ID of the destination
   *
   * @return a link for the provided destination
   */
  Link findLink(long destinationId) throws Sentinel;
  
  @NotNull List<Peer> getPeers();
  
}
