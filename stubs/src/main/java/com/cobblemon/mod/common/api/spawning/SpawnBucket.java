// Stand-in for Cobblemon's SpawnBucket: a rarity bucket (common, uncommon, rare, ultra-rare).
package com.cobblemon.mod.common.api.spawning;

import java.util.List;
import java.util.Locale;

/**
 * Here there are four fixed buckets without weights; Cobblemon reads weighted buckets from its
 * spawner config.
 */
public final class SpawnBucket {
    public static final SpawnBucket COMMON = new SpawnBucket("common");
    public static final SpawnBucket UNCOMMON = new SpawnBucket("uncommon");
    public static final SpawnBucket RARE = new SpawnBucket("rare");
    public static final SpawnBucket ULTRA_RARE = new SpawnBucket("ultra-rare");
    public static final List<SpawnBucket> ALL = List.of(COMMON, UNCOMMON, RARE, ULTRA_RARE);

    private final String name;

    private SpawnBucket(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The bucket of that name (any case), or null. */
    public static SpawnBucket byName(String name) {
        if (name == null) return null;
        String key = name.toLowerCase(Locale.ROOT);
        for (SpawnBucket bucket : ALL) {
            if (bucket.name.equals(key)) return bucket;
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
