/*
 * Unit of work run against a Response for a requesting Peer, exposing its non-null Message
 * configuration.
 */
package com.x.x.listener;

import com.app.core.model.Message;
import com.x.net.protocol.Peer;

import org.jetbrains.annotations.NotNull;

public interface Request {

    void execute(Response response, Peer requestingPeer) throws Exception;

    @NotNull
    Message getConfig();

}
