/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiSelectWorld (plain, for the Quasar build): the singleplayer world list, here with no worlds. */
package net.minecraft.client.gui;

public class GuiSelectWorld extends GuiScreen {
    protected GuiScreen parentScreen;

    public GuiSelectWorld(GuiScreen parentScreenIn) {
        this.parentScreen = parentScreenIn;
    }

    @Override
    public void initGui() {
        buttonList.add(new GuiButton(0, width / 2 + 82, height - 28, 72, 20, "Cancel"));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (button.id == 0) {
            mc.displayGuiScreen(parentScreen);
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        drawCenteredString(fontRendererObj, "Select World", width / 2, 20, 0xFFFFFF);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
