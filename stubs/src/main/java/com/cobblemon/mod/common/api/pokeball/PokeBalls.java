// Stand-in for Cobblemon's PokeBalls: the four balls of this stand-in, looked up by id.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PokeBalls {
    private static final Map<ResourceLocation, PokeBall> BALLS = new LinkedHashMap<>();
    private static final PokeBall POKE_BALL = register("poke_ball");

    static {
        for (String ball : new String[] {"great_ball", "ultra_ball", "master_ball"}) register(ball);
    }

    private PokeBalls() {
    }

    private static PokeBall register(String path) {
        PokeBall ball = new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", path));
        BALLS.put(ball.getName(), ball);
        return ball;
    }

    /** The ball with that id, or null when there is none (or the id is null). */
    public static PokeBall getPokeBall(ResourceLocation id) {
        return id == null ? null : BALLS.get(id);
    }

    public static PokeBall getPOKE_BALL() {
        return POKE_BALL;
    }
}
