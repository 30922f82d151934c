/** Stand-in for Minecraft 1.8.9's net.minecraft.util.Session (plain, for the Quasar build). */
package net.minecraft.util;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class Session {
    private final String username;
    private final String playerID;

    /**
     * The token and sessionType are dropped in this stub, unlike Minecraft's Session, which keeps
     * them.
     */
    public Session(String username, String playerID, String token, String sessionType) {
        this.username = username;
        this.playerID = playerID;
    }

    /** The player's profile; the id is read from playerID (with or without dashes), null when it is none. */
    public GameProfile getProfile() {
        try {
            String id = playerID.replace("-", "");
            UUID uuid = new UUID(Long.parseUnsignedLong(id.substring(0, 16), 16),
                    Long.parseUnsignedLong(id.substring(16, 32), 16));
            return new GameProfile(uuid, username);
        } catch (RuntimeException e) {
            return new GameProfile(null, username);
        }
    }
}
