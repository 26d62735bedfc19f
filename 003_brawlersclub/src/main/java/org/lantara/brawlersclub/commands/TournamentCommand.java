/*
 * Builds the Brigadier tree for /tournament and hands each subcommand to the tournament manager or
 * the data manager through the static getters on Brawlersclub. The start, cancel and setarena
 * branches require gamemaster permission; the other branches are open to any source. Suggestion
 * lists are computed on each request from the live config, the stored arenas or the online player
 * names. Every executing branch returns 1 once its handler call completes, and reports failures
 * only by throwing.
 */
package org.lantara.brawlersclub.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.lantara.brawlersclub.Brawlersclub;
import org.lantara.brawlersclub.data.ArenaData;
import org.lantara.brawlersclub.data.PlayerStats;

public class TournamentCommand {

    /**
     * Called from the command-registration event, so the tree is rebuilt each time the server
     * registers commands.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tournament")
                .then(Commands.literal("start")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("format", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(Brawlersclub.getConfigManager().getConfig().tournament().formats().keySet(), b))
                                .then(Commands.argument("mode", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.suggest(new String[]{"friendly", "money"}, b))
                                        .executes(context -> {
                                            String formatName = StringArgumentType.getString(context, "format");
                                            String mode = StringArgumentType.getString(context, "mode");
                                            // Only "money", in any letter case, requires a ticket.
                                            // "friendly" or any other word starts a ticket-free
                                            // tournament.
                                            boolean requiresTicket = mode.equalsIgnoreCase("money");
                                            // The third argument is false here, while the
                                            // automatic start in the tick handler passes true.
                                            Brawlersclub.getTournamentManager().startTournament(context.getSource(), formatName, false, requiresTicket);
                                            return 1;
                                        }))))
                .then(Commands.literal("join")
                        .executes(context -> {
                            // getPlayerOrException throws a command error when the source is not a
                            // player, such as the console. Join, leave, return, spectate and both
                            // setarena branches therefore only work for players in game.
                            Brawlersclub.getTournamentManager().join(context.getSource().getPlayerOrException());
                            return 1;
                        }))
                .then(Commands.literal("leave")
                        .executes(context -> {
                            Brawlersclub.getTournamentManager().leave(context.getSource().getPlayerOrException());
                            return 1;
                        }))
                .then(Commands.literal("return")
                        .executes(context -> {
                            Brawlersclub.getTournamentManager().returnPlayerToOriginalLocation(context.getSource().getPlayerOrException());
                            return 1;
                        }))
                .then(Commands.literal("spectate")
                        .then(Commands.argument("building", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(Brawlersclub.getDataManager().getAllArenas().stream().map(a -> a.id), b))
                                .executes(context -> {
                                    String building = StringArgumentType.getString(context, "building");
                                    Brawlersclub.getTournamentManager().spectateArena(context.getSource().getPlayerOrException(), building);
                                    return 1;
                                })))
                .then(Commands.literal("cancel")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(context -> {
                            Brawlersclub.getTournamentManager().cancel(context.getSource().getServer());
                            // Passing true also broadcasts this message to operators. It is sent
                            // after cancel returns, whatever state the tournament was in.
                            context.getSource().sendSuccess(() -> Component.literal("Tournament cancelled."), true);
                            return 1;
                        }))
                .then(Commands.literal("stats")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder))
                                .executes(context -> {
                                    // The argument can resolve to several profiles, for example
                                    // through a selector. Only the first one is shown.
                                    GameProfile profile = GameProfileArgument.getGameProfiles(context, "player").iterator().next();
                                    // Stats are looked up by the profile's UUID, not by name.
                                    PlayerStats stats = Brawlersclub.getDataManager().getStats(profile.getId());
                                    context.getSource().sendSuccess(() -> Component.literal(profile.getName() + "'s Stats: ")
                                            .append(Component.literal(stats.getWins() + " Wins").withStyle(ChatFormatting.GREEN))
                                            .append(Component.literal(" / "))
                                            .append(Component.literal(stats.getLosses() + " Losses").withStyle(ChatFormatting.RED)), false);
                                    return 1;
                                })))
                .then(Commands.literal("setarena")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.argument("building", StringArgumentType.word())
                                .then(Commands.literal("spectator")
                                        .executes(context -> {
                                            // A spectator point records where the admin is
                                            // standing, including the dimension id and the current
                                            // yaw and pitch, so players are placed facing the same
                                            // way.
                                            ServerPlayer player = context.getSource().getPlayerOrException();
                                            String building = StringArgumentType.getString(context, "building");
                                            Vec3 pos = player.position();
                                            ArenaData.Location loc = new ArenaData.Location(player.level().dimension().location().toString(), pos.x(), pos.y(), pos.z(), player.getYRot(), player.getXRot());
                                            Brawlersclub.getDataManager().setSpectatorLocation(building, loc);
                                            context.getSource().sendSuccess(() -> Component.literal("Set spectator location for building '" + building + "'.").withStyle(ChatFormatting.GREEN), true);
                                            return 1;
                                        }))
                                .then(Commands.literal("field")
                                        .then(Commands.argument("field_id", StringArgumentType.word())
                                                .then(Commands.argument("side", StringArgumentType.word())
                                                        .suggests((c, b) -> SharedSuggestionProvider.suggest(new String[]{"a", "b"}, b))
                                                        .executes(context -> {
                                                            ServerPlayer player = context.getSource().getPlayerOrException();
                                                            String building = StringArgumentType.getString(context, "building");
                                                            String fieldId = StringArgumentType.getString(context, "field_id");
                                                            String side = StringArgumentType.getString(context, "side");
                                                            Vec3 pos = player.position();
                                                            ArenaData.Location loc = new ArenaData.Location(player.level().dimension().location().toString(), pos.x(), pos.y(), pos.z(), player.getYRot(), player.getXRot());
                                                            // The field id and side are stored under the
                                                            // building exactly as typed, so a later call with
                                                            // the same building, field and side replaces the
                                                            // earlier spot.
                                                            Brawlersclub.getDataManager().setFieldLocation(building, fieldId, side, loc);
                                                            context.getSource().sendSuccess(() -> Component.literal("Set building '" + building + "' field '" + fieldId + "' side '" + side + "'.").withStyle(ChatFormatting.GREEN), true);
                                                            return 1;
                                                        })))))));
    }
}
