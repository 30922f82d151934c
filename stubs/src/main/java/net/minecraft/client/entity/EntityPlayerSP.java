/** Stand-in for Minecraft 1.8.9's net.minecraft.client.entity.EntityPlayerSP (plain, for the Quasar build). */
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.client.C0APacketAnimation;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

/** The local player. */
public class EntityPlayerSP extends AbstractClientPlayer {
    public final NetHandlerPlayClient sendQueue;
    public MovementInput movementInput;
    protected Minecraft mc;

    public EntityPlayerSP(Minecraft mcIn, World worldIn, NetHandlerPlayClient netHandler) {
        super(worldIn, mcIn.getSession().getProfile());
        this.mc = mcIn;
        this.sendQueue = netHandler;
    }

    public void sendChatMessage(String message) {
        sendQueue.addToSendQueue(new C01PacketChatMessage(message));
    }

    @Override
    public void swingItem() {
        super.swingItem();
        sendQueue.addToSendQueue(new C0APacketAnimation());
    }

    /** Heard where the player stands. */
    @Override
    public void playSound(String name, float volume, float pitch) {
        worldObj.playSound(posX, posY, posZ, name, volume, pitch, false);
    }

    public void displayGUIChest(InventoryBasic chestInventory) {
        mc.displayGuiScreen(new GuiChest(inventory, chestInventory));
    }

    @Override
    public void addChatMessage(IChatComponent component) {
        mc.ingameGUI.getChatGUI().printChatMessage(component);
    }

    /** Reads the movement keys, then moves. */
    @Override
    public void onLivingUpdate() {
        if (movementInput != null) {
            movementInput.updatePlayerMoveState();
        }
        super.onLivingUpdate();
    }
}
