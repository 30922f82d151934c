/** Stand-in for Minecraft 1.8.9's net.minecraft.network.play.INetHandlerPlayClient (plain, for the Quasar build). */
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;
import net.minecraft.network.play.server.S01PacketJoinGame;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.network.play.server.S07PacketRespawn;
import net.minecraft.network.play.server.S08PacketPlayerPosLook;
import net.minecraft.network.play.server.S0CPacketSpawnPlayer;
import net.minecraft.network.play.server.S0EPacketSpawnObject;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.network.play.server.S18PacketEntityTeleport;
import net.minecraft.network.play.server.S19PacketEntityStatus;
import net.minecraft.network.play.server.S22PacketMultiBlockChange;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.network.play.server.S29PacketSoundEffect;
import net.minecraft.network.play.server.S2APacketParticles;
import net.minecraft.network.play.server.S2DPacketOpenWindow;
import net.minecraft.network.play.server.S30PacketWindowItems;
import net.minecraft.network.play.server.S38PacketPlayerListItem;
import net.minecraft.network.play.server.S3BPacketScoreboardObjective;
import net.minecraft.network.play.server.S3DPacketDisplayScoreboard;

/**
 * Declares only these handlers; the game's interface has one for every play packet the server
 * sends.
 */
public interface INetHandlerPlayClient extends INetHandler {
    void handleJoinGame(S01PacketJoinGame packet);

    void handleChat(S02PacketChat packet);

    void handleRespawn(S07PacketRespawn packet);

    void handlePlayerPosLook(S08PacketPlayerPosLook packet);

    void handleSpawnPlayer(S0CPacketSpawnPlayer packet);

    void handleSpawnObject(S0EPacketSpawnObject packet);

    void handleEntityVelocity(S12PacketEntityVelocity packet);

    void handleEntityTeleport(S18PacketEntityTeleport packet);

    void handleEntityStatus(S19PacketEntityStatus packet);

    void handleMultiBlockChange(S22PacketMultiBlockChange packet);

    void handleBlockChange(S23PacketBlockChange packet);

    void handleSoundEffect(S29PacketSoundEffect packet);

    void handleParticles(S2APacketParticles packet);

    void handleOpenWindow(S2DPacketOpenWindow packet);

    void handlePlayerListItem(S38PacketPlayerListItem packet);

    void handleWindowItems(S30PacketWindowItems packet);

    void handleScoreboardObjective(S3BPacketScoreboardObjective packet);

    void handleDisplayScoreboard(S3DPacketDisplayScoreboard packet);
}
