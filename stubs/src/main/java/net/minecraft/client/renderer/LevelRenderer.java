// Stand-in for Minecraft's LevelRenderer (host); not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /**
     * Ignores consumer and alpha, which the game uses.
     */
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, AABB b, float r, float g, float bl, float a) {
        Minecraft.getInstance().renderBuffers().bufferSource().box(pose.last(), b, r, g, bl);
    }
}
