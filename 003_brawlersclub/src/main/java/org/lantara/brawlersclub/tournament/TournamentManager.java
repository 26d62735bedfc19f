/*
 * Runs one tournament at a time, moving through IDLE, SIGNUP and RUNNING in the TournamentState
 * held here. startTournament opens sign-ups and arms a single-thread scheduler. The scheduler
 * closes sign-ups via begin, then after ten seconds builds the Bracket and starts each round's
 * matches on the server thread. Each non-bye match takes a battlefield from a shared queue,
 * teleports both players and starts a Cobblemon battle. onMatchConcluded records the result, frees
 * the field, and either starts a waiting match, opens the next round or ends the tournament with
 * rewards and teleports home. onMatchConcluded does nothing until setServerInstance has been
 * called, and startMatch announces matches through that same server.
 */
package org.lantara.brawlersclub.tournament;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.ErroredBattleStart;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import kotlin.Unit;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.lantara.brawlersclub.Brawlersclub;
import org.lantara.brawlersclub.config.Config;
import org.lantara.brawlersclub.data.ArenaData;
import org.lantara.brawlersclub.registry.ItemRegistry;

public class TournamentManager {

    /**
     * Set to SIGNUP only by startTournament, to RUNNING only by begin, and back to IDLE only by
     * reset.
     */
    private TournamentState state = TournamentState.IDLE;
    /**
     * Players who joined during sign-up. The set is kept for the whole run so that endTournament
     * can give participation rewards to every entrant, including those already knocked out.
     */
    private final Set<UUID> participants = new HashSet<>();
    /**
     * Filled when startMatch begins a battle and emptied per player in onMatchConcluded. It backs
     * isPlayerInBattle.
     */
    private final Set<UUID> playersInBattle = new HashSet<>();
    /**
     * Captured in begin, only for participants online at that moment. Entries are consumed by
     * returnPlayerToOriginalLocation, and whatever is left is used by endTournament and cancel.
     */
    private final Map<UUID, ArenaData.Location> preTournamentLocations = new HashMap<>();
    /**
     * Lets onMatchConcluded find the field a finished match used, so it can go back into
     * availableBattleFields.
     */
    private final Map<Match, ArenaData.BattleField> activeArenas = new HashMap<>();
    /**
     * Pooled from the fields of every arena when the tournament starts. startMatch polls fields
     * out of the queue and onMatchConcluded offers them back.
     */
    private final Queue<ArenaData.BattleField> availableBattleFields = new LinkedList<>();
    /**
     * Matches that found no free field, started one per freed field in onMatchConcluded.
     */
    private final Queue<Match> waitingMatches = new LinkedList<>();
    /**
     * Null during sign-up and after reset; created in commenceTournament.
     */
    private Bracket bracket;
    /**
     * Created fresh for each tournament. reset calls shutdownNow on it, which drops the pending
     * sign-up end, the ten-second start and the announcement ticker together.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Assigned only through setServerInstance. It is separate from the server passed to the
     * scheduled tasks.
     */
    private MinecraftServer server;
    /**
     * The filter settings of the chosen format, supplying bannedPokemon, teamSize and the reward
     * pack name.
     */
    private Config.FilterSettings activeFormat;
    private String activeFormatName;
    /**
     * When true, join demands and uses up one tournament ticket item.
     */
    private boolean isMoneyTournament = false;

    public void startTournament(CommandSourceStack source, String format, boolean isAutoStart, boolean isMoney) {
        // An automatic start that finds a tournament running returns quietly, while a manual one
        // gets an error. An unknown format below is reported in both cases.
        if (state != TournamentState.IDLE) {
            if (!isAutoStart) source.sendFailure(Component.literal("A tournament is already in progress.").withStyle(ChatFormatting.RED));
            return;
        }

        this.activeFormat = Brawlersclub.getConfigManager().getConfig().tournament().formats().get(format);
        if (this.activeFormat == null) {
            source.sendFailure(Component.literal("Unknown format: " + format));
            return;
        }

        this.activeFormatName = format;
        this.isMoneyTournament = isMoney;

        // The run state is cleared here as well as in reset, so each tournament starts from empty
        // collections and a full pool of fields.
        state = TournamentState.SIGNUP;
        participants.clear();
        playersInBattle.clear();
        preTournamentLocations.clear();
        activeArenas.clear();
        bracket = null;
        availableBattleFields.clear();
        waitingMatches.clear();
        // The field queue follows the order of getAllArenas, and arenas with null fields
        // contribute nothing.
        for (ArenaData arena : Brawlersclub.getDataManager().getAllArenas()) {
            if (arena.fields != null) {
                availableBattleFields.addAll(arena.fields);
            }
        }

        Config.TournamentSettings settings = Brawlersclub.getConfigManager().getConfig().tournament();
        int signupMinutes = settings.signupDurationMinutes();

        source.getServer().getPlayerList().broadcastSystemMessage(
                Component.literal("A new tournament in format '").withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(format).withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD))
                        .append(Component.literal("' is starting! Type ").withStyle(ChatFormatting.GOLD))
                        .append(Component.literal("/tournament join").withStyle(ChatFormatting.AQUA))
                        .append(Component.literal(" to enter. Sign-ups close in " + signupMinutes + " minutes!").withStyle(ChatFormatting.GOLD)),
                false);

        // A scheduler left over from an earlier run is stopped, so none of its delayed tasks can
        // fire into this tournament.
        if (scheduler != null && !scheduler.isShutdown()) scheduler.shutdownNow();
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Handed to the server thread after the sign-up window, as joins and leaves run there.
        // begin() re-checks the state, so it does nothing if the run was cancelled in the meantime.
        this.scheduler.schedule(() -> {
            // The hop to the server thread runs begin alongside join and leave, which run there
            // too.
            source.getServer().execute(() -> begin(source.getServer()));
        }, signupMinutes, TimeUnit.MINUTES);

        // A non-positive result, including the -1 from a bad string, turns the periodic
        // announcements off entirely.
        long announceIntervalSeconds = parseIntervalToSeconds(settings.announceInterval());
        if (announceIntervalSeconds > 0) {
            // The cast to long makes the minute-to-millisecond product use long arithmetic.
            final long endTime = System.currentTimeMillis() + (long) signupMinutes * 60 * 1000;

            // This runs on the scheduler thread and goes silent once the deadline passes or the
            // state leaves SIGNUP. It keeps being scheduled until the scheduler is shut down.
            this.scheduler.scheduleAtFixedRate(() -> {
                long remainingMillis = endTime - System.currentTimeMillis();
                if (remainingMillis > 0 && state == TournamentState.SIGNUP) {
                    long remainingSeconds = remainingMillis / 1000;
                    String timeString;

                    // Minutes are truncated, so 270 seconds left shows as "4 minute(s)". Exactly
                    // 60 seconds shows as "60 second(s)" because the test is strictly greater.
                    if (remainingSeconds > 60) {
                        timeString = (remainingSeconds / 60) + " minute(s)";
                    } else {
                        timeString = remainingSeconds + " second(s)";
                    }

                    source.getServer().getPlayerList().broadcastSystemMessage(
                            Component.literal("The '").withStyle(ChatFormatting.YELLOW)
                                    .append(Component.literal(format).withStyle(ChatFormatting.AQUA))
                                    .append(Component.literal("' tournament is open for signups! " + timeString + " remaining! Type ").withStyle(ChatFormatting.YELLOW))
                                    .append(Component.literal("/tournament join").withStyle(ChatFormatting.AQUA)),
                            false);
                }
            }, announceIntervalSeconds, announceIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * The last character is the unit and everything before it is an integer count. "90s" gives 90,
     * "5m" gives 300 and "2H" gives 7200, since the unit is lower-cased. An unknown unit such as
     * "10x" returns -1. An empty or null string, or a non-numeric count, throws inside the try and
     * also returns -1.
     */
    private long parseIntervalToSeconds(String interval) {

        try {
            char unit = interval.toLowerCase().charAt(interval.length() - 1);
            int value = Integer.parseInt(interval.substring(0, interval.length() - 1));
            return switch (unit) {
                case 's' -> (long) value;
                case 'm' -> (long) value * 60;
                case 'h' -> (long) value * 3600;
                default -> -1;
            };
        } catch (Exception e) {
            Brawlersclub.LOGGER.error("Invalid time interval format: {}", interval);
            return -1;
        }
    }

    /**
     * The checks run in this order: state, ticket, banned species, capacity, then duplicate entry.
     * Only the first failing check is reported.
     */
    public void join(ServerPlayer player) {
        if (state != TournamentState.SIGNUP) {
            player.sendSystemMessage(Component.literal("There is no tournament to join right now.").withStyle(ChatFormatting.RED));
            return;
        }

        // The ticket is only consumed once the player has actually been added
        ItemStack ticketStack = null;
        if (this.isMoneyTournament) {
            boolean hasTicket = false;
            // Every slot up to getContainerSize is scanned, not just the hotbar.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.is(ItemRegistry.TOURNAMENT_TICKET.get())) {
                    ticketStack = stack;
                    hasTicket = true;
                    break;
                }
            }

            if (!hasTicket) {
                player.sendSystemMessage(Component.literal("Cannot join! This is a money tournament and you need a Tournament Ticket in your inventory.").withStyle(ChatFormatting.RED));
                return;
            }
        }

        List<String> bannedNames = this.activeFormat.bannedPokemon();
        if (bannedNames != null && !bannedNames.isEmpty()) {
            // Banned names and species names are both lower-cased, so the comparison ignores case.
            // Empty party slots are skipped.
            Set<String> bannedSet = bannedNames.stream().map(String::toLowerCase).collect(Collectors.toSet());
            PartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (Pokemon pokemon : party) {
                if (pokemon != null) {
                    String pokemonName = pokemon.getSpecies().getName().toLowerCase();
                    if (bannedSet.contains(pokemonName)) {
                        player.sendSystemMessage(Component.literal("Cannot join! Your " + pokemon.getDisplayName(false).getString() + " is banned in this format.").withStyle(ChatFormatting.RED));
                        return;
                    }
                }
            }
        }

        // Capacity is tested before the duplicate check, so a player already entered in a full
        // tournament is told it is full.
        if (participants.size() >= Brawlersclub.getConfigManager().getConfig().tournament().maxPlayers()) {
            player.sendSystemMessage(Component.literal("The tournament is full!").withStyle(ChatFormatting.RED));
            return;
        }
        // Set.add returns false for a repeat join, so a second join never consumes another ticket.
        if (participants.add(player.getUUID())) {
            if (ticketStack != null) {
                ticketStack.shrink(1);
            }
            player.sendSystemMessage(Component.literal("You have joined the tournament!").withStyle(ChatFormatting.GREEN));
            player.getServer().getPlayerList().broadcastSystemMessage(Component.literal(player.getName().getString() + " has joined the tournament! (" + participants.size() + " participants)").withStyle(ChatFormatting.YELLOW), false);
        } else {
            player.sendSystemMessage(Component.literal("You are already in the tournament.").withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Leaving is refused only while RUNNING. In IDLE the participant set is empty, so nothing
     * happens and no message is sent.
     */
    public void leave(ServerPlayer player) {
        if (state == TournamentState.RUNNING) {
            player.sendSystemMessage(Component.literal("You cannot leave a tournament that has already started.").withStyle(ChatFormatting.RED));
            return;
        }

        if (participants.remove(player.getUUID())) {
            player.sendSystemMessage(Component.literal("You have left the tournament.").withStyle(ChatFormatting.YELLOW));
        }
    }

    /**
     * Runs on the server thread when the sign-up window ends. The state check makes it a no-op if
     * the tournament was cancelled and restarted meanwhile.
     */
    private void begin(MinecraftServer server) {
        if (state != TournamentState.SIGNUP) return;
        if (participants.size() < Brawlersclub.getConfigManager().getConfig().tournament().minPlayers()) {
            server.getPlayerList().broadcastSystemMessage(Component.literal("Tournament cancelled: not enough players.").withStyle(ChatFormatting.RED), false);
            reset();
            return;
        }
        // Sign-ups are closed from here, so joins and leaves are refused during the 10 seconds.
        state = TournamentState.RUNNING;
        for (UUID uuid : participants) {
            ServerPlayer p = server.getPlayerList().getPlayer(uuid);
            // Offline participants get no saved location, so endTournament and cancel cannot send
            // them back.
            if (p != null) preTournamentLocations.put(uuid, extractLocation(p));
        }
        server.getPlayerList().broadcastSystemMessage(Component.literal("Signups are now closed! The tournament will begin in 10 seconds...").withStyle(ChatFormatting.GREEN), false);
        // The start runs on the scheduler, so a cancel within these ten seconds shuts it down
        // before commenceTournament runs.
        scheduler.schedule(() -> commenceTournament(server), 10, TimeUnit.SECONDS);
    }

    private void commenceTournament(MinecraftServer server) {
        server.execute(() -> {
            // The bracket is seeded from a copy of the participant set, whose HashSet iteration
            // order is unspecified.
            this.bracket = new Bracket(new ArrayList<>(participants), server);
            server.getPlayerList().broadcastSystemMessage(Component.literal("Brackets set!").withStyle(ChatFormatting.AQUA), false);
            startNextRound(server);
        });
    }

    private void startNextRound(MinecraftServer server) {
        List<Match> matches = this.bracket.getCurrentRoundMatches();
        // The round is announced as currentRound + 1, so the first round shows as "Round 1".
        server.getPlayerList().broadcastSystemMessage(Component.literal("Round " + (bracket.currentRound + 1) + " is starting!").withStyle(ChatFormatting.BOLD, ChatFormatting.GOLD), false);
        for (Match match : matches) {
            // A bye is only messaged here and never passed to startMatch, so it takes no field and
            // starts no battle.
            if (match.isBye()) {
                ServerPlayer p = server.getPlayerList().getPlayer(match.getPlayer1());
                if (p != null) p.sendSystemMessage(Component.literal("You have a bye this round and automatically advance!").withStyle(ChatFormatting.GREEN));
                continue;
            }
            startMatch(server, match);
        }
    }

    /**
     * Either starts a battle on a free field, queues the match for a field, or settles it at once.
     * If a player is offline or the battle cannot start, the match is settled through
     * onMatchConcluded. That call can complete the round and start the next one within the same
     * call chain.
     */
    private void startMatch(MinecraftServer server, Match match) {
        ServerPlayer player1 = server.getPlayerList().getPlayer(match.getPlayer1());
        ServerPlayer player2 = server.getPlayerList().getPlayer(match.getPlayer2());

        if (player1 == null || player2 == null) {
            // An offline player forfeits. If both are offline, player1 is null, so player2 is
            // recorded as the winner.
            UUID winner = (player1 == null) ? match.getPlayer2() : match.getPlayer1();
            UUID loser = (player1 == null) ? match.getPlayer1() : match.getPlayer2();
            onMatchConcluded(winner, loser);
            return;
        }

        ArenaData.BattleField field = availableBattleFields.poll();

        // Only player1 is told about the shortage. The queued match does not touch playersInBattle
        // until it actually starts.
        if (field == null) {
            Brawlersclub.LOGGER.error("CRITICAL: Out of available battlefields! Match cannot start properly.");
            player1.sendSystemMessage(Component.literal("Server is out of arenas! Please notify an admin.").withStyle(ChatFormatting.RED));
            // The match starts once another match of this round frees a field.
            waitingMatches.offer(match);
            return;
        }

        // The field is recorded before anything can fail, so the error paths below still return it
        // to the pool via onMatchConcluded.
        activeArenas.put(match, field);
        teleportPlayer(player1, field.a());
        teleportPlayer(player2, field.b());
        playersInBattle.add(player1.getUUID());
        playersInBattle.add(player2.getUUID());

        // Each side fields its first teamSize non-empty party slots. With teamSize 3 and a party
        // of A, empty, B, C, D, the team is A, B, C. Banned species are checked only in join, not
        // here.
        int teamSize = this.activeFormat.teamSize();
        PartyStore partyStore1 = Cobblemon.INSTANCE.getStorage().getParty(player1);
        PartyStore partyStore2 = Cobblemon.INSTANCE.getStorage().getParty(player2);

        List<Pokemon> filteredTeam1 = StreamSupport.stream(partyStore1.spliterator(), false)
                .filter(Objects::nonNull)
                .limit(teamSize)
                .collect(Collectors.toList());

        List<Pokemon> filteredTeam2 = StreamSupport.stream(partyStore2.spliterator(), false)
                .filter(Objects::nonNull)
                .limit(teamSize)
                .collect(Collectors.toList());

        try {
            List<BattlePokemon> battleTeam1 = filteredTeam1.stream().map(pokemon ->
                    new BattlePokemon(pokemon, pokemon, entity -> Unit.INSTANCE)
            ).collect(Collectors.toList());

            List<BattlePokemon> battleTeam2 = filteredTeam2.stream().map(pokemon ->
                    new BattlePokemon(pokemon, pokemon, entity -> Unit.INSTANCE)
            ).collect(Collectors.toList());

            BattleActor actor1 = new PlayerBattleActor(player1.getUUID(), battleTeam1);
            BattleActor actor2 = new PlayerBattleActor(player2.getUUID(), battleTeam2);

            BattleSide side1 = new BattleSide(actor1);
            BattleSide side2 = new BattleSide(actor2);

            BattleRegistry battleRegistry = Cobblemon.INSTANCE.getBattleRegistry();
            // The battle always uses Gen 9 singles, whatever format the tournament was started
            // with.
            BattleStartResult result = battleRegistry.startBattle(
                    BattleFormat.Companion.getGEN_9_SINGLES(),
                    side1,
                    side2,
                    false
            );

            // A failed start is scored as a win for player1, the same as the exception path below.
            // It also frees the field and updates stats.
            result.ifErrored(error -> {
                Brawlersclub.LOGGER.error("Battle failed to start between {} and {}", player1.getName().getString(), player2.getName().getString());
                onMatchConcluded(player1.getUUID(), player2.getUUID());
                return Unit.INSTANCE;
            });
            // The match is decided already, so it is not announced as starting.
            if (result instanceof ErroredBattleStart) return;

        } catch (Exception e) {
            Brawlersclub.LOGGER.error("Failed to manually construct battle!", e);
            onMatchConcluded(player1.getUUID(), player2.getUUID());
            return;
        }

        // The broadcast goes through the field set by setServerInstance, not the server parameter.
        this.server.getPlayerList().broadcastSystemMessage(
                Component.literal("[Tournament] ").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .append(Component.literal(player1.getName().getString() + " vs " + player2.getName().getString()).withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(" is starting in Building '").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(field.parentBuildingId()).withStyle(ChatFormatting.AQUA))
                        .append(Component.literal("' (Field: ").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(field.fieldId()).withStyle(ChatFormatting.YELLOW))
                        .append(Component.literal(")!").withStyle(ChatFormatting.GRAY)),
                false);

        player1.sendSystemMessage(Component.literal("Your tournament match against " + player2.getName().getString() + " is starting!").withStyle(ChatFormatting.AQUA));
        player2.sendSystemMessage(Component.literal("Your tournament match against " + player1.getName().getString() + " is starting!").withStyle(ChatFormatting.AQUA));
    }

    public void setServerInstance(MinecraftServer server) {
        this.server = server;
    }

    /**
     * The match is found by requiring an incomplete match in the current round that involves both
     * players. A second report for the same pair, or a pair not matched this round, returns before
     * any stats or fields change.
     */
    public void onMatchConcluded(UUID winnerId, UUID loserId) {
        if (this.server == null) return;

        Match matchToUpdate = this.bracket.getCurrentRoundMatches().stream().filter(m -> !m.isComplete() && m.involvesPlayer(winnerId) && m.involvesPlayer(loserId)).findFirst().orElse(null);
        if (matchToUpdate == null) return;
        // The field goes back to the pool before the round check below, so the waiting-match
        // branch can reuse it.
        ArenaData.BattleField field = activeArenas.remove(matchToUpdate);
        if (field != null) {
            availableBattleFields.offer(field);
        }
        matchToUpdate.setWinner(winnerId);
        playersInBattle.remove(winnerId);
        playersInBattle.remove(loserId);
        Brawlersclub.getDataManager().getStats(winnerId).incrementWins();
        Brawlersclub.getDataManager().getStats(loserId).incrementLosses();
        // Stats are written to storage after every match, not only at the end.
        Brawlersclub.getDataManager().save();

        ServerPlayer winnerPlayer = this.server.getPlayerList().getPlayer(winnerId);
        ServerPlayer loserPlayer = this.server.getPlayerList().getPlayer(loserId);
        // The public result line needs both players online. Healing and the loser's options below
        // check each player separately.
        if (winnerPlayer != null && loserPlayer != null) {
            this.server.getPlayerList().broadcastSystemMessage(
                    Component.literal("[Match Result] ").withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD)
                            .append(winnerPlayer.getName().copy().withStyle(ChatFormatting.GREEN))
                            .append(Component.literal(" defeated ").withStyle(ChatFormatting.GRAY))
                            .append(loserPlayer.getName().copy().withStyle(ChatFormatting.RED))
                            .append(Component.literal("!").withStyle(ChatFormatting.GRAY)),
                    false);
        }

        healPlayer(winnerId);
        healPlayer(loserId);

        // The loser is offered a clickable return command and a spectate command left in the chat
        // box for the arena id.
        ServerPlayer loser = this.server.getPlayerList().getPlayer(loserId);
        if (loser != null) {
            loser.sendSystemMessage(Component.literal("You have been knocked out of the tournament.").withStyle(ChatFormatting.RED));

            Component returnOpt = Component.literal("[Return to Previous Location]")
                    .setStyle(Style.EMPTY
                            .withColor(ChatFormatting.GREEN)
                            .withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tournament return"))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to teleport back"))));

            Component spectateOpt = Component.literal("[Spectate the Tournament]")
                    .setStyle(Style.EMPTY
                            .withColor(ChatFormatting.AQUA)
                            .withBold(true)
                            .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tournament spectate "))
                            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Click to choose an arena building to spectate"))));

            loser.sendSystemMessage(Component.literal("")
                    .append(returnOpt)
                    .append(" | ")
                    .append(spectateOpt));
        }

        // Announce the result of the grand final
        if (this.bracket.getCurrentRoundMatches().size() == 1 && this.bracket.getTournamentWinner() != null) {
            ServerPlayer winner = this.server.getPlayerList().getPlayer(winnerId);
            if (winner != null && loser != null) {
                this.server.getPlayerList().broadcastSystemMessage(
                        winner.getName().copy().withStyle(ChatFormatting.GREEN)
                                .append(Component.literal(" has defeated ").withStyle(ChatFormatting.GRAY))
                                .append(loser.getName().copy().withStyle(ChatFormatting.RED))
                                .append(Component.literal(" in the grand final!")),
                        false);
            }
        }

        // The next round is built only once every match in this round is complete. When the
        // bracket reports a winner, the tournament ends instead. Until then, a match waiting for
        // a field takes the one this match has freed.
        if (this.bracket.isRoundComplete()) {
            if (this.bracket.getTournamentWinner() != null) {
                endTournament(this.server);
            } else {
                this.bracket.generateNextRound();
                startNextRound(this.server);
            }
        } else if (field != null && !waitingMatches.isEmpty()) {
            // Only one waiting match starts per finished match, matching the single field just
            // freed.
            startMatch(this.server, waitingMatches.poll());
        }
    }

    public void returnPlayerToOriginalLocation(ServerPlayer player) {
        // The entry is removed, so a second request reports no location. endTournament also will
        // not move this player again.
        ArenaData.Location loc = preTournamentLocations.remove(player.getUUID());
        if (loc != null) {
            teleportPlayer(player, loc);
            player.sendSystemMessage(Component.literal("Teleported back to your original location.").withStyle(ChatFormatting.GREEN));
        } else {
            player.sendSystemMessage(Component.literal("No previous location found to return to.").withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Teleports a player to the spectator location of a specific arena.
     * @param player The player to teleport.
     * @param arenaId The ID of the arena to spectate.
     */
    public void spectateArena(ServerPlayer player, String arenaId) {
        // A missing arena and an arena without a spectator point produce the same message.
        ArenaData arena = Brawlersclub.getDataManager().getArena(arenaId);
        if (arena != null && arena.spectator != null) {
            teleportPlayer(player, arena.spectator);
            player.sendSystemMessage(Component.literal("Teleported to the spectator area of " + arenaId + ".").withStyle(ChatFormatting.GREEN));
        } else {
            player.sendSystemMessage(Component.literal("Arena or spectator location not found.").withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Heals through the pokeheal command, run with the server's own command source and addressed
     * by player name. Offline players are skipped.
     */
    private void healPlayer(UUID playerId) {
        ServerPlayer player = this.server.getPlayerList().getPlayer(playerId);
        if (player != null) {
            this.server.getCommands().performPrefixedCommand(this.server.createCommandSourceStack(), "pokeheal " + player.getName().getString());
        }
    }

    /**
     * Uses the format's reward pack, falling back to the pack named "default". If neither exists,
     * the tournament is reset without announcements, rewards or teleports home.
     */
    private void endTournament(MinecraftServer server) {
        UUID winnerId = this.bracket.getTournamentWinner();
        ServerPlayer winner = server.getPlayerList().getPlayer(winnerId);

        String rewardPackName = this.activeFormat.rewards();
        Map<String, Config.RewardSettings> allRewardPacks = Brawlersclub.getConfigManager().getConfig().rewards();

        Config.RewardSettings rewardsToUse = allRewardPacks.get(rewardPackName);
        if (rewardsToUse == null) {
            Brawlersclub.LOGGER.warn("Reward pack '{}' not found. Defaulting to 'default'.", rewardPackName);
            rewardsToUse = allRewardPacks.get("default");
        }

        if (rewardsToUse == null) {
            Brawlersclub.LOGGER.error("CRITICAL: No reward packs found (not even 'default'). Check config!");
            reset();
            return;
        }

        // An offline winner gets no announcement and no winner rewards. Participation rewards
        // below still run for everyone online.
        if (winner != null) {
            server.getPlayerList().broadcastSystemMessage(Component.literal("=======================================").withStyle(ChatFormatting.GOLD), false);
            server.getPlayerList().broadcastSystemMessage(Component.literal(" "), false);
            server.getPlayerList().broadcastSystemMessage(Component.literal(winner.getName().getString() + " has won the tournament!").withStyle(ChatFormatting.BOLD, ChatFormatting.AQUA), false);
            server.getPlayerList().broadcastSystemMessage(Component.literal(" "), false);
            server.getPlayerList().broadcastSystemMessage(Component.literal("=======================================").withStyle(ChatFormatting.GOLD), false);
            executeRewardCommands(server, winner, rewardsToUse.winner());
        }

        // Every online participant is rewarded, including the winner, who therefore receives both
        // the winner and the participation commands.
        for (UUID participantId : participants) {
            ServerPlayer p = server.getPlayerList().getPlayer(participantId);
            if (p != null) {
                executeRewardCommands(server, p, rewardsToUse.participation());
            }
        }

        for (Map.Entry<UUID, ArenaData.Location> entry : preTournamentLocations.entrySet()) {
            ServerPlayer p = server.getPlayerList().getPlayer(entry.getKey());
            if (p != null) {
                teleportPlayer(p, entry.getValue());
                p.sendSystemMessage(Component.literal("The tournament has ended. You have been returned to your original location.").withStyle(ChatFormatting.YELLOW));
            }
        }
        reset();
    }

    /**
     * Every %player% is replaced by the player's name before the command runs as the server. So
     * "give %player% diamond 1" becomes "give PlayerOne diamond 1" for a player named PlayerOne.
     */
    private void executeRewardCommands(MinecraftServer server, ServerPlayer player, List<String> commands) {
        for (String command : commands) {
            String formattedCmd = command.replace("%player%", player.getName().getString());
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), formattedCmd);
        }
    }

    /**
     * Only players with a saved location are teleported back. No rewards are run and the bracket
     * is discarded by reset.
     */
    public void cancel(MinecraftServer server) {
        if (state == TournamentState.IDLE) return;
        server.getPlayerList().broadcastSystemMessage(Component.literal("The tournament has been cancelled by an admin.").withStyle(ChatFormatting.RED), false);
        for (Map.Entry<UUID, ArenaData.Location> entry : preTournamentLocations.entrySet()) {
            ServerPlayer p = server.getPlayerList().getPlayer(entry.getKey());
            if (p != null) teleportPlayer(p, entry.getValue());
        }
        reset();
    }

    private void reset() {
        state = TournamentState.IDLE;
        participants.clear();
        playersInBattle.clear();
        preTournamentLocations.clear();
        activeArenas.clear();
        availableBattleFields.clear();
        waitingMatches.clear();
        bracket = null;
        // Shutting the scheduler down also ends the sign-up announcement ticker and any pending
        // begin or commence task.
        if (scheduler != null && !scheduler.isShutdown()) scheduler.shutdownNow();
    }

    private void teleportPlayer(ServerPlayer player, ArenaData.Location loc) {
        // The stored dimension string must equal a loaded level key's location text, as produced
        // by extractLocation. An unknown dimension or missing level leaves the player where they
        // are without any message.
        Optional<ResourceKey<Level>> worldKeyOpt = player.getServer().levelKeys().stream().filter(key -> key.location().toString().equals(loc.dimension())).findFirst();
        if (worldKeyOpt.isPresent()) {
            ServerLevel world = player.getServer().getLevel(worldKeyOpt.get());
            if (world != null) player.teleportTo(world, loc.x(), loc.y(), loc.z(), loc.yaw(), loc.pitch());
        }
    }

    private ArenaData.Location extractLocation(ServerPlayer player) {
        // Yaw is taken from getYRot and pitch from getXRot, in the same order teleportPlayer
        // passes them to teleportTo.
        return new ArenaData.Location(player.level().dimension().location().toString(), player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
    }

    public TournamentState getState() { return state; }
    public boolean isPlayerInTournament(UUID uuid) { return participants.contains(uuid); }
    /**
     * True only from the start of a player's match until onMatchConcluded settles it. Queued and
     * bye matches never count.
     */
    public boolean isPlayerInBattle(UUID uuid) { return playersInBattle.contains(uuid); }
}
