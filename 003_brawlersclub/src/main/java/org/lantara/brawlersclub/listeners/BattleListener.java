/*
 * Hooks Cobblemon's battle-victory event to report tournament results to the TournamentManager. A
 * victory counts only while the tournament is RUNNING, the battle had exactly one winner and one
 * loser, both are players, and the manager reports both as currently in a tournament battle; other
 * victories pass through without effect.
 */
package org.lantara.brawlersclub.listeners;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import org.lantara.brawlersclub.Brawlersclub;
import org.lantara.brawlersclub.tournament.TournamentManager;
import org.lantara.brawlersclub.tournament.TournamentState;

public class BattleListener {
    public static void register() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, (BattleVictoryEvent event) -> {
            TournamentManager tm = Brawlersclub.getTournamentManager();
            if (tm.getState() != TournamentState.RUNNING) return Unit.INSTANCE;

            List<BattleActor> winners = event.getWinners();
            List<BattleActor> losers = event.getLosers();

            // Battles with more than one actor on either side are ignored.
            if (winners.size() == 1 && losers.size() == 1) {
                BattleActor winnerActor = winners.get(0);
                BattleActor loserActor = losers.get(0);

                if (winnerActor.getType() == ActorType.PLAYER && loserActor.getType() == ActorType.PLAYER) {
                    UUID winnerId = winnerActor.getUuid();
                    UUID loserId = loserActor.getUuid();

                    // Checking both players keeps ordinary player battles fought during a
                    // tournament from being recorded as match results.
                    if (tm.isPlayerInBattle(winnerId) && tm.isPlayerInBattle(loserId)) {
                        tm.onMatchConcluded(winnerId, loserId);
                    }
                }
            }

            // Return Kotlin's Unit object as required by the event
            return Unit.INSTANCE;
        });
    }
}
