/** Stand-in for Minecraft 1.8.9's net.minecraft.client.multiplayer.ServerList (plain, for the Quasar build). */
package net.minecraft.client.multiplayer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * The saved servers. The game keeps them in servers.dat (NBT); the stand-in keeps the same
 * entries (name, ip, icon) as JSON in servers.json in the game directory.
 */
public class ServerList {
    private final Minecraft mc;
    private final List<ServerData> servers = new ArrayList<ServerData>();

    public ServerList(Minecraft mcIn) {
        this.mc = mcIn;
        loadServerList();
    }

    public void loadServerList() {
        servers.clear();
        File file = new File(mc.mcDataDir, "servers.json");
        if (!file.isFile()) return;
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                // Only name, ip and icon are read in this stub, unlike Minecraft, which also keeps
                // each entry's choice on accepting server resource packs.
                ServerData d = new ServerData(o.get("name").getAsString(), o.get("ip").getAsString(), false);
                if (o.has("icon")) d.setBase64EncodedIconData(o.get("icon").getAsString());
                servers.add(d);
            }
        } catch (Exception e) {
            System.err.println("Couldn't load server list: " + e);
        }
    }

    public void saveServerList() {
        JsonArray list = new JsonArray();
        for (ServerData d : servers) {
            JsonObject o = new JsonObject();
            o.addProperty("name", d.serverName);
            o.addProperty("ip", d.serverIP);
            if (d.getBase64EncodedIconData() != null) o.addProperty("icon", d.getBase64EncodedIconData());
            list.add(o);
        }
        File file = new File(mc.mcDataDir, "servers.json");
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Gson().toJson(list, out);
        } catch (Exception e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    public ServerData getServerData(int index) {
        return servers.get(index);
    }

    public void removeServerData(int index) {
        servers.remove(index);
    }

    public int countServers() {
        return servers.size();
    }

    public void swapServers(int a, int b) {
        ServerData d = servers.get(a);
        servers.set(a, servers.get(b));
        servers.set(b, d);
        saveServerList();
    }
}
