/** Stand-in for Minecraft 1.8.9's net.minecraft.entity.player.EntityPlayer (plain, for the Quasar build). */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer inventory = new InventoryPlayer(this);
    /** Window 0, the player's own slots; openContainer is the window open now. */
    public Container inventoryContainer = new ContainerPlayer(inventory);
    public Container openContainer = inventoryContainer;
    private final GameProfile gameProfile;

    public EntityPlayer(World worldIn, GameProfile profile) {
        super(worldIn);
        this.gameProfile = profile;
        this.entityUniqueID = getUUID(profile);
    }

    /** The profile's id, or for a profile without one the offline id made from the name. */
    public static UUID getUUID(GameProfile profile) {
        UUID id = profile.getId();
        if (id == null) {
            id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        }
        return id;
    }

    @Override
    public float getEyeHeight() {
        // Fixed at 1.62 here, unlike Minecraft, which lowers it by 0.08 while sneaking and to 0.2
        // while sleeping.
        return 1.62F;
    }

    @Override
    public String getName() {
        return gameProfile.getName();
    }
}
