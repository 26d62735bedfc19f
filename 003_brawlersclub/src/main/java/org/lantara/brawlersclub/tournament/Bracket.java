/*
 * Builds and advances a single-elimination bracket. The constructor shuffles the players and fills
 * the first round with byes, so that it has a power-of-two number of entries. Rounds are kept in
 * order, and currentRound points at the active one. Callers set winners on its Match objects,
 * check isRoundComplete, and then call generateNextRound. This repeats until a lone completed
 * match gives the tournament winner.
 */
package org.lantara.brawlersclub.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.lantara.brawlersclub.Brawlersclub;

public class Bracket {
    private final List<List<Match>> rounds = new ArrayList<>();
    public int currentRound = -1;

    public Bracket(List<UUID> players, MinecraftServer server) {
        // Shuffles the caller's own list, not a copy, so the caller also sees the random order.
        Collections.shuffle(players);
        generateFirstRound(new ArrayList<>(players), server);
    }

    private void generateFirstRound(List<UUID> players, MinecraftServer server) {
        List<Match> firstRound = new ArrayList<>();
        int numPlayers = players.size();
        Brawlersclub.LOGGER.info("Generating bracket for {} players.", numPlayers);

        int nextPowerOfTwo = 1;
        while (nextPowerOfTwo < numPlayers) {
            nextPowerOfTwo *= 2;
        }
        // For 5 players: nextPowerOfTwo grows 1, 2, 4, 8, so byes is 3 and playersInMatchesCount
        // is 2, giving three bye entries and one match, four entries in all.
        int byes = nextPowerOfTwo - numPlayers;
        int playersInMatchesCount = numPlayers - byes;
        Brawlersclub.LOGGER.info("Calculated: {} Bye(s) and {} Match(es).", byes, playersInMatchesCount / 2);

        for (int i = 0; i < byes; i++) {
            UUID playerWithBye = players.get(i);
            firstRound.add(new Match(playerWithBye, null));

            String name = "Offline/Unknown";
            if (server != null) {
                ServerPlayer p = server.getPlayerList().getPlayer(playerWithBye);
                if (p != null) name = p.getName().getString();
            }
            Brawlersclub.LOGGER.info(" -> Bye assigned to: {}", name);
        }

        // Byes go to the first shuffled players; the rest pair off in order, first with second,
        // third with fourth.
        List<UUID> playersInMatches = players.subList(byes, numPlayers);
        for (int i = 0; i < playersInMatchesCount; i += 2) {
            firstRound.add(new Match(playersInMatches.get(i), playersInMatches.get(i + 1)));
        }

        rounds.add(firstRound);
        currentRound = 0;
    }

    public List<Match> getCurrentRoundMatches() {
        if (currentRound >= 0 && currentRound < rounds.size()) return rounds.get(currentRound);
        return Collections.emptyList();
    }

    public boolean isRoundComplete() {
        return getCurrentRoundMatches().stream().allMatch(Match::isComplete);
    }

    public void generateNextRound() {
        // Winners keep match order, so match 0's winner meets match 1's; with 5 players this gives
        // bye1 against bye2 and bye3 against the first-round match winner. An unfinished match
        // contributes a null winner, so callers check isRoundComplete first.
        List<UUID> winners = getCurrentRoundMatches().stream().map(Match::getWinner).toList();
        // A single winner means the final has been played, so no round is added and currentRound
        // stays put.
        if (winners.size() <= 1) return;

        List<Match> nextRoundMatches = new ArrayList<>();
        for (int i = 0; i < winners.size(); i += 2) {
            nextRoundMatches.add(new Match(winners.get(i), winners.get(i + 1)));
        }

        rounds.add(nextRoundMatches);
        currentRound++;
    }

    public UUID getTournamentWinner() {
        if (rounds.isEmpty() || currentRound < 0) return null;
        List<Match> lastRound = rounds.get(rounds.size() - 1);
        // Only a lone, completed match in the newest round yields a winner; before that this
        // returns null.
        if (lastRound.size() == 1 && lastRound.get(0).isComplete()) return lastRound.get(0).getWinner();
        return null;
    }
}
