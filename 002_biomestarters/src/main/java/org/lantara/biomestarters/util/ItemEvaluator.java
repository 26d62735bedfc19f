/*
 * Gives an item stack an integer worth in three stages: an exact item id from the config,
 * otherwise the highest value among config tags that match the stack's tags, otherwise, if the
 * config allows it, a heuristic score. The heuristic score adds up bonuses for rarity, food, tool
 * tier or armor material, and a few listed items. Every call reads the shared
 * ItemValueManager.ROOT, so results follow whatever config is currently loaded.
 */
package org.lantara.biomestarters.util;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;

import org.lantara.biomestarters.config.ItemValueManager;

public class ItemEvaluator {

    public static int evaluate(ItemStack stack) {
        if (stack.isEmpty()) return 0;

        Item item = stack.getItem();
        // The registry key string, in "namespace:path" form, is the key looked up in exact_items.
        String itemId = BuiltInRegistries.ITEM.getKey(item).toString();

        // 1. Controllo Item Esatti
        if (ItemValueManager.ROOT.exact_items.containsKey(itemId)) {
            return ItemValueManager.ROOT.exact_items.get(itemId);
        }

        // 2. Controllo Tags
        int tagMax = -1;
        List<String> tags = stack.getTags().map(t -> t.location().toString()).toList();

        for (String tagId : tags) {
            for (Map.Entry<String, Integer> entry : ItemValueManager.ROOT.item_tags.entrySet()) {
                String configTag = entry.getKey();
                // A config tag matches its own id or any tag nested under it: config "c:ores"
                // matches "c:ores/iron" but not "c:ores_extra", because "/" is added before the
                // prefix check.
                if (tagId.equals(configTag) || tagId.startsWith(configTag + "/")) {
                    int val = entry.getValue();
                    if (val > tagMax) {
                        tagMax = val;
                    }
                }
            }
        }

        if (tagMax != -1) {
            return tagMax;
        }

        // 3. Fallback Euristico
        if (!ItemValueManager.ROOT.use_fallback_heuristics) {
            // With heuristics off, an item found in neither map is worth 0.
            return 0;
        }

        // Bonuses from each section add together, e.g. a common item whose tier is iron scores 1 +
        // 15 = 16.
        int value = 0;

        // Rarità intrinseca
        Rarity rarity = stack.getRarity();
        if (rarity == Rarity.COMMON) value += 1;
        else if (rarity == Rarity.UNCOMMON) value += 5;
        else if (rarity == Rarity.RARE) value += 20;
        else if (rarity == Rarity.EPIC) value += 100;

        // Bonus se commestibile
        if (stack.has(DataComponents.FOOD)) {
            FoodProperties food = stack.get(DataComponents.FOOD);
            // Only foods that can be eaten at full hunger get this bonus.
            if (food != null && food.canAlwaysEat()) {
                value += 2;
            }
        }

        // Valutazione tier come Tools/Weapons
        if (item instanceof TieredItem tieredItem) {
            Tier tier = tieredItem.getTier();
            // Tiers and materials not listed here add nothing in this section.
            if (tier.equals(Tiers.WOOD) || tier.equals(Tiers.STONE)) value += 5;
            else if (tier.equals(Tiers.IRON)) value += 15;
            else if (tier.equals(Tiers.GOLD)) value += 20;
            else if (tier.equals(Tiers.DIAMOND)) value += 30;
            else if (tier.equals(Tiers.NETHERITE)) value += 80;
        } else if (item instanceof ArmorItem armor) {
            Holder<ArmorMaterial> material = armor.getMaterial();
            if (material.is(ArmorMaterials.LEATHER) || material.is(ArmorMaterials.CHAIN)) value += 5;
            else if (material.is(ArmorMaterials.IRON)) value += 15;
            else if (material.is(ArmorMaterials.GOLD)) value += 20;
            else if (material.is(ArmorMaterials.DIAMOND)) value += 30;
            else if (material.is(ArmorMaterials.NETHERITE)) value += 80;
        }

        // Mappatura manuale basica per alcuni item notevoli
        if (item == Items.COPPER_INGOT || item == Items.COAL) value += 5;
        else if (item == Items.IRON_INGOT || item == Items.GOLD_INGOT || item == Items.LAPIS_LAZULI || item == Items.REDSTONE)
            value += 10;
        else if (item == Items.DIAMOND || item == Items.EMERALD) value += 25;
        else if (item == Items.NETHERITE_INGOT) value += 75;

        return value;
    }
}
