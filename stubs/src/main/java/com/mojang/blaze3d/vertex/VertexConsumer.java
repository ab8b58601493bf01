// Stand-in for Mojang's VertexConsumer (host); not the real game.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);
    /**
     * These drop their values, unlike Mojang's consumers.
     */
    default VertexConsumer setColor(float r, float g, float b, float a) { return this; }
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}
