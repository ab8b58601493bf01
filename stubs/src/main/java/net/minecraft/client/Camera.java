// Stand-in for Minecraft's Camera (host); not the real game.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** At the local player's eyes. */
public class Camera {
    public Vec3 getPosition() {
        // Ignores third-person view, unlike Minecraft's Camera.
        return Minecraft.getInstance().player.getEyePosition(1.0F);
    }
}
