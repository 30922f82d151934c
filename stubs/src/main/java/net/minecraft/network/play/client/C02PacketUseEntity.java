/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.client.C02PacketUseEntity (plain, for the Quasar build). */
package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraft.world.World;

public class C02PacketUseEntity implements Packet<INetHandlerPlayServer> {
    private final int entityId;
    /**
     * No hit vector, which the game's packet carries for INTERACT_AT.
     */
    private final Action action;

    public C02PacketUseEntity(Entity entity, Action action) {
        this.entityId = entity.getEntityId();
        this.action = action;
    }

    public Entity getEntityFromWorld(World worldIn) {
        return worldIn.getEntityByID(entityId);
    }

    public int getEntityId() {
        return entityId;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public void processPacket(INetHandlerPlayServer handler) {
        handler.processUseEntity(this);
    }

    public enum Action {
        INTERACT,
        ATTACK,
        INTERACT_AT
    }
}
