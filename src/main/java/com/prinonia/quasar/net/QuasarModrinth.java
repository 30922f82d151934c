/*
 * Wraps three Modrinth v2 calls in an asynchronous API. search builds a facet query and maps its
 * hits to Pack records; fetchIcon decodes an image URL; installLatest picks the newest matching
 * version, chooses a file and streams it to disk. Each public method queues a task on a
 * four-thread pool that catches failures and ends by calling its callback with an error string,
 * false, or a null image. open, get and download share the timeouts and User-Agent, and str turns
 * absent or null JSON members into empty strings.
 */
package com.prinonia.quasar.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinonia.quasar.QuasarClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

/**
 * Modrinth's public API (v2) for the resource pack browser: search 1.8.9 resource packs, fetch
 * their icons, and install the newest 1.8.9 version's primary file into the game's resourcepacks
 * folder.
 *
 * <p>The API base is read from the quasar.modrinth system property (blank or unset gives the
 * public address). All requests run on daemon worker threads, and every callback is called on
 * the worker, never on the render thread.</p>
 */
public final class QuasarModrinth {
    private QuasarModrinth() {
    }

    private static final String DEFAULT_API = "https://api.modrinth.com/v2";
    private static final String GAME_VERSION = "1.8.9";
    /**
     * Sent as the limit parameter, so one search returns at most 20 packs.
     */
    private static final int SEARCH_LIMIT = 20;
    /**
     * Both are milliseconds; the read timeout bounds each blocking read, not a whole download.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * Icons load many at a time, so a few daemon threads share the work and a search is not stuck
     * behind a page of icons.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Quasar-Modrinth");
            t.setDaemon(true);
            return t;
        }
    });

    /** One search hit. */
    public static final class Pack {
        /**
         * Filled through str, so a missing member is "" rather than null.
         */
        public final String slug, title, author;
        public final int downloads;
        /** Empty when the project has no icon. */
        public final String iconUrl;

        Pack(String slug, String title, String author, int downloads, String iconUrl) {
            this.slug = slug;
            this.title = title;
            this.author = author;
            this.downloads = downloads;
            this.iconUrl = iconUrl;
        }
    }

    public interface SearchCallback {
        /** On failure the list is empty and error says why; otherwise error is null. */
        void done(List<Pack> results, String error);
    }

    public interface IconCallback {
        /** Null when there is no icon or it could not be read. */
        void done(BufferedImage image);
    }

    public interface InstallCallback {
        void done(boolean ok, String message);
    }

    /** Resource packs for 1.8.9 matching the query (an empty query lists them all). */
    public static void search(final String query, final SearchCallback cb) {
        POOL.submit(new Runnable() {
            public void run() {
                List<Pack> out = new ArrayList<Pack>();
                String error = null;
                try {
                    // The two facets are separate groups, so a hit must match both the project
                    // type and the game version.
                    String facets = "[[\"project_type:resourcepack\"],[\"versions:" + GAME_VERSION + "\"]]";
                    // A null query is sent as empty; the query and the facets are both
                    // URL-encoded.
                    String url = apiBase() + "/search?query=" + QuasarPresence.enc(query == null ? "" : query)
                            + "&facets=" + QuasarPresence.enc(facets) + "&limit=" + SEARCH_LIMIT;
                    JsonObject root = new JsonParser().parse(get(url)).getAsJsonObject();
                    // A response with no hits array gives an empty list with a null error, not a
                    // failure.
                    JsonArray hits = root.getAsJsonArray("hits");
                    if (hits != null) {
                        for (JsonElement el : hits) {
                            JsonObject o = el.getAsJsonObject();
                            // A downloads value that is not a number throws, and the whole search
                            // then fails.
                            out.add(new Pack(str(o, "slug"), str(o, "title"), str(o, "author"),
                                    o.has("downloads") ? o.get("downloads").getAsInt() : 0, str(o, "icon_url")));
                        }
                    }
                } catch (Throwable t) {
                    // Hits read before the failure are discarded, so an error always comes with an
                    // empty list.
                    out = new ArrayList<Pack>();
                    error = describe(t);
                }
                cb.done(out, error);
            }
        });
    }

    /** Downloads and decodes a pack icon. */
    public static void fetchIcon(final String url, final IconCallback cb) {
        POOL.submit(new Runnable() {
            public void run() {
                BufferedImage img = null;
                try {
                    // A null or empty URL skips the network, and the callback gets null.
                    if (url != null && !url.isEmpty()) {
                        HttpURLConnection c = open(url);
                        try {
                            // Any status other than 200 gives a null image without an exception.
                            if (c.getResponseCode() == 200) {
                                InputStream in = c.getInputStream();
                                try {
                                    // ImageIO.read also returns null for a format it cannot
                                    // decode, and that null is passed on unchanged.
                                    img = ImageIO.read(in);
                                } finally {
                                    in.close();
                                }
                            }
                        } finally {
                            c.disconnect();
                        }
                    }
                } catch (Throwable t) {
                    img = null;
                }
                cb.done(img);
            }
        });
    }

    /**
     * Finds the newest version of the pack made for 1.8.9 and saves its primary file (the first
     * file when none is marked primary) into &lt;game dir&gt;/resourcepacks.
     */
    public static void installLatest(final Pack pack, final InstallCallback cb) {
        POOL.submit(new Runnable() {
            public void run() {
                boolean ok = false;
                String message;
                try {
                    // game_versions takes a JSON array, which is built and then URL-encoded.
                    String url = apiBase() + "/project/" + QuasarPresence.enc(pack.slug) + "/version?game_versions="
                            + QuasarPresence.enc("[\"" + GAME_VERSION + "\"]");
                    JsonArray versions = new JsonParser().parse(get(url)).getAsJsonArray();
                    // The newest by publish date; ISO-8601 timestamps compare as strings.
                    JsonObject newest = null;
                    for (JsonElement el : versions) {
                        JsonObject v = el.getAsJsonObject();
                        // Only a strictly later date replaces newest, so on a tie the first
                        // version listed wins; a missing date compares as "" and loses to any real
                        // one.
                        if (newest == null || str(v, "date_published").compareTo(str(newest, "date_published")) > 0)
                            newest = v;
                    }
                    // An empty version array leaves newest null.
                    if (newest == null) {
                        message = "No " + GAME_VERSION + " version";
                    } else {
                        JsonObject file = null;
                        // A version with no files array throws here, and the failure goes to the
                        // catch below.
                        for (JsonElement el : newest.getAsJsonArray("files")) {
                            JsonObject f = el.getAsJsonObject();
                            // The first file is kept as the fallback; the loop stops at the first
                            // file marked primary.
                            if (file == null)
                                file = f;
                            if (f.has("primary") && f.get("primary").getAsBoolean()) {
                                file = f;
                                break;
                            }
                        }
                        if (file == null) {
                            message = "No file";
                        } else {
                            // Only the name part is kept, so the file always lands in resourcepacks.
                            String name = new File(str(file, "filename")).getName();
                            File dir = new File(Minecraft.getMinecraft().mcDataDir, "resourcepacks");
                            // The result is ignored; if the folder cannot be made, opening the
                            // output file throws.
                            dir.mkdirs();
                            // FileOutputStream overwrites any existing file with the same name.
                            File dest = new File(dir, name);
                            // download throws on any failure, so ok stays false and the catch
                            // supplies the message.
                            download(str(file, "url"), dest);
                            ok = true;
                            message = "Installed " + name;
                            QuasarClient.LOGGER.info("[Quasar] resource pack {} installed to {}", pack.slug,
                                    dest.getAbsolutePath());
                        }
                    }
                } catch (Throwable t) {
                    message = describe(t);
                    QuasarClient.LOGGER.warn("[Quasar] resource pack {} install failed ({})", pack.slug, message);
                }
                cb.done(ok, message);
            }
        });
    }

    /** The quasar.modrinth system property, else the public v2 address; no trailing slash. */
    private static String apiBase() {
        // Read on every request, so a change to the property applies from the next call.
        String u = System.getProperty("quasar.modrinth");
        if (u == null || u.trim().isEmpty())
            return DEFAULT_API;
        u = u.trim();
        // Every trailing slash is removed, so a value ending in "//" loses both before paths are
        // appended.
        while (u.endsWith("/"))
            u = u.substring(0, u.length() - 1);
        return u;
    }

    /** GET returning the body as text; a status other than 200 throws. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = open(url);
        try {
            int code = c.getResponseCode();
            // describe() later turns this into a message such as "HTTP 404".
            if (code != 200)
                throw new IllegalStateException("HTTP " + code);
            return QuasarPresence.read(c.getInputStream());
        } finally {
            c.disconnect();
        }
    }

    /** Streams the file to dest; a partial file is deleted on failure. */
    private static void download(String url, File dest) throws Exception {
        HttpURLConnection c = open(url);
        try {
            int code = c.getResponseCode();
            if (code != 200)
                throw new IllegalStateException("HTTP " + code);
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(dest);
            boolean done = false;
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream; with a non-empty buffer it never returns 0.
                while ((n = in.read(buf)) > 0)
                    out.write(buf, 0, n);
                done = true;
            } finally {
                in.close();
                out.close();
                // Deletes the file only when the copy loop did not finish, so a partial download
                // never stays in resourcepacks.
                if (!done)
                    dest.delete();
            }
        } finally {
            c.disconnect();
        }
    }

    /** Modrinth asks every client for an identifying User-Agent. */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Every request made here is a GET.
        c.setRequestMethod("GET");
        c.setConnectTimeout(CONNECT_TIMEOUT);
        c.setReadTimeout(READ_TIMEOUT);
        // VERSION ties the User-Agent to the mod's own version.
        c.setRequestProperty("User-Agent", "Quasar/" + QuasarClient.VERSION);
        return c;
    }

    /** A string member, or "" when it is absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A member that is an object or an array still throws from getAsString.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String describe(Throwable t) {
        // Uses the exception's message when it has one, else its class name.
        return t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
    }
}
