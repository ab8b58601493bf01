// Stand-in for Minecraft's BlockState (host), not the real game.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** An immutable block + property values; interned by the block's StateDefinition, so == works. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    /**
     * Reads the tags field that Blocks fills, while Minecraft reads the tags bound to the block's
     * registry holder.
     */
    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }
    public <T extends Comparable<T>> boolean hasProperty(Property<T> p) { return values.containsKey(p); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        if (value.equals(values.get(p))) return this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return block.getStateDefinition().state(m);
    }

    public boolean isAir() { return block.properties.air; }
    public boolean liquid() { return block.properties.liquid; }
    public boolean canBeReplaced() { return block.properties.replaceable; }

    public BlockState updateShape(Direction d, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.updateShape(this, d, neighbor, level, pos, neighborPos);
    }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape(this, level, pos, CollisionContext.empty());
    }
    public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }
    public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) { return rotate(rotation); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { block.onPlace(this, level, pos, oldState, movedByPiston); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { block.onRemove(this, level, pos, newState, movedByPiston); }

    @Override public String toString() {
        return block + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]")));
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
