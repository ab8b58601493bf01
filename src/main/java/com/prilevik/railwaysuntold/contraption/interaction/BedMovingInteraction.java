/*
 * Lets a player sleep in a bed carried on a moving contraption and sets their respawn point to it.
 * A click on either half is resolved to the head block and then checked against the dimension, the
 * time of day and whether the player is already asleep. It is then turned into world coordinates
 * for vanilla sleeping. Sleep tracking starts before the vanilla call and is undone if that call
 * reports a problem. On success the respawn point and the train-bed tracker both use the head
 * position.
 */
package com.prilevik.railwaysuntold.contraption.interaction;

import com.mojang.datafixers.util.Either;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.prilevik.railwaysuntold.contraption.sleep.ContraptionSleepManager;
import com.prilevik.railwaysuntold.contraption.sleep.TrainBedRespawnTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public class BedMovingInteraction extends MovingInteractionBehaviour {

	@Override
	public boolean handlePlayerInteraction(Player player, InteractionHand activeHand, BlockPos localPos,
										   AbstractContraptionEntity contraptionEntity) {
		if (player.level().isClientSide())
			return true;

		if (player instanceof ServerPlayer serverPlayer) {
			Contraption contraption = contraptionEntity.getContraption();
			StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(localPos);
			if (info == null)
				return false;

			BlockState bedState = info.state();

			// Beds span two blocks (FOOT + HEAD). If the player right-clicked the foot,
			// redirect interaction to the head block so sleeping and the respawn
			// position use the head position.
			if (bedState.hasProperty(BedBlock.PART) && bedState.getValue(BedBlock.PART) != BedPart.HEAD) {
				// A bed foot's facing points toward its head, so a foot at local (0,0,1) facing
				// north looks for its head at (0,0,0); a foot with no matching head entry returns
				// false.
				Direction facing = bedState.getValue(BedBlock.FACING);
				BlockPos headPos = localPos.relative(facing);
				StructureTemplate.StructureBlockInfo headInfo = contraption.getBlocks().get(headPos);
				if (headInfo != null && headInfo.state().hasProperty(BedBlock.PART)
					&& headInfo.state().getValue(BedBlock.PART) == BedPart.HEAD) {
					localPos = headPos;
					bedState = headInfo.state();
				} else {
					return false;
				}
			}

			Direction bedFacing = bedState.getValue(BedBlock.FACING);

			// In dimensions where beds do not work, the click is consumed and only the unsafe
			// message is shown.
			if (!player.level().dimensionType().bedWorks()) {
				player.displayClientMessage(Component.translatable("block.minecraft.bed.not_safe"), true);
				return true;
			}

			ServerLevel serverLevel = serverPlayer.serverLevel();
			// Sleep is allowed only at night or during a thunderstorm.
			if (!serverLevel.isNight() && !serverLevel.isThundering()) {
				player.displayClientMessage(Component.translatable("block.minecraft.bed.no_sleep"), true);
				return true;
			}

			if (player.isSleeping()) {
				return true;
			}

			// Transform bed position to global world coordinates for startSleepInBed
			Vec3 globalBedVec = contraptionEntity.toGlobalVector(
				Vec3.atBottomCenterOf(localPos), 0);
			// The bottom centre is taken at partial tick 0, and BlockPos.containing floors it to
			// the world block the bed currently overlaps.
			BlockPos globalBedPos = BlockPos.containing(globalBedVec);

			// Start tracking sleep before startSleepInBed
			ContraptionSleepManager.startSleeping(serverPlayer, contraptionEntity, localPos, bedFacing);

			// Sleep at the global world position
			Either<Player.BedSleepingProblem, Unit> result = serverPlayer.startSleepInBed(globalBedPos);
			// A left value means vanilla refused sleep, so the tracking entry made just above is
			// removed.
			if (result.left().isPresent()) {
				// Sleep failed, stop tracking
				ContraptionSleepManager.stopSleeping(serverPlayer);
				return true;
			}

			// Set respawn position to the bed (use global coords)
			serverPlayer.setRespawnPosition(
				serverPlayer.level().dimension(),
				globalBedPos,
				0,
				false,
				true);

			// Bind player to this train bed
			TrainBedRespawnTracker tracker = TrainBedRespawnTracker.get(serverLevel);
			// When no tracker is returned, the respawn point stays set but no train binding is
			// made.
			if (tracker != null) {
				tracker.bindPlayerToTrainBed(serverPlayer, contraptionEntity, localPos);
			}

			return true;
		}

		return false;
	}
}
