/*
 * Keeps player stats, arena layouts and the active banned-species format in memory, backed by JSON
 * files. load() reads the stats and arena files from the game directory's brawlersclub folder, and
 * save() rewrites both files whole. Both arena setters call save() after each change. A stats
 * entry is created the first time it is looked up. Battle formats are read separately from the
 * config folder, and each load replaces the set held before.
 */
package org.lantara.brawlersclub.data;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.neoforged.fml.loading.FMLPaths;

import org.lantara.brawlersclub.Brawlersclub;

public class DataManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path DATA_DIR = FMLPaths.GAMEDIR.get().resolve("brawlersclub");
    private static final Path STATS_FILE = DATA_DIR.resolve("player_stats.json");
    private static final Path ARENAS_FILE = DATA_DIR.resolve("arenas.json");
    private static final Path FORMATS_DIR = FMLPaths.CONFIGDIR.get().resolve("brawlersclub/formats");
    /**
     * Species banned by the current format; loadBattleFormat assigns a new set here rather than
     * editing the old one.
     */
    private Set<Species> battleFormat = new HashSet<>();

    /**
     * load() replaces these map objects outright, so a values() view handed out earlier by
     * getAllArenas keeps showing the old map after a reload.
     */
    private ConcurrentHashMap<UUID, PlayerStats> playerStats = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ArenaData> arenas = new ConcurrentHashMap<>();

    /**
     * Creates both directories first so that save() can open its files. A missing or empty file
     * leaves the current map in place. On an IO error the rest is skipped, so whatever was read
     * before the error stays loaded.
     */
    public void load() {
        try {
            Files.createDirectories(DATA_DIR);
            Files.createDirectories(FORMATS_DIR);
            if (Files.exists(STATS_FILE)) {
                try (Reader reader = Files.newBufferedReader(STATS_FILE)) {
                    // The TypeToken carries the generic types, so Gson builds UUID keys and
                    // PlayerStats values instead of raw maps.
                    Type type = new TypeToken<ConcurrentHashMap<UUID, PlayerStats>>(){}.getType();
                    this.playerStats = Objects.requireNonNullElse(GSON.fromJson(reader, type), this.playerStats);
                }
            }
            if (Files.exists(ARENAS_FILE)) {
                try (Reader reader = Files.newBufferedReader(ARENAS_FILE)) {
                    Type type = new TypeToken<ConcurrentHashMap<String, ArenaData>>(){}.getType();
                    this.arenas = Objects.requireNonNullElse(GSON.fromJson(reader, type), this.arenas);
                }
            }
        } catch (IOException e) {
            Brawlersclub.LOGGER.error("Failed to load data files", e);
        }
    }

    public void save() {
        try {
            // newBufferedWriter truncates an existing file, so each save replaces it whole; stats
            // are written first, so an IO error on the stats file also skips the arenas write.
            try (Writer writer = Files.newBufferedWriter(STATS_FILE)) {
                GSON.toJson(playerStats, writer);
            }
            try (Writer writer = Files.newBufferedWriter(ARENAS_FILE)) {
                GSON.toJson(arenas, writer);
            }
        } catch (IOException e) {
            Brawlersclub.LOGGER.error("Failed to save data files", e);
        }
    }

    public PlayerStats getStats(UUID uuid) {
        // Stores an empty PlayerStats on first lookup, so the result is never null, and changes
        // made to the returned object are written by the next save().
        return playerStats.computeIfAbsent(uuid, k -> new PlayerStats());
    }

    public Collection<ArenaData> getAllArenas() {
        return arenas.values();
    }

    public ArenaData getArena(String buildingId) {
        return arenas.get(buildingId);
    }

    public void setSpectatorLocation(String buildingId, ArenaData.Location location) {
        // Creates the arena on first use with an empty field list, so a spectator point can be set
        // before any field exists.
        ArenaData arena = arenas.computeIfAbsent(buildingId, k -> {
            ArenaData d = new ArenaData();
            d.id = buildingId;
            d.fields = new ArrayList<>();
            return d;
        });
        arena.spectator = location;
        this.save();
    }

    public void setFieldLocation(String buildingId, String fieldId, String side, ArenaData.Location location) {
        ArenaData arena = arenas.computeIfAbsent(buildingId, k -> {
            ArenaData d = new ArenaData();
            d.id = buildingId;
            d.fields = new ArrayList<>();
            return d;
        });

        // Gson leaves fields that are absent from the JSON as null, so an arena loaded without a
        // fields array would have none here.
        if (arena.fields == null) {
            arena.fields = new ArrayList<>();
        }

        // Find the field to update, or get null if it doesn't exist
        ArenaData.BattleField existingField = arena.fields.stream()
                .filter(f -> f.fieldId().equalsIgnoreCase(fieldId))
                .findFirst()
                .orElse(null);

        // Get existing locations or create null placeholders
        ArenaData.Location locA = (existingField != null) ? existingField.a() : null;
        // BattleField is an immutable record, so an update rebuilds it; the side not being set
        // keeps its old location, or null for a new field.
        ArenaData.Location locB = (existingField != null) ? existingField.b() : null;

        // Update the location for the correct side
        if (side.equalsIgnoreCase("a")) {
            // Sides match case-insensitively; a side other than a or b leaves both locations
            // unchanged, yet the field is still rebuilt and saved.
            locA = location;
        } else if (side.equalsIgnoreCase("b")) {
            locB = location;
        }

        // Remove the old field if it existed
        if (existingField != null) {
            // Field ids match case-insensitively, so setting side b of "F1" after side a of "f1"
            // replaces that entry and the new record takes the latest spelling; the updated field
            // moves to the end of the list.
            arena.fields.remove(existingField);
        }

        // Add the new/updated field record to the list
        arena.fields.add(new ArenaData.BattleField(fieldId, locA, locB, buildingId));

        this.save();
    }

    /**
     * The file is a JSON array of species names to ban, resolved under the formats directory. A
     * null or empty name, or a missing or empty file, clears the current format instead of keeping
     * it.
     */
    public Set<Species> loadBattleFormat(String filename) {
        if (filename == null || filename.isEmpty()) {
            this.battleFormat = new HashSet<>();
            return this.battleFormat;
        }

        Path formatFile = FORMATS_DIR.resolve(filename);
        if (!Files.exists(formatFile)) {
            Brawlersclub.LOGGER.warn("Battle format file not found: {}", filename);
            this.battleFormat = new HashSet<>();
            return this.battleFormat;
        }

        try (Reader reader = Files.newBufferedReader(formatFile)) {
            Type type = new TypeToken<List<String>>(){}.getType();
            // Gson yields null for an empty or null document; that becomes an empty list, so the
            // format ends up with no bans.
            List<String> bannedNames = Objects.requireNonNullElse(GSON.fromJson(reader, type), List.of());

            // Names that getByName cannot resolve come back null and are dropped, and duplicate
            // names collapse into one entry, so the logged count covers only distinct recognised
            // species.
            this.battleFormat = bannedNames.stream()
                    .map(PokemonSpecies::getByName)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            Brawlersclub.LOGGER.info("Loaded battle format '{}' with {} banned species.", filename, battleFormat.size());
        } catch (IOException e) {
            Brawlersclub.LOGGER.error("Failed to load battle format file: {}", filename, e);
            // A read error clears the format rather than keeping the previous one.
            this.battleFormat = new HashSet<>();
        }

        return this.battleFormat;
    }

    /**
     * Returns the currently loaded set of banned Species.
     */
    public Set<Species> getBattleFormat() {
        return this.battleFormat;
    }
}
