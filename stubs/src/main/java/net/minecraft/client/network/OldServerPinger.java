/** Stand-in for Minecraft 1.8.9's net.minecraft.client.network.OldServerPinger (plain, for the Quasar build). */
package net.minecraft.client.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;

/**
 * Pings a server from the server list (Server List Ping: handshake, status request, status
 * response, ping, pong) and fills in its MOTD, player count, version, icon and round trip.
 * Blocking; the server list calls it off the game thread.
 */
public class OldServerPinger {

    /**
     * Blocks until the pong or an error, unlike Minecraft, whose ping only sends the handshake and
     * query over Netty and handles the replies later in pingPendingNetworks; a failed status ping
     * is not retried here with Minecraft's legacy ping.
     */
    public void ping(ServerData server) throws UnknownHostException {
        ServerAddress address = ServerAddress.fromString(server.serverIP);
        server.serverMOTD = "Pinging...";
        server.pingToServer = -1L;
        InetSocketAddress target = new InetSocketAddress(address.getIP(), address.getPort());
        if (target.isUnresolved()) throw new UnknownHostException(address.getIP());
        try (Socket socket = new Socket()) {
            socket.connect(target, 5000);
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());

            ByteArrayOutputStream handshake = new ByteArrayOutputStream();
            writeVarInt(handshake, 0x00);
            writeVarInt(handshake, 47);
            byte[] host = address.getIP().getBytes(StandardCharsets.UTF_8);
            writeVarInt(handshake, host.length);
            handshake.write(host);
            handshake.write(address.getPort() >> 8);
            handshake.write(address.getPort());
            writeVarInt(handshake, 1);
            sendFrame(out, handshake.toByteArray());
            sendFrame(out, new byte[] {0x00});

            readVarInt(in);
            readVarInt(in);
            byte[] json = new byte[readVarInt(in)];
            in.readFully(json);
            readStatus(server, new String(json, StandardCharsets.UTF_8));

            long start = System.currentTimeMillis();
            ByteArrayOutputStream ping = new ByteArrayOutputStream();
            ping.write(0x01);
            for (int i = 7; i >= 0; i--) ping.write((int) (start >> (8 * i)));
            sendFrame(out, ping.toByteArray());
            readVarInt(in);
            readVarInt(in);
            in.readLong();
            server.pingToServer = System.currentTimeMillis() - start;
        } catch (IOException e) {
            server.serverMOTD = "\u00a74Can't connect to server.";
            server.populationInfo = "";
        }
    }

    private static void readStatus(ServerData server, String text) {
        JsonObject status = new JsonParser().parse(text).getAsJsonObject();
        JsonElement description = status.get("description");
        if (description != null) {
            // Keeps only the top-level text of a description object, while Minecraft parses it as
            // a chat component and shows its formatted text with any extra parts.
            server.serverMOTD = description.isJsonObject()
                    ? description.getAsJsonObject().get("text").getAsString() : description.getAsString();
        } else {
            server.serverMOTD = "";
        }
        if (status.has("version")) {
            JsonObject version = status.getAsJsonObject("version");
            server.gameVersion = version.get("name").getAsString();
            server.version = version.get("protocol").getAsInt();
        }
        if (status.has("players")) {
            JsonObject players = status.getAsJsonObject("players");
            // The players sample is ignored here; Minecraft also builds the hover list of names
            // from it.
            server.populationInfo = "\u00a77" + players.get("online").getAsInt()
                    + "\u00a78/\u00a77" + players.get("max").getAsInt();
        } else {
            server.populationInfo = "\u00a78???";
        }
        if (status.has("favicon")) {
            String icon = status.get("favicon").getAsString();
            if (icon.startsWith("data:image/png;base64,")) {
                server.setBase64EncodedIconData(icon.substring("data:image/png;base64,".length()));
            }
        } else {
            server.setBase64EncodedIconData(null);
        }
    }

    private static void sendFrame(OutputStream out, byte[] body) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        writeVarInt(frame, body.length);
        frame.write(body);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static void writeVarInt(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int readVarInt(DataInputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IOException("VarInt too big");
    }
}
