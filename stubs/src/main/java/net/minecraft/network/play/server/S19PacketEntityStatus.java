/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.server.S19PacketEntityStatus (plain, for the Quasar build). */
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.world.World;

public class S19PacketEntityStatus implements Packet<INetHandlerPlayClient> {
    private final int entityId;
    private final byte logicOpcode;

    public S19PacketEntityStatus(Entity entity, byte opcode) {
        this(entity.getEntityId(), opcode);
    }

    /**
     * Minecraft's packet has no constructor from a bare entity id, only the one that takes an
     * entity.
     */
    public S19PacketEntityStatus(int entityId, byte opcode) {
        this.entityId = entityId;
        this.logicOpcode = opcode;
    }

    public Entity getEntity(World worldIn) {
        return worldIn.getEntityByID(entityId);
    }

    public byte getOpCode() {
        return logicOpcode;
    }

    @Override
    public void processPacket(INetHandlerPlayClient handler) {
        handler.handleEntityStatus(this);
    }
}
