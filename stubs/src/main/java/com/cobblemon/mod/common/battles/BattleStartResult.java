// Stand-in for Cobblemon's BattleStartResult: the outcome of BattleRegistry.startBattle, successful or errored.
package com.cobblemon.mod.common.battles;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BattleStartResult {
    BattleStartResult() {
    }

    /** Runs the function with this result if the start failed; returns this. */
    public BattleStartResult ifErrored(Function1<ErroredBattleStart, Unit> action) {
        if (this instanceof ErroredBattleStart errored) action.invoke(errored);
        return this;
    }
}
