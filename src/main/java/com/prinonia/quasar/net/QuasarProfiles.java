/*
 * Stores per-server tuning profiles as a JSON map in profiles.json, inside a quasar folder under
 * the config base directory. The map is loaded lazily on first use and kept in memory, and every
 * change rewrites the whole file. get, putKnobs and putAutoTune do nothing while rememberPerServer
 * is off; remove and clearAll ignore that setting. Keys are whatever callers pass, and normalize
 * offers a lower-cased address without the default port.
 */
package com.prinonia.quasar.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.quasar.QuasarConfig;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class QuasarProfiles {
    private QuasarProfiles() {
    }

    /**
     * Gson serializes these fields by name. hitRate and tier start at -1, meaning not yet
     * recorded. putKnobs writes the knobs and hitRate, while putAutoTune writes the knobs, tier
     * and network figures, so each leaves the other's fields unchanged.
     */
    public static final class Profile {
        public boolean predEntity;
        public boolean smooth;
        public boolean coalesce;
        public boolean combat;
        public boolean ultra;
        public boolean adaptive;
        public int strength;
        public int hitRate = -1;
        public int tier = -1;
        public int avgMs;
        public int jitterMs;
        public int lossPct;
        public long updatedAt;
    }

    /**
     * MAP_TYPE carries the generic type, so file values come back as Profile objects rather than
     * plain maps.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<HashMap<String, Profile>>() {
    }.getType();

    /**
     * Null until the first call to map; it is then loaded under map's lock.
     */
    private static Map<String, Profile> profiles;

    /**
     * " Host:25565 " becomes "host", while another port such as ":25566" is kept. Null gives "".
     */
    public static String normalize(String serverIp) {
        if (serverIp == null)
            return "";
        String v = serverIp.trim().toLowerCase();
        if (v.endsWith(":25565"))
            v = v.substring(0, v.length() - 6);
        return v;
    }

    private static File file() {
        File base = QuasarConfig.getBaseDir();
        // Falls back to the working directory when the config has no base directory. mkdirs runs
        // on every load and save.
        File dir = new File(base != null ? base : new File("."), "quasar");
        dir.mkdirs();
        return new File(dir, "profiles.json");
    }

    private static synchronized Map<String, Profile> map() {
        // A missing, unreadable or malformed file leaves an empty map, and the next save replaces
        // the file. A null result from Gson, as for an empty file, also keeps the fresh map.
        if (profiles == null) {
            profiles = new HashMap<String, Profile>();
            File f = file();
            if (f.isFile()) {
                try {
                    Reader r = new FileReader(f);
                    try {
                        Map<String, Profile> loaded = GSON.fromJson(r, MAP_TYPE);
                        if (loaded != null)
                            profiles = loaded;
                    } finally {
                        r.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
        return profiles;
    }

    /**
     * Rewrites the whole map. Write errors are swallowed, so callers never see them.
     */
    private static void save() {
        try {
            Writer w = new FileWriter(file());
            try {
                GSON.toJson(map(), MAP_TYPE, w);
            } finally {
                w.close();
            }
        } catch (Throwable e) {
        }
    }

    public static Profile get(String key) {
        // Returns null when remembering is off, the key is empty, or no profile exists for the
        // key.
        if (!QuasarConfig.rememberPerServer || key == null || key.isEmpty())
            return null;
        return map().get(key);
    }

    public static void putKnobs(String key, boolean predEntity, boolean smooth, boolean coalesce, boolean combat,
            boolean ultra, boolean adaptive, int strength, int hitRate) {
        if (!QuasarConfig.rememberPerServer || key == null || key.isEmpty())
            return;
        // The entry is created on first write.
        Profile p = map().get(key);
        if (p == null) {
            p = new Profile();
            map().put(key, p);
        }
        p.predEntity = predEntity;
        p.smooth = smooth;
        p.coalesce = coalesce;
        p.combat = combat;
        p.ultra = ultra;
        p.adaptive = adaptive;
        p.strength = strength;
        // A negative hitRate keeps the stored rate, so knobs can be updated without a measurement.
        if (hitRate >= 0)
            p.hitRate = hitRate;
        // The timestamp is set on every update, and the file is written at once.
        p.updatedAt = System.currentTimeMillis();
        save();
    }

    public static void putAutoTune(String key, boolean predEntity, boolean smooth, boolean coalesce, boolean combat,
            boolean ultra, boolean adaptive, int strength, int tier, int avgMs, int jitterMs, int lossPct) {
        if (!QuasarConfig.rememberPerServer || key == null || key.isEmpty())
            return;
        Profile p = map().get(key);
        if (p == null) {
            p = new Profile();
            map().put(key, p);
        }
        p.predEntity = predEntity;
        p.smooth = smooth;
        p.coalesce = coalesce;
        p.combat = combat;
        p.ultra = ultra;
        p.adaptive = adaptive;
        p.strength = strength;
        p.tier = tier;
        p.avgMs = avgMs;
        p.jitterMs = jitterMs;
        p.lossPct = lossPct;
        p.updatedAt = System.currentTimeMillis();
        save();
    }

    public static void remove(String key) {
        if (key == null)
            return;
        // The file is written only when an entry was actually removed.
        if (map().remove(key) != null)
            save();
    }

    public static void clearAll() {
        // The write is skipped when the map is already empty.
        if (!map().isEmpty()) {
            map().clear();
            save();
        }
    }
}
