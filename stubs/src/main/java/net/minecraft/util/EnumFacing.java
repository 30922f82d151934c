/** Stand-in for Minecraft 1.8.9's net.minecraft.util.EnumFacing (plain, for the Quasar build). */
package net.minecraft.util;

public enum EnumFacing {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private static final EnumFacing[] HORIZONTALS = {SOUTH, WEST, NORTH, EAST};

    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    EnumFacing(int x, int y, int z) {
        this.offsetX = x;
        this.offsetY = y;
        this.offsetZ = z;
    }

    public int getFrontOffsetX() {
        return offsetX;
    }

    public int getFrontOffsetY() {
        return offsetY;
    }

    public int getFrontOffsetZ() {
        return offsetZ;
    }

    /** Index 0..5 (down, up, north, south, west, east). */
    public int getIndex() {
        return ordinal();
    }

    /** Face by index 0..5 (down, up, north, south, west, east); other values wrap. */
    public static EnumFacing getFront(int index) {
        return values()[Math.abs(index % 6)];
    }

    /** Horizontal face by index 0..3 (south, west, north, east). */
    public static EnumFacing getHorizontal(int index) {
        return HORIZONTALS[Math.abs(index % 4)];
    }

    public String getName() {
        return name().toLowerCase();
    }

    @Override
    public String toString() {
        return getName();
    }
}
