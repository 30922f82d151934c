/** Stand-in for Minecraft 1.8.9's net.minecraft.entity.projectile.EntityArrow (plain, for the Quasar build). */
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    public Entity shootingEntity;
    private double damage = 2.0D;

    public EntityArrow(World worldIn) {
        super(worldIn);
        this.width = 0.5F;
        this.height = 0.5F;
    }

    public EntityArrow(World worldIn, double x, double y, double z) {
        this(worldIn);
        setPosition(x, y, z);
    }

    /**
     * Flies one tick; the first entity (not the shooter) whose box the arrow's path box meets is
     * damaged by the arrow's speed times its damage, and the arrow is gone when the hit counts.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        AxisAlignedBB path = getEntityBoundingBox().offset(motionX, motionY, motionZ);
        for (Entity entity : worldObj.loadedEntityList) {
            // The shooter is always skipped here, unlike Minecraft, where an arrow can hit its
            // shooter after five ticks in flight.
            if (entity == this || entity == shootingEntity || entity.isDead) continue;
            if (entity.getEntityBoundingBox().intersectsWith(path)) {
                double speed = Math.sqrt(motionX * motionX + motionY * motionY + motionZ * motionZ);
                float amount = (float) Math.ceil(speed * damage);
                DamageSource source = DamageSource.causeArrowDamage(this, shootingEntity);
                if (entity.attackEntityFrom(source, amount)) {
                    setDead();
                } else {
                    motionX *= -0.1D;
                    motionY *= -0.1D;
                    motionZ *= -0.1D;
                }
                return;
            }
        }
        // Blocks never stop the arrow here, unlike Minecraft.
        setPosition(posX + motionX, posY + motionY, posZ + motionZ);
        motionX *= 0.99D;
        motionY = motionY * 0.99D - 0.05D;
        motionZ *= 0.99D;
    }
}
