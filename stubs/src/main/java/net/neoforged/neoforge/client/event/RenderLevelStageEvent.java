// Stand-in for NeoForge's RenderLevelStageEvent (host); not the real loader.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

/** Fired once per frame, for the one stage the stand-in draws. */
public class RenderLevelStageEvent extends Event {
    private final PoseStack poseStack = new PoseStack();
    private final Camera camera = new Camera();

    public Stage getStage() { return Stage.AFTER_TRANSLUCENT_BLOCKS; }
    public PoseStack getPoseStack() { return poseStack; }
    public Camera getCamera() { return camera; }

    public static final class Stage {
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage();
    }
}
