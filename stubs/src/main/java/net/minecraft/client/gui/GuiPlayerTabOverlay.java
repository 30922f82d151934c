/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiPlayerTabOverlay (plain, for the Quasar build): the player list shown while the tab key is held. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;

public class GuiPlayerTabOverlay extends Gui {
    private final Minecraft mc;

    public GuiPlayerTabOverlay(Minecraft mcIn, GuiIngame guiIngameIn) {
        this.mc = mcIn;
    }

    public String getPlayerName(NetworkPlayerInfo networkPlayerInfoIn) {
        return networkPlayerInfoIn.getGameProfile().getName();
    }

    /** One column of entries by name, centred at the top, each on a faint row as wide as the longest name. */
    public void renderPlayerlist(int width, Scoreboard scoreboardIn, ScoreObjective scoreObjectiveIn) {
        List<NetworkPlayerInfo> list = new ArrayList<NetworkPlayerInfo>(mc.thePlayer.sendQueue.getPlayerInfoMap());
        Collections.sort(list, new Comparator<NetworkPlayerInfo>() {
            public int compare(NetworkPlayerInfo a, NetworkPlayerInfo b) {
                return a.getGameProfile().getName().compareToIgnoreCase(b.getGameProfile().getName());
            }
        });
        int nameWidth = 0;
        for (NetworkPlayerInfo info : list) {
            nameWidth = Math.max(nameWidth, mc.fontRendererObj.getStringWidth(getPlayerName(info)));
        }
        int left = width / 2 - (nameWidth + 9) / 2;
        for (int i = 0; i < list.size(); i++) {
            int y = 10 + i * 9;
            drawRect(left, y, left + nameWidth + 9, y + 8, 0x20FFFFFF);
            mc.fontRendererObj.drawStringWithShadow(getPlayerName(list.get(i)), left + 9, y, -1);
        }
    }
}
