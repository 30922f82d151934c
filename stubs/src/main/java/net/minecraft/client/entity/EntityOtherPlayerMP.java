/** Stand-in for Minecraft 1.8.9's net.minecraft.client.entity.EntityOtherPlayerMP (plain, for the Quasar build). */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

/** Another player, moved by the server: each update is reached over the given number of ticks. */
public class EntityOtherPlayerMP extends AbstractClientPlayer {
    private int otherPlayerMPPosRotationIncrements;
    private double otherPlayerMPX;
    private double otherPlayerMPY;
    private double otherPlayerMPZ;
    private double otherPlayerMPYaw;
    private double otherPlayerMPPitch;

    public EntityOtherPlayerMP(World worldIn, GameProfile gameProfileIn) {
        // Sets neither stepHeight nor noClip, which Minecraft's constructor for this class does.
        super(worldIn, gameProfileIn);
    }

    @Override
    public void setPositionAndRotation2(double x, double y, double z, float yaw, float pitch,
            int posRotationIncrements, boolean p_180426_10_) {
        this.otherPlayerMPX = x;
        this.otherPlayerMPY = y;
        this.otherPlayerMPZ = z;
        this.otherPlayerMPYaw = yaw;
        this.otherPlayerMPPitch = pitch;
        this.otherPlayerMPPosRotationIncrements = posRotationIncrements;
    }

    /** Moves one step of the remaining interpolation. */
    @Override
    public void onLivingUpdate() {
        if (otherPlayerMPPosRotationIncrements > 0) {
            int n = otherPlayerMPPosRotationIncrements;
            double x = posX + (otherPlayerMPX - posX) / n;
            double y = posY + (otherPlayerMPY - posY) / n;
            double z = posZ + (otherPlayerMPZ - posZ) / n;
            double dYaw = otherPlayerMPYaw - rotationYaw;
            while (dYaw < -180.0D) dYaw += 360.0D;
            while (dYaw >= 180.0D) dYaw -= 360.0D;
            rotationYaw = (float) (rotationYaw + dYaw / n);
            rotationPitch = (float) (rotationPitch + (otherPlayerMPPitch - rotationPitch) / n);
            --otherPlayerMPPosRotationIncrements;
            setPosition(x, y, z);
        }
    }
}
