package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prinonia.quasar.QuasarConfig;

import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job #24, packet coalescing: flushes are held until flushNow while it is on. */
class QuasarFlushCoalescerTest {

    @AfterEach
    void reset() {
        QuasarConfig.packetCoalescing = false;
    }

    @Test
    void flushesAreHeldUntilFlushNowWhileCoalescing() {
        QuasarConfig.packetCoalescing = true;
        QuasarFlushCoalescer coalescer = new QuasarFlushCoalescer();
        EmbeddedChannel ch = new EmbeddedChannel(coalescer);

        ch.writeAndFlush("attack");
        ch.writeAndFlush("swing");
        assertNull(ch.readOutbound());

        coalescer.flushNow();
        assertEquals("attack", ch.readOutbound());
        assertEquals("swing", ch.readOutbound());
        assertNull(ch.readOutbound());
    }

    @Test
    void flushesPassStraightThroughWhenOff() {
        EmbeddedChannel ch = new EmbeddedChannel(new QuasarFlushCoalescer());
        ch.writeAndFlush("move");
        assertEquals("move", ch.readOutbound());
    }
}
