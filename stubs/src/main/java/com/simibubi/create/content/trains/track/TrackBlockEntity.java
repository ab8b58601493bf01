// Stand-in for Create's TrackBlockEntity (host), not the real mod.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.AllBlocks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import standin.GameRegistry;

/** A track end holding curves to other ends; mixin target (TrackBlockEntityMixin): manageFakeTracksAlong is declared here. */
public class TrackBlockEntity extends BlockEntity {
    public static final BlockEntityType<TrackBlockEntity> TYPE = new BlockEntityType<>(TrackBlockEntity::new, Set.of());
    static {
        GameRegistry.BLOCK_ENTITY_TYPES.put(ResourceLocation.fromNamespaceAndPath("create", "track"), TYPE);
    }

    final Map<BlockPos, BezierConnection> connections = new HashMap<>();

    public TrackBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public Map<BlockPos, BezierConnection> getConnections() {
        return connections;
    }

    public void addConnection(BezierConnection bc) {
        connections.put(bc.getKey(), bc);
        if (bc.primary) manageFakeTracksAlong(bc, false);
    }

    /** Removes the curve to target from both ends. */
    public void removeConnection(BlockPos target) {
        BezierConnection bc = connections.remove(target);
        if (bc == null) return;
        manageFakeTracksAlong(bc.primary ? bc : bc.secondary(), true);
        if (level.getBlockEntity(target) instanceof TrackBlockEntity other) other.connections.remove(worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (BezierConnection bc : connections.values()) list.add(bc.write(worldPosition));
        tag.put("Connections", list);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null) new ArrayList<>(connections.keySet()).forEach(this::removeConnection);
    }

    /** Places (or removes) fake track one above each rasterised position of the curve. */
    public void manageFakeTracksAlong(BezierConnection bc, boolean remove) {
        BlockPos o = bc.bePositions.getFirst();
        for (Map.Entry<Pair<Integer, Integer>, Double> e : bc.rasterise().entrySet()) {
            BlockPos p = o.offset(e.getKey().getFirst(), Mth.floor(e.getValue()) + 1, e.getKey().getSecond());
            BlockState s = level.getBlockState(p);
            if (remove && s.getBlock() instanceof FakeTrackBlock) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
            else if (!remove && s.isAir()) level.setBlock(p, AllBlocks.FAKE_TRACK.get().defaultBlockState(), 3);
        }
    }
}
