/*
 * Wraps a byte piece built or read by NexgoFrame. needsResponse returns hasMore, true while a
 * frame is still incomplete. isBlocking returns needAck, true on the completing piece. Only the
 * four-argument constructor sets these flags.
 */
package com.c.a.b.b.b.a;

import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.Transport;
import com.pos.sdk.hub.util.Logger2;

public final class ResponseFrame extends Command {
    private Boolean hasMore;
    private Boolean needAck;

    public ResponseFrame(Transport transport, byte[] data) {
        super(transport, data);
    }

    public ResponseFrame(Transport transport, byte[] data, Boolean hasMore, Boolean needAck) {
        super(transport, data);
        this.hasMore = hasMore;
        this.needAck = needAck;
        Logger2.debug("\n接收到：" + data.length + "\thasMore：" + hasMore + "\tneedACK：" + needAck);
    }

    @Override
    public final boolean needsResponse() {
        return hasMore;
    }

    @Override
    public final boolean isBlocking() {
        return needAck;
    }
}
