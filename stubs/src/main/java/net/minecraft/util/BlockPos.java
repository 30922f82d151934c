/** Stand-in for Minecraft 1.8.9's net.minecraft.util.BlockPos (plain, for the Quasar build). */
package net.minecraft.util;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(MathHelper.floor_double(x), MathHelper.floor_double(y), MathHelper.floor_double(z));
    }

    public BlockPos offset(EnumFacing facing) {
        return offset(facing, 1);
    }

    /**
     * Always new; Minecraft's returns this instance when n is 0.
     */
    public BlockPos offset(EnumFacing facing, int n) {
        return new BlockPos(getX() + facing.getFrontOffsetX() * n, getY() + facing.getFrontOffsetY() * n,
                getZ() + facing.getFrontOffsetZ() * n);
    }
}
