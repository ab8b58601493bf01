/*
 * Opens an anvil screen when a player uses an anvil carried on a moving contraption, and wears
 * that carried anvil down when a result is taken. The server builds the menu with a level access
 * bound to the contraption and the anvil's local position. The menu subclass raises a flag on that
 * access for the duration of onTake, and the access's execute reads that flag to choose between
 * running the action as usual and applying wear.
 */
package com.prilevik.railwaysuntold.contraption.interaction;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class AnvilMovingInteraction extends MovingInteractionBehaviour {

	private static final Component TITLE = Component.translatable("container.repair");

	@Override
	public boolean handlePlayerInteraction(Player player, InteractionHand activeHand, BlockPos localPos,
										   AbstractContraptionEntity contraptionEntity) {
		// On the client the click is only reported as handled; the server opens the menu.
		if (player.level().isClientSide())
			return true;

		if (player instanceof ServerPlayer serverPlayer) {
			AnvilContraptionLevelAccess levelAccess = new AnvilContraptionLevelAccess(contraptionEntity, localPos, serverPlayer);
			serverPlayer.openMenu(new SimpleMenuProvider(
				(containerId, inv, p) -> new AnvilMenu(containerId, inv, levelAccess) {
					@Override
					protected void onTake(Player taker, ItemStack stack) {
						// Vanilla onTake runs its anvil-wear step through the level access, so the
						// flag makes execute take its wear branch only during this call, and
						// clearing it afterwards lets later actions run normally.
						levelAccess.takingResult = true;
						super.onTake(taker, stack);
						levelAccess.takingResult = false;
					}
				}, TITLE));
			return true;
		}

		return false;
	}

	private class AnvilContraptionLevelAccess extends ContraptionContainerLevelAccess {
		private final Player player;
		// Set while a result is taken: only then does execute wear the anvil.
		private boolean takingResult;

		AnvilContraptionLevelAccess(AbstractContraptionEntity entity, BlockPos localPos, Player player) {
			super(entity, localPos);
			this.player = player;
		}

		@Override
		public void execute(BiConsumer<Level, BlockPos> action) {
			// Other actions, such as handing the input items back on close, run as usual.
			if (!takingResult) {
				super.execute(action);
				return;
			}
			// Creative players never wear the anvil.
			if (player.getAbilities().instabuild) return;

			Contraption contraption = contraptionEntity.getContraption();
			// The state comes from the contraption's own block map, not the world; a missing entry
			// ends quietly.
			StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(localPos);
			if (info == null)
				return;

			BlockState currentState = info.state();
			if (!currentState.is(BlockTags.ANVIL))
				return;

			// nextFloat is in [0, 1), so wear happens on roughly 12 of 100 takes; a roll of 0.05
			// continues, and 0.5 returns.
			if (player.getRandom().nextFloat() >= 0.12F)
				return;

			// Each call moves the anvil one stage worse, and null means it was already at the last
			// stage.
			BlockState damagedState = AnvilBlock.damage(currentState);
			if (damagedState == null) {
				// A fully worn anvil becomes air with no block data, and a level event plays at
				// the anvil's world position.
				setContraptionBlockData(contraptionEntity, localPos,
					new StructureTemplate.StructureBlockInfo(localPos, Blocks.AIR.defaultBlockState(), null));
				contraptionEntity.level().levelEvent(1029,
					BlockPos.containing(contraptionEntity.toGlobalVector(localPos.getCenter(), 0)), 0);
			} else {
				// The next stage keeps the block's existing NBT.
				setContraptionBlockData(contraptionEntity, localPos,
					new StructureTemplate.StructureBlockInfo(localPos, damagedState, info.nbt()));
				contraptionEntity.level().levelEvent(1030,
					BlockPos.containing(contraptionEntity.toGlobalVector(localPos.getCenter(), 0)), 0);
			}
		}
	}
}
