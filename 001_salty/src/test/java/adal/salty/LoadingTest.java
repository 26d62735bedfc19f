/*
 * Checks the registered salty content, then runs two launches in one temporary game folder with
 * the test data pack copied in. The first writes the default config and harvests a wheat plot
 * before stopping; the second, after the standard soil days are edited, reads back both the
 * harvest record kept with the chunk and the new rate.
 */
package adal.salty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import adal.salty.registry.SaltyItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Salty's start: its content, its config file and the soil attachment, across a restart. */
class LoadingTest extends ServerTest {

    @Test
    void contentConfigAndSoilDataSurviveARestart() throws Exception {
        // The salty water bucket leaves an empty bucket behind when used in crafting.
        assertEquals(Items.BUCKET, SaltyItems.SALTY_WATER_BUCKET.get().getCraftingRemainingItem());
        Path dir = Files.createTempDirectory("salty");
        copyPack(dir);
        // The stop at the end shuts the server down, and with it the world and its chunk data are
        // saved for the next launch.
        String out = String.join("\n", launch(dir, ownClassPath(),
                "@A join", "give A salty:salty_water_bucket 2", "give A salty:salted_earth", "@A status",
                "setblock 0 63 -2 salty:salted_earth", "block 0 63 -2",
                "setblock 0 63 -1 farmland", "setblock 0 64 -1 wheat[age=7]", "@A break 0 64 -1", "stop"));
        // Two buckets take two slots, each holding one.
        assertTrue(out.contains("inventory [0: 1 salty:salty_water_bucket, 1: 1 salty:salty_water_bucket, 2: 1 salty:salted_earth]"), out);
        assertTrue(out.contains("[block] 0, 63, -2 salty:salted_earth in"), out);
        Path toml = dir.resolve("config/salty-common.toml");
        String config = Files.readString(toml);
        for (String s : new String[] {"[\"Agriculture Settings\"]", "maxSalinityRadius = 100", "lethalThreshold = 0.75",
                "[\"Calendar Growth Speeds (Days)\"]", "premiumSoilDays = 3", "standardSoilDays = 5", "poorSoilDays = 7",
                "[\"Fallow Soil Recovery (Days)\"]", "alluvialRecoveryDays = 12", "loessRecoveryDays = 24",
                "standardRecoveryDays = 32", "poorRecoveryDays = 48"})
            assertTrue(config.contains(s), s);
        // Doubling the standard days from 5 to 10 is what the second launch's "~10.0 Days per
        // Stage" shows.
        Files.writeString(toml, config.replace("standardSoilDays = 5", "standardSoilDays = 10"));

        out = String.join("\n", launch(dir, ownClassPath(), "@A join", "setblock 0 63 -1 farmland",
                "setblock 0 64 -1 wheat", "@A look 0 64 -1", "@A /soilinfo", "stop"));
        // The harvest's record came back from world/chunks; the edited days set the rate.
        assertTrue(out.contains("Nutrients: §23 / 4\n[A] §7Previous Crop: §dHEAVY"), out);
        assertTrue(out.contains("~10.0 Days per Stage"), out);
    }
}
