/*
 * Drives the client-side zone selection tool. While the player holds the safety zoner with no
 * screen open, each client tick raycasts up to 75 blocks to track a hovered block, and right
 * clicks record a first and then a second corner from it. Once both corners exist, a right click
 * that hits no block opens a save screen with discard as its callback; Alt opens the management
 * screen and Shift discards. getCurrentSelectionBox turns the current state into a block-aligned
 * box. One shared instance holds this state and is fed by the input and tick events.
 */
package com.prilevik.railwaysuntold.safetyzone.client;

import com.prilevik.railwaysuntold.registry.ModItems;
import com.prilevik.railwaysuntold.safetyzone.client.gui.SafetyZoneManagementScreen;
import com.prilevik.railwaysuntold.safetyzone.client.gui.SafetyZoneSaveScreen;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SafetyZonerHandler {

    private static final SafetyZonerHandler INSTANCE = new SafetyZonerHandler();

    /**
     * firstPos and secondPos persist across ticks and while the item is put away; only discard
     * clears them.
     */
    @Nullable private BlockPos firstPos;
    @Nullable private BlockPos secondPos;
    /**
     * Recomputed every active tick and set to null whenever the tool is inactive or the ray hits
     * no block.
     */
    @Nullable private BlockPos selectedPos;

    private static final int RAY_RANGE = 75;

    private SafetyZonerHandler() {}

    public static SafetyZonerHandler getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        // Any open screen, including the save screen this class opens, makes the tool inactive.
        if (mc.screen != null) return false;
        return mc.player.getMainHandItem().is(ModItems.SAFETY_ZONER.get());
    }

    public void tick() {
        if (!isActive()) {
            // Only the hover position is dropped; stored corners survive switching items.
            clearSelection();
            return;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        updateSelectedPosition(player);
    }

    private void clearSelection() {
        selectedPos = null;
    }

    private void updateSelectedPosition(LocalPlayer player) {
        BlockHitResult result = performRaytrace(player);
        if (result.getType() != HitResult.Type.BLOCK) {
            clearSelection();
            return;
        }

        BlockPos hit = result.getBlockPos();
        boolean replaceable = player.level().getBlockState(hit).canBeReplaced();

        // Aiming at the top or bottom face of a solid block selects the block above or below it,
        // e.g. the top of a block at y=64 selects y=65; side faces and replaceable blocks keep the
        // hit block itself.
        if (result.getDirection().getAxis().isVertical() && !replaceable) {
            hit = hit.relative(result.getDirection());
        }

        selectedPos = hit;
    }

    private BlockHitResult performRaytrace(LocalPlayer player) {
        Vec3 eyePos = player.getEyePosition(1.0f);
        Vec3 lookVec = player.getLookAngle();
        Vec3 endPos = eyePos.add(lookVec.scale(RAY_RANGE));

        // OUTLINE makes the ray stop at block selection shapes, and Fluid.NONE lets it pass
        // through fluids.
        return player.level().clip(new ClipContext(
                eyePos, endPos, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
    }

    /**
     * Returns true whenever the tool is active and a player exists, which makes the caller cancel
     * the click so the game does not use the item or interact with the block.
     */
    public boolean onRightClick(boolean isAltDown) {
        if (!isActive()) return false;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return false;

        if (isAltDown) {
            openManagementScreen();
            return true;
        }

        // Shift is checked before the corner logic, so sneaking clears both corners instead of
        // setting one.
        if (player.isShiftKeyDown()) {
            discard();
            player.displayClientMessage(Component.translatable("gui.railwaysuntold.safety_zone.discarded"), true);
            return true;
        }

        // With both corners set, aiming at a block does nothing and the save screen opens only
        // when the ray hits nothing, so the second corner cannot be replaced without discarding
        // first.
        if (secondPos != null) {
            if (selectedPos == null) {
                openSaveScreen();
            }
            return true;
        }

        if (firstPos == null) {
            if (selectedPos != null) {
                // If the ray hits nothing, the click is still consumed but no corner is recorded.
                firstPos = selectedPos;
                player.displayClientMessage(Component.translatable("gui.railwaysuntold.safety_zone.first_pos"), true);
            }
            return true;
        }

        if (selectedPos != null) {
            secondPos = selectedPos;
            player.displayClientMessage(Component.translatable("gui.railwaysuntold.safety_zone.second_pos"), true);
        }
        return true;
    }

    public void discard() {
        firstPos = null;
        secondPos = null;
    }

    public boolean hasBothCorners() {
        return firstPos != null && secondPos != null;
    }

    public boolean hasFirstCorner() {
        return firstPos != null;
    }

    private void openSaveScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (firstPos != null && secondPos != null) {
            // Passing discard lets the save screen clear both corners through this handler.
            mc.setScreen(new SafetyZoneSaveScreen(firstPos, secondPos, this::discard));
        }
    }

    public void openManagementScreen() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new SafetyZoneManagementScreen());
    }

    @Nullable
    public AABB getCurrentSelectionBox() {
        // Returns null only when there are no corners and no hovered block; with only a first
        // corner, the box stretches to the hovered block or covers the first block alone.
        if (hasBothCorners()) {
            return createBox(firstPos, secondPos);
        } else if (hasFirstCorner()) {
            return selectedPos != null ? createBox(firstPos, selectedPos) : new AABB(firstPos);
        } else {
            return selectedPos != null ? new AABB(selectedPos) : null;
        }
    }

    private AABB createBox(BlockPos pos1, BlockPos pos2) {
        // The AABB constructor orders min and max, so expanding by 1 grows the max side whichever
        // way round the corners are, e.g. (2,0,1) and (0,0,0) give (0,0,0)-(3,1,2).
        return new AABB(Vec3.atLowerCornerOf(pos1), Vec3.atLowerCornerOf(pos2))
                .expandTowards(1.0, 1.0, 1.0);
    }
}
