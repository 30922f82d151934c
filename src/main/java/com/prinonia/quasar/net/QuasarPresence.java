/*
 * Reports this client's presence to a configured HTTP service and keeps the set of player UUIDs
 * that service lists as online on the same server. tick runs on the caller's thread and allows at
 * most one heartbeat every 25 seconds. It hands the network work to a single daemon worker, which
 * posts a heartbeat and, only on status 200, fetches the online list and swaps it into the
 * volatile set that isQuasar reads. reportStatus counts failures and arms a chat notice, which the
 * next tick posts once per session. clear resets the throttle, logging and notice state so a new
 * session starts fresh.
 */
package com.prinonia.quasar.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinonia.quasar.QuasarClient;
import com.prinonia.quasar.QuasarConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ChatComponentText;

public final class QuasarPresence {
    private QuasarPresence() {
    }

    /**
     * Sent as the x-quasar-token header on every request built by open.
     */
    static final String TOKEN = QuasarClient.PRESENCE_TOKEN;
    private static final char SECTION = '§';
    public static final String RESERVE = "§r  ";

    /**
     * Minimum gap between heartbeats, measured in tick against Minecraft.getSystemTime.
     */
    private static final long HEARTBEAT_MS = 25000L;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 6000;

    /**
     * A single daemon thread runs requests one after another and does not keep the JVM alive. With
     * inFlight, at most one request cycle is queued or running at a time.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Quasar-Presence");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * The set is replaced whole and never changed in place. Readers on the game thread see either
     * the old set or the new one, which is a fresh HashSet or the immutable empty set.
     */
    private static volatile Set<UUID> online = Collections.emptySet();
    /**
     * tick sets this before submitting and the worker clears it in finally. While a slow request
     * runs, later ticks skip instead of queueing more work.
     */
    private static final AtomicBoolean inFlight = new AtomicBoolean(false);
    /**
     * Read and written only in tick. Zero lets the first eligible tick after clear send a
     * heartbeat at once.
     */
    private static long lastBeat = 0L;
    /**
     * Integer.MIN_VALUE never equals a real status or -1, so the first status reported is always
     * logged.
     */
    private static volatile int lastStatus = Integer.MIN_VALUE;
    private static volatile boolean urlLoggedOnce = false;

    // connection-loss notice state
    private static volatile int consecutiveFail = 0;
    /**
     * reportStatus sets this on the worker thread and tick consumes it on the game thread, where
     * the chat message is posted.
     */
    private static volatile boolean chatNoticePending = false;
    private static volatile boolean chatNoticeShown = false;

    /**
     * False for null. Otherwise answers from whichever set the worker last published.
     */
    public static boolean isQuasar(UUID id) {
        return id != null && online.contains(id);
    }

    /** When presence is off, just clears any stale online set and returns. */
    public static void tick(final Minecraft mc) {
        if (!QuasarConfig.quasarPresence) {
            if (!online.isEmpty())
                online = Collections.emptySet();
            return;
        }
        if (mc == null || mc.thePlayer == null)
            return;

        // one chat notice per session if the user looks disconnected
        if (chatNoticePending && !chatNoticeShown) {
            // The flags flip before the message is posted, so the notice appears once until clear
            // resets chatNoticeShown.
            chatNoticePending = false;
            chatNoticeShown = true;
            mc.thePlayer.addChatMessage(new ChatComponentText(
                    SECTION + "8[" + SECTION + "bQuasar" + SECTION + "8] " + SECTION + "7Network presence unavailable - your hits still work; see Logs."));
        }

        // With no server data or address, the set is emptied and nothing is sent, because both
        // requests are keyed by server address.
        ServerData sd = mc.getCurrentServerData();
        if (sd == null || sd.serverIP == null) {
            if (!online.isEmpty())
                online = Collections.emptySet();
            return;
        }

        // With the 25000 ms gap, a beat at 100000 blocks ticks until 125000. lastBeat is updated
        // before the remaining checks, so a missing URL or a busy worker still waits a full
        // interval.
        long now = Minecraft.getSystemTime();
        if (now - lastBeat < HEARTBEAT_MS)
            return;
        lastBeat = now;

        // A null base means the URL is unset or blank, so this tick sends nothing.
        final String base = baseUrl();
        if (base == null)
            return;

        // These values are copied on the game thread, so the worker never reads the player or
        // server objects.
        final String server = sd.serverIP;
        final UUID uuid = mc.thePlayer.getUniqueID();
        final String name = mc.thePlayer.getName();
        if (uuid == null)
            return;
        // Only the tick that flips false to true submits work. Other ticks return until the
        // worker's finally resets the flag.
        if (!inFlight.compareAndSet(false, true))
            return;

        POOL.submit(new Runnable() {
            public void run() {
                int status = -1;
                String err = null;
                try {
                    if (!urlLoggedOnce) {
                        QuasarClient.LOGGER.info("[Quasar] presence: using {}", base);
                        urlLoggedOnce = true;
                    }
                    status = heartbeat(base, uuid, name, server);
                    // A non-200 heartbeat empties the set instead of keeping a stale list. The
                    // online lookup runs only after a 200.
                    if (status == 200)
                        online = fetchOnline(base, server);
                    else
                        online = Collections.emptySet();
                } catch (Throwable t) {
                    // Any failure becomes status -1, with the exception class and message kept for
                    // the log. This includes a failure in fetchOnline after a 200 heartbeat, and
                    // in that case online keeps its previous set.
                    err = t.getClass().getSimpleName() + (t.getMessage() != null ? ": " + t.getMessage() : "");
                    status = -1;
                } finally {
                    // The flag is released before reportStatus, so it cannot stay set if reporting
                    // throws.
                    inFlight.set(false);
                }
                reportStatus(status, base, err);
            }
        });
    }

    /** Log only on change, track consecutive failures, chat notice after ~2 in a row. */
    private static void reportStatus(int status, String base, String err) {
        // A 200 resets the failure run; every other status, including -1, extends it.
        if (status == 200) {
            consecutiveFail = 0;
        } else {
            // The counter is capped so a very long outage cannot overflow it.
            if (consecutiveFail < 1000000)
                consecutiveFail++;
            // Two failures in a row arm the notice, for example -1 followed by 401. After the
            // notice is shown it stays off until clear.
            if (consecutiveFail >= 2 && !chatNoticeShown)
                chatNoticePending = true;
        }
        // A log line is written only when the status changes. A repeated -1 with a different error
        // message is therefore not logged again.
        if (status == lastStatus)
            return;
        lastStatus = status;
        if (status == 200)
            QuasarClient.LOGGER.info("[Quasar] presence: heartbeat -> 200 ok @ {}", base);
        else if (status == 401 || status == 403)
            QuasarClient.LOGGER.warn("[Quasar] presence: heartbeat -> {} unauthorized (token mismatch?) @ {}",
                    status, base);
        else if (status == -1)
            QuasarClient.LOGGER.warn("[Quasar] presence: heartbeat failed ({}) @ {}", err, base);
        else
            QuasarClient.LOGGER.warn("[Quasar] presence: heartbeat -> {} @ {}", status, base);
    }

    /**
     * Resets all session state. inFlight is left as it is, so a request already running still
     * releases it.
     */
    public static void clear() {
        online = Collections.emptySet();
        lastBeat = 0L;
        lastStatus = Integer.MIN_VALUE;
        urlLoggedOnce = false;
        consecutiveFail = 0;
        chatNoticePending = false;
        chatNoticeShown = false;
    }

    /**
     * Surrounding spaces and every trailing slash are removed so that paths beginning with '/' can
     * be appended. An empty result is treated as unset.
     */
    static String baseUrl() {
        String u = QuasarConfig.presenceServerUrl;
        if (u == null)
            return null;
        u = u.trim();
        while (u.endsWith("/"))
            u = u.substring(0, u.length() - 1);
        return u.isEmpty() ? null : u;
    }

    /**
     * The caller treats only status 200 as a successful heartbeat.
     */
    private static int heartbeat(String base, UUID uuid, String name, String server) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid.toString());
        body.addProperty("name", name);
        body.addProperty("server", server);
        body.addProperty("version", QuasarClient.VERSION);
        return postJson(base + "/presence/heartbeat", body);
    }

    /**
     * POSTs the JSON body with the token header and returns the HTTP status code. Connection or
     * write failures propagate as exceptions.
     */
    static int postJson(String url, JsonObject body) throws Exception {
        // The body is serialized before any connection is opened.
        byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection c = open(url, "POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try {
            // The body is written and the stream closed before getResponseCode, which completes
            // the request and waits for the status.
            OutputStream os = c.getOutputStream();
            try {
                os.write(payload);
            } finally {
                os.close();
            }
            int code = c.getResponseCode();
            // The response body is read to the end and discarded. disconnect in finally runs on
            // every path, including failures.
            drain(c);
            return code;
        } finally {
            c.disconnect();
        }
    }

    private static Set<UUID> fetchOnline(String base, String server) throws Exception {
        // The server address is URL-encoded, so characters such as ':' survive as a query
        // parameter.
        HttpURLConnection c = open(base + "/presence/online?server=" + enc(server), "GET");
        int code = c.getResponseCode();
        // Any non-200 status gives an empty set rather than an exception.
        if (code != 200) {
            drain(c);
            c.disconnect();
            return Collections.emptySet();
        }
        String json;
        try (InputStream in = c.getInputStream()) {
            json = read(in);
        } finally {
            c.disconnect();
        }
        Set<UUID> set = new HashSet<UUID>();
        // A body that is not a JSON object throws here, which the worker in tick turns into status
        // -1.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        if (root.has("users") && root.get("users").isJsonArray()) {
            JsonArray arr = root.getAsJsonArray("users");
            for (JsonElement el : arr) {
                // Each entry is parsed on its own. An entry that is not an object, lacks uuid, or
                // holds an invalid UUID is skipped, and the rest still count. Duplicate UUIDs
                // collapse in the set.
                try {
                    JsonObject o = el.getAsJsonObject();
                    if (o.has("uuid"))
                        set.add(UUID.fromString(o.get("uuid").getAsString()));
                } catch (Throwable e) {
                }
            }
        }
        return set;
    }

    static HttpURLConnection open(String url, String method) throws Exception {
        // The 5 s connect and 6 s read timeouts bound how long one request can hold the single
        // worker.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(CONNECT_TIMEOUT);
        c.setReadTimeout(READ_TIMEOUT);
        c.setRequestProperty("User-Agent", "Quasar/" + QuasarClient.VERSION);
        c.setRequestProperty("x-quasar-token", TOKEN);
        // skip the tunnel's anti-phishing interstitial page
        c.setRequestProperty("X-Tunnel-Skip-AntiPhishing-Page", "true");
        return c;
    }

    /**
     * The whole stream is buffered and decoded as UTF-8 only once, so a multibyte character split
     * across two 4096-byte chunks still decodes correctly.
     */
    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Prefers the error stream, which HttpURLConnection supplies for error statuses. The body is
     * read to the end and closed, and every failure is swallowed because the caller already has
     * the status code.
     */
    static void drain(HttpURLConnection c) {
        InputStream in = null;
        try {
            in = c.getErrorStream() != null ? c.getErrorStream() : c.getInputStream();
            if (in != null) {
                byte[] b = new byte[1024];
                while (in.read(b) > 0) {
                }
            }
        } catch (Throwable e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Uses form encoding, so a space becomes '+' and ':' becomes %3A.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
