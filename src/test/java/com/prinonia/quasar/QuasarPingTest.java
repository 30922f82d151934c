package com.prinonia.quasar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** QuasarPing's VarInt framing, through statusPing as auto-tune calls it (jobs #21, #28). */
class QuasarPingTest {

    private static int statusPing(byte[] statusFrame) throws Exception {
        CompletableFuture<Integer> ms = new CompletableFuture<>();
        QuasarPing.statusPing(SlpPeer.start(statusFrame, 0), ms::complete);
        return ms.get(10, TimeUnit.SECONDS);
    }

    @Test
    void framesWithFiveByteLengthsAreRead() throws Exception {
        // 300 as the longest VarInt allowed: 0xAC 0x82 0x80 0x80 0x00.
        byte[] status = new byte[5 + 300];
        status[0] = (byte) 0xAC;
        status[1] = (byte) 0x82;
        status[2] = (byte) 0x80;
        status[3] = (byte) 0x80;
        assertTrue(statusPing(status) >= 0);
    }

    @Test
    void aSixByteVarIntFailsThePing() throws Exception {
        // Six bytes encoding 0: a reader without the five-byte limit takes it as an empty frame.
        assertEquals(-1, statusPing(new byte[] {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0}));
    }
}
