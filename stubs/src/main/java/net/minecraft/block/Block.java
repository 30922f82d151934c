/** Stand-in for Minecraft 1.8.9's net.minecraft.block.Block (plain, for the Quasar build). */
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;

public class Block {
    private final IBlockState defaultState;
    private String unlocalizedName;
    /** Blocks with a tile entity (containers). */
    protected boolean isBlockContainer;

    public Block() {
        // This default state answers only getBlock and has no properties, unlike Minecraft's,
        // which comes from the block's state container; Minecraft's Block also has no constructor
        // without a Material.
        this.defaultState = new IBlockState() {
            @Override
            public Block getBlock() {
                return Block.this;
            }
        };
    }

    public Block setUnlocalizedName(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public String getUnlocalizedName() {
        return "tile." + unlocalizedName;
    }

    public boolean hasTileEntity() {
        return isBlockContainer;
    }

    public final IBlockState getDefaultState() {
        return defaultState;
    }
}
