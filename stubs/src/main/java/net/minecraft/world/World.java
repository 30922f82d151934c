/** Stand-in for Minecraft 1.8.9's net.minecraft.world.World (plain, for the Quasar build). */
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockPos;

public abstract class World {
    public final List<Entity> loadedEntityList = new ArrayList<Entity>();
    public final List<EntityPlayer> playerEntities = new ArrayList<EntityPlayer>();
    public final List<TileEntity> loadedTileEntityList = new ArrayList<TileEntity>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
    private final Scoreboard worldScoreboard = new Scoreboard();
    private long worldTime;

    public boolean spawnEntityInWorld(Entity entity) {
        if (entity instanceof EntityPlayer) {
            playerEntities.add((EntityPlayer) entity);
        }
        loadedEntityList.add(entity);
        // This stub always returns true. Minecraft's World returns false and adds nothing when the
        // entity's chunk is not loaded.
        return true;
    }

    public void removeEntity(Entity entity) {
        entity.setDead();
        loadedEntityList.remove(entity);
        playerEntities.remove(entity);
    }

    public Entity getEntityByID(int id) {
        for (Entity e : loadedEntityList) {
            if (e.getEntityId() == id) return e;
        }
        return null;
    }

    /** Ticks every loaded entity once and drops the dead ones. */
    public void updateEntities() {
        for (Entity e : new ArrayList<Entity>(loadedEntityList)) {
            if (!e.isDead) e.onUpdate();
            if (e.isDead) removeEntity(e);
        }
    }

    public void tick() {
        worldTime++;
    }

    public IBlockState getBlockState(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        return state != null ? state : Blocks.air.getDefaultState();
    }

    /** Sets the block; a block with a tile entity gets a new one, any other loses the old one. */
    public boolean setBlockState(BlockPos pos, IBlockState state) {
        blocks.put(pos, state);
        for (TileEntity te : new ArrayList<TileEntity>(loadedTileEntityList)) {
            if (te.getPos().equals(pos)) loadedTileEntityList.remove(te);
        }
        if (state.getBlock().hasTileEntity()) {
            TileEntity te = new TileEntity();
            te.setPos(pos);
            loadedTileEntityList.add(te);
        }
        // This stub always returns true. Minecraft's World returns false for a position outside
        // the world.
        return true;
    }

    /**
     * Both sound calls play nothing in this stub. Minecraft's World passes the sound on to its
     * world access listeners.
     */
    public void playSoundAtEntity(Entity entity, String name, float volume, float pitch) {
    }

    public void playSound(double x, double y, double z, String name, float volume, float pitch, boolean distanceDelay) {
    }

    public Scoreboard getScoreboard() {
        return worldScoreboard;
    }

    public long getWorldTime() {
        return worldTime;
    }
}
