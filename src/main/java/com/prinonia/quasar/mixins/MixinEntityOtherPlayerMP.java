/*
 * Extrapolates remote players between position updates. Each update records a per-tick horizontal
 * velocity toward the new target and sets a tick budget based on ping. Each living update that
 * runs after vanilla interpolation has reached zero moves the player one more step while budget
 * remains, and otherwise counts a starved tick. The next update reports extrapolated plus starved
 * ticks as a gap to logging and stats, then clears both.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.log.QuasarLog;
import com.prinonia.quasar.net.LatencyHistory;
import com.prinonia.quasar.net.LatencyPrediction;
import com.prinonia.quasar.net.QuasarAutoTune;
import com.prinonia.quasar.net.QuasarStats;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityOtherPlayerMP.class)
public abstract class MixinEntityOtherPlayerMP {

    /**
     * Vanilla interpolation countdown; extrapolation only runs once it reaches zero.
     */
    @Shadow private int otherPlayerMPPosRotationIncrements;

    @Unique private double quasar$vx;
    @Unique private double quasar$vz;
    /**
     * Extrapolation ticks still allowed before the next update arrives.
     */
    @Unique private int    quasar$budget;
    /**
     * Ticks actually extrapolated since the last update; from the third one on, velocity decays.
     */
    @Unique private int    quasar$extra;
    /**
     * Ticks since the last update that wanted to extrapolate but had no budget left.
     */
    @Unique private int    quasar$starved;

    @Inject(method = "setPositionAndRotation2", at = @At("RETURN"))
    private void quasar$captureVelocity(double x, double y, double z, float yaw, float pitch, int posRotationIncrements,
            boolean flag, CallbackInfo ci) {

        if (QuasarConfig.advancedLogging || QuasarConfig.statsHud) {
            // For example, 2 extrapolated plus 1 starved gives a gap of 3 ticks, logged as about
            // 150 ms.
            int gap = quasar$extra + quasar$starved;
            if (gap > 0) {
                if (QuasarConfig.advancedLogging) {
                    QuasarLog.noteGap(gap);
                    if (QuasarConfig.logVerboseGaps) {
                        QuasarLog.log("entity-pred", "gap " + gap + " ticks (~" + (gap * 50) + "ms) for " + ((Entity) (Object) this).getName());
                    }
                }
                if (QuasarConfig.statsHud) QuasarStats.noteGap(gap);
            }
        }
        // Cleared whether or not logging is on, so counts never carry into the next interval.
        quasar$extra = 0;
        quasar$starved = 0;

        // Budget is zeroed when the feature is off or there are no interpolation steps, which also
        // keeps the division below from dividing by zero.
        if (!QuasarAutoTune.predictionsAndEntity() || posRotationIncrements <= 0) {
            quasar$budget = 0;
            return;
        }

        Entity self = (Entity)(Object)this;
        // The distance to the target is spread over the interpolation steps: 0.9 blocks over 3
        // steps gives 0.3 per tick.
        double vx = (x - self.posX) / posRotationIncrements;
        double vz = (z - self.posZ) / posRotationIncrements;

        // Horizontal speeds above 0.5 blocks per tick (0.25 squared) get no budget, so a large
        // position jump is not carried forward.
        if (vx * vx + vz * vz > 0.25) { quasar$budget = 0; return; }

        quasar$vx = vx;
        quasar$vz = vz;
        quasar$budget = quasar$budgetForPing();
    }

    @Unique
    private int quasar$budgetForPing() {
        int cap = QuasarAutoTune.entityPredictionStrength();      // absolute max
        if (!QuasarAutoTune.entityPredictionAdaptive()) return cap;   // fixed budget
        int ping = LatencyPrediction.lastMs;                           // preferred ping source
        if (ping <= 0) ping = QuasarAutoTune.avgPingMs();              // fallback: auto-tune average
        if (ping <= 0) ping = LatencyHistory.latestInGame();           // fallback: latest recorded
        if (ping <= 0) return cap;
        // 120 ms / 50 = 2.4, which rounds up to 3 ticks; with a cap of 2 the budget is 2.
        int need = Math.max(1, (int) Math.ceil(ping / 50.0));          // ticks at 20 tps
        return Math.min(cap, need);
    }

    @Inject(method = "onLivingUpdate", at = @At("RETURN"))
    private void quasar$extrapolate(CallbackInfo ci) {
        if (!QuasarAutoTune.predictionsAndEntity()) return;
        if (otherPlayerMPPosRotationIncrements > 0) return;

        if (quasar$budget > 0) {
            Entity self = (Entity)(Object)this;
            // Only X and Z advance; Y stays as vanilla left it.
            self.setPosition(self.posX + quasar$vx, self.posY, self.posZ + quasar$vz);
            quasar$extra++;
            quasar$budget--;
            // After the third step, velocity shrinks by 15% per step (0.3, then 0.255, then about
            // 0.217), so long runs slow down.
            if (quasar$extra >= 3) {
                quasar$vx *= 0.85;
                quasar$vz *= 0.85;
            }
        } else {
            quasar$starved++;
        }
    }
}
