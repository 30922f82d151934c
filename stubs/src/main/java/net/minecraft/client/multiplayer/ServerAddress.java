/** Stand-in for Minecraft 1.8.9's net.minecraft.client.multiplayer.ServerAddress (plain, for the Quasar build). */
package net.minecraft.client.multiplayer;

public class ServerAddress {
    private final String ipAddress;
    private final int serverPort;

    private ServerAddress(String address, int port) {
        this.ipAddress = address;
        this.serverPort = port;
    }

    public String getIP() {
        return ipAddress;
    }

    public int getPort() {
        return serverPort;
    }

    /** Parses "host", "host:port", "[v6]" or "[v6]:port"; the port defaults to 25565. */
    public static ServerAddress fromString(String address) {
        if (address == null) return null;
        String host = address.trim();
        String port = null;
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            if (close > 0) {
                String rest = host.substring(close + 1);
                host = host.substring(1, close);
                if (rest.startsWith(":")) port = rest.substring(1);
            }
        } else if (host.indexOf(':') == host.lastIndexOf(':') && host.indexOf(':') >= 0) {
            port = host.substring(host.indexOf(':') + 1);
            host = host.substring(0, host.indexOf(':'));
        }
        // This stub makes no SRV lookup when the port is the default, unlike Minecraft, which then
        // asks DNS for the host's SRV record.
        int p = 25565;
        if (port != null) {
            try {
                p = Integer.parseInt(port.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return new ServerAddress(host, p);
    }
}
