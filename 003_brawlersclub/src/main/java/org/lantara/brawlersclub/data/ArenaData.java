/*
 * Plain data carried to and from JSON by Gson: one arena's spectator point plus its battle fields,
 * each pairing two positions.
 */
package org.lantara.brawlersclub.data;

import java.util.List;

public class ArenaData {
    public String id; // e.g., "arena2"
    public Location spectator; // Spectator location for the tournament hall
    public List<BattleField> fields;

    public record Location(String dimension, double x, double y, double z, float yaw, float pitch) {}
    public record BattleField(String fieldId, Location a, Location b, String parentBuildingId) {}
}
