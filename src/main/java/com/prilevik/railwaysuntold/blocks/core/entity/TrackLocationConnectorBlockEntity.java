/*
 * A block entity with no stored state of its own that acts only as a menu provider: its display
 * name is the translated block name, and each menu it creates is a TrackLocationConnectorMenu
 * bound to the container id, the opening player's inventory and this block's position.
 */
package com.prilevik.railwaysuntold.blocks.core.entity;

import com.prilevik.railwaysuntold.blocks.gui.TrackLocationConnectorMenu;
import com.prilevik.railwaysuntold.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Track Location Connector Block Entity - Opens the track location connector GUI
 * for its position.
 */
public class TrackLocationConnectorBlockEntity extends BlockEntity implements MenuProvider {

    public TrackLocationConnectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TRACK_LOCATION_CONNECTOR.get(), pos, blockState);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.railwaysuntold.track_location_connector");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Only worldPosition is handed to the menu, so the GUI knows which connector block it
        // belongs to by its position alone.
        return new TrackLocationConnectorMenu(containerId, playerInventory, worldPosition);
    }
}
