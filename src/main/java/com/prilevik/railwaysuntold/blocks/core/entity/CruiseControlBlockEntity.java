package com.prilevik.railwaysuntold.blocks.core.entity;

import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;
import com.prilevik.railwaysuntold.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cruise Control Block Entity - Stores the configured throttle value (-1.0 to 1.0)
 * and the manual mode flag, and opens the cruise control GUI.
 */
public class CruiseControlBlockEntity extends BlockEntity implements MenuProvider {

    // Configured throttle value: -1.0 (full reverse) to 1.0 (full forward)
    private float configuredSpeed = 0.0f;

    // Manual mode: when true, the speed text field is disabled
    private boolean manualMode = false;

    public CruiseControlBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CRUISE_CONTROL.get(), pos, state);
    }

    /**
     * Get the configured throttle value.
     * @return Value from -1.0 (full reverse) to 1.0 (full forward)
     */
    public float getConfiguredSpeed() {
        return configuredSpeed;
    }

    /**
     * Set the configured throttle value.
     * @param speed Value from -1.0 (full reverse) to 1.0 (full forward)
     */
    public void setConfiguredSpeed(float speed) {
        // Out-of-range input is clamped, e.g. 1.5 is stored as 1.0 and -3 as -1.0.
        this.configuredSpeed = Math.max(-1.0f, Math.min(1.0f, speed));
        // Marks the block entity dirty so the new value is written when the chunk is saved.
        setChanged();
    }

    /**
     * Get whether the cruise control is in manual mode.
     * @return true if in manual mode
     */
    public boolean isManualMode() {
        return manualMode;
    }

    /**
     * Set manual mode.
     * @param manual true for manual mode, false for auto mode
     */
    public void setManualMode(boolean manual) {
        this.manualMode = manual;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These tag keys must match the ones read back in loadAdditional.
        tag.putFloat("ConfiguredSpeed", configuredSpeed);
        tag.putBoolean("ManualMode", manualMode);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0.0 and false, so an entity saved without these values starts at
        // zero throttle in auto mode. Stored values are used as-is, without the clamp in
        // setConfiguredSpeed.
        configuredSpeed = tag.getFloat("ConfiguredSpeed");
        manualMode = tag.getBoolean("ManualMode");
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.railwaysuntold.cruise_control");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Passing -1 as the contraption id makes the menu report that it is not on a contraption.
        // The remote and stop-when-off flags default to false.
        return new CruiseControlMenu(containerId, playerInventory, worldPosition, configuredSpeed, -1, manualMode);
    }
}
