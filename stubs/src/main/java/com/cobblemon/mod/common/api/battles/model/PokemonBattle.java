// Stand-in for Cobblemon's PokemonBattle: a started battle between two sides; nothing is simulated.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final BattleSide side1;
    private final BattleSide side2;
    private volatile boolean ended;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.format = Objects.requireNonNull(format, "format");
        this.side1 = Objects.requireNonNull(side1, "side1");
        this.side2 = Objects.requireNonNull(side2, "side2");
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleFormat getFormat() {
        return format;
    }

    public BattleSide getSide1() {
        return side1;
    }

    public BattleSide getSide2() {
        return side2;
    }

    public List<BattleSide> getSides() {
        return List.of(side1, side2);
    }

    /** The actors of both sides, side 1 first. */
    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(Arrays.asList(side1.getActors()));
        all.addAll(Arrays.asList(side2.getActors()));
        return all;
    }

    public boolean getEnded() {
        return ended;
    }

    /** Marks the battle over (the registry does this when it ends a battle). */
    public void end() {
        this.ended = true;
    }

    @Override
    public String toString() {
        return "Battle " + battleId + " " + side1 + " vs " + side2;
    }
}
