/** Stand-in for Minecraft 1.8.9's net.minecraft.client.audio.SoundHandler (plain, for the Quasar build). */
package net.minecraft.client.audio;

public class SoundHandler {
    /**
     * Public and assignable here; Minecraft's SoundHandler keeps its SoundManager private and
     * final.
     */
    public SoundManager sndManager = new SoundManager();

    public void update() {
        sndManager.updateAllSounds();
    }
}
