/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiIngame (plain, for the Quasar build): the in-game overlay with chat, the action bar and, while the tab key is held, the player list. */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;

public class GuiIngame extends Gui {
    private final Minecraft mc;
    private final GuiNewChat persistantChatGUI;
    private final GuiPlayerTabOverlay overlayPlayerList;
    private int updateCounter;
    /** The action-bar text and the ticks it stays up for. */
    private String recordPlaying = "";
    private int recordPlayingUpFor;

    public GuiIngame(Minecraft mcIn) {
        this.mc = mcIn;
        this.persistantChatGUI = new GuiNewChat(mcIn);
        this.overlayPlayerList = new GuiPlayerTabOverlay(mcIn, this);
    }

    public void renderGameOverlay(float partialTicks) {
        ScaledResolution sr = new ScaledResolution(mc);
        if (recordPlayingUpFor > 0) {
            FontRenderer fr = mc.fontRendererObj;
            fr.drawString(recordPlaying, sr.getScaledWidth() / 2 - fr.getStringWidth(recordPlaying) / 2,
                    sr.getScaledHeight() - 68 - 4, 0xFFFFFF);
        }
        persistantChatGUI.drawChat(updateCounter);
        if (mc.gameSettings.keyBindPlayerList.isKeyDown()) {
            overlayPlayerList.renderPlayerlist(sr.getScaledWidth(), mc.theWorld.getScoreboard(), null);
        }
    }

    /** One game tick: the action bar counts down. */
    public void updateTick() {
        if (recordPlayingUpFor > 0) {
            --recordPlayingUpFor;
        }
        ++updateCounter;
    }

    public void setRecordPlaying(IChatComponent component, boolean isPlaying) {
        recordPlaying = component.getUnformattedText();
        recordPlayingUpFor = 60;
    }

    public GuiNewChat getChatGUI() {
        return persistantChatGUI;
    }

    public int getUpdateCounter() {
        return updateCounter;
    }
}
