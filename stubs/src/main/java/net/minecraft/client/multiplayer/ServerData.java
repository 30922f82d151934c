/** Stand-in for Minecraft 1.8.9's net.minecraft.client.multiplayer.ServerData (plain, for the Quasar build). */
package net.minecraft.client.multiplayer;

public class ServerData {
    public String serverName;
    public String serverIP;
    /** "online/max" as the last ping reported it. */
    public String populationInfo;
    public String serverMOTD;
    /** Last ping round trip in ms. */
    public long pingToServer;
    public int version = 47;
    public String gameVersion = "1.8.9";
    /** Set once the entry has been pinged. */
    public boolean field_78841_f;
    private String serverIcon;

    /**
     * isLan is ignored in this stub, unlike Minecraft, which keeps it on the entry.
     */
    public ServerData(String name, String ip, boolean isLan) {
        this.serverName = name;
        this.serverIP = ip;
    }

    public String getBase64EncodedIconData() {
        return serverIcon;
    }

    public void setBase64EncodedIconData(String icon) {
        this.serverIcon = icon;
    }
}
