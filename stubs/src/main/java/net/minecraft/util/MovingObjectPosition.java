/** Stand-in for Minecraft 1.8.9's net.minecraft.util.MovingObjectPosition (plain, for the Quasar build). */
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class MovingObjectPosition {
    public MovingObjectType typeOfHit;
    public Entity entityHit;
    /** The face of the block that was hit. */
    public EnumFacing sideHit;
    private BlockPos blockPos;

    /**
     * No hit vector is kept; Minecraft's entity constructor also records the entity's position as
     * hitVec.
     */
    public MovingObjectPosition(Entity entity) {
        this.typeOfHit = MovingObjectType.ENTITY;
        this.entityHit = entity;
    }

    public MovingObjectPosition(MovingObjectType type, EnumFacing side, BlockPos pos) {
        this.typeOfHit = type;
        this.sideHit = side;
        this.blockPos = pos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public enum MovingObjectType {
        MISS,
        BLOCK,
        ENTITY
    }
}
