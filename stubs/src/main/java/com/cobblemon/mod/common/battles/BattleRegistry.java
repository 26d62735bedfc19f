// Stand-in for Cobblemon's BattleRegistry: the battles in progress; the host ends them with endBattleWonBy.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BattleRegistry {
    /** Battles in progress by battle id, oldest first. */
    private final Map<UUID, PokemonBattle> battles = new LinkedHashMap<>();

    /**
     * Errored when a side has no actor or an actor has no Pokémon; otherwise the battle is
     * recorded and returned. Nothing is simulated: the battle lasts until the host ends it.
     * {@code silent} only matters for the real game's messages; the stand-in prints nothing.
     */
    public BattleStartResult startBattle(BattleFormat format, BattleSide side1, BattleSide side2, boolean silent) {
        List<String> errors = new ArrayList<>();
        int sideNumber = 1;
        for (BattleSide side : List.of(side1, side2)) {
            BattleActor[] actors = side.getActors();
            if (actors.length == 0) errors.add("Side " + sideNumber + " has no actors");
            for (BattleActor actor : actors) {
                if (actor.getPokemonList().isEmpty()) errors.add(actor.getType() + " " + actor.getUuid() + " has no Pokémon");
            }
            sideNumber++;
        }
        if (!errors.isEmpty()) return new ErroredBattleStart(errors);
        PokemonBattle battle = new PokemonBattle(side1, side2);
        synchronized (this) {
            battles.put(battle.getBattleId(), battle);
        }
        return new SuccessfulBattleStart(battle);
    }

    /**
     * Stand-in host hook: the battle in progress in which a player actor has that UUID, or null.
     * Should a player be in more than one, the most recently started one.
     */
    public synchronized PokemonBattle getBattleByParticipatingPlayerId(UUID playerId) {
        PokemonBattle found = null;
        for (PokemonBattle battle : battles.values()) {
            for (BattleActor actor : battle.getActors()) {
                if (actor.getType() == ActorType.PLAYER && actor.getUuid().equals(playerId)) found = battle;
            }
        }
        return found;
    }

    /**
     * Stand-in host hook: ends the battle that player is in (see getBattleByParticipatingPlayerId)
     * with that player's side winning. The battle is removed, the Pokémon of the
     * losing side faint (health 0), then a BattleVictoryEvent with the actors of the player's side
     * as winners and those of the other side as losers is posted through
     * CobblemonEvents.BATTLE_VICTORY. False, and nothing happens, when the player is in no battle.
     */
    public boolean endBattleWonBy(UUID playerId) {
        PokemonBattle battle;
        synchronized (this) {
            battle = getBattleByParticipatingPlayerId(playerId);
            if (battle == null) return false;
            battles.remove(battle.getBattleId());
        }
        BattleSide winning = battle.getSide1().hasActor(playerId) ? battle.getSide1() : battle.getSide2();
        BattleSide losing = winning == battle.getSide1() ? battle.getSide2() : battle.getSide1();
        List<BattleActor> winners = Arrays.asList(winning.getActors());
        List<BattleActor> losers = Arrays.asList(losing.getActors());
        for (BattleActor loser : losers) {
            for (BattlePokemon pokemon : loser.getPokemonList()) {
                pokemon.getEffectedPokemon().setCurrentHealth(0);
            }
        }
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(winners, losers));
        return true;
    }
}
