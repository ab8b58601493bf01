/*
 * Draws a full-screen black fade, plus a status line, while the local player sleeps at a position
 * whose block is not a BedBlock. render checks isTrainSleep every frame, derives the alpha from
 * the sleep timer, and once fully faded calls hasAwakePlayers to choose the text.
 */
package com.prilevik.railwaysuntold.client;

import java.util.Optional;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BedBlock;

/**
 * Dims the screen when the player is sleeping in a non-bed block (e.g. train seat).
 */
public class TrainSleepOverlay implements LayeredDraw.Layer {

    /**
     * Sleep timer ticks needed for the fade to reach full opacity.
     */
    private static final int FADE_TICKS = 20;

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!isTrainSleep()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        float sleepTimer = player.getSleepTimer();
        // Example: timer 10 gives progress 0.5, alpha 127 and color 0x7F000000, half-transparent
        // black; from 20 on it stays at 255.
        float progress = Math.min(sleepTimer / FADE_TICKS, 1.0F);
        int alpha = (int) (progress * 255.0F);
        int color = alpha << 24;

        guiGraphics.pose().pushPose();
        // The large z offset puts the fill and text in front of other GUI elements drawn this
        // frame.
        guiGraphics.pose().translate(0.0F, 0.0F, 2000.0F);

        guiGraphics.fill(RenderType.guiOverlay(), 0, 0, screenWidth, screenHeight, color);

        if (progress >= 1.0F) {
            String text = hasAwakePlayers(player) ? "Sleeping on train... Waiting for other players" : "Sleeping on train...";
            guiGraphics.drawCenteredString(minecraft.font, text, screenWidth / 2, screenHeight / 2, 0xFFFFFFFF);
        }

        guiGraphics.pose().popPose();
    }

    private static boolean isTrainSleep() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !player.isSleeping()) {
            return false;
        }
        Optional<BlockPos> sleepPos = player.getSleepingPos();
        if (sleepPos.isEmpty()) {
            return false;
        }
        // Beds are left to vanilla's own sleep overlay; any other block at the sleeping position
        // counts as train sleep.
        return !(player.level().getBlockState(sleepPos.get()).getBlock() instanceof BedBlock);
    }

    private static boolean hasAwakePlayers(LocalPlayer player) {
        // Looks only at players in the client's level list, so the wording depends on which
        // players this client knows about.
        return player.level().players().stream()
            .anyMatch(p -> p != player && !p.isSleeping());
    }
}
