// Stand-in for Create's StationBlockEntity (host), not the real mod: keeps the data it is loaded with
// (its track-targeting keys TargetTrack and TargetDirection) and saves it back.
package com.simibubi.create.content.trains.station;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import standin.GameRegistry;

public class StationBlockEntity extends BlockEntity {
    public static final BlockEntityType<StationBlockEntity> TYPE = new BlockEntityType<>(StationBlockEntity::new, Set.of());
    static {
        GameRegistry.BLOCK_ENTITY_TYPES.put(ResourceLocation.fromNamespaceAndPath("create", "track_station"), TYPE);
    }

    private CompoundTag data = new CompoundTag();

    public StationBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        data = tag.copy();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        for (String key : data.getAllKeys()) tag.put(key, data.get(key).copy());
    }
}
