/** Stand-in for Minecraft 1.8.9's net.minecraft.entity.EntityLivingBase (plain, for the Quasar build). */
package net.minecraft.entity;

import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    public int hurtTime;
    public int maxHurtTime;
    public boolean isSwingInProgress;
    public int swingProgressInt;
    private float health = 20.0F;

    public EntityLivingBase(World worldIn) {
        super(worldIn);
    }

    public void setHealth(float health) {
        // Clamped to a fixed 20 here, unlike Minecraft, which clamps to the entity's max health
        // attribute.
        this.health = Math.max(0.0F, Math.min(20.0F, health));
    }

    /** Starts an arm swing unless one is in its first half. */
    public void swingItem() {
        if (!isSwingInProgress || swingProgressInt >= 3 || swingProgressInt < 0) {
            swingProgressInt = -1;
            isSwingInProgress = true;
        }
    }

    @Override
    public boolean attackEntityFrom(DamageSource source, float amount) {
        if (health <= 0.0F) return false;
        setHealth(health - amount);
        maxHurtTime = 10;
        hurtTime = maxHurtTime;
        return true;
    }

    /** Status 2 is "hurt": the hurt animation starts again. */
    @Override
    public void handleStatusUpdate(byte id) {
        if (id == 2) {
            maxHurtTime = 10;
            hurtTime = maxHurtTime;
        }
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (hurtTime > 0) --hurtTime;
        if (isSwingInProgress) {
            ++swingProgressInt;
            // The swing always lasts 6 ticks here, unlike Minecraft, where haste and mining
            // fatigue change its length.
            if (swingProgressInt >= 6) {
                swingProgressInt = 0;
                isSwingInProgress = false;
            }
        } else {
            swingProgressInt = 0;
        }
        onLivingUpdate();
    }

    /** Applies this tick's motion. */
    public void onLivingUpdate() {
        setPosition(posX + motionX, posY + motionY, posZ + motionZ);
    }
}
