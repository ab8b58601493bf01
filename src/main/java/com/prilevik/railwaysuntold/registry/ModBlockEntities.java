/*
 * Registers the mod's two block entity types under the "railwaysuntold" namespace through a
 * deferred register, each bound to the block that may host it. The suppliers run only when the
 * registry fires, so the blocks they reference must be registered by then. Nothing takes effect
 * until register is handed the mod event bus.
 */
package com.prilevik.railwaysuntold.registry;

import com.prilevik.railwaysuntold.blocks.core.entity.CruiseControlBlockEntity;
import com.prilevik.railwaysuntold.blocks.core.entity.TrackLocationConnectorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "railwaysuntold");

    /**
     * The supplier calls ModBlocks.TRACK_LOCATION_CONNECTOR.get(), which works only once that
     * block exists; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TrackLocationConnectorBlockEntity>> TRACK_LOCATION_CONNECTOR =
        BLOCK_ENTITIES.register("track_location_connector",
            () -> BlockEntityType.Builder.of(TrackLocationConnectorBlockEntity::new,
                ModBlocks.TRACK_LOCATION_CONNECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CruiseControlBlockEntity>> CRUISE_CONTROL =
        BLOCK_ENTITIES.register("cruise_control",
            () -> BlockEntityType.Builder.of(CruiseControlBlockEntity::new,
                ModBlocks.CRUISE_CONTROL.get()).build(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
