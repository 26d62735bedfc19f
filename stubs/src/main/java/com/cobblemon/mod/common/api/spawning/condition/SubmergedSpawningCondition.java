// Stand-in for Cobblemon's SubmergedSpawningCondition: a spawn under water.
package com.cobblemon.mod.common.api.spawning.condition;

public class SubmergedSpawningCondition extends SpawningCondition<Object> {
    public static final String NAME = "submerged";

    @Override
    public String contextName() {
        return NAME;
    }
}
