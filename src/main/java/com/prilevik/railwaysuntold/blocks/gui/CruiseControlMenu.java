/*
 * A container menu with no item slots that carries the snapshot the cruise control screen needs: a
 * block position, a throttle value, a contraption entity id, a manual mode flag, whether it was
 * opened from a remote and a stop-when-off-train flag. The value constructors take these directly,
 * while the buffer constructor reads them in a fixed order that must match the order in which they
 * were written. Every field is final, so the values never change after construction; the screen
 * reads them through the getters.
 */
package com.prilevik.railwaysuntold.blocks.gui;

import com.prilevik.railwaysuntold.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the Cruise Control GUI.
 * Allows players to set a throttle value from -1 (full reverse) to 1 (full forward).
 * openedFromRemote marks a menu that was opened from a remote.
 */
public class CruiseControlMenu extends AbstractContainerMenu {

    private final BlockPos blockPos;
    private final float currentSpeed;
    private final int contraptionEntityId;
    private final boolean manualMode;
    private final boolean openedFromRemote;
    private final boolean stopWhenOffTrain;

    /**
     * This shorter form sets openedFromRemote and stopWhenOffTrain to false, which is how the
     * cruise control block entity opens it.
     */
    public CruiseControlMenu(int containerId, Inventory playerInventory, BlockPos blockPos, float currentSpeed, int contraptionEntityId, boolean manualMode) {
        this(containerId, playerInventory, blockPos, currentSpeed, contraptionEntityId, manualMode, false, false);
    }

    public CruiseControlMenu(int containerId, Inventory playerInventory, BlockPos blockPos, float currentSpeed, int contraptionEntityId, boolean manualMode, boolean openedFromRemote, boolean stopWhenOffTrain) {
        super(ModMenuTypes.CRUISE_CONTROL.get(), containerId);
        this.blockPos = blockPos;
        this.currentSpeed = currentSpeed;
        this.contraptionEntityId = contraptionEntityId;
        this.manualMode = manualMode;
        this.openedFromRemote = openedFromRemote;
        this.stopWhenOffTrain = stopWhenOffTrain;
    }

    /**
     * Client-side constructor from FriendlyByteBuf.
     */
    public CruiseControlMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Java evaluates arguments left to right, so the reads follow the constructor's parameter
        // order: position, float speed, int entity id, then three booleans for manualMode,
        // openedFromRemote and stopWhenOffTrain; changing the order on either side would swap
        // these without any error.
        this(containerId, playerInventory, extraData.readBlockPos(), extraData.readFloat(),
             extraData.readInt(), extraData.readBoolean(), extraData.readBoolean(),
             extraData.readBoolean());
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public int getContraptionEntityId() {
        return contraptionEntityId;
    }

    public boolean isManualMode() {
        return manualMode;
    }

    /**
     * -1 is the sentinel for no contraption; the block entity's menu always passes -1, so a menu
     * opened from the placed block reports false here.
     */
    public boolean isOnContraption() {
        return contraptionEntityId != -1;
    }

    public boolean isOpenedFromRemote() {
        return openedFromRemote;
    }

    public boolean isStopWhenOffTrain() {
        return stopWhenOffTrain;
    }

    /**
     * With no slots there is nothing to shift-click, so EMPTY ends the transfer at once.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Returning true keeps the menu open regardless of the player's distance from blockPos.
     */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
