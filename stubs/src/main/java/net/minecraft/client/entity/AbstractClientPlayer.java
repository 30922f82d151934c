/** Stand-in for Minecraft 1.8.9's net.minecraft.client.entity.AbstractClientPlayer (plain, for the Quasar build). */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    /**
     * This class carries no skin, cape or player-list lookups, which Minecraft's
     * AbstractClientPlayer provides.
     */
    public AbstractClientPlayer(World worldIn, GameProfile playerProfile) {
        super(worldIn, playerProfile);
    }
}
