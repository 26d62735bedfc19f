// Stand-in for Cobblemon's PokemonBattle: a started battle between two sides; nothing is simulated.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;

    /**
     * Takes only the two sides, while Cobblemon's constructor also takes the battle format first.
     */
    public PokemonBattle(BattleSide side1, BattleSide side2) {
        this.side1 = Objects.requireNonNull(side1, "side1");
        this.side2 = Objects.requireNonNull(side2, "side2");
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleSide getSide1() {
        return side1;
    }

    public BattleSide getSide2() {
        return side2;
    }

    /** The actors of both sides, side 1 first. */
    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(Arrays.asList(side1.getActors()));
        all.addAll(Arrays.asList(side2.getActors()));
        return all;
    }

    @Override
    public String toString() {
        return "Battle " + battleId + " " + side1 + " vs " + side2;
    }
}
