// Stand-in for Cobblemon's PokemonSpecies: the species registry, loaded once from standin/cobblemon/species.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Kotlin's {@code object PokemonSpecies}. {@link #getByName} is static so that both
 * {@code PokemonSpecies::getByName} and {@code PokemonSpecies.INSTANCE.getByName(id)} compile.
 */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    static final String RESOURCE = "/standin/cobblemon/species.json";

    /** Lower-case name to species, in file order. */
    private static final Map<String, Species> BY_NAME = load();

    private PokemonSpecies() {
    }

    /**
     * Finds a species by name, ignoring case; a "cobblemon:" prefix is accepted. Null when the
     * name is null, blank or unknown.
     */
    public static Species getByName(String name) {
        if (name == null) return null;
        String key = name.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith("cobblemon:")) key = key.substring("cobblemon:".length());
        if (key.isEmpty()) return null;
        return BY_NAME.get(key);
    }

    private static Map<String, Species> load() {
        Map<String, Species> map = new LinkedHashMap<>();
        try (InputStream in = PokemonSpecies.class.getResourceAsStream(RESOURCE)) {
            if (in == null) throw new IllegalStateException("Missing class path resource " + RESOURCE);
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject obj = element.getAsJsonObject();
                    String name = obj.get("name").getAsString();
                    Set<String> labels = new LinkedHashSet<>();
                    if (obj.has("labels")) {
                        for (JsonElement label : obj.getAsJsonArray("labels")) {
                            labels.add(label.getAsString().toLowerCase(Locale.ROOT));
                        }
                    }
                    Species previous = map.put(name.toLowerCase(Locale.ROOT), new Species(name, labels));
                    if (previous != null) throw new IllegalStateException("Duplicate species " + name + " in " + RESOURCE);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
        return map;
    }
}
