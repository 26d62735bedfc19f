package org.lantara.brawlersclub.config;

import java.util.List;
import java.util.Map;

/**
 * Each FilterSettings.rewards value names a key of the rewards map. interval and announceInterval
 * use a number followed by s, m or h.
 */
public record Config(TournamentSettings tournament, Map<String, RewardSettings> rewards) {

    /**
     * These are command lines. The defaults use %player% as the placeholder for the player.
     */
    public record RewardSettings(List<String> winner, List<String> participation) {}

    /**
     * Holds settings for a specific tournament format.
     */
    public record FilterSettings(int teamSize, List<String> bannedPokemon, String rewards) {}

    /**
     * The main settings for all tournaments.
     */
    public record TournamentSettings(
            boolean autoStart,
            String interval,
            int minPlayers,
            int maxPlayers,
            String announceInterval,
            boolean simultaneousMatches,
            int signupDurationMinutes,
            String autoStartFormat,
            Map<String, FilterSettings> formats // A map to hold all formats
    ) {}
}
