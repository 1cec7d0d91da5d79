/*
 * Receives payload Messages from a remote Peer through handle and exposes a result that may be
 * null.
 */
package com.x.x.listener;

import com.app.core.model.Message;
import com.x.net.protocol.Peer;

import org.jetbrains.annotations.Nullable;

public interface Response {


    @Nullable
    Message getResult();

    void handle(Peer remotePeer, Message payload)


	;
}
