/*
 * Tag keys in the salty namespace, grouped by registry into biomes, items and blocks. Each key
 * only names a tag; its members come from tag data, and code tests membership with calls such as
 * Holder.is or BlockState.is.
 */
package adal.salty.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public class SaltyTags {
    /**
     * SalinityHelper checks IS_SALTY first and falls back to matching ocean, beach or shore in the
     * biome key path only when the biome is untagged.
     */
    public static class Biomes {
        public static final TagKey<Biome> IS_SALTY = TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("salty", "is_salty"));
    }

    public static class Items {
       
        public static final TagKey<Item> FERTILIZERS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("salty", "fertilizers"));
        public static final TagKey<Item> SLASH_AND_BURN = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("salty", "slash_and_burn"));
    }

    public static class Blocks {
        public static final TagKey<Block> HEAVY_FEEDERS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "heavy_feeders"));
        public static final TagKey<Block> NITROGEN_FIXERS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "nitrogen_fixers"));

        /**
         * SaltyGrowthMechanics tests these four tags in this order with else-if, so only the first
         * match scales soil days, by 2.0, 1.5, 0.66 or 0.33.
         */
        public static final TagKey<Block> GROWTH_VERY_SLOW = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "growth_very_slow"));
        public static final TagKey<Block> GROWTH_SLOW = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "growth_slow"));
        public static final TagKey<Block> GROWTH_FAST = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "growth_fast"));
        public static final TagKey<Block> GROWTH_VERY_FAST = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("salty", "growth_very_fast"));
    }
}
