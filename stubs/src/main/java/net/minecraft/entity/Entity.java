/** Stand-in for Minecraft 1.8.9's net.minecraft.entity.Entity (plain, for the Quasar build). */
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityID;

    private int entityId = nextEntityID++;
    protected UUID entityUniqueID = UUID.randomUUID();
    public World worldObj;
    public double prevPosX;
    public double prevPosY;
    public double prevPosZ;
    public double posX;
    public double posY;
    public double posZ;
    public double motionX;
    public double motionY;
    public double motionZ;
    public float rotationYaw;
    public float rotationPitch;
    public float prevRotationYaw;
    public float prevRotationPitch;
    public float width = 0.6F;
    public float height = 1.8F;
    public boolean isDead;
    public int ticksExisted;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private boolean invisible;
    private boolean sneaking;

    public Entity(World worldIn) {
        this.worldObj = worldIn;
        setPosition(0.0D, 0.0D, 0.0D);
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int id) {
        this.entityId = id;
    }

    public UUID getUniqueID() {
        return entityUniqueID;
    }

    public String getName() {
        // Builds an untranslated key from the class name here, unlike Minecraft, which prefers a
        // custom name tag and otherwise translates a key from the entity's registered name.
        return "entity." + getClass().getSimpleName() + ".name";
    }

    public void setDead() {
        isDead = true;
    }

    /** Moves the entity and its bounding box (width x height, centred on x/z, standing on y). */
    public void setPosition(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        float half = width / 2.0F;
        this.boundingBox = new AxisAlignedBB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public void setPositionAndRotation(double x, double y, double z, float yaw, float pitch) {
        prevPosX = x;
        prevPosY = y;
        prevPosZ = z;
        prevRotationYaw = yaw;
        prevRotationPitch = pitch;
        rotationYaw = yaw;
        rotationPitch = pitch;
        setPosition(x, y, z);
    }

    /** A position (and look) from the server. */
    public void setPositionAndRotation2(double x, double y, double z, float yaw, float pitch, int posRotationIncrements,
            boolean p_180426_10_) {
        // Jumps straight to the new place and ignores posRotationIncrements, while Minecraft's
        // living entities glide there over that many ticks.
        setPosition(x, y, z);
        rotationYaw = yaw;
        rotationPitch = pitch;
    }

    /** Mouse look: turns by the given raw deltas (0.15 degrees per unit), pitch kept within +-90. */
    public void setAngles(float yaw, float pitch) {
        float oldPitch = rotationPitch;
        float oldYaw = rotationYaw;
        rotationYaw = (float) (rotationYaw + yaw * 0.15D);
        rotationPitch = (float) (rotationPitch - pitch * 0.15D);
        rotationPitch = Math.max(-90.0F, Math.min(90.0F, rotationPitch));
        prevRotationPitch += rotationPitch - oldPitch;
        prevRotationYaw += rotationYaw - oldYaw;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public void setVelocity(double x, double y, double z) {
        motionX = x;
        motionY = y;
        motionZ = z;
    }

    public void onUpdate() {
        onEntityUpdate();
    }

    public void onEntityUpdate() {
        // Does only this here, unlike Minecraft, which also handles fire, water and falling out of
        // the world.
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        prevRotationYaw = rotationYaw;
        prevRotationPitch = rotationPitch;
        ticksExisted++;
    }

    public boolean attackEntityFrom(DamageSource source, float amount) {
        return false;
    }

    public void handleStatusUpdate(byte id) {
    }

    public AxisAlignedBB getEntityBoundingBox() {
        return boundingBox;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public float getDistanceToEntity(Entity other) {
        double dx = posX - other.posX;
        double dy = posY - other.posY;
        double dz = posZ - other.posZ;
        return MathHelper.sqrt_double(dx * dx + dy * dy + dz * dz);
    }

    public double getDistanceSq(double x, double y, double z) {
        double dx = posX - x;
        double dy = posY - y;
        double dz = posZ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public EnumFacing getHorizontalFacing() {
        return EnumFacing.getHorizontal(MathHelper.floor_double(rotationYaw * 4.0F / 360.0F + 0.5D) & 3);
    }

    public void playSound(String name, float volume, float pitch) {
        // Always plays here, unlike Minecraft, which stays quiet for a silent entity.
        worldObj.playSoundAtEntity(this, name, volume, pitch);
    }

    public void addChatMessage(IChatComponent component) {
    }
}
