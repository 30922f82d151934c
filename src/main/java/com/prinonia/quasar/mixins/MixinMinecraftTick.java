package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.QuasarDiscordRPC;
import com.prinonia.quasar.chat.QuasarAutoGG;
import com.prinonia.quasar.gui.QuasarModMenu;
import com.prinonia.quasar.hud.CpsTracker;
import com.prinonia.quasar.hud.HitTracker;
import com.prinonia.quasar.input.QuasarKeybinds;
import com.prinonia.quasar.log.QuasarLog;
import com.prinonia.quasar.net.CorrectionState;
import com.prinonia.quasar.net.LatencyHistory;
import com.prinonia.quasar.net.LatencyPrediction;
import com.prinonia.quasar.net.QuasarAutoTune;
import com.prinonia.quasar.net.QuasarCosmetics;
import com.prinonia.quasar.net.QuasarPresence;
import com.prinonia.quasar.net.QuasarPvpLearning;
import com.prinonia.quasar.net.SoundBudget;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MovingObjectPosition;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-tick housekeeping for the Quasar runtime: input dispatch, CPS / hit
 * tracking sampling, hitbox toggle, fullbright gamma override, and the
 * 1-second Discord RPC pulse.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraftTick {

    /**
     * Static edge-detection state: a key counts once per press, not once per held tick.
     */
    private static boolean quasar$rshiftWas = false;
    private static boolean quasar$rclickWas = false;
    private static long quasar$lastRpc = 0L;

    /**
     * Saved game gamma before fullbright kicks in. {@link #quasar$gammaApplied}
     * tracks whether the override has been installed so we can restore on the
     * config flip back to off, or at shutdown.
     */
    private static float quasar$savedGamma = 1.0f;
    private static boolean quasar$gammaApplied = false;

    @Inject(method = "runTick", at = @At("HEAD"))
    private void quasar$onTick(CallbackInfo ci) {
        Minecraft mc = Minecraft.getMinecraft();
        // Called every tick, so keybinds register once the game is ready and follow config
        // changes.
        QuasarKeybinds.ensureRegistered(mc);
        QuasarKeybinds.syncConfig();

        LatencyHistory.tick(mc);
        QuasarLog.noteVitals();
        // Reset the per-tick sound-playback throttle.
        SoundBudget.resetTick();
        CorrectionState.tick();
        // The auto-tune state machine owns the freeze flag for its sample windows.
        QuasarAutoTune.tick(mc);
        // Checked after QuasarAutoTune.tick, so the freeze flag reflects this tick's state.
        if (QuasarAutoTune.isFrozen() && mc.thePlayer != null) {
            // Movement inputs are zeroed in MixinMovementInput; also clamp
            // any leftover horizontal motion.
            mc.thePlayer.motionX = 0.0;
            mc.thePlayer.motionZ = 0.0;
        }

        QuasarPvpLearning.tick(mc);
        QuasarPresence.tick(mc);
        QuasarCosmetics.tick(mc);
        QuasarAutoGG.tick();

        // Right-shift opens our own mod menu.
        boolean down = Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
        // Opens only on the press edge, in game with focus and no screen open.
        if (down && !quasar$rshiftWas && mc.currentScreen == null && mc.inGameHasFocus) {
            mc.displayGuiScreen(new QuasarModMenu(null));
        }
        quasar$rshiftWas = down;

        // Right-click edge detection: latency prediction and CPS sampling.
        boolean rdown = Mouse.isCreated() && Mouse.isButtonDown(1);
        if (rdown && !quasar$rclickWas) {
            // Latency prediction records every press, even inside screens. CPS counts only in-game
            // presses.
            LatencyPrediction.recordRightClick();
            if (mc.currentScreen == null && mc.inGameHasFocus) {
                CpsTracker.onRightClick();
            }
        }
        quasar$rclickWas = rdown;

        // Hitbox toggle is applied every tick so flipping it in a menu
        // takes effect immediately.
        if (mc.getRenderManager() != null) {
            mc.getRenderManager().setDebugBoundingBox(QuasarConfig.hitboxes);
        }

        // Fullbright: remember the current gamma, apply the configured level,
        // and restore the remembered value when fullbright is turned off.
        if (mc.gameSettings != null) {
            // Gamma is saved and applied only on the off-to-on transition. A changed gammaLevel
            // takes effect after fullbright is switched off and on again.
            if (QuasarConfig.fullbright && !quasar$gammaApplied) {
                quasar$savedGamma = mc.gameSettings.gammaSetting;
                mc.gameSettings.gammaSetting = QuasarConfig.gammaLevel;
                quasar$gammaApplied = true;
            } else if (!QuasarConfig.fullbright && quasar$gammaApplied) {
                mc.gameSettings.gammaSetting = quasar$savedGamma;
                quasar$gammaApplied = false;
            }
        }

        HitTracker.tick();

        // Discord RPC refresh, at most once per second.
        long now = Minecraft.getSystemTime();
        // Strictly more than 1000 ms. Since lastRpc starts at 0, the first tick always updates.
        if (now - quasar$lastRpc > 1000L) {
            quasar$lastRpc = now;
            QuasarDiscordRPC.update();
        }
    }

    @Inject(method = "clickMouse", at = @At("HEAD"))
    private void quasar$onLeftClick(CallbackInfo ci) {
        // Counted at HEAD, once per clickMouse call.
        CpsTracker.onLeftClick();

        // Report an entity under the crosshair to HitTracker.
        Minecraft mc = Minecraft.getMinecraft();
        MovingObjectPosition mop = mc.objectMouseOver;
        if (mop != null && mop.typeOfHit == MovingObjectPosition.MovingObjectType.ENTITY) {
            HitTracker.onAttackEntity(mop.entityHit);
        }
        // Hit responsiveness: restart the swing now.
        if (QuasarConfig.predictions && QuasarConfig.swingResponsiveness
                && mc.thePlayer != null) {
            // A negative swingProgressInt lets the next swing start over even while a swing is
            // under way.
            mc.thePlayer.swingProgressInt = -1;
        }
    }

    @Inject(method = "shutdown", at = @At("HEAD"))
    private void quasar$onShutdown(CallbackInfo ci) {
        // The log summary is flushed before RPC shutdown.
        QuasarLog.flushSummary();
        QuasarDiscordRPC.shutdown();
        // Fullbright's override is not the user's gamma: the remembered one is put back and
        // saved, so the next launch starts from it.
        Minecraft mc = Minecraft.getMinecraft();
        if (quasar$gammaApplied && mc.gameSettings != null) {
            mc.gameSettings.gammaSetting = quasar$savedGamma;
            mc.gameSettings.saveOptions();
            quasar$gammaApplied = false;
        }
    }
}
