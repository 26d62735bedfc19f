// Stand-in for Cobblemon's GroundedSpawningCondition: a spawn on land.
package com.cobblemon.mod.common.api.spawning.condition;

public class GroundedSpawningCondition extends SpawningCondition<Object> {
    public static final String NAME = "grounded";

    @Override
    public String contextName() {
        return NAME;
    }
}
