// Stand-in for Minecraft's MultiBufferSource (host); not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records vertex pairs as lines and line boxes, in world coordinates. */
    class BufferSource implements MultiBufferSource {
        private final List<String> recorded = new ArrayList<>();
        private String first;

        public List<String> recorded() { return recorded; }
        /**
         * Does nothing here; the game draws and clears the batched buffers for that type.
         */
        public void endBatch(RenderType type) { }

        /**
         * Ignores the type; every type gets the same line recorder.
         */
        public VertexConsumer getBuffer(RenderType type) {
            return (pose, x, y, z) -> {
                if (first == null) first = at(pose, x, y, z);
                else { recorded.add("line " + first + " -> " + at(pose, x, y, z)); first = null; }
                return getBuffer(type);
            };
        }

        void box(PoseStack.Pose p, AABB box, float r, float g, float b) {
            recorded.add("box " + at(p, box.minX, box.minY, box.minZ) + " -> " + at(p, box.maxX, box.maxY, box.maxZ)
                    + String.format(" #%02x%02x%02x", (int) (r * 255), (int) (g * 255), (int) (b * 255)));
        }

        private static String at(PoseStack.Pose p, double x, double y, double z) {
            Vec3 c = new Camera().getPosition();
            return r(x + p.offset()[0] + c.x) + "," + r(y + p.offset()[1] + c.y) + "," + r(z + p.offset()[2] + c.z);
        }

        private static double r(double v) { return Math.round(v * 100) / 100.0; }
    }
}
