/** Stand-in for Minecraft 1.8.9's net.minecraft.tileentity.TileEntity (plain, for the Quasar build). */
package net.minecraft.tileentity;

import net.minecraft.util.BlockPos;

public class TileEntity {
    protected BlockPos pos = new BlockPos(0, 0, 0);

    public BlockPos getPos() {
        return pos;
    }

    public void setPos(BlockPos pos) {
        this.pos = pos;
    }

    /** Squared distance from the given point to the centre of this tile entity's block. */
    public double getDistanceSq(double x, double y, double z) {
        double dx = pos.getX() + 0.5D - x;
        double dy = pos.getY() + 0.5D - y;
        double dz = pos.getZ() + 0.5D - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
