/** Stand-in for Minecraft 1.8.9's net.minecraft.util.MovementInput (plain, for the Quasar build). */
package net.minecraft.util;

public class MovementInput {
    public float moveStrafe;
    public float moveForward;
    public boolean jump;
    public boolean sneak;

    public void updatePlayerMoveState() {
    }
}
