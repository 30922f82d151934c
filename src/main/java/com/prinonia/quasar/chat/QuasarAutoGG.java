package com.prinonia.quasar.chat;

import com.prinonia.quasar.QuasarConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;

/**
 * Sends "gg" ~1s after a Hypixel SkyWars line mentioning "winner" (single-shot until reset()).
 * Scoreboard check (title "SKYWARS") guards against firing in lobby/queue.
 */
public final class QuasarAutoGG {

    private static boolean fired;        // one gg per game
    private static long pendingAt;       // 0 = nothing pending; else Minecraft.getSystemTime() to fire at

    private QuasarAutoGG() { }

    /** Called for every incoming chat line (legacy-stripped). */
    public static void onChat(String plain) {
        // Once fired is set, later "winner" lines send nothing until reset() is called.
        if (!QuasarConfig.autoGg || fired || plain == null) return;
        try {
            Minecraft mc = Minecraft.getMinecraft();
            if (mc == null || mc.thePlayer == null || mc.theWorld == null) return;
            ServerData sd = mc.getCurrentServerData();
            // The server match is a case-insensitive substring test on the address the player
            // typed.
            if (sd == null || sd.serverIP == null || !sd.serverIP.toLowerCase().contains("hypixel.net")) return;
            // Only during actual SkyWars games (sidebar title contains "SKYWARS")
            Scoreboard board = mc.theWorld.getScoreboard();
            if (board == null) return;
            // Display slot 1 is the sidebar.
            ScoreObjective sidebar = board.getObjectiveInDisplaySlot(1);
            if (sidebar == null) return;
            String title = sidebar.getDisplayName();
            if (title == null || !title.toUpperCase().contains("SKYWARS")) return;
            if (plain.toLowerCase().contains("winner")) {
                // fired is set as soon as the gg is scheduled. If autoGg is turned off during the
                // delay, tick() drops the message but fired stays set.
                fired = true;
                pendingAt = Minecraft.getSystemTime() + 1000L;
            }
        } catch (Throwable ignored) { }
    }

    /** Ticked from the client tick handler — fires the pending gg. */
    public static void tick() {
        if (pendingAt != 0L && Minecraft.getSystemTime() >= pendingAt) {
            // Cleared before sending, so a send that throws is not retried every tick.
            pendingAt = 0L;
            try {
                Minecraft mc = Minecraft.getMinecraft();
                if (QuasarConfig.autoGg && mc != null && mc.thePlayer != null)
                    mc.thePlayer.sendChatMessage("gg");
            } catch (Throwable ignored) { }
        }
    }

    /**
     * Clears the pending time as well, so a gg queued in the previous game cannot fire after a
     * reset.
     */
    public static void reset() {
        fired = false;
        pendingAt = 0L;
    }
}
