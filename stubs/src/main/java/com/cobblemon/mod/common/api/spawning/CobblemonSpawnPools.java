// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, loaded once from standin/cobblemon/spawn_pool.json.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.condition.GroundedSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.biome.Biome;

/**
 * Each entry of the file: {"id", "pokemon" (a properties string), "bucket", optional "conditions":
 * [{"context": "grounded"|"submerged", optional "biomes": ["minecraft:plains", "#minecraft:is_ocean"]}]}.
 */
public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();

    static final String RESOURCE = "/standin/cobblemon/spawn_pool.json";

    private List<SpawnDetail> worldSpawnPool;

    private CobblemonSpawnPools() {
    }

    /** Every entry of the world spawn pool, in file order (read at first use). */
    public synchronized List<SpawnDetail> getWORLD_SPAWN_POOL() {
        // Read once from one class-path file and then kept for good; Cobblemon builds its world
        // spawn pool from data packs, so reloading changes it.
        if (worldSpawnPool == null) worldSpawnPool = List.copyOf(load());
        return worldSpawnPool;
    }

    private static List<SpawnDetail> load() {
        List<SpawnDetail> details = new ArrayList<>();
        try (InputStream in = CobblemonSpawnPools.class.getResourceAsStream(RESOURCE)) {
            if (in == null) throw new IllegalStateException("Missing class path resource " + RESOURCE);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
                for (JsonElement element : array) {
                    details.add(readEntry(element.getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
        return details;
    }

    private static SpawnDetail readEntry(JsonObject obj) {
        String id = obj.get("id").getAsString();
        SpawnBucket bucket = SpawnBucket.byName(obj.get("bucket").getAsString());
        if (bucket == null) throw new IllegalStateException("Unknown bucket in spawn entry " + id);
        PokemonProperties pokemon = PokemonProperties.Companion.parse(obj.get("pokemon").getAsString());
        List<SpawningCondition<?>> conditions = new ArrayList<>();
        if (obj.has("conditions")) {
            for (JsonElement c : obj.getAsJsonArray("conditions")) {
                conditions.add(readCondition(id, c.getAsJsonObject()));
            }
        }
        return new PokemonSpawnDetail(id, bucket, conditions, pokemon);
    }

    private static SpawningCondition<?> readCondition(String id, JsonObject obj) {
        String context = obj.get("context").getAsString();
        // Each condition here names its own context; in Cobblemon's spawn files the context is a
        // field of the entry, and its conditions are read by that context.
        SpawningCondition<?> condition = switch (context) {
            case GroundedSpawningCondition.NAME -> new GroundedSpawningCondition();
            case SubmergedSpawningCondition.NAME -> new SubmergedSpawningCondition();
            default -> throw new IllegalStateException("Unknown context '" + context + "' in spawn entry " + id);
        };
        if (obj.has("biomes")) {
            Set<RegistryLikeCondition<Biome>> biomes = new LinkedHashSet<>();
            for (JsonElement b : obj.getAsJsonArray("biomes")) {
                biomes.add(RegistryLikeCondition.parse(b.getAsString()));
            }
            condition.setBiomes(biomes);
        }
        return condition;
    }
}
