/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.client.C07PacketPlayerDigging (plain, for the Quasar build). */
package net.minecraft.network.play.client;

import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;

public class C07PacketPlayerDigging implements Packet<INetHandlerPlayServer> {
    private final BlockPos position;
    /**
     * Stored with no getter, unlike the game's packet, which has getFacing.
     */
    private final EnumFacing facing;
    private final Action status;

    public C07PacketPlayerDigging(Action status, BlockPos pos, EnumFacing facing) {
        this.status = status;
        this.position = pos;
        this.facing = facing;
    }

    public BlockPos getPosition() {
        return position;
    }

    public Action getStatus() {
        return status;
    }

    @Override
    public void processPacket(INetHandlerPlayServer handler) {
        handler.processPlayerDigging(this);
    }

    public enum Action {
        START_DESTROY_BLOCK,
        ABORT_DESTROY_BLOCK,
        STOP_DESTROY_BLOCK,
        DROP_ALL_ITEMS,
        DROP_ITEM,
        RELEASE_USE_ITEM
    }
}
