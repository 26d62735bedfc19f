/*
 * Classifies a farmland block into one soil profile by comparing its registry id against fixed
 * strings, and checks the biome only for vanilla and loamy farmland. Each profile carries a
 * nutrient figure and flags marking tropical and alluvial soil.
 */
package adal.salty.agriculture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public class SoilProfileRegistry {

    public enum Profile {
        ARID(2, false, false),      // Sandy/Clay farmland
        LOESS(5, false, false),     // Loamy farmland
        TROPICAL(1, true, false),   // Jungle biomes
        ALLUVIAL(3, false, true),   // Silty farmland
        STANDARD(4, false, false);  // Vanilla Farmland

        public final int maxNutrients;
        public final boolean isTropical;
        public final boolean isAlluvial;

        Profile(int maxNutrients, boolean isTropical, boolean isAlluvial) {
            this.maxNutrients = maxNutrients;
            this.isTropical = isTropical;
            this.isAlluvial = isAlluvial;
        }
    }

    /**
     * Any block id not listed, including other farmland blocks, falls back to STANDARD, so the
     * result is never null.
     */
    public static Profile getProfile(Level level, BlockPos pos, Block block) {
        // The comparison uses the full namespaced id, so a block from another namespace with the
        // same path does not match.
        String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();

        // Check Vanilla & Grounded Blocks
        if (blockId.equals("minecraft:farmland")) {
            Holder<Biome> biome = level.getBiome(pos);
            if (biome.is(BiomeTags.IS_JUNGLE)) return Profile.TROPICAL;
            return Profile.STANDARD;

        } else if (blockId.equals("grounded:loamy_farmland")) {
            // Loamy farmland in a jungle is treated as tropical
            Holder<Biome> biome = level.getBiome(pos);
            if (biome.is(BiomeTags.IS_JUNGLE)) return Profile.TROPICAL;
            return Profile.LOESS;

        } else if (blockId.equals("grounded:sandy_farmland") ||
                blockId.equals("grounded:earthen_clay_farmland")) {
            // Sandy and clay farmland stay ARID even in a jungle, because only the two branches
            // above read the biome.
            return Profile.ARID;

        } else if (blockId.equals("grounded:silty_farmland")) {
            return Profile.ALLUVIAL;
        }

        return Profile.STANDARD; // Fallback
    }
}
