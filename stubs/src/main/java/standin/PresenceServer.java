/** Stand-in for Quasar's presence server: heartbeats, who is online per server, and cosmetics that only a grant makes owned. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The presence server over HTTP, every request checked against the token it was started with
 * (x-quasar-token header, 401 otherwise):
 * <ul>
 * <li>POST /presence/heartbeat {"uuid","name","server","version"}: the player is online on that
 * server while its last heartbeat is younger than ONLINE_MS.</li>
 * <li>GET /presence/online?server=ADDRESS: {"users":[{"uuid","name"},..]}.</li>
 * <li>GET /cosmetics/UUID: {"owned":[ids..],"equipped":{slot:id,..}}.</li>
 * <li>POST /cosmetics/equip {"uuid","equipped":{..}}: stores the loadout, keeping only owned items
 * (and petSide left or right); answers the stored loadout.</li>
 * </ul>
 * Players own nothing until {@link #grant} is called (in the same JVM: a purchase, not a request).
 * {@link #equip} and {@link #beat} stand for other players' clients.
 * Start: {@code standin.PresenceServer PORT TOKEN [HOST]} (host 127.0.0.2 unless given).
 */
public final class PresenceServer implements HttpHandler {
    /** The client beats every 25 s; two missed beats and more take a player off the list. */
    private static final long ONLINE_MS = 60000L;

    private final String token;
    private final HttpServer http;
    /** server address -> player uuid -> {name, time of the last heartbeat} */
    private final Map<String, Map<String, Object[]>> beats = new HashMap<String, Map<String, Object[]>>();
    private final Map<String, Set<String>> owned = new HashMap<String, Set<String>>();
    private final Map<String, Map<String, String>> equipped = new HashMap<String, Map<String, String>>();

    private PresenceServer(HttpServer http, String token) {
        this.http = http;
        this.token = token;
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 2 ? args[2] : "127.0.0.2";
        PresenceServer s = start(host, Integer.parseInt(args[0]), args[1]);
        System.out.println("presence stand-in on http://" + host + ":" + s.port());
    }

    /** Binds host:port (port 0 picks a free one) and serves until stop(). */
    public static PresenceServer start(String host, int port, String token) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        PresenceServer s = new PresenceServer(http, token);
        http.createContext("/", s);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The player has bought the item. */
    public synchronized void grant(UUID player, String item) {
        ownedBy(player.toString()).add(item);
    }

    /** The player puts on an item it owns (as its own client's equip would). */
    public synchronized void equip(UUID player, String slot, String item) {
        if (ownedBy(player.toString()).contains(item)) {
            equippedBy(player.toString()).put(slot, item);
        }
    }

    /** A copy of the player's stored loadout. */
    public synchronized Map<String, String> equipped(UUID player) {
        return new HashMap<String, String>(equippedBy(player.toString()));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!token.equals(ex.getRequestHeaders().getFirst("x-quasar-token"))) {
                send(ex, 401, "{\"error\":\"bad token\"}");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("/presence/heartbeat")) {
                JsonObject in = body(ex);
                beat(UUID.fromString(in.get("uuid").getAsString()), in.has("name") ? in.get("name").getAsString() : "",
                        in.get("server").getAsString());
                send(ex, 200, "{\"ok\":true}");
            } else if (method.equals("GET") && path.equals("/presence/online")) {
                send(ex, 200, onlineJson(online(query(ex, "server"))));
            } else if (method.equals("POST") && path.equals("/cosmetics/equip")) {
                send(ex, 200, equip(body(ex)));
            } else if (method.equals("GET") && path.startsWith("/cosmetics/")) {
                send(ex, 200, loadout(UUID.fromString(path.substring("/cosmetics/".length())).toString()));
            } else {
                send(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** A heartbeat: the player is on that server now (another client's beat, when a test calls it). */
    public synchronized void beat(UUID player, String name, String server) {
        Map<String, Object[]> players = beats.get(server);
        if (players == null) {
            players = new HashMap<String, Object[]>();
            beats.put(server, players);
        }
        players.put(player.toString(), new Object[] {name, System.currentTimeMillis()});
    }

    /** The players (uuid to name) whose last heartbeat on that server is recent. */
    public synchronized Map<String, String> online(String server) {
        Map<String, String> users = new HashMap<String, String>();
        Map<String, Object[]> players = beats.get(server);
        if (players != null) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Object[]> e : players.entrySet()) {
                if (now - (Long) e.getValue()[1] < ONLINE_MS) {
                    users.put(e.getKey(), (String) e.getValue()[0]);
                }
            }
        }
        return users;
    }

    private static String onlineJson(Map<String, String> online) {
        JsonArray users = new JsonArray();
        for (Map.Entry<String, String> e : online.entrySet()) {
            JsonObject user = new JsonObject();
            user.addProperty("uuid", e.getKey());
            user.addProperty("name", e.getValue());
            users.add(user);
        }
        JsonObject out = new JsonObject();
        out.add("users", users);
        return out.toString();
    }

    private synchronized String equip(JsonObject in) {
        String uuid = UUID.fromString(in.get("uuid").getAsString()).toString();
        Set<String> mine = ownedBy(uuid);
        Map<String, String> kept = equippedBy(uuid);
        kept.clear();
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject("equipped").entrySet()) {
            String value = e.getValue().getAsString();
            boolean side = e.getKey().equals("petSide") && (value.equals("left") || value.equals("right"));
            if (side || mine.contains(value)) {
                kept.put(e.getKey(), value);
            }
        }
        return loadout(uuid);
    }

    private synchronized String loadout(String uuid) {
        JsonArray items = new JsonArray();
        for (String item : ownedBy(uuid)) {
            items.add(new JsonPrimitive(item));
        }
        JsonObject slots = new JsonObject();
        for (Map.Entry<String, String> e : equippedBy(uuid).entrySet()) {
            slots.addProperty(e.getKey(), e.getValue());
        }
        JsonObject out = new JsonObject();
        out.add("owned", items);
        out.add("equipped", slots);
        return out.toString();
    }

    private Set<String> ownedBy(String uuid) {
        Set<String> s = owned.get(uuid);
        if (s == null) {
            s = new HashSet<String>();
            owned.put(uuid, s);
        }
        return s;
    }

    private Map<String, String> equippedBy(String uuid) {
        Map<String, String> m = equipped.get(uuid);
        if (m == null) {
            m = new HashMap<String, String>();
            equipped.put(uuid, m);
        }
        return m;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A query parameter, form-decoded ("+" is a space), or "" when absent. */
    private static String query(HttpExchange ex, String key) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
