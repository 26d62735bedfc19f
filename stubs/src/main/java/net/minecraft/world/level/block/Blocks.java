// Stand-in for Minecraft's Blocks: the vanilla blocks the mods and the host use, and Grounded's farmland.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of()));
    /**
     * A plain block here, so it neither spreads nor takes bone meal, where the game's grass block
     * does both.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block SAND = register("sand", new Block(Properties.of()));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of()));
    /**
     * A plain block here with no fluid state, where the game's water is a liquid block backed by a
     * flowing fluid.
     */
    public static final Block WATER = register("water", new Block(Properties.of().noCollission()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of()));
    public static final Block CARROTS = register("carrots", new CropBlock(Properties.of()));
    public static final Block POTATOES = register("potatoes", new CropBlock(Properties.of()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(Properties.of()));
    public static final Block MELON = register("melon", new Block(Properties.of()));
    public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of()));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(Properties.of()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(Properties.of()));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new AttachedStemBlock(() -> Blocks.MELON_STEM, () -> Blocks.MELON, Properties.of()));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new AttachedStemBlock(() -> Blocks.PUMPKIN_STEM, () -> Blocks.PUMPKIN, Properties.of()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of()));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission()));
    public static final Block DRAGON_EGG = register("dragon_egg", new Block(Properties.of()));

    static {
        // Grounded (another mod, not here): its four farmlands as plain farmland, under the ids the soil profiles go by.
        for (String id : new String[] {"loamy_farmland", "sandy_farmland", "earthen_clay_farmland", "silty_farmland"}) {
            BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("grounded", id), new FarmBlock(Properties.of()));
        }
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
