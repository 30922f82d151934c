package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.chat.QuasarAutoGG;
import com.prinonia.quasar.log.QuasarLog;
import com.prinonia.quasar.net.CorrectionState;
import com.prinonia.quasar.net.LatencyPrediction;
import com.prinonia.quasar.net.QuasarActionTracker;
import com.prinonia.quasar.net.QuasarAutoTune;
import com.prinonia.quasar.net.QuasarCosmetics;
import com.prinonia.quasar.net.QuasarPresence;
import com.prinonia.quasar.net.QuasarPvpLearning;
import com.prinonia.quasar.net.QuasarStats;
import com.prinonia.quasar.net.SoundBudget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.network.play.server.S19PacketEntityStatus;
import net.minecraft.network.play.server.S22PacketMultiBlockChange;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.network.play.server.S29PacketSoundEffect;
import net.minecraft.network.play.server.S2DPacketOpenWindow;
import net.minecraft.util.BlockPos;
import net.minecraft.util.IChatComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injections at HEAD run before the vanilla handler does its work. Injections at RETURN run after
 * it. A handler first hands its packet from the network thread on to the game thread, so it
 * reaches HEAD twice; the hooks that count or act on a packet skip the network thread's pass.
 */
@Mixin(NetHandlerPlayClient.class)
public abstract class MixinNetHandlerPlayClient {

    /** Notifies latency prediction that the server opened a window. */
    @Inject(method = "handleOpenWindow", at = @At("HEAD"))
    private void quasar$onOpenWindow(S2DPacketOpenWindow packet, CallbackInfo ci) {
        LatencyPrediction.onWindowOpen();
    }

    /** Drops sound-effect packets once the sound budget is exceeded. */
    @Inject(method = "handleSoundEffect", at = @At("HEAD"), cancellable = true)
    private void quasar$limitSounds(S29PacketSoundEffect packet, CallbackInfo ci) {
        if (!Minecraft.getMinecraft().isCallingFromMinecraftThread()) return;
        // The short-circuit means SoundBudget.allow() is only called when soundLimit is on.
        // Cancelling at HEAD stops the vanilla handler from playing the sound at all.
        if (QuasarConfig.soundLimit && !SoundBudget.allow()) {
            ci.cancel();
        }
    }

    /**
     * Both halves of the position hook call this. They need the same answer for the saved pre
     * position to belong to the same packet.
     */
    @Unique
    private static boolean quasar$wantCorrection() {
        // Corrections are tracked for prediction smoothing, advanced logging or the stats HUD.
        return QuasarAutoTune.predictionsAndSmooth()
            || QuasarConfig.advancedLogging || QuasarConfig.statsHud;
    }

    /**
     * These are per-handler fields. They only hold meaningful values between the HEAD and RETURN
     * of one handlePlayerPosLook call.
     */
    @Unique private double quasar$preX, quasar$preY, quasar$preZ;

    /** Record the player's position just before the server moves it. */
    @Inject(method = "handlePlayerPosLook", at = @At("HEAD"))
    private void quasar$preCorrection(CallbackInfo ci) {
        if (!quasar$wantCorrection()) return;
        // With no player, the fields keep whatever the previous packet stored.
        EntityPlayerSP p = Minecraft.getMinecraft().thePlayer;
        if (p != null) {
            quasar$preX = p.posX;
            quasar$preY = p.posY;
            quasar$preZ = p.posZ;
        }
    }

    /** After the server's position applies, report the correction. */
    @Inject(method = "handlePlayerPosLook", at = @At("RETURN"))
    private void quasar$postCorrection(CallbackInfo ci) {
        if (!quasar$wantCorrection()) return;
        EntityPlayerSP p = Minecraft.getMinecraft().thePlayer;
        if (p != null) {
            // The old position comes first and the new one second. The gap between them is the
            // server's correction.
            CorrectionState.onCorrection(quasar$preX, quasar$preY, quasar$preZ,
                    p.posX, p.posY, p.posZ);
        }
    }

    /**
     * Server confirming a single block. Forwards it to QuasarActionTracker.onServerBlock and, when
     * advancedLogging and logVerboseBlocks are both on, logs changes within 6 blocks of the player.
     * Failures are swallowed so packet processing is never interrupted.
     */
    @Inject(method = "handleBlockChange", at = @At("RETURN"))
    private void quasar$onBlockChange(S23PacketBlockChange packet, CallbackInfo ci) {
        if (!QuasarConfig.statsTracking()) return;
        try {
            BlockPos pos = packet.getBlockPosition();
            if (pos == null) return;
            // Air means the server confirms a removal. Anything else means it confirms a
            // placement.
            boolean air = packet.getBlockState().getBlock() == Blocks.air;
            QuasarActionTracker.onServerBlock(pos, air);

            if (QuasarConfig.advancedLogging && QuasarConfig.logVerboseBlocks) {
                EntityPlayerSP p = Minecraft.getMinecraft().thePlayer;
                if (p != null) {
                    // This is the squared distance to the block's centre, so the square root is
                    // only taken when logging. For example, a block 5 away gives 25, which is
                    // under 36, and it is logged as "5.0 blocks away".
                    double dist = p.getDistanceSq(pos.getX() + .5D, pos.getY() + .5D, pos.getZ() + .5D);
                    if (dist <= 36D) { // 6 blocks from the player; never sample beyond that
                        QuasarLog.log("block-change", "server set "
                                + pos.getX() + "," + pos.getY() + "," + pos.getZ()
                                + " -> " + packet.getBlockState().getBlock().getUnlocalizedName()
                                + " (" + String.format("%.1f", Math.sqrt(dist)) + " blocks away)");
                    }
                }
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Server confirming several blocks at once. Every record gets forwarded to the same tracker.
     */
    @Inject(method = "handleMultiBlockChange", at = @At("RETURN"))
    private void quasar$onMultiBlockChange(S22PacketMultiBlockChange packet, CallbackInfo ci) {
        if (!QuasarConfig.statsTracking()) return;
        try {
            S22PacketMultiBlockChange.BlockUpdateData[] changes = packet.getChangedBlocks();
            // A throw on any record leaves the loop. The records after it in the same packet are
            // then not forwarded.
            if (changes == null) return;
            for (S22PacketMultiBlockChange.BlockUpdateData u : changes) {
                if (u != null) {
                    QuasarActionTracker.onServerBlock(u.getPos(),
                            u.getBlockState().getBlock() == Blocks.air);
                }
            }
        } catch (Throwable ignored) { }
    }

    /** Passes chat text (not action-bar messages) to Auto-GG. Failures are swallowed so packet
     *  processing is never interrupted. */
    @Inject(method = "handleChat", at = @At("HEAD"))
    private void quasar$autoGgChat(S02PacketChat packet, CallbackInfo ci) {
        if (!Minecraft.getMinecraft().isCallingFromMinecraftThread()) return;
        try {
            // This runs whether or not statsTracking is on. Only the unformatted text is passed
            // on, with colour codes stripped.
            if (packet == null || packet.getType() == 2) return; // 2 = action bar
            if (packet.getChatComponent() == null) return;
            QuasarAutoGG.onChat(packet.getChatComponent().getUnformattedText());
        } catch (Throwable ignored) { }
    }

    /** Server pushing a velocity to an entity: counted as a hit on that entity. */
    @Inject(method = "handleEntityVelocity", at = @At("HEAD"))
    private void quasar$onEntityVelocity(S12PacketEntityVelocity packet, CallbackInfo ci) {
        // This counts by the raw id. The entity does not need to be loaded in the client world.
        if (!QuasarConfig.statsTracking() || packet == null
                || !Minecraft.getMinecraft().isCallingFromMinecraftThread()) return;
        QuasarStats.onEntityHit(packet.getEntityID());
    }

    /** Server status 2 = entity hurt. */
    @Inject(method = "handleEntityStatus", at = @At("HEAD"))
    private void quasar$onEntityStatus(S19PacketEntityStatus packet, CallbackInfo ci) {
        // Only opcode 2 counts. Every other status is ignored.
        if (!QuasarConfig.statsTracking() || packet == null
                || packet.getOpCode() != 2
                || !Minecraft.getMinecraft().isCallingFromMinecraftThread()) return;
        try {
            // Resolving the entity needs a world. Before one is loaded, the hit is not counted.
            if (Minecraft.getMinecraft().theWorld != null) {
                Entity e = packet.getEntity(Minecraft.getMinecraft().theWorld);
                if (e != null) QuasarStats.onEntityHit(e.getEntityId());
            }
        } catch (Throwable ignored) {}
    }

    /** On server disconnect: flush the log summary, then clear every per-server feature cache. */
    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void quasar$onDisconnect(IChatComponent reason, CallbackInfo ci) {
        // The summary is flushed before any of the clears below run.
        QuasarLog.flushSummary();
        QuasarAutoTune.clear();
        QuasarPvpLearning.clear();
        QuasarPresence.clear();
        QuasarCosmetics.clear();
        // This repeats the reset done on respawn and join. A disconnect also clears auto-tune,
        // learning, presence, cosmetics and stats.
        QuasarAutoGG.reset();
        CorrectionState.clear();
        QuasarStats.clear();
    }

    /** Respawn/world switch: clears correction and auto-gg state so they can't bleed across worlds. */
    @Inject(method = "handleRespawn", at = @At("HEAD"))
    private void quasar$clearOnRespawn(CallbackInfo ci) {
        QuasarAutoGG.reset();
        CorrectionState.clear();
    }

    /** On joining a server: clear per-world state and let auto-tune know the server address. */
    @Inject(method = "handleJoinGame", at = @At("HEAD"))
    private void quasar$clearOnJoin(CallbackInfo ci) {
        // This runs at HEAD, so old state is gone before the new world's packets are handled.
        QuasarAutoGG.reset();
        CorrectionState.clear();
        ServerData sd = Minecraft.getMinecraft().getCurrentServerData();
        // Singleplayer has no server data, so auto-tune is only told about real servers.
        if (sd != null && sd.serverIP != null) {
            QuasarAutoTune.onJoin(sd.serverIP);
        }
    }
}
