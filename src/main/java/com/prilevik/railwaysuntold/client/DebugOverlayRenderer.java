/*
 * Draws client-side debug outlines once per frame, after translucent blocks. It draws the debug
 * route as cyan lines between its coarse waypoints, yellow boxes on precision nodes and a red box
 * on the station marker, but only while a route phase is running. It also draws green boxes on
 * safety zones marked visible, and a white box on the zoner's current selection while the zoner is
 * active. All lines go into one shared lines buffer, inside a pose shifted by the camera position.
 * That buffer is flushed at the end, so the lines appear at this render stage.
 */
package com.prilevik.railwaysuntold.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.prilevik.railwaysuntold.debug.DebugRouteData;
import com.prilevik.railwaysuntold.safetyzone.client.SafetyZoneClientCache;
import com.prilevik.railwaysuntold.safetyzone.client.SafetyZonerHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Draws the debug route, the visible safety zones and the zoner's selection. */
@EventBusSubscriber(modid = "railwaysuntold", value = Dist.CLIENT)
public class DebugOverlayRenderer {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so without this check everything would be drawn several
        // times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        // Pushing and later popping keeps the camera shift from leaking into other renderers that
        // use this pose stack.
        pose.pushPose();
        // Shifting by minus the camera position lets world block coordinates be used directly as
        // vertex positions.
        pose.translate((float) -cam.x, (float) -cam.y, (float) -cam.z);

        if (DebugRouteData.currentPhase != DebugRouteData.Phase.NONE) {
            var waypoints = DebugRouteData.coarseWaypoints;
            // Starting at 1 pairs each waypoint with the one before it, so n waypoints give n - 1
            // segments, and fewer than two give none.
            for (int i = 1; i < waypoints.size(); i++) {
                Vec3 a = Vec3.atCenterOf(waypoints.get(i - 1));
                Vec3 b = Vec3.atCenterOf(waypoints.get(i));
                // The lines render type takes the direction as the normal.
                Vec3 n = b.subtract(a).normalize();
                vertex(pose, lines, a, n);
                vertex(pose, lines, b, n);
            }
            for (BlockPos node : DebugRouteData.precisionNodes) {
                // new AABB(node) spans exactly that one block.
                LevelRenderer.renderLineBox(pose, lines, new AABB(node), 1F, 1F, 0F, 1F);
            }
            // The marker is drawn only while a route phase is running, and only if one is set.
            BlockPos marker = DebugRouteData.stationMarker;
            if (marker != null) {
                LevelRenderer.renderLineBox(pose, lines, new AABB(marker), 1F, 0F, 0F, 1F);
            }
        }

        for (SafetyZoneClientCache.CachedZone zone : SafetyZoneClientCache.getZones()) {
            // Expanding by 1 includes the far block.
            if (zone.visible()) {
                // Corners (0,0,0) and (2,0,2) give a box from 0 to 3 on each axis: three blocks
                // wide, one high.
                LevelRenderer.renderLineBox(pose, lines, new AABB(Vec3.atLowerCornerOf(zone.minCorner()),
                        Vec3.atLowerCornerOf(zone.maxCorner())).expandTowards(1, 1, 1), 0F, 1F, 0F, 1F);
            }
        }

        SafetyZonerHandler zoner = SafetyZonerHandler.getInstance();
        // The selection box is only asked for while the zoner is active; a null box, from either
        // branch, draws nothing.
        AABB selection = zoner.isActive() ? zoner.getCurrentSelectionBox() : null;
        if (selection != null) {
            LevelRenderer.renderLineBox(pose, lines, selection, 1F, 1F, 1F, 1F);
        }

        pose.popPose();
        // Vertices were already transformed when added, so popping first is harmless. Flushing
        // here draws the lines now instead of leaving them to a later batch.
        buffers.endBatch(RenderType.lines());
    }

    /**
     * The pose applies to both the position and the normal, so the line's direction stays correct
     * under the pose transform.
     */
    private static void vertex(PoseStack pose, VertexConsumer lines, Vec3 p, Vec3 n) {
        lines.addVertex(pose.last(), (float) p.x, (float) p.y, (float) p.z).setColor(0F, 1F, 1F, 1F)
                .setNormal(pose.last(), (float) n.x, (float) n.y, (float) n.z);
    }
}
