/*
 * Holds the mod's four blocks in a deferred register under the railwaysuntold namespace. Each
 * block is built only when the block registry event fires, and each is given the same hardness
 * from props(). register must be called from the mod constructor, before that event fires.
 */
package com.prilevik.railwaysuntold.registry;

import com.prilevik.railwaysuntold.blocks.core.CruiseControlBlock;
import com.prilevik.railwaysuntold.blocks.core.DeadEndBlock;
import com.prilevik.railwaysuntold.blocks.core.TrackGeneratorBlock;
import com.prilevik.railwaysuntold.blocks.core.TrackLocationConnectorBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * The namespace must equal the mod id, or the block ids would not belong to this mod.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("railwaysuntold");

    /**
     * The holder can be passed around straight away, but get only works once the registry event
     * has run.
     */
    public static final DeferredBlock<TrackGeneratorBlock> TRACK_GENERATOR =
            BLOCKS.register("track_generator", () -> new TrackGeneratorBlock(props()));
    public static final DeferredBlock<TrackLocationConnectorBlock> TRACK_LOCATION_CONNECTOR =
            BLOCKS.register("track_location_connector", () -> new TrackLocationConnectorBlock(props()));
    public static final DeferredBlock<CruiseControlBlock> CRUISE_CONTROL =
            BLOCKS.register("cruise_control", () -> new CruiseControlBlock(props()));
    public static final DeferredBlock<DeadEndBlock> DEAD_END =
            BLOCKS.register("dead_end", () -> new DeadEndBlock(props()));

    /**
     * Each call returns a new Properties, so no two blocks share one mutable properties object.
     */
    private static BlockBehaviour.Properties props() {
        // strength sets both hardness and explosion resistance to 2.
        return BlockBehaviour.Properties.of().strength(2.0f);
    }

    /**
     * Attaching the register to the bus is what makes its entries get created.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
