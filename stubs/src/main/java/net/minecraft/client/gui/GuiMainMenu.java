/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiMainMenu (plain, for the Quasar build): the vanilla title screen, which the Quasar menu replaces. */
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
