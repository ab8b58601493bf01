// Stand-in for Minecraft's LevelAccessor (host); not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    /**
     * Does nothing in this stub, while Minecraft's level plays the event's sound or particles.
     */
    default void levelEvent(int type, BlockPos pos, int data) {
    }
}
