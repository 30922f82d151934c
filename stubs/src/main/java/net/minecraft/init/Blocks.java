/** Stand-in for Minecraft 1.8.9's net.minecraft.init.Blocks (plain, for the Quasar build). */
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;

public class Blocks {
    public static final Block air = new Block().setUnlocalizedName("air");
    public static final Block stone = new Block().setUnlocalizedName("stone");
    public static final Block chest = new BlockContainer().setUnlocalizedName("chest");
}
