// Stand-in for Minecraft's BlockBehaviour (host), not the real game.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable block behaviour the host calls through BlockState. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** Codecs are never read by the stand-in. */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return null; }

    protected abstract MapCodec<? extends Block> codec();

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    /**
     * Empty in this stub, while Minecraft's default removes the block entity when the block
     * changes to a different one.
     */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Air and liquid states get no collision from this check in this stub, while in Minecraft
        // their own block classes return the empty shapes.
        return properties.hasCollision && !state.isAir() && !state.liquid() ? getShape(state, level, pos, context) : Shapes.empty();
    }

    /** Only what the stand-in reads: air, liquid, replaceable, collision; the rest is accepted and ignored. */
    public static class Properties {
        boolean air, liquid, replaceable;
        boolean hasCollision = true;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float resistance) { return this; }
        public Properties strength(float f) { return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties air() { air = true; return replaceable(); }
        public Properties liquid() { liquid = true; return this; }
    }
}
