package com.prinonia.quasar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Settings persist: QuasarConfig as the game uses it (setBaseDir, load, save). */
class QuasarConfigTest {

    @TempDir
    File gameDir;

    @BeforeEach
    void relaunch() throws Exception {
        // Each test is a fresh launch: load() reads once per process.
        Field loaded = QuasarConfig.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        QuasarConfig.setBaseDir(gameDir);
    }

    @AfterEach
    void clearProperty() {
        System.clearProperty("quasar.advertiser");
    }

    private File file() {
        return new File(gameDir, "config/quasar.properties");
    }

    private void write(String text) throws IOException {
        file().getParentFile().mkdirs();
        Files.write(file().toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void changedSettingIsSavedAndReadBackOnRelaunch() throws Exception {
        QuasarConfig.load();
        QuasarConfig.zoomLevel = 0.25F;
        QuasarConfig.fullbright = true;
        QuasarConfig.hitboxColor = 0xFF3366CC; // opaque colours are negative ints
        QuasarConfig.save();

        QuasarConfig.zoomLevel = 0.5F;
        QuasarConfig.fullbright = false;
        QuasarConfig.hitboxColor = 0;
        relaunch();
        QuasarConfig.load();
        assertEquals(0.25F, QuasarConfig.zoomLevel);
        assertTrue(QuasarConfig.fullbright);
        assertEquals(0xFF3366CC, QuasarConfig.hitboxColor);
    }

    @Test
    void malformedNumbersKeepTheCurrentValue() throws Exception {
        QuasarConfig.cullDistance = 64.0D;
        QuasarConfig.particleMaxCount = 1500;
        write("cullDistance=far\nparticleMaxCount=1500.0\nzoomLevel=0.4\n");
        QuasarConfig.load();
        assertEquals(64.0D, QuasarConfig.cullDistance);
        assertEquals(1500, QuasarConfig.particleMaxCount);
        assertEquals(0.4F, QuasarConfig.zoomLevel);
    }

    @Test
    void handEditedSwitchesAndTheOldAppIdAreRead() throws Exception {
        QuasarConfig.fullbright = true;
        write("fullbright=yes\ndiscordAppId=OLD_DISCORD_APP_ID\n");
        QuasarConfig.load();
        assertFalse(QuasarConfig.fullbright); // only "true" switches on; no fallback
        assertEquals("YOUR_DISCORD_APP_ID", QuasarConfig.discordAppId);
    }

    @Test
    void advertiserPropertyOverridesTheSavedValue() throws Exception {
        write("advertiserMode=false\n");
        System.setProperty("quasar.advertiser", "true");
        QuasarConfig.load();
        assertTrue(QuasarConfig.advertiserMode);
    }

    @Test
    void savedLocalhostPresenceUrlIsReset() throws Exception {
        write("presenceServerUrl=http\\://localhost\\:8080\n");
        QuasarConfig.load();
        assertEquals("https://presence.example", QuasarConfig.presenceServerUrl);
    }
}
