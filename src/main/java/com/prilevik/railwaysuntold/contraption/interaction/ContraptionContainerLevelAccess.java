/*
 * Lets vanilla menus work on a block carried by a Create contraption. It stores the contraption
 * entity and the block's position in contraption-local coordinates. Nothing is converted up front;
 * the world position is worked out each time execute runs.
 */
package com.prilevik.railwaysuntold.contraption.interaction;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;

/**
 * Level access for a menu opened on a block carried by a contraption. The world has no such block
 * at any position, so evaluate answers empty (vanilla then keeps the menu valid), while execute
 * runs its action in the contraption's level at the block's current world position, so results
 * are computed and items returned on close.
 */
public class ContraptionContainerLevelAccess implements ContainerLevelAccess {

	protected final AbstractContraptionEntity contraptionEntity;
	/**
	 * Position in the contraption's own block grid, not a world position.
	 */
	protected final BlockPos localPos;

	public ContraptionContainerLevelAccess(AbstractContraptionEntity contraptionEntity, BlockPos localPos) {
		this.contraptionEntity = contraptionEntity;
		this.localPos = localPos;
	}

	@Override
	public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> function) {
		return Optional.empty();
	}

	@Override
	public void execute(BiConsumer<Level, BlockPos> action) {
		// The block's centre is turned into world space with partial tick 0, meaning the
		// contraption's current position. containing then rounds down to the block holding that
		// point, so moving or rotating the contraption changes the position passed in.
		action.accept(contraptionEntity.level(),
			BlockPos.containing(contraptionEntity.toGlobalVector(localPos.getCenter(), 0)));
	}
}
