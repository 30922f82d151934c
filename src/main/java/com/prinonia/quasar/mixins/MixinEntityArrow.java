/*
 * Wraps the damage call made during an arrow's update, so the hit is applied exactly as before.
 * Afterwards, when the prediction options are on and an arrow shot by the local player hits
 * another player, it writes a log line and can play a sound. Any exception from this extra work is
 * swallowed, so the returned damage result never changes.
 */
package com.prinonia.quasar.mixins;

import com.prinonia.quasar.QuasarConfig;
import com.prinonia.quasar.log.QuasarLog;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.util.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EntityArrow.class)
public abstract class MixinEntityArrow {

    /**
     * Shadowed shooter, compared by identity with the local player.
     */
    @Shadow public Entity shootingEntity;

    // arrow predictions: the hit itself goes through unchanged; when the local
    // player's arrow hits another player this logs it and optionally plays a ding.
    @Redirect(
            method = "onUpdate",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/Entity;attackEntityFrom(Lnet/minecraft/util/DamageSource;F)Z")
    )
    private boolean quasar$onArrowHit(Entity victim, DamageSource source, float amount) {

        // Damage is applied first and its result kept, so nothing below can change whether or how
        // the hit lands.
        boolean result = victim.attackEntityFrom(source, amount);

        try {
            if (QuasarConfig.predictions && QuasarConfig.arrowPrediction) {

                if (victim instanceof EntityPlayer) {
                    Minecraft mc = Minecraft.getMinecraft();
                    // Arrows with no recorded shooter, or shot by any other entity, are ignored.
                    if (shootingEntity != null && shootingEntity == mc.thePlayer && mc.thePlayer != null) {
                        QuasarLog.log("arrow", "your arrow hit " + victim.getName() + " (client-side collision verified)");
                        if (QuasarConfig.arrowHitDing) {
                            // Played on the local player at volume 0.7 and pitch 1.6.
                            mc.thePlayer.playSound("random.orb", 0.7f, 1.6f);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}

        return result;
    }
}
