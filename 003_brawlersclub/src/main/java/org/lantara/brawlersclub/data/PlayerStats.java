package org.lantara.brawlersclub.data;

/**
 * One player's tournament record, stored by DataManager in player_stats.json through Gson, so the
 * field names are the JSON keys.
 */
public class PlayerStats {
    private int wins;
    private int losses;

    public int getWins() { return wins; }

    public int getLosses() { return losses; }

    public void incrementWins() { wins++; }

    public void incrementLosses() { losses++; }
}
