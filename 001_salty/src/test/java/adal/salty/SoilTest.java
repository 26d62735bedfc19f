/*
 * Uses the shared server to check /soilinfo output and its error replies, nutrient drain and
 * return by crop family, hoe refusal on deep soil, bone meal refusal, fragile soil, and salinity
 * as a growth-stop chance. The harvest test reads the chunk's SOIL_DATA attachment directly by the
 * farmland position. Two tests add listeners to the NeoForge bus at LOWEST priority, so they see
 * each event's outcome after other handlers; these listeners are never removed, so each filters by
 * its own x column.
 */
package adal.salty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import adal.salty.agriculture.SoilAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

import org.junit.jupiter.api.Test;

/** Issue 4: /soilinfo, harvest rotation, tilling, bone meal, fragile soils and the fade zone. */
class SoilTest extends ServerTest {

    @Test
    void soilinfoReportsSoilAndCropAndItsErrors() {
        String crop = all("@I join", "@I at 1000.5 64 0.5", "setblock 1000 63 -3 farmland", "setblock 1000 64 -3 wheat[age=3]",
                "@I look 1000 64 -3", "@I /soilinfo");
        for (String s : new String[] {"Target Soil: §fFarmland", "Soil Profile: §aSTANDARD", "Local Salinity: §b0%",
                "Nutrients: §24 / 4", "Previous Crop: §dNONE", "Crop: §fWheat", "Growth Stage: §e3 / 7", "~5.0 Days per Stage"})
            assertTrue(crop.contains(s), crop);
        // Salty by the tag (river) or by name in the inland ring (ocean 48 blocks east of 100: 52 %).
        String river = all("biome 1000 -3 1000 -3 river", "@I /soilinfo", "biome 1000 -3 1000 -3 plains");
        assertTrue(river.contains("§c100%") && river.contains("Status: §4Lethal Salinity (0 Growth)"), river);
        String ring = all("biome 1048 -3 1048 -3 ocean", "@I /soilinfo", "biome 1048 -3 1048 -3 plains");
        assertTrue(ring.contains("§e52%") && ring.contains("~10.3 Days per Stage"), ring);
        assertTrue(all("setblock 1000 64 -3 wheat[age=7]", "@I /soilinfo").contains("Fully Grown (7/7)"));
        // Soil looked at, in a jungle: tropical, capped at 1 nutrient, no crop part.
        String soil = all("biome 1000 -1 1000 -1 jungle", "setblock 1000 63 -1 farmland", "@I look 1000 63 -1", "@I /soilinfo");
        assertTrue(soil.contains("§aTROPICAL") && soil.contains("Nutrients: §21 / 1") && !soil.contains("Crop Pacing"), soil);
        // Grounded's other farmlands go by their ids; unlike vanilla and loamy farmland, a jungle does not make them tropical.
        for (String[] grounded : new String[][] {{"sandy_farmland", "ARID"}, {"earthen_clay_farmland", "ARID"}, {"silty_farmland", "ALLUVIAL"}})
            assertTrue(all("setblock 1000 63 -1 grounded:" + grounded[0], "@I /soilinfo").contains("Soil Profile: §a" + grounded[1]), grounded[0]);
        assertEquals(List.of("[I] §cYou must be looking at a block."), run("@I look 1000 80 0", "@I /soilinfo"));
        // The torch stands on the farmland's column, where a crop would be.
        assertEquals(List.of("[I] §cTarget is neither soil nor crop."), run("setblock 1000 64 -1 torch", "@I look 1000 64 -1", "@I /soilinfo"));
        assertEquals(List.of("[console] A player is required to run this command here"), run("soilinfo"));
    }

    @Test
    void harvestDrainsAndRestoresByFamily() {
        BlockPos pos = new BlockPos(2000, 63, -1);
        // H joins as op so the gamemode commands below work.
        run("@H join op", "setblock 2000 63 -1 farmland");
        // Neither an unripe crop nor a creative player's harvest counts.
        run("setblock 2000 64 -1 wheat[age=6]", "@H break 2000 64 -1", "@H /gamemode creative",
                "setblock 2000 64 -1 wheat[age=7]", "@H break 2000 64 -1", "@H /gamemode survival");
        // Traced: beetroot keeps 4 at the cap; wheat after beetroot 4 to 3; wheat after wheat 3 to
        // 1; carrots after wheat stay 1; carrots after carrots 1 to 0; wheat stays 0; beetroot 0
        // to 1.
        String[][] steps = {{"beetroots[age=3]", "4fixer"}, {"wheat[age=7]", "3heavy"}, {"wheat[age=7]", "1heavy"},
                {"carrots[age=7]", "1light"}, {"carrots[age=7]", "0light"}, {"wheat[age=7]", "0heavy"}, {"beetroots[age=3]", "1fixer"}};
        List<String> seen = new ArrayList<>();
        for (String[] step : steps) {
            run("setblock 2000 64 -1 " + step[0], "@H break 2000 64 -1");
            var data = HOST.server().overworld().getChunkAt(pos).getData(SoilAttachments.SOIL_DATA);
            // Joins the nutrient count and the feeder type at this position into a text like
            // "3heavy".
            seen.add(data.nutrients.get(pos) + data.lastFeederType.get(pos));
        }
        assertEquals(List.of(steps).stream().map(s -> s[1]).toList(), seen);
        String info = all("@H at 2000.5 64 0.5", "@H look 2000 63 -1", "@H /soilinfo");
        assertTrue(info.contains("Nutrients: §61 / 4\n[H] §7Previous Crop: §dFIXER"), info);
    }

    @Test
    void weakHoesAreRefusedOnDeepSoil() {
        // Column 3001 has dirt at 63 with stone at 61, so its soil is shallow; column 3000 has no
        // stone placed and counts as deep.
        run("@T join", "setblock 3001 61 -3 stone", "setblock 3001 63 -3 dirt");
        for (String hoe : new String[] {"wooden_hoe", "stone_hoe", "golden_hoe"}) {
            // Each weak hoe plays a sound, shows the message and leaves the grass block untilled.
            assertEquals(List.of("[sound] minecraft:ui.toast.in at 3000, 63, -3",
                    "[T actionbar] The earth here is too deep and compacted for this tool.",
                    "[block] 3000, 63, -3 minecraft:grass_block in minecraft:plains"),
                    run("@T hold " + hoe, "@T use 3000 63 -3", "block 3000 63 -3"));
        }
        // Two blocks of soil over stone till with a wooden hoe; deep soil with an iron one.
        assertTrue(all("@T hold wooden_hoe", "@T use 3001 63 -3", "block 3001 63 -3").contains("farmland"));
        assertTrue(all("@T hold iron_hoe", "@T use 3000 63 -3", "block 3000 63 -3").contains("farmland"));
    }

    @Test
    void boneMealIsRefusedForCropsAndStemsOnly() {
        String msg = "[B actionbar] §cBonemeal cannot force crops to grow. Fertilize the soil underneath instead.";
        run("@B join", "@B hold bone_meal 64", "setblock 4000 64 0 wheat", "setblock 4001 64 0 melon_stem", "setblock 4002 64 0 oak_sapling");
        // Wheat and a melon stem both get the message and stay at age 0.
        assertEquals(List.of(msg, "[block] 4000, 64, 0 minecraft:wheat[age=0] in minecraft:plains"), run("@B use 4000 64 0", "block 4000 64 0"));
        assertEquals(List.of(msg, "[block] 4001, 64, 0 minecraft:melon_stem[age=0] in minecraft:plains"), run("@B use 4001 64 0", "block 4001 64 0"));
        // The event lets other plants through (no message); here the sapling's own mixin then refuses it.
        assertEquals(List.of(), run("@B use 4002 64 0"));
    }

    @Test
    void fragileSoilVanishesForSurvivalPlayersOnly() {
        List<Boolean> cancelled = new ArrayList<>();
        // The true argument makes the listener receive events already cancelled, so it can record
        // that state.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, BlockEvent.BreakEvent.class, e -> {
            if (e.getPos().getX() == 5000) cancelled.add(e.isCanceled());
        });
        // The survival break of coarse dirt, the survival break of the block below, and the
        // creative break give true, false, false.
        run("@F join op", "setblock 5000 63 0 coarse_dirt", "@F break 5000 63 0", "@F break 5000 62 0",
                "@F /gamemode creative", "setblock 5000 63 0 coarse_dirt", "@F break 5000 63 0");
        assertEquals(List.of(true, false, false), cancelled);
        // The cancelled break still ends with air at y 63, as does the uncancelled one at y 62.
        assertEquals(List.of("[block] 5000, 63, 0 minecraft:air in minecraft:plains", "[block] 5000, 62, 0 minecraft:air in minecraft:plains"),
                run("block 5000 63 0", "block 5000 62 0"));
    }

    @Test
    void fadeZoneStopsGrowthWithTheSalinityAsOdds() {
        List<int[]> results = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, CropGrowEvent.Pre.class, e -> {
            // Records the plot's z and 1 when a later handler set DO_NOT_GROW, else 0.
            if (e.getPos().getX() == 6000) results.add(new int[] {e.getPos().getZ(), e.getResult() == CropGrowEvent.Pre.Result.DO_NOT_GROW ? 1 : 0});
        });
        // Ocean 48 blocks away gives 52 %, 76 blocks away 24 % (fresh).
        run("biome 6048 0 6048 0 ocean", "biome 6076 200 6076 200 ocean");
        // Replanting resets each wheat to age 0, so ten rounds of 100 random ticks give up to 1000
        // growth events per plot.
        for (int i = 0; i < 10; i++) run("setblock 6000 64 0 wheat", "setblock 6000 64 200 wheat", "randomtick 6000 64 0 100", "randomtick 6000 64 200 100");
        double fade = results.stream().filter(r -> r[0] == 0).mapToInt(r -> r[1]).average().orElse(0);
        // At 52 % salinity about half the rolls stop growth, within 0.08.
        assertEquals(0.52, fade, 0.08);
        int[] fresh = results.stream().filter(r -> r[0] == 200).mapToInt(r -> r[1]).toArray();
        // The fresh plot must log over 900 events and never a stop.
        assertTrue(fresh.length > 900 && IntStream.of(fresh).sum() == 0, "stopped " + IntStream.of(fresh).sum() + " of " + fresh.length);
    }
}
