/*
 * Stores per-server profiles through putAutoTune and putKnobs and reads them back with get, all
 * under one static temporary directory set as the config base before any test. After each test,
 * rememberPerServer is turned back on and every profile is cleared. The first test forces a reload
 * by nulling the private static profiles field through reflection. The second checks which values
 * putKnobs keeps and how remove and rememberPerServer work together.
 */
package com.prinonia.quasar.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.prinonia.quasar.QuasarConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs #28-#30: per-server profiles under normalize()d keys, kept across launches. */
class QuasarProfilesTest {

    @TempDir
    static File gameDir;

    @BeforeAll
    static void base() {
        QuasarConfig.setBaseDir(gameDir);
    }

    @AfterEach
    void reset() {
        // Restored here as well because a failing assertion between switching memory off and on
        // would otherwise leave it off for the next test.
        QuasarConfig.rememberPerServer = true;
        QuasarProfiles.clearAll();
    }

    @Test
    void tuningIsReadBackOnTheNextLaunchUnderTheNormalizedKey() throws Exception {
        // The raw address has a leading space, capitals and port 25565, yet the lookup below by
        // "play.host.net" with no port finds it, while port 25566 gives a different key and null.
        QuasarProfiles.putAutoTune(QuasarProfiles.normalize(" Play.Host.net:25565"),
                true, true, true, true, true, true, 6, 1, 120, 20, 5);
        // Next launch: the profiles file is read once per process.
        Field loaded = QuasarProfiles.class.getDeclaredField("profiles");
        loaded.setAccessible(true);
        // The null target is allowed because the field is static; with it unset, the next get must
        // read the profiles file again, as a new launch would.
        loaded.set(null, null);

        QuasarProfiles.Profile p = QuasarProfiles.get(QuasarProfiles.normalize("play.host.net"));
        assertEquals(6, p.strength);
        assertEquals(1, p.tier);
        assertEquals(120, p.avgMs);
        assertNull(QuasarProfiles.get(QuasarProfiles.normalize("play.host.net:25566")));
    }

    @Test
    void learnedKnobsKeepTierAndHitRateAndForgetWorksWithMemoryOff() {
        String key = "mc.example.net";
        QuasarProfiles.putAutoTune(key, true, true, true, true, true, true, 12, 2, 250, 60, 20);
        QuasarProfiles.putKnobs(key, true, false, true, true, true, true, 8, 70);
        // After 8 and 70, then 9 and -1, the strength is 9 but the hit rate stays 70, so -1 leaves
        // the stored rate alone; the tier 2 from putAutoTune outlives both calls.
        QuasarProfiles.putKnobs(key, true, false, true, true, true, true, 9, -1);
        QuasarProfiles.Profile p = QuasarProfiles.get(key);
        assertEquals(9, p.strength);
        assertEquals(70, p.hitRate);
        assertEquals(2, p.tier);

        QuasarConfig.rememberPerServer = false;
        // With memory off, get answers null even though the profile is stored.
        assertNull(QuasarProfiles.get(key));
        QuasarProfiles.remove(key);
        QuasarConfig.rememberPerServer = true;
        // remove ran while memory was off, and with memory back on the entry is gone, so remove
        // still deletes.
        assertNull(QuasarProfiles.get(key));
    }
}
