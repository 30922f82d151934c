package com.prinonia.quasar.net;

import com.prinonia.quasar.QuasarClient;

import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelConfig;
import io.netty.channel.ChannelOption;
import io.netty.channel.FixedRecvByteBufAllocator;

/**
 * Quasar real-socket tuner. Hooks the Netty channel as it connects and applies low-
 * latency options on the live channel via the public {@link ChannelConfig} API.
 *
 * <p>{@link #onConnect(Channel)} stores the channel and tunes it. {@link #retune()} re-applies
 * the current tuning settings to the stored channel. Every set is wrapped in try/catch since
 * netty option support varies by version and platform.
 */
public final class QuasarSocketTuner {

    /**
     * Volatile so retune() on another thread sees the channel stored by onConnect(). It holds the
     * last connected channel and is never cleared here.
     */
    private static volatile Channel channel;

    private QuasarSocketTuner() {
    }

    public static void onConnect(Channel ch) {
        // Stored before tuning, so a later retune() still reaches this channel even if tuning is
        // off at connect time.
        channel = ch;
        tune(ch);
    }

    /**
     * Re-apply tuning to the last connected channel. This only applies socket options; it
     * never changes packet contents.
     */
    public static void retune() {
        // Does nothing until a channel has connected or while tcpTuning is off. Options already
        // applied are never reverted.
        tune(channel);
    }

    private static void tune(Channel ch) {
        if (ch == null || !QuasarAutoTune.tcpTuning()) {
            return;
        }
        try {
            ChannelConfig cfg = ch.config();
            // Small inputs and responses must not wait behind Nagle.
            trySet(cfg, ChannelOption.TCP_NODELAY, Boolean.TRUE);
            // 0x10 = IPTOS_LOWDELAY.
            trySet(cfg, ChannelOption.IP_TOS, 0x10);
            // 512 KB send/recv buffers.
            trySet(cfg, ChannelOption.SO_SNDBUF, 512 * 1024);
            trySet(cfg, ChannelOption.SO_RCVBUF, 512 * 1024);
            trySet(cfg, ChannelOption.CONNECT_TIMEOUT_MILLIS, 8000);
            QuasarClient.LOGGER.info("[Quasar] low-latency networking active ({})",
                    ch.remoteAddress());

            if (QuasarAutoTune.ultraLatency()) {
                // Additional ultra-latency-only tuning.
                trySet(cfg, ChannelOption.SO_KEEPALIVE, Boolean.TRUE);
                // Netty rejects a low water mark above the current high mark, so the high mark is
                // raised first. Swapping these two lines would drop the low-mark change.
                trySet(cfg, ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, 1024 * 1024);
                trySet(cfg, ChannelOption.WRITE_BUFFER_LOW_WATER_MARK, 256 * 1024);
                // Every read gets a fixed 64 KiB buffer instead of an adaptively sized one.
                trySet(cfg, ChannelOption.RCVBUF_ALLOCATOR,
                        new FixedRecvByteBufAllocator(65536));
                trySet(cfg, ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
                QuasarClient.LOGGER.info("[Quasar] ultra-latency socket tuning active ({})",
                        ch.remoteAddress());
            }
        } catch (Throwable ignored) {
            // Defensive: never let socket tuning break a connection.
        }
    }

    /**
     * The raw cast lets one helper take any option type. An unsupported option or a value of the
     * wrong type is swallowed here, so the remaining options still apply.
     */
    private static void trySet(ChannelConfig cfg, ChannelOption<?> option, Object value) {
        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            ChannelOption<Object> o = (ChannelOption) option;
            cfg.setOption(o, value);
        } catch (Throwable ignored) {
            // Option unsupported on this platform / netty version.
        }
    }
}
