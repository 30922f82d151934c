/** Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiOptions (plain, for the Quasar build): the options screen; Controls... opens the key bindings, Resource Packs its screen; Done saves and goes back. */
package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

public class GuiOptions extends GuiScreen {
    private final GuiScreen lastScreen;
    private final GameSettings gameSettings;

    public GuiOptions(GuiScreen parentScreenIn, GameSettings gameSettingsIn) {
        this.lastScreen = parentScreenIn;
        this.gameSettings = gameSettingsIn;
    }

    @Override
    public void initGui() {
        buttonList.add(new GuiButton(100, width / 2 + 5, height / 6 + 66, 150, 20, "Controls..."));
        buttonList.add(new GuiButton(105, width / 2 - 75, height / 6 + 132, 150, 20, "Resource Packs..."));
        buttonList.add(new GuiButton(200, width / 2 - 100, height / 6 + 168, "Done"));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (button.id == 100) {
            mc.displayGuiScreen(new GuiControls(this, gameSettings));
        } else if (button.id == 200) {
            gameSettings.saveOptions();
            mc.displayGuiScreen(lastScreen);
        } else if (button.id == 105) {
            gameSettings.saveOptions();
            mc.displayGuiScreen(new GuiScreenResourcePacks(this));
        }
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawDefaultBackground();
        drawCenteredString(fontRendererObj, "Options", width / 2, 15, 0xFFFFFF);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }
}
