/*
 * Opens a menu for a workstation block carried on a contraption, with the menu built by a supplied
 * factory. The server creates a ContainerLevelAccess tied to the contraption and the block's local
 * position and hands it to the factory, so one class can serve different menu types. The client
 * only reports the click as handled.
 */
package com.prilevik.railwaysuntold.contraption.interaction;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;

public class WorkstationMovingInteraction extends MovingInteractionBehaviour {

	private final MenuFactory menuFactory;
	private final Component title;

	public WorkstationMovingInteraction(MenuFactory menuFactory, Component title) {
		this.menuFactory = menuFactory;
		this.title = title;
	}

	@Override
	public boolean handlePlayerInteraction(Player player, InteractionHand activeHand, BlockPos localPos,
										   AbstractContraptionEntity contraptionEntity) {
		if (player.level().isClientSide())
			return true;

		if (player instanceof ServerPlayer serverPlayer) {
			ContainerLevelAccess access = new ContraptionContainerLevelAccess(contraptionEntity, localPos);
			serverPlayer.openMenu(new SimpleMenuProvider(
				(containerId, inv, p) -> menuFactory.create(containerId, inv, access), title));
			return true;
		}

		return false;
	}

	@FunctionalInterface
	public interface MenuFactory {
		/**
		 * Gets the window id, the opening player's inventory and the contraption-bound access; the
		 * returned menu opens under the title given to the constructor.
		 */
		AbstractContainerMenu create(int containerId, Inventory inventory, ContainerLevelAccess access);
	}
}
