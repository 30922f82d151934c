/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiScreenResourcePacks (plain, for the Quasar build): the resource pack screen; Done goes back. */
package net.minecraft.client.gui;

public class GuiScreenResourcePacks extends GuiScreen {
    private final GuiScreen parentScreen;

    public GuiScreenResourcePacks(GuiScreen parentScreenIn) {
        this.parentScreen = parentScreenIn;
    }

    @Override
    public void initGui() {
        buttonList.add(new GuiButton(1, width / 2 + 4, height - 48, 150, 20, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (button.id == 1) {
            // Done only returns here; Minecraft's screen also applies the chosen packs and reloads
            // resources.
            mc.displayGuiScreen(parentScreen);
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        drawCenteredString(fontRendererObj, "Select Resource Packs", width / 2, 16, 0xFFFFFF);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
