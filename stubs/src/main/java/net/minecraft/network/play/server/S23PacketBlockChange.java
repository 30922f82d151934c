/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S23PacketBlockChange (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.block.state.IBlockState;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.BlockPos;

public class S23PacketBlockChange implements Packet<INetHandlerPlayClient> {
    private final BlockPos blockPosition;
    private final IBlockState blockState;

    /**
     * Takes the state directly; Minecraft's constructor takes a world and reads the block state at
     * the position.
     */
    public S23PacketBlockChange(BlockPos pos, IBlockState state) {
        this.blockPosition = pos;
        this.blockState = state;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public IBlockState getBlockState() {
        return blockState;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleBlockChange(this);
    }
}
