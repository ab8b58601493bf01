package com.prilevik.railwaysuntold.contraption.interaction;

import com.simibubi.create.Create;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsInteractionBehaviour;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;
import com.prilevik.railwaysuntold.blocks.gui.CruiseControlMenu;
import com.prilevik.railwaysuntold.contraption.CruiseControlManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Wraps Create's {@link ControlsInteractionBehaviour} so it only activates
 * when the cruise control is in manual mode. When on auto mode, clicking
 * the block toggles cruise control engagement instead.
 */
public class CruiseControlMovingInteraction extends MovingInteractionBehaviour {

	/**
	 * Receives the click only in manual mode, on both client and server.
	 */
	private final ControlsInteractionBehaviour defaultControls = new ControlsInteractionBehaviour();

	// Client-side cache of manual mode state.
	// Key: contraption entity ID + ":" + local block pos long
	private static final Map<String, Boolean> clientModeCache = new ConcurrentHashMap<>();

	/**
	 * Updates the cached client-side manual mode state.
	 */
	public static void setClientManualMode(int entityId, BlockPos pos, boolean manualMode) {
		// The key must match the one built in isManualModeClient. For example, entity 42 at a
		// given pos gives "42:" followed by pos.asLong().
		clientModeCache.put(entityId + ":" + pos.asLong(), manualMode);
	}

	/**
	 * Client-safe manual mode check. Uses the client-side cache when available,
	 * falls back to the contraption NBT.
	 */
	private boolean isManualModeClient(AbstractContraptionEntity entity, BlockPos localPos) {
		// A cached value takes precedence over the contraption's NBT snapshot.
		Boolean cached = clientModeCache.get(entity.getId() + ":" + localPos.asLong());
		if (cached != null) return cached;
		return isManualModeFromContraptionNBT(entity, localPos);
	}

	@Override
	public boolean handlePlayerInteraction(Player player, InteractionHand activeHand, BlockPos localPos,
										   AbstractContraptionEntity contraptionEntity) {
		// Remote bind: right-click with a remote item links it to this train
		ItemStack heldItem = player.getItemInHand(activeHand);
		// This is checked before sneaking, so a sneak-click with a remote opens the config GUI
		// instead of linking. Linking happens only on the server and only for carriage entities,
		// but the click is always consumed.
		if (!player.isShiftKeyDown() && heldItem.getItem() instanceof CruiseControlRemoteItem) {
			if (!player.level().isClientSide() && contraptionEntity instanceof CarriageContraptionEntity cce) {
				CruiseControlRemoteItem.linkToTrain(heldItem, cce.trainId, localPos);
				if (player instanceof ServerPlayer sp) {
					sp.displayClientMessage(
						Component.translatable("message.railwaysuntold.cruise_control_remote.linked"),
						true);
				}
			}
			return true;
		}

		// Shift = open config GUI (both manual and auto mode)
		if (player.isShiftKeyDown()) {
			if (player.level().isClientSide()) return true;
			if (player instanceof ServerPlayer serverPlayer) {
				float configuredSpeed = getSpeedFromContraptionNBT(contraptionEntity, localPos);
				boolean manualMode = isManualModeFromContraptionNBT(contraptionEntity, localPos);
				int entityId = contraptionEntity.getId();

				// The buffer's field order and count must match what the client-side menu reads.
				serverPlayer.openMenu(
					new SimpleMenuProvider(
						(containerId, playerInv, p) ->
							new CruiseControlMenu(
								containerId,
								playerInv,
								localPos,
								configuredSpeed,
								entityId,
								manualMode
							),
						Component.translatable("block.railwaysuntold.cruise_control")
					),
					buf -> {
						buf.writeBlockPos(localPos);
						buf.writeFloat(configuredSpeed);
						buf.writeInt(entityId);
						buf.writeBoolean(manualMode);
						buf.writeBoolean(false);
						buf.writeBoolean(false);
					}
				);
				return true;
			}
			return false;
		}

		// Client side: decide using the cached mode
		if (player.level().isClientSide()) {
			// In auto mode the client consumes the click without acting. The server performs the
			// toggle.
			if (isManualModeClient(contraptionEntity, localPos)) {
				// Manual mode: delegate to default controls
				return defaultControls.handlePlayerInteraction(player, activeHand, localPos, contraptionEntity);
			}
			return true;
		}

		// The server reads the NBT directly and ignores the client cache.
		boolean manualMode = isManualModeFromContraptionNBT(contraptionEntity, localPos);
		if (manualMode) {
			// Manual mode: delegate to default controls
			return defaultControls.handlePlayerInteraction(player, activeHand, localPos, contraptionEntity);
		}

		// Auto mode: start/stop cruise control at configured speed
		if (player instanceof ServerPlayer serverPlayer) {
			float configuredSpeed = getSpeedFromContraptionNBT(contraptionEntity, localPos);
			toggleCruiseControl(serverPlayer, contraptionEntity, configuredSpeed);
			return true;
		}

		return false;
	}

	/**
	 * Read ConfiguredSpeed NBT from the placed block's BE data in the contraption.
	 */
	private float getSpeedFromContraptionNBT(AbstractContraptionEntity contraptionEntity, BlockPos localPos) {
		Contraption contraption = contraptionEntity.getContraption();
		StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(localPos);
		if (info != null && info.nbt() != null) {
			// A missing key reads as 0, which toggleCruiseControl rejects as a zero speed.
			return info.nbt().getFloat("ConfiguredSpeed");
		}
		return 0;
	}

	/**
	 * Read manual mode state from the NBT snapshot stored in the contraption's blocks.
	 */
	private boolean isManualModeFromContraptionNBT(AbstractContraptionEntity contraptionEntity, BlockPos localPos) {
		Contraption contraption = contraptionEntity.getContraption();
		StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(localPos);
		if (info != null && info.nbt() != null) {
			// A missing key reads as false, so blocks default to auto mode.
			return info.nbt().getBoolean("ManualMode");
		}
		return false;
	}

	/**
	 * Toggle cruise control on the train that holds this contraption entity.
	 */
	public static void toggleCruiseControl(ServerPlayer player, AbstractContraptionEntity contraptionEntity,
										float throttle) {
		if (!(contraptionEntity instanceof CarriageContraptionEntity cce)) {
			player.displayClientMessage(
				Component.translatable("message.railwaysuntold.cruise_control.not_train"), true);
			return;
		}

		// If railway data isn't available yet, the method returns silently with no message.
		if (Create.RAILWAYS == null || Create.RAILWAYS.trains == null) return;
		Train train = Create.RAILWAYS.trains.get(cce.trainId);
		if (train == null) {
			player.displayClientMessage(
				Component.translatable("message.railwaysuntold.cruise_control.no_train"), true);
			return;
		}

		// A second click while engaged disengages cruise control and sets the target speed to 0.
		if (CruiseControlManager.isEngaged(train.id)) {
			CruiseControlManager.disengage(train.id);
			train.targetSpeed = 0;
			CruiseControlRemoteItem.updateRemoteActiveState(player, train.id, false);
			player.displayClientMessage(
				Component.translatable("message.railwaysuntold.cruise_control.stopped"), true);
			return;
		}

		if (throttle == 0) {
			player.displayClientMessage(
				Component.translatable("message.railwaysuntold.cruise_control.speed_zero"), true);
			return;
		}

		// A negative throttle gives a negative cruise speed. For example, a maxSpeed of 2.0 with
		// throttle -0.5 gives -1.0, and train.throttle is stored as 0.5.
		double cruiseSpeed = train.maxSpeed() * throttle;
		train.throttle = Math.abs(throttle);

		// The train leaves its station before cruise control is engaged.
		if (train.currentStation != null) {
			train.leaveStation();
		}

		CruiseControlManager.engage(train, cruiseSpeed);
		CruiseControlRemoteItem.updateRemoteActiveState(player, train.id, true);

		// Propagate "stop when off train" from paired remote to the train
		registerStopWhenOffTrainIfNeeded(player, train);

		// Rounds to a whole percentage: 0.75 shows as 75 and -0.5 as -50.
		int percent = Math.round(throttle * 100);
		player.displayClientMessage(
			Component.translatable("message.railwaysuntold.cruise_control.started", percent), true);
	}

	/**
	 * If the player holds a remote paired to this train with "stop when off train" enabled,
	 * register the player with the cruise control manager.
	 */
	private static void registerStopWhenOffTrainIfNeeded(ServerPlayer player, Train train) {
		// Check all inventory slots for a paired remote with stopWhenOffTrain
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			ItemStack slot = player.getInventory().getItem(i);
			if (!(slot.getItem() instanceof CruiseControlRemoteItem)) continue;
			// Only remotes linked to a train, and to this particular train, are considered.
			if (!"train".equals(CruiseControlRemoteItem.getLinkType(slot))) continue;

			UUID remoteTrainId = CruiseControlRemoteItem.getTrainId(slot);
			if (remoteTrainId == null || !remoteTrainId.equals(train.id)) continue;

			if (CruiseControlRemoteItem.isStopWhenOffTrain(slot)) {
				CruiseControlManager.registerStopWhenOffTrain(train.id, player.getUUID());
				// Registration happens once, for the first matching remote with the flag set.
				// Matching remotes without the flag are skipped.
				return;
			}
		}
	}
}
