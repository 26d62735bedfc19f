/*
 * Declares the per-chunk soil record that the harvest logic reads and updates: three maps keyed by
 * absolute block position hold a farmland block's nutrients, its last crop family and its last
 * growth day. The record is registered as a chunk attachment type whose default is empty maps, and
 * a codec lets the chunk save and reload it.
 */
package adal.salty.agriculture;

import adal.salty.Salty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class SoilAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Salty.MODID);

    public static class SoilData {
        public Map<BlockPos, Integer> nutrients = new HashMap<>();
        // Tracks "heavy", "light", "fixer", or "none"
        public Map<BlockPos, String> lastFeederType = new HashMap<>();
        // Tracks the day a crop last grew
        public Map<BlockPos, Long> lastGrowthDay = new HashMap<>();

        public SoilData() {}

        public SoilData(Map<BlockPos, Integer> nutrients, Map<BlockPos, String> lastFeederType, Map<BlockPos, Long> lastGrowthDay) {
            this.nutrients = nutrients;
            this.lastFeederType = lastFeederType;
            this.lastGrowthDay = lastGrowthDay;
        }

        /** Saved map keys must be strings, so a position is keyed by its packed long. */
        private static final Codec<BlockPos> POS_KEY = Codec.STRING.xmap(s -> BlockPos.of(Long.parseLong(s)), pos -> Long.toString(pos.asLong()));

        /**
         * Each map is written under its own field name, and decoding rebuilds the record through
         * the three-map constructor, so all three fields must be present in saved data.
         */
        public static final Codec<SoilData> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.unboundedMap(POS_KEY, Codec.INT).fieldOf("nutrients").forGetter(d -> d.nutrients),
                        Codec.unboundedMap(POS_KEY, Codec.STRING).fieldOf("lastFeederType").forGetter(d -> d.lastFeederType),
                        Codec.unboundedMap(POS_KEY, Codec.LONG).fieldOf("lastGrowthDay").forGetter(d -> d.lastGrowthDay)
                ).apply(instance, SoilData::new));
    }

    /**
     * A chunk with no saved record gets a fresh, empty SoilData from the default factory.
     */
    public static final Supplier<AttachmentType<SoilData>> SOIL_DATA = ATTACHMENTS.register(
            "soil_data",
            () -> AttachmentType.builder(SoilData::new).serialize(SoilData.CODEC).build()
    );
}
