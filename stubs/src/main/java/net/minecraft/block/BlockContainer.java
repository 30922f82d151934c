/** Stand-in for Minecraft 1.8.9's net.minecraft.block.BlockContainer (plain, for the Quasar build): a block with a tile entity. */
package net.minecraft.block;

/**
 * Concrete here, unlike Minecraft's BlockContainer, which is abstract, needs a Material and leaves
 * createNewTileEntity to subclasses.
 */
public class BlockContainer extends Block {
    public BlockContainer() {
        this.isBlockContainer = true;
    }
}
