/** Stand-in for Modrinth's API v2 (search, project versions) and its file host (icons, pack files), served from a data folder on this machine. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves, on the loopback address, the projects of &lt;dataDir&gt;/projects.json (each with its
 * versions, and its icon and version files beside it in the folder):
 * GET /v2/search?query=&amp;facets=&amp;limit= (hits whose title, slug or description hold every word
 * of the query and that meet every facet group), GET /v2/project/&lt;slug&gt;/version?game_versions=
 * (the versions made for any of those game versions, newest first) and GET /data/&lt;file&gt; (an
 * icon or version file the projects name). Addresses in answers use the Host the client asked.
 */
public final class ModrinthServer {
    private final File dataDir;
    private final JsonArray projects;

    private ModrinthServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dataDir, "projects.json")),
                StandardCharsets.UTF_8)) {
            this.projects = new JsonParser().parse(in).getAsJsonArray();
        }
    }

    /** Arguments: port (0 for a free one), data folder. */
    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Modrinth stand-in: http://127.0.0.1:" + port + "/v2");
    }

    /** Starts serving the data folder on the loopback port (0 picks a free one); returns the bound port. */
    public static int start(int port, File dataDir) throws IOException {
        final ModrinthServer s = new ModrinthServer(dataDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/v2/search", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.search(ex);
            }
        });
        http.createContext("/v2/project/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.versions(ex);
            }
        });
        http.createContext("/data/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.file(ex);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String text = q.containsKey("query") ? q.get("query").toLowerCase() : "";
        JsonArray facets = q.containsKey("facets") ? new JsonParser().parse(q.get("facets")).getAsJsonArray()
                : new JsonArray();
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 10;
        JsonArray hits = new JsonArray();
        for (JsonElement e : projects) {
            JsonObject hit = hit(e.getAsJsonObject(), base(ex));
            // Hits keep the order of projects.json, and the offset and index parameters are
            // ignored. Modrinth ranks hits by relevance by default and skips offset hits.
            if (matchesText(hit, text) && matchesFacets(hit, facets) && hits.size() < limit) hits.add(hit);
        }
        JsonObject out = new JsonObject();
        // Only hits are returned. Modrinth's search answer also carries offset, limit and
        // total_hits.
        out.add("hits", hits);
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A project as search shows it: its versions field lists the game versions of all its versions. */
    private JsonObject hit(JsonObject p, String base) {
        JsonObject hit = new JsonObject();
        for (String key : new String[] {"slug", "title", "description", "author", "downloads", "project_type"}) {
            hit.add(key, p.get(key));
        }
        hit.addProperty("icon_url", base + "/data/" + p.get("icon").getAsString());
        JsonArray games = new JsonArray();
        for (JsonElement v : p.getAsJsonArray("versions")) {
            for (JsonElement g : v.getAsJsonObject().getAsJsonArray("game_versions")) {
                if (!contains(games, g.getAsString())) games.add(g);
            }
        }
        hit.add("versions", games);
        return hit;
    }

    /** Every word of the query is in the title, slug or description. */
    private static boolean matchesText(JsonObject hit, String text) {
        String hay = (hit.get("title").getAsString() + " " + hit.get("slug").getAsString() + " "
                + hit.get("description").getAsString()).toLowerCase();
        for (String word : text.trim().split("\\s+")) {
            if (!hay.contains(word)) return false;
        }
        return true;
    }

    /** Facets are [[a OR b] AND [c] ...], each "field:value" matching a hit's field or an entry of it. */
    private static boolean matchesFacets(JsonObject hit, JsonArray facets) {
        for (JsonElement group : facets) {
            boolean any = false;
            for (JsonElement f : group.getAsJsonArray()) {
                String facet = f.getAsString();
                int colon = facet.indexOf(':');
                JsonElement field = hit.get(facet.substring(0, colon));
                String value = facet.substring(colon + 1);
                if (field != null && (field.isJsonArray() ? contains(field.getAsJsonArray(), value)
                        : field.getAsString().equals(value))) {
                    any = true;
                }
            }
            if (!any) return false;
        }
        return true;
    }

    /** /v2/project/&lt;slug&gt;/version: the project's versions for the asked game versions, newest first. */
    private void versions(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/v2/project/".length()).split("/");
        JsonObject project = null;
        for (JsonElement e : projects) {
            // Only a slug finds the project here. Modrinth also accepts the project's id in this
            // place.
            if (e.getAsJsonObject().get("slug").getAsString().equals(path[0])) project = e.getAsJsonObject();
        }
        if (project == null || path.length != 2 || !path[1].equals("version")) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = query(ex);
        // Only game_versions is read here. Modrinth also filters on the loaders and featured
        // parameters.
        JsonArray wanted = q.containsKey("game_versions")
                ? new JsonParser().parse(q.get("game_versions")).getAsJsonArray() : null;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : project.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            boolean fits = wanted == null;
            for (JsonElement g : v.getAsJsonArray("game_versions")) {
                if (wanted != null && contains(wanted, g.getAsString())) fits = true;
            }
            if (fits) list.add(version(v, base(ex)));
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("date_published").getAsString().compareTo(a.get("date_published").getAsString());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject v : list) out.add(v);
        send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A version as the API gives it: its publish date and its files with their download address. */
    private static JsonObject version(JsonObject v, String base) {
        // Only date_published and files are given here. Modrinth's version objects also carry ids,
        // names, version numbers, game versions and loaders, and its files carry hashes and sizes.
        JsonObject out = new JsonObject();
        out.add("date_published", v.get("date_published"));
        JsonArray files = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            String name = f.get("filename").getAsString();
            JsonObject file = new JsonObject();
            file.addProperty("url", base + "/data/" + name);
            file.addProperty("filename", name);
            file.add("primary", f.get("primary"));
            files.add(file);
        }
        out.add("files", files);
        return out;
    }

    /** /data/&lt;name&gt;: an icon or version file that a project names. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/data/".length());
        if (!named(name)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(new File(dataDir, name).toPath());
        send(ex, 200, name.endsWith(".png") ? "image/png" : "application/zip", body);
    }

    private boolean named(String name) {
        for (JsonElement e : projects) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("icon").getAsString().equals(name)) return true;
            for (JsonElement v : p.getAsJsonArray("versions")) {
                for (JsonElement f : v.getAsJsonObject().getAsJsonArray("files")) {
                    if (f.getAsJsonObject().get("filename").getAsString().equals(name)) return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** The address the client reached this server by. */
    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
