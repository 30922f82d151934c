/** Stand-in for Minecraft 1.8.9's net.minecraft.block.state.IBlockState (plain, for the Quasar build). */
package net.minecraft.block.state;

import net.minecraft.block.Block;

/**
 * Only getBlock is declared; Minecraft's interface also reads, changes and cycles property values.
 */
public interface IBlockState {
    Block getBlock();
}
