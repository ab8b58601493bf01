// Stand-in for Mojang's PoseStack (host); not the real game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Only translations are kept. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[3]);
    }

    public void pushPose() {
        stack.push(stack.peek().clone());
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        float[] o = stack.peek();
        o[0] += x;
        o[1] += y;
        o[2] += z;
    }

    public Pose last() {
        return new Pose(stack.peek());
    }

    /**
     * Mojang's Pose holds pose and normal matrices; this one holds only the translation.
     */
    public record Pose(float[] offset) {
    }

    /** The current translation (x, y, z). */
    public float[] offset() {
        return stack.peek();
    }
}
