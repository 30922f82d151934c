/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiNewChat (plain, for the Quasar build): keeps the chat lines and draws the recent ones. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GuiNewChat extends Gui {
    private static final Logger logger = LogManager.getLogger();
    private final Minecraft mc;
    /** Every line printed, oldest first. */
    public final List<String> chatLines = new ArrayList<String>();
    /** The GUI tick each line arrived at. */
    private final List<Integer> lineTicks = new ArrayList<Integer>();

    public GuiNewChat(Minecraft mcIn) {
        this.mc = mcIn;
    }

    public void printChatMessage(IChatComponent chatComponent) {
        chatLines.add(chatComponent.getFormattedText());
        lineTicks.add(mc.ingameGUI.getUpdateCounter());
        logger.info("[CHAT] " + chatComponent.getUnformattedText());
    }

    /** The last ten lines younger than 200 ticks, newest at the bottom. */
    public void drawChat(int updateCounter) {
        int y = new ScaledResolution(mc).getScaledHeight() - 48;
        for (int i = chatLines.size() - 1, shown = 0; i >= 0 && shown < 10; i--, shown++) {
            if (updateCounter - lineTicks.get(i) >= 200) break;
            y -= 9;
            mc.fontRendererObj.drawStringWithShadow(chatLines.get(i), 2, y, 0xFFFFFFFF);
        }
    }
}
