/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.client.C08PacketPlayerBlockPlacement (plain, for the Quasar build). */
package net.minecraft.network.play.client;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraft.util.BlockPos;

public class C08PacketPlayerBlockPlacement implements Packet<INetHandlerPlayServer> {
    private final BlockPos position;
    /** Clicked face 0..5, or 255 for "use item" with no block. */
    private final int placedBlockDirection;
    private final ItemStack stack;
    private final float facingX;
    private final float facingY;
    private final float facingZ;

    /** "Use item" in the air. */
    public C08PacketPlayerBlockPlacement(ItemStack stack) {
        this(new BlockPos(-1, -1, -1), 255, stack, 0.0F, 0.0F, 0.0F);
    }

    public C08PacketPlayerBlockPlacement(BlockPos pos, int placedBlockDirection, ItemStack stack,
            float facingX, float facingY, float facingZ) {
        this.position = pos;
        this.placedBlockDirection = placedBlockDirection;
        // The stack is kept as given; Minecraft's constructor stores a copy of a non-null stack.
        this.stack = stack;
        this.facingX = facingX;
        this.facingY = facingY;
        this.facingZ = facingZ;
    }

    public BlockPos getPosition() {
        return position;
    }

    public int getPlacedBlockDirection() {
        return placedBlockDirection;
    }

    @Override
    public void processPacket(INetHandlerPlayServer handler) {
        handler.processPlayerBlockPlacement(this);
    }
}
