/** Stand-in for Minecraft 1.8.9's net.minecraft.client.particle.EntityFX (plain, for the Quasar build): a particle at a position. */
package net.minecraft.client.particle;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityFX extends Entity {
    public EntityFX(World worldIn, double posXIn, double posYIn, double posZIn) {
        super(worldIn);
        // Only the position is set, unlike Minecraft, which also sets size, previous position,
        // scale and lifetime.
        this.posX = posXIn;
        this.posY = posYIn;
        this.posZ = posZIn;
    }

    public int getFXLayer() {
        return 0;
    }
}
