/*
 * Registers the /railwaysuntold command tree when commands are built, and passes the same
 * dispatcher to StepModeCommands for its own entries. The target subcommand stores the caller's
 * current block position as their pending target in TargetLocationData, which the location
 * connector later reads and clears when it builds a track there.
 */
package com.prilevik.railwaysuntold.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;
import com.prilevik.railwaysuntold.blocks.data.TargetLocationData;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * Command handler for RailwaysUntold mod.
 */
@EventBusSubscriber(modid = "railwaysuntold")
public class RailwaysUntoldCommands {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the root literal, so the target subcommand inherits the
        // level 2 requirement.
        dispatcher.register(
            Commands.literal("railwaysuntold")
                .requires(source -> source.hasPermission(2)) // OP level 2 required
                .then(
                    Commands.literal("target")
                        .executes(RailwaysUntoldCommands::executeTarget)
                )
        );

        StepModeCommands.register(dispatcher);

        LOGGER.info("[RailwaysUntold] Registered /railwaysuntold commands");
    }

    private static int executeTarget(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            // Uses the player's block position at the moment the command runs.
            BlockPos pos = player.blockPosition();
            TargetLocationData.setTarget(player.getUUID(), pos);

            ctx.getSource().sendSuccess(
                () -> Component.literal(String.format(
                    "Target set to: %d, %d, %d",
                    pos.getX(), pos.getY(), pos.getZ()
                )),
                false
            );

            ctx.getSource().sendSuccess(
                () -> Component.literal("Use the Track Location Connector block to create a track to this location."),
                false
            );

            // Brigadier counts 1 as success; the 0 below covers sources with no player entity,
            // such as the server console.
            return 1;
        }

        ctx.getSource().sendFailure(Component.literal("Only players can use this command"));
        return 0;
    }
}
