// Stand-in for Cobblemon's SuccessfulBattleStart: a battle that started.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import java.util.Objects;

/**
 * Unlike Cobblemon's, this stub gives no getter for the battle.
 */
public class SuccessfulBattleStart extends BattleStartResult {
    private final PokemonBattle battle;

    public SuccessfulBattleStart(PokemonBattle battle) {
        this.battle = Objects.requireNonNull(battle, "battle");
    }

    @Override
    public String toString() {
        return "SuccessfulBattleStart(" + battle.getBattleId() + ")";
    }
}
