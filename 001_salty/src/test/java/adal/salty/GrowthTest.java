/*
 * Each test drives the shared server through console lines sent by run, then reads the result back
 * as printed block states, /soilinfo text, or a direct reflective call to CropBlock's private
 * getGrowthSpeed. The plots sit on their own x column per test and step along z, and each test
 * joins its own player first because starve and the use and break lines act as that player. starve
 * and block are the shared helpers: the first empties a plot's nutrients, the second reduces a
 * block line to its state. One check launches a separate server with an edited lethalThreshold, so
 * its plots at x = 0 never meet the shared one's.
 */
package adal.salty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Issue 5: the six salty mixins, woven by the agent, on the soil model. Plots lie 200 blocks apart, out of each other's salinity rings. */
class GrowthTest extends ServerTest {

    /** Farmland over stone holds one nutrient; one heavy harvest by the player starves it. */
    static void starve(String player, int x, int z) {
        // The break is issued as the named player, who must already have joined; the harvest
        // leaves air, so callers place their own fresh crop on the drained farmland afterwards.
        run("setblock %d 62 %d stone".formatted(x, z), "setblock %d 63 %d farmland".formatted(x, z),
                "setblock %d 64 %d wheat[age=7]".formatted(x, z), "@%s break %d 64 %d".formatted(player, x, z));
    }

    /**
     * Takes the first printed line and cuts the position prefix and the biome suffix, so "[block]
     * 0, 63, -2 salty:salted_earth in minecraft:plains" becomes "salty:salted_earth".
     */
    static String block(int x, int y, int z) {
        return run("block %d %d %d".formatted(x, y, z)).get(0).replaceAll("\\[block] [-0-9, ]+ | in .*", "");
    }

    /**
     * Expected getGrowthSpeed for a days-per-stage value and a salinity fraction; for 5 days and
     * no salt, 5 * 17.57 - 1 = 86.85 and 25 / 86.85 ≈ 0.2879, and at 0.52 salinity that is scaled
     * by 0.48 to ≈ 0.1382.
     */
    static float speed(float days, float salinity) {
        return 25.0F / (days * 17.57F - 1.0F) * (1.0F - salinity);
    }

    @Test
    void cropSpeedFollowsTheSoilModel() throws Exception {
        // Seven plots at z = 0, 200, ..., 1200 in the order of expected: wheat, potatoes, carrots
        // on loamy farmland, wheat in a jungle, wheat with ocean 48 blocks east, wheat in ocean
        // itself, and the starved plot.
        run("@C join", "setblock 7000 63 0 farmland", "setblock 7000 64 0 wheat", "setblock 7000 63 200 farmland",
                "setblock 7000 64 200 potatoes", "setblock 7000 63 400 grounded:loamy_farmland", "setblock 7000 64 400 carrots",
                "biome 7000 600 7000 600 jungle", "setblock 7000 63 600 farmland", "setblock 7000 64 600 wheat",
                "biome 7048 800 7048 800 ocean", "setblock 7000 64 800 wheat", "biome 7000 1000 7000 1000 ocean",
                "setblock 7000 64 1000 wheat");
        starve("C", 7000, 1200);
        // Replants on the farmland the starving harvest emptied, which now holds no nutrient.
        run("setblock 7000 64 1200 wheat");
        // Standard 5 days; potatoes very slow (x2); carrots fast (x0.66) and preferred on loess (3 days, x0.66);
        // tropical 7 days; 52 % salinity; lethal; starved.
        float[] expected = {speed(5, 0), speed(10, 0), speed(3 * 0.66F * 0.66F, 0), speed(7, 0), speed(5, 0.52F), 0, 0};
        // getGrowthSpeed is not public, hence the reflection; invoke gets a null receiver, which
        // works only because the method is static.
        Method growthSpeed = CropBlock.class.getDeclaredMethod("getGrowthSpeed", BlockState.class, BlockGetter.class, BlockPos.class);
        growthSpeed.setAccessible(true);
        ServerLevel level = HOST.server().overworld();
        float[] speeds = new float[7];
        for (int i = 0; i < 7; i++) {
            BlockPos pos = new BlockPos(7000, 64, 200 * i);
            // Index i reads the crop at z = 200 * i, matching the order of expected.
            speeds[i] = (float) growthSpeed.invoke(null, level.getBlockState(pos), level, pos);
        }
        assertArrayEquals(expected, speeds, 1e-4F);
        // A zero speed's roll neither crashes nor grows; bone meal is no target.
        assertEquals(List.of(), run("randomtick 7000 64 1000 200", "randomtick 7000 64 1200 200"));
        assertEquals("minecraft:wheat[age=0]" + "minecraft:wheat[age=0]", block(7000, 64, 1000) + block(7000, 64, 1200));
        BlockPos pos = new BlockPos(7000, 64, 0);
        // Even the standard, unsalted wheat at z = 0 is refused as a bone meal target.
        assertFalse(((CropBlock) level.getBlockState(pos).getBlock()).isValidBonemealTarget(level, pos, level.getBlockState(pos)));
    }

    @Test
    void saltedFarmlandDiesAndFallowFarmlandRecovers() throws Exception {
        // The ocean biome is set on the plot itself, so one random tick on the farmland turns it
        // to salted earth and removes the wheat.
        run("@R join", "biome 8000 0 8000 0 ocean", "setblock 8000 63 0 farmland", "setblock 8000 64 0 wheat", "randomtick 8000 63 0");
        assertEquals("salty:salted_earthminecraft:air", block(8000, 63, 0) + block(8000, 64, 0));
        // Loess gets one nutrient back per 24 fallow days, up to its cap; water keeps the farmland wet.
        run("setblock 8001 63 200 water", "setblock 8000 63 200 grounded:loamy_farmland", "setblock 8000 64 200 wheat[age=7]",
                "@R break 8000 64 200", "@R at 8000.5 64 201.5", "@R look 8000 63 200", "randomtick 8000 63 200");
        // 552000 ticks are 23 days of 24000 ticks, one short of the 24-day loess recovery, so the
        // harvest's 3 / 4 stands; 24000 more makes 24 days and 4 / 4; a further 24 days leaves it
        // at the cap of 4.
        String[][] steps = {{"552000", "3 / 4"}, {"24000", "4 / 4"}, {"576000", "4 / 4"}};
        for (String[] step : steps) {
            // The random tick on the farmland comes between the time jump and the report, as that
            // tick is where the recovery is applied.
            String info = all("time add " + step[0], "randomtick 8000 63 200", "@R /soilinfo");
            assertTrue(info.contains("LOESS") && info.contains("Nutrients: §2" + step[1]), info);
        }
        // An edited lethalThreshold of 0.3: the 52 % of an ocean 48 blocks away salts (Grounded's farmland too); 24 % does not.
        Path dir = Files.createDirectories(Files.createTempDirectory("threshold").resolve("config"));
        Files.writeString(dir.resolve("salty-common.toml"), "[\"Agriculture Settings\"]\nlethalThreshold = 0.3\n");
        // The ocean at x = 48 is 48 blocks from the z = 0 plot (52 %), the one at x = 76 is 76
        // blocks from the z = 200 plot (24 %).
        String out = String.join("\n", launch(dir.getParent(), ownClassPath(), "biome 48 0 48 0 ocean", "biome 76 200 76 200 ocean",
                "setblock 0 63 0 grounded:silty_farmland", "setblock 0 64 0 wheat", "setblock 0 63 200 farmland", "setblock 0 64 200 wheat",
                "randomtick 0 63 0", "randomtick 0 63 200", "block 0 63 0", "block 0 63 200"));
        assertTrue(out.contains("[block] 0, 63, 0 salty:salted_earth in") && out.contains("[block] 0, 63, 200 minecraft:farmland"), out);
    }

    @Test
    void saplingsGrowOnlyInLiveLitSoil() {
        // Plots: z = 0 plain, z = 200 in ocean, z = 400 starved, z = 600 with stone two blocks
        // over the sapling, z = 800 fed bone meal instead of random ticks.
        run("@S join", "@S hold bone_meal 64", "biome 9000 200 9000 200 ocean", "setblock 9000 66 600 stone");
        starve("S", 9000, 400);
        for (int z = 0; z <= 600; z += 200) run("setblock 9000 64 %d oak_sapling".formatted(z), "randomtick 9000 64 %d 2000".formatted(z));
        run("setblock 9000 64 800 oak_sapling");
        for (int i = 0; i < 10; i++) run("@S use 9000 64 800");
        // Only the plain plot grows into a tree; the other four saplings, the bone-mealed one
        // included, stay at stage 0.
        assertEquals("minecraft:oak_log", block(9000, 64, 0));
        for (int z = 200; z <= 800; z += 200) assertEquals("minecraft:oak_sapling[stage=0]", block(9000, 64, z));
    }

    @Test
    void berryBushesGrowToThreeOnlyInLiveSoil() {
        // Plots: z = 0 plain, z = 200 in ocean, z = 400 fed bone meal ten times instead of ticked.
        run("@U join", "@U hold bone_meal 64", "biome 10000 200 10000 200 ocean");
        for (int z = 0; z <= 400; z += 200) run("setblock 10000 64 %d sweet_berry_bush".formatted(z));
        // 3000 random ticks bring the plain bush to age 3 and no further, while the salted bush
        // stays at age 0.
        run("randomtick 10000 64 0 3000", "randomtick 10000 64 200 3000");
        for (int i = 0; i < 10; i++) run("@U use 10000 64 400");
        assertEquals("minecraft:sweet_berry_bush[age=3]", block(10000, 64, 0));
        assertEquals("minecraft:sweet_berry_bush[age=0]" + "minecraft:sweet_berry_bush[age=0]", block(10000, 64, 200) + block(10000, 64, 400));
    }

    @Test
    void cobblemonBerryTimerFollowsTheSoil() {
        // Six berries in the order of the expected array: plain ground, loamy farmland, jungle
        // with ocean 28 blocks east, rooted, ocean, and the starved plot at z = 1000.
        run("@K join", "setblock 11000 64 0 cobblemon:oran_berry", "setblock 11000 63 200 grounded:loamy_farmland",
                "setblock 11000 64 200 cobblemon:oran_berry", "biome 11000 400 11000 400 jungle", "biome 11028 400 11028 400 ocean",
                "setblock 11000 63 400 farmland", "setblock 11000 64 400 cobblemon:oran_berry",
                "setblock 11000 64 600 cobblemon:oran_berry[is_rooted=true]", "biome 11000 800 11000 800 ocean",
                "setblock 11000 64 800 cobblemon:oran_berry");
        starve("K", 11000, 1000);
        run("setblock 11000 64 1000 cobblemon:oran_berry");
        int[] before = new int[6], taken = new int[6];
        for (int i = 0; i < 6; i++) before[i] = timer(200 * i);
        // Over 5 ticks each timer's drop is its per-tick rate times 5, e.g. 4 * 5 = 20 on standard
        // soil and 6 * 5 = 30 on loess.
        run("tick 5");
        for (int i = 0; i < 6; i++) taken[i] = before[i] - timer(200 * i);
        // 4 a tick on standard soil; 6 on loess; tropical at 72 % salinity still 1; rooted, lethal, starved 0.
        assertArrayEquals(new int[] {20, 30, 5, 0, 0, 0}, taken);
    }

    /**
     * Reads the timer as the text after the last '=' of the berry's block line, so it depends on
     * that line ending in the number.
     */
    static int timer(int z) {
        String line = run("block 11000 64 " + z).get(0);
        return Integer.parseInt(line.substring(line.lastIndexOf('=') + 1));
    }

    @Test
    void pickedFruitLeavesItsStemAtAgeThree() {
        run("@V join");
        for (String fruit : new String[] {"melon", "pumpkin"}) {
            // A stem facing north has its fruit at z - 1; breaking that fruit must leave the plain
            // stem at age 3.
            run("setblock 12000 64 0 attached_%s_stem[facing=north]".formatted(fruit), "setblock 12000 64 -1 " + fruit, "@V break 12000 64 -1");
            assertEquals("minecraft:%s_stem[age=3]".formatted(fruit), block(12000, 64, 0));
        }
    }
}
