/*
 * Builds an operator command tree under /biomestarter for reloading the JSON configs, creating or
 * deleting shrines at the block the player looks at, binding or toggling event shrines at a given
 * position, and skipping days forward. Each handler gets the server's ShrineManager through
 * getOrCreate and reports with sendSuccess, which also goes to other operators, or with
 * sendFailure. Handlers return 1 on success and 0 otherwise, which Brigadier uses as the result
 * count. The event handlers edit ShrineData objects directly and then call setDirty on the manager
 * themselves, while create and delete go through addShrine and removeShrine.
 */
package org.lantara.biomestarters.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.lantara.biomestarters.config.EventConfigManager;
import org.lantara.biomestarters.config.ItemValueManager;
import org.lantara.biomestarters.data.ShrineData;
import org.lantara.biomestarters.data.ShrineManager;

public class ShrineCommands {

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires check on the root node applies to every subcommand; LEVEL_GAMEMASTERS is
        // permission level 2.
        dispatcher.register(Commands.literal("biomestarter")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // Reload command sits natively under /biomestarter
                .then(Commands.literal("reload_events")
                        .executes(this::reloadEvents)
                )

                .then(Commands.literal("shrine")
                        .then(Commands.literal("create")
                                .then(Commands.argument("type", StringArgumentType.word())
                                        .executes(this::createShrine)
                                )
                        )
                        .then(Commands.literal("delete")
                                .executes(this::deleteShrine)
                        )
                        .then(Commands.literal("event")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .then(Commands.literal("bind")
                                                .then(Commands.argument("eventId", StringArgumentType.word())
                                                        .executes(this::bindEventShrine)
                                                )
                                        )
                                        .then(Commands.literal("toggle")
                                                .executes(this::toggleEventShrine)
                                        )
                                )
                        )
                )
                .then(Commands.literal("advancetime")
                        .then(Commands.argument("days", IntegerArgumentType.integer(1))
                                .executes(this::advanceTime)
                        )
                )
        );
    }

    /**
     * Only the two JSON-backed managers reload; the server TOML config is left as it is.
     */
    private int reloadEvents(CommandContext<CommandSourceStack> context) {
        EventConfigManager.load();
        ItemValueManager.load();
        context.getSource().sendSuccess(() -> Component.literal("§aSuccessfully reloaded JSON configs (events & item values)!"), true);
        return 1;
    }

    /**
     * Turns an existing shrine into an EVENT shrine, overwriting whatever type it had; for
     * example, a LAND shrine becomes EVENT.
     */
    private int bindEventShrine(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getLoadedBlockPos throws a CommandSyntaxException when the position is not loaded, which
        // fails the command before any shrine lookup.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        String eventId = StringArgumentType.getString(context, "eventId");
        CommandSourceStack source = context.getSource();

        ShrineManager manager = ShrineManager.getOrCreate(source.getServer());
        if (manager.isShrine(pos)) {
            // Check the JSON config for the event definition
            if (!EventConfigManager.ROOT.events.containsKey(eventId)) {
                // This is only a warning: execution continues and the bind still succeeds, so the
                // sender sees both this message and the success message.
                source.sendFailure(Component.literal("Warning: '" + eventId + "' is not defined in biomestarters-events.json yet."));
            }

            // The returned data is changed in place, so setDirty is needed afterwards to flag the
            // manager as changed.
            ShrineData data = manager.getShrineData(pos);
            data.setShrineType("EVENT");
            data.setEventId(eventId);
            manager.setDirty();

            source.sendSuccess(() -> Component.literal("§aShrine at " + pos.toShortString() + " bound to event: " + eventId), true);
            return 1;
        }
        source.sendFailure(Component.literal("No shrine exists at " + pos.toShortString() + "."));
        return 0;
    }

    private int toggleEventShrine(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        CommandSourceStack source = context.getSource();

        ShrineManager manager = ShrineManager.getOrCreate(source.getServer());
        if (manager.isShrine(pos)) {
            ShrineData data = manager.getShrineData(pos);
            // Flips the stored flag whatever the shrine's type; for example, an active shrine
            // becomes inactive and is reported as DORMANT.
            boolean newState = !data.isEventActive();
            data.setEventActive(newState);
            manager.setDirty();

            String status = newState ? "§aACTIVE" : "§cDORMANT";
            source.sendSuccess(() -> Component.literal("Shrine at " + pos.toShortString() + " is now " + status), true);
            return 1;
        }
        source.sendFailure(Component.literal("No shrine exists at " + pos.toShortString() + "."));
        return 0;
    }

    // --- STANDARD SHRINE COMMANDS ---

    private int createShrine(CommandContext<CommandSourceStack> context) {
        // The type is compared case-insensitively but passed to addShrine as typed, so "land" and
        // "LAND" both reach the manager as written; only the success message upper-cases it.
        String type = StringArgumentType.getString(context, "type");
        CommandSourceStack source = context.getSource();

        // Only players can run this, because the target block comes from the player's line of
        // sight.
        if (source.getEntity() instanceof ServerPlayer player) {
            if (!type.equalsIgnoreCase("LAND") && !type.equalsIgnoreCase("SEA") && !type.equalsIgnoreCase("EVENT")) {
                source.sendFailure(Component.literal("Invalid shrine type. Use: land, sea, or event."));
                return 0;
            }

            // Ray of 10 blocks with partial tick 0; includeFluids false lets the ray pass through
            // water and lava, so the block behind a fluid is targeted.
            HitResult hitResult = player.pick(10.0D, 0.0F, false);
            if (hitResult.getType() == HitResult.Type.BLOCK) {
                // A BLOCK hit type means the result is a BlockHitResult, which this cast relies
                // on.
                BlockPos pos = ((BlockHitResult) hitResult).getBlockPos();
                ShrineManager manager = ShrineManager.getOrCreate(player.getServer());

                // A false return from addShrine is reported as an existing shrine at that
                // position.
                if (manager.addShrine(pos, type)) {
                    source.sendSuccess(() -> Component.literal(type.toUpperCase() + " Shrine created successfully at " + pos.toShortString()), true);
                    return 1;
                } else {
                    source.sendFailure(Component.literal("A shrine already exists at this location."));
                    return 0;
                }
            } else {
                source.sendFailure(Component.literal("You must be looking at a block to create a shrine."));
                return 0;
            }
        }

        source.sendFailure(Component.literal("This command can only be run by a player."));
        return 0;
    }

    /**
     * Uses the same targeting as createShrine; a non-player source or a miss falls through to
     * return 0 without any message.
     */
    private int deleteShrine(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        if (source.getEntity() instanceof ServerPlayer player) {
            HitResult hitResult = player.pick(10.0D, 0.0F, false);
            if (hitResult.getType() == HitResult.Type.BLOCK) {
                BlockPos pos = ((BlockHitResult) hitResult).getBlockPos();
                ShrineManager manager = ShrineManager.getOrCreate(player.getServer());

                if (manager.removeShrine(pos)) {
                    source.sendSuccess(() -> Component.literal("Shrine removed successfully from " + pos.toShortString()), true);
                    return 1;
                } else {
                    source.sendFailure(Component.literal("No shrine exists at this location."));
                    return 0;
                }
            }
        }
        return 0;
    }

    private int advanceTime(CommandContext<CommandSourceStack> context) {
        int daysToAdvance = IntegerArgumentType.getInteger(context, "days");
        CommandSourceStack source = context.getSource();

        ServerPlayer player = source.getPlayer();
        // getPlayer() is null for console or command-block sources, so those return 0 with no
        // message.
        if (player == null || player.server == null) return 0;

        ShrineManager manager = ShrineManager.getOrCreate(player.server);
        // One day is 24000 ticks; the long literal keeps the product out of int range, e.g. 3 days
        // gives 72000, and 100000 days gives 2.4 billion, which would overflow an int.
        long timeToAdd = daysToAdvance * 24000L;

        // Push the overworld game time forward so day-based offering timers advance
        ServerLevel overworld = player.server.overworld();
        // Only the total game time moves; day time is a separate value, so the visible time of day
        // does not change.
        if (overworld.getLevelData() instanceof ServerLevelData serverLevelData) {
            serverLevelData.setGameTime(overworld.getGameTime() + timeToAdd);
        }

        // Runs one manager tick right after the jump, so the timers are checked against the new
        // game time without waiting for the next server tick.
        manager.tick(player.server);
        source.sendSuccess(() -> Component.literal("Advanced offering timers by " + daysToAdvance + " day(s)."), true);
        return 1;
    }
}
