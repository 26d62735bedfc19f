// Stand-in for Cobblemon's PokeBalls: the four balls of this stand-in, looked up by id.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PokeBalls {
    public static final PokeBalls INSTANCE = new PokeBalls();

    private static final Map<ResourceLocation, PokeBall> BALLS = new LinkedHashMap<>();
    private static final PokeBall POKE_BALL = register("poke_ball");
    private static final PokeBall GREAT_BALL = register("great_ball");
    private static final PokeBall ULTRA_BALL = register("ultra_ball");
    private static final PokeBall MASTER_BALL = register("master_ball");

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

    public static PokeBall getGREAT_BALL() {
        return GREAT_BALL;
    }

    public static PokeBall getULTRA_BALL() {
        return ULTRA_BALL;
    }

    public static PokeBall getMASTER_BALL() {
        return MASTER_BALL;
    }

    public static Collection<PokeBall> all() {
        return Collections.unmodifiableCollection(BALLS.values());
    }
}
