package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.net.QuasarActionTracker;
import com.prinonia.quasar.net.QuasarAutoTune;
import com.prinonia.quasar.net.QuasarFlushCoalescer;
import com.prinonia.quasar.net.QuasarSocketTuner;
import com.prinonia.quasar.net.QuasarStats;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.C02PacketUseEntity;
import net.minecraft.network.play.client.C07PacketPlayerDigging;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.network.play.client.C0APacketAnimation;
import net.minecraft.util.EnumFacing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each connection gets its own NetworkManager, so each has its own coalescer field.
 */
@Mixin(NetworkManager.class)
public abstract class MixinNetworkManager {

    @Shadow private Channel channel;

    @Shadow public abstract boolean isLocalChannel();

    /** After the TCP connection opens: hand the channel to the socket tuner. Local /
     *  singleplayer channels are skipped. */
    @Inject(method = "channelActive", at = @At("RETURN"))
    private void quasar$tuneSocket(ChannelHandlerContext ctx, CallbackInfo ci) {
        // Local channels have no real socket to tune.
        if (channel != null && !isLocalChannel()) {
            QuasarSocketTuner.onConnect(channel);
        }
    }

    /** Flush-coalescing handler instance for this connection (null means not installed). Kept as
     *  a direct reference instead of looking it up by name on every send/flush. */
    @Unique private QuasarFlushCoalescer quasar$coalescer;

    /**
     * After the TCP connection opens, installs the flush-coalescing handler at the front of the
     * pipeline. Local/singleplayer channels are skipped, and an already installed handler is
     * left alone.
     *
     * <p>The install is wrapped in try/catch-Throwable so it never breaks the connection; on any
     * failure {@code quasar$coalescer} stays null and coalescing is off for that connection.</p>
     */
    @Inject(method = "channelActive", at = @At("RETURN"))
    private void quasar$installCoalescer(ChannelHandlerContext ctx, CallbackInfo ci) {
        try {
            if (channel == null || isLocalChannel()) return;
            // The name check keeps at most one coalescer per pipeline, even if channelActive runs
            // again.
            if (channel.pipeline().get("quasar_coalesce") != null) return; // already installed
            // The field is set before addFirst. The catch below resets it if the add fails.
            quasar$coalescer = new QuasarFlushCoalescer();
            // In Netty, addFirst places the handler nearest the socket. Outbound writes and
            // flushes therefore reach it after every other handler.
            channel.pipeline().addFirst("quasar_coalesce", quasar$coalescer);
        } catch (Throwable t) {
            quasar$coalescer = null;
        }
    }

    /**
     * Flushes anything the coalescer is holding once received packets have been processed.
     *
     * <p>The coalescer field is read once into a local so a concurrent change can't null it
     * mid-call.</p>
     */
    @Inject(method = "processReceivedPackets", at = @At("RETURN"))
    private void quasar$flushCoalesced(CallbackInfo ci) {
        // This gives one forced flush per round of processed incoming packets.
        QuasarFlushCoalescer c = quasar$coalescer;
        if (c != null) c.flushNow();
    }

    /**
     * Combat priority (opt-in): the instant an attack or swing is sent, drain any held batch
     * so hit/arm-swing packets never wait in the coalescer.
     *
     * <p>Null means not installed (singleplayer, or the install was skipped/failed at connect),
     * making this a no-op.</p>
     */
    @Inject(method = "sendPacket(Lnet/minecraft/network/Packet;)V", at = @At("RETURN"))
    private void quasar$combatPriority(Packet packetIn, CallbackInfo ci) {
        // The opt-in check comes first, so the packet type is never inspected when combat priority
        // is off.
        if (!QuasarAutoTune.combatPriority()) return;
        QuasarFlushCoalescer c = quasar$coalescer;
        if (c != null
                && (packetIn instanceof C02PacketUseEntity
                || packetIn instanceof C0APacketAnimation)) {
            c.flushNow();
        }
    }

    // -------------------------------------------------------------------------
    // Client-side block/attack tracking -- everything below is a no-op unless
    // QuasarConfig.statsTracking() is on.
    // -------------------------------------------------------------------------

    /**
     * Records where a finished break (C07 STOP_DESTROY_BLOCK) or a block placement goes out, so
     * onServerBlock (called from MixinNetHandlerPlayClient's block-change hooks) can match the
     * server's confirmation back to it.
     */
    @Inject(method = "sendPacket(Lnet/minecraft/network/Packet;)V", at = @At("RETURN"))
    private void quasar$trackBlockAction(Packet packetIn, CallbackInfo ci) {
        if (!QuasarConfig.statsTracking()) return;
        try {
            if (packetIn instanceof C07PacketPlayerDigging) {
                C07PacketPlayerDigging d = (C07PacketPlayerDigging) packetIn;
                // Only finished breaks are recorded. Start and abort digging packets are ignored.
                if (d.getStatus() == C07PacketPlayerDigging.Action.STOP_DESTROY_BLOCK) {
                    QuasarActionTracker.recordBreak(d.getPosition());
                }
            } else if (packetIn instanceof C08PacketPlayerBlockPlacement) {
                C08PacketPlayerBlockPlacement p = (C08PacketPlayerBlockPlacement) packetIn;
                // For example, clicking the top face (1) of a block at y=64 records y=65 as the
                // placed position.
                int dir = p.getPlacedBlockDirection();
                // only a real face click (0..5) with a position has a block to record
                if (dir >= 0 && dir <= 5 && p.getPosition() != null) {
                    // the ADJACENT position (where the new block actually goes), not the
                    // clicked block's own position
                    QuasarActionTracker.recordPlace(p.getPosition().offset(EnumFacing.getFront(dir)));
                }
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Records a C02PacketUseEntity ATTACK on a resolvable target as an attack event.
     */
    @Inject(method = "sendPacket(Lnet/minecraft/network/Packet;)V", at = @At("RETURN"))
    private void quasar$trackAttack(Packet packetIn, CallbackInfo ci) {
        if (!QuasarConfig.statsTracking()) return;
        if (!(packetIn instanceof C02PacketUseEntity)) return;
        try {
            C02PacketUseEntity use = (C02PacketUseEntity) packetIn;
            // Interact actions are skipped. Only attacks count.
            if (use.getAction() != C02PacketUseEntity.Action.ATTACK) return;
            Minecraft mc = Minecraft.getMinecraft();
            if (mc.theWorld == null) return; // only a live world can resolve the target
            Entity target = use.getEntityFromWorld(mc.theWorld);
            if (target != null) QuasarStats.recordAttack(target.getEntityId());
        } catch (Throwable ignored) { }
    }

}
