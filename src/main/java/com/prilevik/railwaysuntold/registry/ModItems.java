/*
 * Keeps the mod's items in a deferred register: the cruise control remote, the safety zoner, and
 * one BlockItem per block from ModBlocks. The block items are added inside register rather than as
 * fields. So the blocks must be registered in ModBlocks, and this method must run before the item
 * registry event fires.
 */
package com.prilevik.railwaysuntold.registry;

import com.prilevik.railwaysuntold.blocks.core.CruiseControlRemoteItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("railwaysuntold");

    /** All state is on the stack, so a remote does not stack. */
    public static final DeferredItem<CruiseControlRemoteItem> CRUISE_CONTROL_REMOTE =
            ITEMS.register("cruise_control_remote", () -> new CruiseControlRemoteItem(new Item.Properties().stacksTo(1)));
    /**
     * A plain Item with default properties, so it stacks like any ordinary item.
     */
    public static final DeferredItem<Item> SAFETY_ZONER =
            ITEMS.register("safety_zoner", () -> new Item(new Item.Properties()));

    /**
     * Registers the items and one block item for each of the mod's blocks.
     */
    public static void register(IEventBus eventBus) {
        // Each block item gets the same id as its block, so the two share one registry name.
        blockItem("track_generator", ModBlocks.TRACK_GENERATOR);
        blockItem("track_location_connector", ModBlocks.TRACK_LOCATION_CONNECTOR);
        blockItem("cruise_control", ModBlocks.CRUISE_CONTROL);
        blockItem("dead_end", ModBlocks.DEAD_END);
        // Attached last, after all four block items have been added to the register.
        ITEMS.register(eventBus);
    }

    /**
     * block.get() sits inside the supplier, so it runs only when the items are built, not when
     * this method is called.
     */
    private static void blockItem(String name, DeferredBlock<? extends Block> block) {
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
