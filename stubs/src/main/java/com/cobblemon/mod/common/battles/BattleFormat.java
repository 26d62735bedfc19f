// Stand-in for Cobblemon's BattleFormat: the rules of a battle (only the names matter here).
package com.cobblemon.mod.common.battles;

public final class BattleFormat {
    public static final Companion Companion = new Companion();

    private static final BattleFormat GEN_9_SINGLES = new BattleFormat("cobblemon", "singles", 9);

    private final String mod;
    private final String battleType;
    private final int gen;

    public BattleFormat(String mod, String battleType, int gen) {
        this.mod = mod;
        this.battleType = battleType;
        this.gen = gen;
    }

    /** Kotlin companion object of BattleFormat. */
    public static final class Companion {
        private Companion() {
        }

        public BattleFormat getGEN_9_SINGLES() {
            return GEN_9_SINGLES;
        }
    }

    @Override
    public String toString() {
        return mod + ":gen" + gen + "_" + battleType;
    }
}
