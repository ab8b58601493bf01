/*
 * A slotless container menu whose only job is to carry the connector block's position to the
 * client screen. The server builds it with a known position. The client builds it from the opening
 * buffer, reading that same position back, and the screen later sends it to the server in its
 * packet.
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
 * Menu of the Track Location Connector; it holds only the block's position.
 */
public class TrackLocationConnectorMenu extends AbstractContainerMenu {

    private final BlockPos blockPos;

    /**
     * Server-side constructor; the position given here is what the client side reads back from the
     * buffer.
     */
    public TrackLocationConnectorMenu(int containerId, Inventory playerInventory, BlockPos blockPos) {
        super(ModMenuTypes.TRACK_LOCATION_CONNECTOR.get(), containerId);
        this.blockPos = blockPos;
    }

    /**
     * Client-side constructor: the server writes only the block position.
     */
    public TrackLocationConnectorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Reads exactly one BlockPos, so the server's open call must write only the position, and
        // write it first.
        this(containerId, playerInventory, extraData.readBlockPos());
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    /**
     * With no slots, shift-click has nothing to move; returning EMPTY ends the transfer loop at
     * once.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
