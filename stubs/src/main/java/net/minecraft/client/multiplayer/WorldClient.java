/** Stand-in for Minecraft 1.8.9's net.minecraft.client.multiplayer.WorldClient (plain, for the Quasar build). */
package net.minecraft.client.multiplayer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

/** The world as the server describes it to this client. */
public class WorldClient extends World {
    private final NetHandlerPlayClient sendQueue;

    public WorldClient(NetHandlerPlayClient netHandler) {
        this.sendQueue = netHandler;
    }

    /** A sound is played here; the stand-in has no audio device and prints what is heard. */
    @Override
    public void playSound(double x, double y, double z, String name, float volume, float pitch, boolean distanceDelay) {
        System.out.println("sound " + name);
    }

    public void invalidateRegionAndSetBlock(BlockPos pos, IBlockState state) {
        setBlockState(pos, state);
    }
}
