/** Stand-in for Minecraft 1.8.9's net.minecraft.client.network.NetHandlerPlayClient (plain, for the Quasar build). */
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketThreadUtil;
import net.minecraft.network.play.INetHandlerPlayClient;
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
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.IChatComponent;

/** The client's handler of play packets from the server; each handler hands its packet on to the game thread first. */
public class NetHandlerPlayClient implements INetHandlerPlayClient {
    private final NetworkManager netManager;
    private final Minecraft gameController;
    private WorldClient clientWorldController;
    private boolean doneLoadingTerrain;
    private final Map<UUID, NetworkPlayerInfo> playerInfoMap = new HashMap<UUID, NetworkPlayerInfo>();

    public NetHandlerPlayClient(Minecraft mcIn, NetworkManager networkManagerIn) {
        this.gameController = mcIn;
        this.netManager = networkManagerIn;
    }

    @Override
    public void handleJoinGame(S01PacketJoinGame packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        // In this stub only the world and entity id are set, unlike Minecraft, which also applies
        // game mode, dimension and difficulty and sends the client brand.
        clientWorldController = new WorldClient(this);
        gameController.loadWorld(clientWorldController);
        gameController.thePlayer.setEntityId(packet.getEntityId());
    }

    @Override
    public void handleRespawn(S07PacketRespawn packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        int id = gameController.thePlayer.getEntityId();
        doneLoadingTerrain = false;
        clientWorldController = new WorldClient(this);
        gameController.loadWorld(clientWorldController);
        gameController.thePlayer.setEntityId(id);
    }

    /** Places the player; the first placement in a world closes the loading screen. */
    @Override
    public void handlePlayerPosLook(S08PacketPlayerPosLook packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        // Relative flags are ignored and no position is sent back in this stub, unlike Minecraft,
        // which adds relative parts and confirms the position to the server.
        gameController.thePlayer.setPositionAndRotation(packet.getX(), packet.getY(), packet.getZ(),
                packet.getYaw(), packet.getPitch());
        if (!doneLoadingTerrain) {
            doneLoadingTerrain = true;
            gameController.displayGuiScreen(null);
        }
    }

    /** Chat and system lines go to the chat; type 2 is the action bar. */
    @Override
    public void handleChat(S02PacketChat packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        if (packet.getType() == 2) {
            gameController.ingameGUI.setRecordPlaying(packet.getChatComponent(), false);
        } else {
            gameController.ingameGUI.getChatGUI().printChatMessage(packet.getChatComponent());
        }
    }

    /** Another player appears, as its tab-list entry names it. */
    @Override
    public void handleSpawnPlayer(S0CPacketSpawnPlayer packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        EntityOtherPlayerMP player = new EntityOtherPlayerMP(gameController.theWorld,
                getPlayerInfo(packet.getPlayer()).getGameProfile());
        // Yaw and pitch are fixed at zero in this stub, unlike Minecraft, which takes them from
        // the packet.
        player.setPositionAndRotation(packet.getX() / 32.0D, packet.getY() / 32.0D, packet.getZ() / 32.0D, 0.0F, 0.0F);
        player.setEntityId(packet.getEntityID());
        gameController.theWorld.spawnEntityInWorld(player);
    }

    /** An object appears: an arrow (type 60), with its shooter and motion when the data names one. */
    @Override
    public void handleSpawnObject(S0EPacketSpawnObject packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        // Every object type but 60 is dropped in this stub, unlike Minecraft, which also spawns
        // boats, items, minecarts and other objects.
        if (packet.getType() != 60) return;
        EntityArrow arrow = new EntityArrow(clientWorldController, packet.getX() / 32.0D, packet.getY() / 32.0D,
                packet.getZ() / 32.0D);
        arrow.setEntityId(packet.getEntityID());
        if (packet.getData() > 0) {
            arrow.shootingEntity = clientWorldController.getEntityByID(packet.getData() - 1);
            arrow.setVelocity(packet.getSpeedX() / 8000.0D, packet.getSpeedY() / 8000.0D, packet.getSpeedZ() / 8000.0D);
        }
        clientWorldController.spawnEntityInWorld(arrow);
    }

    @Override
    public void handleEntityVelocity(S12PacketEntityVelocity packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        Entity entity = clientWorldController.getEntityByID(packet.getEntityID());
        if (entity != null) {
            entity.setVelocity(packet.getMotionX() / 8000.0D, packet.getMotionY() / 8000.0D,
                    packet.getMotionZ() / 8000.0D);
        }
    }

    /** An entity's new position, reached over three ticks. */
    @Override
    public void handleEntityTeleport(S18PacketEntityTeleport packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        Entity entity = clientWorldController.getEntityByID(packet.getEntityId());
        if (entity != null) {
            // The packet's yaw and pitch are ignored in this stub, unlike Minecraft, which applies
            // them and also updates the entity's server position.
            entity.setPositionAndRotation2(packet.getX() / 32.0D, packet.getY() / 32.0D, packet.getZ() / 32.0D,
                    entity.rotationYaw, entity.rotationPitch, 3, true);
        }
    }

    @Override
    public void handleEntityStatus(S19PacketEntityStatus packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        Entity entity = packet.getEntity(clientWorldController);
        if (entity != null) {
            entity.handleStatusUpdate(packet.getOpCode());
        }
    }

    @Override
    public void handleBlockChange(S23PacketBlockChange packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        clientWorldController.invalidateRegionAndSetBlock(packet.getBlockPosition(), packet.getBlockState());
    }

    @Override
    public void handleMultiBlockChange(S22PacketMultiBlockChange packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        for (S22PacketMultiBlockChange.BlockUpdateData data : packet.getChangedBlocks()) {
            clientWorldController.invalidateRegionAndSetBlock(data.getPos(), data.getBlockState());
        }
    }

    @Override
    public void handleSoundEffect(S29PacketSoundEffect packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        gameController.theWorld.playSound(packet.getX(), packet.getY(), packet.getZ(), packet.getSoundName(),
                packet.getVolume(), packet.getPitch(), false);
    }

    @Override
    public void handleParticles(S2APacketParticles packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        // Every particle is a plain EntityFX at the packet's exact point in this stub, with no
        // type, spread or speed, and a count of 0 spawns nothing, unlike Minecraft, which spawns
        // one particle for that count.
        for (int i = 0; i < packet.getParticleCount(); i++) {
            gameController.effectRenderer.addEffect(new EntityFX(clientWorldController, packet.getXCoordinate(),
                    packet.getYCoordinate(), packet.getZCoordinate()));
        }
    }

    /** Every window opens as a chest of the packet's size and title. */
    @Override
    public void handleOpenWindow(S2DPacketOpenWindow packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        EntityPlayerSP player = gameController.thePlayer;
        player.displayGUIChest(new InventoryBasic(packet.getWindowTitle(), packet.getSlotCount()));
        player.openContainer.windowId = packet.getWindowId();
    }

    /** Window 0 is the player's own; another id fills the open window when it is that one. */
    @Override
    public void handleWindowItems(S30PacketWindowItems packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        EntityPlayerSP player = gameController.thePlayer;
        if (packet.getWindowId() == 0) {
            player.inventoryContainer.putStacksInSlot(packet.getItemStacks());
        } else if (packet.getWindowId() == player.openContainer.windowId) {
            player.openContainer.putStacksInSlot(packet.getItemStacks());
        }
    }

    /** Mode 0 makes the objective; the stand-in has no other modes. */
    @Override
    public void handleScoreboardObjective(S3BPacketScoreboardObjective packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        if (packet.getMode() == 0) {
            ScoreObjective objective = gameController.theWorld.getScoreboard().addScoreObjective(packet.getObjectiveName());
            objective.setDisplayName(packet.getObjectiveValue());
        }
    }

    @Override
    public void handleDisplayScoreboard(S3DPacketDisplayScoreboard packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        Scoreboard scoreboard = gameController.theWorld.getScoreboard();
        scoreboard.setObjectiveInDisplaySlot(packet.getPosition(), scoreboard.getObjective(packet.getScoreName()));
    }

    @Override
    public void handlePlayerListItem(S38PacketPlayerListItem packet) {
        PacketThreadUtil.checkThreadAndEnqueue(packet, this, gameController);
        // In this stub every action sets the packet's one ping on each listed player and no entry
        // is ever removed, unlike Minecraft, which drops players on REMOVE_PLAYER and sets latency
        // only on ADD_PLAYER and UPDATE_LATENCY.
        for (GameProfile profile : packet.getEntries()) {
            if (packet.getAction() == S38PacketPlayerListItem.Action.ADD_PLAYER) {
                playerInfoMap.put(profile.getId(), new NetworkPlayerInfo(profile));
            }
            NetworkPlayerInfo info = playerInfoMap.get(profile.getId());
            if (info != null) info.setResponseTime(packet.getPing());
        }
    }

    /** The connection ended: leave the world and go back to the server list. */
    @Override
    public void onDisconnect(IChatComponent reason) {
        gameController.loadWorld(null);
        // The reason is dropped in this stub, unlike Minecraft, which shows it on a disconnected
        // screen.
        gameController.displayGuiScreen(new GuiMultiplayer(new GuiMainMenu()));
    }

    public void addToSendQueue(Packet packet) {
        netManager.sendPacket(packet);
    }

    public Collection<NetworkPlayerInfo> getPlayerInfoMap() {
        return playerInfoMap.values();
    }

    public NetworkPlayerInfo getPlayerInfo(UUID uuid) {
        return playerInfoMap.get(uuid);
    }
}
