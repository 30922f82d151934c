/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiIngameMenu (plain, for the Quasar build): the pause menu Escape opens in game. */
package net.minecraft.client.gui;

public class GuiIngameMenu extends GuiScreen {

    @Override
    public void initGui() {
        buttonList.add(new GuiButton(4, width / 2 - 100, height / 4 + 8, "Back to Game"));
        buttonList.add(new GuiButton(0, width / 2 - 100, height / 4 + 80, 98, 20, "Options..."));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (button.id == 0) {
            mc.displayGuiScreen(new GuiOptions(this, mc.gameSettings));
        } else if (button.id == 4) {
            mc.displayGuiScreen(null);
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        drawCenteredString(fontRendererObj, "Game menu", width / 2, 40, 0xFFFFFF);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
