// Stand-in for Cobblemon's BattleStartResult: the outcome of BattleRegistry.startBattle, successful or errored.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BattleStartResult {
    BattleStartResult() {
    }

    /** Runs the function with the battle if the start succeeded; returns this. */
    public BattleStartResult ifSuccessful(Function1<PokemonBattle, Unit> action) {
        if (this instanceof SuccessfulBattleStart success) action.invoke(success.getBattle());
        return this;
    }

    /** Runs the function with this result if the start failed; returns this. */
    public BattleStartResult ifErrored(Function1<ErroredBattleStart, Unit> action) {
        if (this instanceof ErroredBattleStart errored) action.invoke(errored);
        return this;
    }
}
