// Stand-in for Cobblemon's SpawnDetail: one entry of a spawn pool (id, bucket, conditions).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;
import java.util.Objects;

public abstract class SpawnDetail {
    private final String id;
    private final SpawnBucket bucket;
    private final List<SpawningCondition<?>> conditions;

    protected SpawnDetail(String id, SpawnBucket bucket, List<SpawningCondition<?>> conditions) {
        this.id = Objects.requireNonNull(id, "id");
        this.bucket = Objects.requireNonNull(bucket, "bucket");
        this.conditions = List.copyOf(conditions);
    }

    public String getId() {
        return id;
    }

    public SpawnBucket getBucket() {
        return bucket;
    }

    /** The conditions of this entry; empty when it has none (it may then spawn anywhere). */
    public List<SpawningCondition<?>> getConditions() {
        return conditions;
    }
}
