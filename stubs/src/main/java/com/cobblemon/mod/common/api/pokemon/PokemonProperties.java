// Stand-in for Cobblemon's PokemonProperties: "species key=value ..." strings, parsed and turned into Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Known keys: species, level (or lvl), shiny (yes/true/no/false; a bare "shiny" word means yes)
 * and ability (a name, or "ha" for the hidden ability). Other keys and words are kept for
 * {@link #asString()} and otherwise ignored; values that do not parse are ignored too.
 */
public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Integer level;
    private Boolean shiny;
    private String ability;
    private final Map<String, String> customProperties = new LinkedHashMap<>();

    /** Kotlin companion object of PokemonProperties. */
    public static final class Companion {
        private Companion() {
        }

        /** Reads "species key=value ..."; the species is the first word without '='. Extra spaces are fine. */
        public PokemonProperties parse(String string) {
            PokemonProperties props = new PokemonProperties();
            String trimmed = string == null ? "" : string.trim();
            if (trimmed.isEmpty()) return props;
            for (String token : trimmed.split("\\s+")) {
                int eq = token.indexOf('=');
                if (eq < 0) {
                    String word = token.toLowerCase(Locale.ROOT);
                    if (props.species == null) {
                        props.species = word;
                    } else if (word.equals("shiny")) {
                        props.shiny = Boolean.TRUE;
                    } else {
                        props.customProperties.put(word, "");
                    }
                    continue;
                }
                String key = token.substring(0, eq).toLowerCase(Locale.ROOT);
                String value = token.substring(eq + 1);
                switch (key) {
                    case "species" -> {
                        if (!value.isEmpty()) props.species = value.toLowerCase(Locale.ROOT);
                    }
                    case "level", "lvl" -> {
                        try {
                            int parsed = Integer.parseInt(value);
                            props.level = Math.max(Pokemon.MIN_LEVEL, Math.min(Pokemon.MAX_LEVEL, parsed));
                        } catch (NumberFormatException ignored) {
                            // an unreadable level leaves the level unset
                        }
                    }
                    case "shiny" -> {
                        String v = value.toLowerCase(Locale.ROOT);
                        if (v.equals("yes") || v.equals("true")) props.shiny = Boolean.TRUE;
                        else if (v.equals("no") || v.equals("false")) props.shiny = Boolean.FALSE;
                    }
                    case "ability" -> {
                        if (!value.isEmpty()) props.ability = value.toLowerCase(Locale.ROOT);
                    }
                    default -> props.customProperties.put(key, value);
                }
            }
            return props;
        }
    }

    /** The species name as written, lower case (a "cobblemon:" prefix is kept), or null. */
    public String getSpecies() {
        return species;
    }

    /**
     * A new Pokémon of these properties: the species from PokemonSpecies (null when unknown), level
     * (default {@link Pokemon#DEFAULT_LEVEL}), shininess, a fresh random UUID, the poke_ball and full
     * health; the stand-in's Pokémon have no abilities, so the ability is only kept for asString.
     */
    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species == null ? null : PokemonSpecies.getByName(species));
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        pokemon.heal();
        return pokemon;
    }

    /** Rebuilds a properties string from what was understood, e.g. "pikachu level=5 shiny=yes". */
    public String asString() {
        StringBuilder sb = new StringBuilder();
        if (species != null) sb.append(species);
        if (level != null) sb.append(sb.length() > 0 ? " " : "").append("level=").append(level);
        if (shiny != null) sb.append(sb.length() > 0 ? " " : "").append("shiny=").append(shiny ? "yes" : "no");
        if (ability != null) sb.append(sb.length() > 0 ? " " : "").append("ability=").append(ability);
        for (Map.Entry<String, String> e : customProperties.entrySet()) {
            sb.append(sb.length() > 0 ? " " : "").append(e.getKey());
            if (!e.getValue().isEmpty()) sb.append('=').append(e.getValue());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return asString();
    }
}
