// Stand-in for Cobblemon's CobblemonEvents: the event observables the mods use (only BATTLE_VICTORY).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    /** Posted by BattleRegistry.endBattleWonBy when a battle ends with a winning side. */
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();

    private CobblemonEvents() {
    }
}
