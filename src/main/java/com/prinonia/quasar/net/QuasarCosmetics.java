/*
 * Keeps a per-player cache of cosmetic loadouts that the game thread reads and a single worker
 * thread fills from the presence server. tick() scans the world every SCAN_MS and queues a fetch
 * for any player whose last scheduled fetch is older than REFRESH_MS. equipSelf() puts the new
 * loadout in the cache first, then queues a POST followed by a read-back fetch. Every fetch
 * carries the equip counter value from when it was queued, and fetch() uses it to drop stale
 * answers for the equipping player. Because all network work shares one thread, requests finish in
 * the order they were queued.
 */
package com.prinonia.quasar.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinonia.quasar.QuasarClient;
import com.prinonia.quasar.QuasarConfig;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Cosmetic loadouts of any player, as the presence server reports them.
 *
 * <p>Endpoints on the presence server ({@link QuasarConfig#presenceServerUrl}), each request
 * carrying the x-quasar-token header:</p>
 * <ul>
 * <li>GET /cosmetics/&lt;uuid&gt; answers {"owned":[ids..],"equipped":{slot:id,..}}. A 404 means
 * the player has nothing.</li>
 * <li>POST /cosmetics/equip with {"uuid":"..","equipped":{slot:id,..}} stores the own loadout.
 * The server keeps only what it says is owned; the loadout is read back afterwards.</li>
 * </ul>
 *
 * <p>Ownership is decided by the server alone: nothing here ever adds to an owned set. All network
 * work runs on one worker thread; the game thread only reads the cache and schedules.</p>
 */
public final class QuasarCosmetics {
    private QuasarCosmetics() {
    }

    /** A player's loadout is fetched again after this long. */
    private static final long REFRESH_MS = 60000L;
    /** How often tick() looks through the players in the world. */
    private static final long SCAN_MS = 2000L;

    /**
     * A single daemon thread runs the requests one at a time, in the order they were scheduled,
     * and does not keep the JVM alive on exit.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Quasar-Cosmetics");
            t.setDaemon(true);
            return t;
        }
    });

    /** One loadout, never mutated: a change replaces the whole entry. */
    private static final class Loadout {
        /**
         * Both collections are unmodifiable in every Loadout built here, so getOwned can return
         * owned itself to callers.
         */
        final Set<String> owned;
        final Map<String, String> equipped;

        Loadout(Set<String> owned, Map<String, String> equipped) {
            this.owned = owned;
            this.equipped = equipped;
        }
    }

    /**
     * Written by the worker thread and read by the game thread, hence the concurrent map.
     */
    private static final Map<UUID, Loadout> LOADOUTS = new ConcurrentHashMap<UUID, Loadout>();
    /** When each player's loadout was last scheduled for a fetch (game-thread clock). */
    private static final Map<UUID, Long> SCHEDULED = new ConcurrentHashMap<UUID, Long>();
    /**
     * Not volatile; only tick() and clear() touch it.
     */
    private static long lastScan = 0L;

    /**
     * Counts local equips. A fetch of the equipping player's loadout that was scheduled before the
     * latest equip is not applied, so an older answer never undoes the change shown at once.
     */
    private static final AtomicLong equipSeq = new AtomicLong();
    /**
     * Only the most recent equipping player is tracked; fetches for any other player are always
     * applied.
     */
    private static volatile UUID equipUuid;

    /**
     * No HTTP status equals MIN_VALUE, and failures use -1, so the first reported status is always
     * logged.
     */
    private static volatile int lastStatus = Integer.MIN_VALUE;

    /** Item id worn in the slot (or "left"/"right" for petSide), or null. */
    public static String getEquipped(UUID id, String slot) {
        // A null id or an uncached player gives null, the same as an empty slot.
        Loadout l = id == null ? null : LOADOUTS.get(id);
        return l == null ? null : l.equipped.get(slot);
    }

    /** A new mutable copy of the whole loadout; the caller may edit it and hand it to equipSelf. */
    public static Map<String, String> getEquippedAll(UUID id) {
        Loadout l = id == null ? null : LOADOUTS.get(id);
        // The copy is detached from the cache, so edits to it change nothing until passed to
        // equipSelf.
        return l == null ? new HashMap<String, String>() : new HashMap<String, String>(l.equipped);
    }

    /** Ids the server says this player owns; empty until it has answered. */
    public static Set<String> getOwned(UUID id) {
        Loadout l = id == null ? null : LOADOUTS.get(id);
        // The cached unmodifiable set itself is returned, so callers cannot add to ownership.
        return l == null ? Collections.<String>emptySet() : l.owned;
    }

    /**
     * Shows the new loadout at once and sends it. The owned set is kept as it is; the server's
     * answer read back afterwards is final.
     */
    public static void equipSelf(final UUID self, Map<String, String> equipped) {
        if (self == null || equipped == null)
            return;
        // Copied once so the caller can keep editing its map; the same immutable copy is both
        // shown and posted.
        final Map<String, String> copy = Collections.unmodifiableMap(new HashMap<String, String>(equipped));
        // getOwned(self) carries over the previous owned set, or an empty set if nothing was
        // cached yet.
        LOADOUTS.put(self, new Loadout(getOwned(self), copy));
        equipUuid = self;
        // Counted before the base-URL check, so a fetch queued earlier is still dropped even when
        // nothing is sent.
        final long seq = equipSeq.incrementAndGet();
        final String base = QuasarPresence.baseUrl();
        // Without a server address the new loadout stays local only.
        if (base == null)
            return;
        POOL.submit(new Runnable() {
            public void run() {
                // Stays -1 when anything throws, which reportStatus logs as a failure.
                int status = -1;
                String err = null;
                try {
                    status = postEquip(base, self, copy);
                    // The read-back runs whatever status the POST returned, and passes this
                    // equip's seq, so it is applied unless another equip has happened since; its
                    // own status is not reported.
                    fetch(base, self, seq);
                } catch (Throwable t) {
                    // Builds a message such as "SocketTimeoutException: Read timed out" for the
                    // log.
                    err = t.getClass().getSimpleName() + (t.getMessage() != null ? ": " + t.getMessage() : "");
                    status = -1;
                }
                reportStatus("equip", status, base, err);
            }
        });
    }

    /** Fetches the player's own loadout now (the closet preview calls this when it opens). */
    public static void refreshSelf(UUID self) {
        if (self == null)
            return;
        // Stamping the time first keeps the next tick() from queueing a second fetch for the same
        // player within REFRESH_MS.
        SCHEDULED.put(self, Minecraft.getSystemTime());
        schedule(self);
    }

    /**
     * Game thread, every tick: now and then, schedules a fetch for each player in the world whose
     * loadout is missing or older than REFRESH_MS.
     */
    public static void tick(Minecraft mc) {
        if (!QuasarConfig.cosmeticsEnabled || mc == null || mc.theWorld == null)
            return;
        long now = Minecraft.getSystemTime();
        // lastScan starts at 0 and clear() sets it back, so the first call after either one
        // normally scans at once.
        if (now - lastScan < SCAN_MS)
            return;
        lastScan = now;
        for (EntityPlayer p : mc.theWorld.playerEntities) {
            UUID id = p.getUniqueID();
            if (id == null)
                continue;
            Long at = SCHEDULED.get(id);
            // The stamp is the time the fetch was queued, not when it finished, so a failed fetch
            // also waits the full REFRESH_MS. Example: queued at 10000, a scan at 65000 skips
            // (55000 < 60000), and the scan at 70000 queues it again.
            if (at != null && now - at < REFRESH_MS)
                continue;
            SCHEDULED.put(id, now);
            schedule(id);
        }
    }

    /** Forgets every loadout; players still in view are fetched again on the next scan. */
    public static void clear() {
        // Requests already queued on POOL still run and may store loadouts again after this.
        LOADOUTS.clear();
        SCHEDULED.clear();
        lastScan = 0L;
        lastStatus = Integer.MIN_VALUE;
    }

    private static void schedule(final UUID id) {
        final String base = QuasarPresence.baseUrl();
        if (base == null)
            return;
        // Captured on the calling thread at queue time; fetch() compares it to the counter when
        // the answer arrives.
        final long seq = equipSeq.get();
        POOL.submit(new Runnable() {
            public void run() {
                int status = -1;
                String err = null;
                try {
                    status = fetch(base, id, seq);
                } catch (Throwable t) {
                    // A failed fetch keeps whatever loadout was known before.
                    err = t.getClass().getSimpleName() + (t.getMessage() != null ? ": " + t.getMessage() : "");
                    status = -1;
                }
                reportStatus("fetch", status, base, err);
            }
        });
    }

    /** Log only on change. Runs on the worker thread. */
    private static void reportStatus(String what, int status, String base, String err) {
        // lastStatus is shared by fetches and equips, so an equip that gets 200 right after a
        // fetch that got 200 is not logged.
        if (status == lastStatus)
            return;
        lastStatus = status;
        // 404 counts as normal here, since it only means the player has no cosmetics.
        if (status == 200 || status == 404)
            QuasarClient.LOGGER.info("[Quasar] cosmetics: {} -> {} @ {}", what, status, base);
        else if (status == -1)
            QuasarClient.LOGGER.warn("[Quasar] cosmetics: {} failed ({}) @ {}", what, err, base);
        else
            QuasarClient.LOGGER.warn("[Quasar] cosmetics: {} -> {} @ {}", what, status, base);
    }

    /**
     * GET /cosmetics/&lt;uuid&gt;. A 200 replaces the loadout, a 404 empties it, anything else
     * keeps it. Returns the HTTP status.
     */
    private static int fetch(String base, UUID id, long seq) throws Exception {
        HttpURLConnection c = QuasarPresence.open(base + "/cosmetics/" + id, "GET");
        // Throws on a connection failure; the Runnable catches it and the cached loadout is left
        // as it was.
        int code = c.getResponseCode();
        Loadout l;
        if (code == 200) {
            String json = QuasarPresence.read(c.getInputStream());
            // The body is read fully before disconnecting.
            c.disconnect();
            l = parse(json);
        } else {
            QuasarPresence.drain(c);
            c.disconnect();
            // Any status other than 200 or 404 returns before touching the cache, so the old
            // loadout stays.
            if (code != 404)
                return code;
            // A 404 also empties the owned set, not only the equipped slots.
            l = new Loadout(Collections.<String>emptySet(), Collections.<String, String>emptyMap());
        }
        // An equip made after this fetch was scheduled wins until its own read-back arrives.
        if (id.equals(equipUuid) && seq != equipSeq.get())
            return code;
        // The whole entry is replaced, which keeps each Loadout immutable for readers on the game
        // thread.
        LOADOUTS.put(id, l);
        return code;
    }

    /** {"owned":[..],"equipped":{..}}; missing parts are empty, non-string entries are skipped. */
    private static Loadout parse(String json) {
        // Malformed JSON or a non-object root throws, and the fetch then counts as failed (status
        // -1).
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        Set<String> owned = new HashSet<String>();
        if (root.has("owned") && root.get("owned").isJsonArray()) {
            for (JsonElement el : root.getAsJsonArray("owned")) {
                // Numbers and booleans are primitives too, so 5 is stored as "5"; only arrays,
                // objects and JSON null are skipped.
                if (el.isJsonPrimitive())
                    owned.add(el.getAsString());
            }
        }
        Map<String, String> equipped = new HashMap<String, String>();
        if (root.has("equipped") && root.get("equipped").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("equipped").entrySet()) {
                if (e.getValue().isJsonPrimitive())
                    equipped.put(e.getKey(), e.getValue().getAsString());
            }
        }
        // The unmodifiable wrappers are what make getOwned's direct return safe from edits.
        return new Loadout(Collections.unmodifiableSet(owned), Collections.unmodifiableMap(equipped));
    }

    /** POST /cosmetics/equip. Returns the HTTP status. */
    private static int postEquip(String base, UUID self, Map<String, String> equipped) throws Exception {
        // Every slot is sent as a string property, in the map's iteration order.
        JsonObject slots = new JsonObject();
        for (Map.Entry<String, String> e : equipped.entrySet())
            slots.addProperty(e.getKey(), e.getValue());
        JsonObject body = new JsonObject();
        body.addProperty("uuid", self.toString());
        body.add("equipped", slots);
        return QuasarPresence.postJson(base + "/cosmetics/equip", body);
    }
}
