// Stand-in for Cobblemon's BattleSide: the actors on one side of a battle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.Arrays;
import java.util.UUID;

public class BattleSide {
    private final BattleActor[] actors;

    public BattleSide(BattleActor... actors) {
        this.actors = actors.clone();
    }

    public BattleActor[] getActors() {
        return actors.clone();
    }

    /** True when one of this side's actors has that UUID. */
    public boolean hasActor(UUID uuid) {
        for (BattleActor actor : actors) {
            if (actor.getUuid().equals(uuid)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return Arrays.toString(actors);
    }
}
