// Stand-in for Cobblemon's ErroredBattleStart: a battle that could not start, with the reasons.
package com.cobblemon.mod.common.battles;

import java.util.List;

public class ErroredBattleStart extends BattleStartResult {
    private final List<String> errors;

    public ErroredBattleStart(List<String> errors) {
        this.errors = List.copyOf(errors);
    }

    @Override
    public String toString() {
        return "ErroredBattleStart" + errors;
    }
}
