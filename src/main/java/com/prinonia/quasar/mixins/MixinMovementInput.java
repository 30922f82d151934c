package com.prinonia.quasar.mixins;

import com.prinonia.quasar.net.QuasarAutoTune;

import net.minecraft.util.MovementInput;
import net.minecraft.util.MovementInputFromOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Input-boundary freeze for {@link QuasarAutoTune}'s sampling windows.
 *
 * At the end of {@code MovementInputFromOptions.updatePlayerMoveState()},
 * after vanilla has filled in the movement fields from the key bindings,
 * we zero moveForward/moveStrafe and clear jump and sneak, so pressed
 * movement keys do nothing while the auto-tune state machine is frozen.
 */
@Mixin(MovementInputFromOptions.class)
public abstract class MixinMovementInput {

    /**
     * RETURN is required: at HEAD, vanilla would overwrite the zeroed fields from the key
     * bindings.
     */
    @Inject(method = "updatePlayerMoveState",
            at = @At("RETURN"))
    private void quasar$freezeMovement(CallbackInfo ci) {
        // When not frozen, vanilla's values pass through untouched.
        if (!QuasarAutoTune.isFrozen()) return;
        // The cast through Object is needed because the mixin class is not a MovementInput at
        // compile time.
        MovementInput mi = (MovementInput)(Object) this;
        mi.moveStrafe   = 0.0F;
        mi.moveForward  = 0.0F;
        mi.jump         = false;
        mi.sneak        = false;
    }
}
