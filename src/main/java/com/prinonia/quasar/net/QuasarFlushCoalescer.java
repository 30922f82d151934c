/*
 * Holds outbound flushes in a Netty pipeline while QuasarAutoTune.packetCoalescing() is true, so
 * many writes can reach the socket in a single flush that flushNow() triggers. flushNow() does
 * nothing until handlerAdded has stored the context. close() always flushes first.
 */
package com.prinonia.quasar.net;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * Outbound flush coalescer. Sits at the front of a connection's pipeline (nearest the socket).
 * While packet coalescing is on, a flush stops here: the writes before it stay in the channel's
 * outbound buffer, in order, until {@link #flushNow()} sends them all in one go. While it is off,
 * flushes pass straight through.
 *
 * <p>Writes are never touched, so nothing is dropped or reordered; only the moment they reach
 * the socket moves.</p>
 */
public class QuasarFlushCoalescer extends ChannelOutboundHandlerAdapter {

    /**
     * This handler's own context, set when it joins the pipeline. Volatile because flushNow() runs
     * on the game thread.
     */
    private volatile ChannelHandlerContext ctx;

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        // Stored once; flushNow() reads it from other threads through the volatile field.
        this.ctx = ctx;
    }

    /**
     * Runs on the channel's event loop. The setting is read at each flush, so turning coalescing
     * off takes effect on the next flush, which also sends anything still held.
     */
    @Override
    public void flush(ChannelHandlerContext ctx) throws Exception {
        if (QuasarAutoTune.packetCoalescing()) {
            // Held: the writes stay buffered until flushNow().
            return;
        }
        // Flushing this handler's context forwards the flush to the next outbound handler.
        ctx.flush();
    }

    /**
     * Held writes go out before the socket closes, so a close never drops them.
     */
    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        // Runs whether coalescing is on or off, then passes the close on with the caller's
        // promise.
        ctx.flush();
        ctx.close(promise);
    }

    /**
     * Sends everything written so far. Safe from any thread: off the event loop, Netty queues the
     * flush behind the writes already queued, so a packet sent just before this call goes out
     * with it.
     */
    public void flushNow() {
        ChannelHandlerContext c = ctx;
        // A flush through this handler's context goes to the next handler towards the socket, so
        // it passes the hold in flush() above.
        if (c != null) {
            // A null context means the handler was never added, so there is nothing to flush.
            c.flush();
        }
    }
}
