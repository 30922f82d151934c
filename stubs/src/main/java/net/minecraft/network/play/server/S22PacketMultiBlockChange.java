/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S22PacketMultiBlockChange (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.BlockPos;

public class S22PacketMultiBlockChange implements Packet<INetHandlerPlayClient> {
    /**
     * The array is kept as passed, with no chunk coordinate; Minecraft's packet builds its entries
     * from a chunk and a list of offsets.
     */
    private final BlockUpdateData[] changedBlocks;

    public S22PacketMultiBlockChange(BlockUpdateData[] changedBlocks) {
        this.changedBlocks = changedBlocks;
    }

    public BlockUpdateData[] getChangedBlocks() {
        return changedBlocks;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleMultiBlockChange(this);
    }

    public static class BlockUpdateData {
        private final BlockPos pos;
        private final IBlockState blockState;

        public BlockUpdateData(BlockPos pos, IBlockState state) {
            this.pos = pos;
            this.blockState = state;
        }

        public BlockPos getPos() {
            return pos;
        }

        public IBlockState getBlockState() {
            return blockState;
        }
    }
}
