/*
 * Attaches right-click behaviours, and for the cruise control block also a movement behaviour, to
 * blocks carried on Create contraptions through Create's per-block registries. register() is the
 * entry point: it always handles the cruise control block, adds workstation and anvil behaviours
 * only when the mod id "railways" is absent and the workstation flag is on, and adds bed behaviour
 * when the bed flag is on. Per-block entries go through registerIfAbsent, so an existing
 * registration is kept rather than replaced. Both config values are read at the moment register()
 * runs.
 */
package com.prilevik.railwaysuntold.contraption;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.actors.trainControls.ControlsMovementBehaviour;
import com.prilevik.railwaysuntold.Config;
import com.prilevik.railwaysuntold.contraption.interaction.AnvilMovingInteraction;
import com.prilevik.railwaysuntold.contraption.interaction.BedMovingInteraction;
import com.prilevik.railwaysuntold.contraption.interaction.CruiseControlMovingInteraction;
import com.prilevik.railwaysuntold.contraption.interaction.WorkstationMovingInteraction;
import com.prilevik.railwaysuntold.registry.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers MovingInteractionBehaviours for blocks on contraptions.
 *
 * Covers:
 * - The cruise control block on a moving train
 * - Crafting table, stonecutter, grindstone, cartography table, smithing table and loom
 * - Anvils
 * - Beds
 */
public class ContraptionInteractionRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(ContraptionInteractionRegistry.class);

    /**
     * Cruise control is registered first and is not affected by the mod check or by either config
     * flag. The bed flag is tested outside the railways branch, so beds are still handled when
     * that mod is loaded.
     */
    public static void register() {
        registerCruiseControl();

        if (ModList.get().isLoaded("railways")) {
            // Steam 'n' Rails is present; leave workstation and anvil interactions to it.
            LOGGER.info("Steam 'n' Rails detected - skipping workstation/anvil interaction registration to avoid conflicts");
        } else if (Config.CONTRAPTION_WORKSTATIONS.get()) {
            // Workstations and anvils share one flag, so they are switched on or off together.
            registerWorkstations();
            registerAnvils();
        }

        if (Config.CONTRAPTION_BED_SLEEPING.get()) {
            registerBeds();
        }
    }

    private static void registerWorkstations() {
        // Each block gets its own instance, pairing a menu constructor with the translation key
        // used as the screen title; the grindstone and smithing table use keys that do not match
        // their block names.
        registerIfAbsent(Blocks.CRAFTING_TABLE,
                new WorkstationMovingInteraction(CraftingMenu::new, Component.translatable("container.crafting")));
        registerIfAbsent(Blocks.STONECUTTER,
                new WorkstationMovingInteraction(StonecutterMenu::new, Component.translatable("container.stonecutter")));
        registerIfAbsent(Blocks.GRINDSTONE,
                new WorkstationMovingInteraction(GrindstoneMenu::new, Component.translatable("container.grindstone_title")));
        registerIfAbsent(Blocks.CARTOGRAPHY_TABLE,
                new WorkstationMovingInteraction(CartographyTableMenu::new, Component.translatable("container.cartography_table")));
        registerIfAbsent(Blocks.SMITHING_TABLE,
                new WorkstationMovingInteraction(SmithingMenu::new, Component.translatable("container.upgrade")));
        registerIfAbsent(Blocks.LOOM,
                new WorkstationMovingInteraction(LoomMenu::new, Component.translatable("container.loom")));
    }

    private static void registerAnvils() {
        // Each of the three anvil damage states needs its own entry, because the registry is keyed
        // by block and each state is a separate block.
        registerIfAbsent(Blocks.ANVIL, new AnvilMovingInteraction());
        registerIfAbsent(Blocks.CHIPPED_ANVIL, new AnvilMovingInteraction());
        registerIfAbsent(Blocks.DAMAGED_ANVIL, new AnvilMovingInteraction());
    }

    /**
     * Only register if no other mod (e.g. Steam 'n' Rails) already registered for this block.
     */
    private static void registerIfAbsent(Block block, MovingInteractionBehaviour behaviour) {
        // A non-null lookup means some behaviour already exists for this block, whatever its
        // source, and it stays in place; a debug log line is the only trace.
        if (MovingInteractionBehaviour.REGISTRY.get(block) != null) {
            LOGGER.debug("Skipping MovingInteractionBehaviour for {} - already registered by another mod", block);
            return;
        }
        try {
            MovingInteractionBehaviour.REGISTRY.register(block, behaviour);
        } catch (IllegalArgumentException e) {
            // Another registration for this block happened between the check and our register call
            LOGGER.debug("MovingInteractionBehaviour for {} was registered by another mod concurrently", block);
        }
    }

    private static void registerCruiseControl() {
        Block block = ModBlocks.CRUISE_CONTROL.get();
        // The interaction and movement registries are checked separately, so either one can be
        // filled here even when the other was already taken.
        registerIfAbsent(block, new CruiseControlMovingInteraction());

        // Give cruise_control the train controls MovementBehaviour unless one is already registered.
        if (MovementBehaviour.REGISTRY.get(block) == null) {
            try {
                MovementBehaviour.REGISTRY.register(block, new ControlsMovementBehaviour());
            } catch (IllegalArgumentException e) {
                LOGGER.debug("MovementBehaviour for cruise_control was registered by another mod concurrently");
            }
        }
    }

    private static void registerBeds() {
        // Registered as a provider keyed on the beds tag instead of block by block, so it covers
        // every block in that tag and makes no absence check first.
        MovingInteractionBehaviour.REGISTRY.registerProvider(SimpleRegistry.Provider.forBlockTag(
                BlockTags.BEDS, new BedMovingInteraction()));
    }
}
