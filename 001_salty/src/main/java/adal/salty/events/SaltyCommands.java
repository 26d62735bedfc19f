/*
 * Implements the /soilinfo command, which shows chat diagnostics for the block the player is
 * looking at. It ray-casts from the player's eyes and decides whether the hit block is a crop or
 * soil, so it can pair each soil position with the crop position above it. It then reads the soil
 * profile, salinity, the nutrient cap and the per-chunk soil data from the agriculture helpers and
 * prints them. When a growing crop sits on the soil, it also estimates the days per growth stage
 * from the config day counts, the soil-preference tags and salinity.
 */
package adal.salty.events;

import adal.salty.agriculture.NutrientCalculator;
import adal.salty.agriculture.SoilAttachments;
import adal.salty.agriculture.SoilProfileRegistry;
import adal.salty.config.SaltyConfig;
import adal.salty.util.SalinityHelper;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.SpecialPlantable;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The modid-bound subscriber annotation registers the static handler below without any manual bus
 * wiring.
 */
@EventBusSubscriber(modid = "salty")
public class SaltyCommands {

    /**
     * These crop tags live in the grounded namespace; only the growth estimate reads them, to
     * decide whether a crop is on its preferred soil.
     */
    private static final TagKey<Block> LOAM_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_loam_crops"));
    private static final TagKey<Block> SILTY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_silty_crops"));
    private static final TagKey<Block> SANDY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_sandy_crops"));
    private static final TagKey<Block> CLAY_CROPS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("grounded", "soil_earthen_clay_crops"));

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // The command tree is built in register so it can also be attached to any dispatcher
        // outside the event.
        register(event.getDispatcher());
    }

    /**
     * Each exit path returns 1, including the "not a block" and "neither soil nor crop" messages,
     * so Brigadier always reports success.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("soilinfo")
                .executes(context -> {
                    // Throws a command syntax exception when run from the console or a command
                    // block, so only players get output.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    Level level = player.level();
                    Vec3 eyePos = player.getEyePosition();
                    Vec3 look = player.getLookAngle();
                    // The look vector is unit length, so the ray ends exactly 5 blocks from the
                    // eyes.
                    Vec3 end = eyePos.add(look.x * 5.0, look.y * 5.0, look.z * 5.0);

                    // OUTLINE uses the selection shape, so thin crops can be hit, and Fluid.NONE
                    // lets the ray pass through water to the block beneath.
                    BlockHitResult hit = level.clip(new ClipContext(eyePos, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

                    if (hit.getType() != HitResult.Type.BLOCK) {
                        player.sendSystemMessage(Component.literal("§cYou must be looking at a block."));
                        return 1;
                    }

                    BlockPos targetPos = hit.getBlockPos();
                    BlockState targetState = level.getBlockState(targetPos);
                    BlockPos soilPos;
                    BlockPos cropPos;

                    // Anything with a property named "age" counts as a crop too. The crop test
                    // runs before the soil test, so a block that matches both is treated as the
                    // crop.
                    boolean isTargetCrop = targetState.getBlock() instanceof CropBlock || targetState.getBlock() instanceof StemBlock || targetState.getBlock() instanceof BushBlock || targetState.getBlock() instanceof SpecialPlantable || targetState.getProperties().stream().anyMatch(p -> p.getName().equals("age"));

                    if (isTargetCrop) {
                        cropPos = targetPos;
                        soilPos = targetPos.below();
                    } else if (targetState.getBlock() instanceof FarmBlock || targetState.isSolidRender(level, targetPos)) {
                        soilPos = targetPos;
                        cropPos = targetPos.above();
                    } else {
                        player.sendSystemMessage(Component.literal("§cTarget is neither soil nor crop."));
                        return 1;
                    }

                    BlockState soilState = level.getBlockState(soilPos);
                    BlockState cropState = level.getBlockState(cropPos);
                    
                    SoilProfileRegistry.Profile profile = SoilProfileRegistry.getProfile(level, soilPos, soilState.getBlock());
                    float salinity = SalinityHelper.getSalinity(level, soilPos);
                    int maxNutrients = NutrientCalculator.calculateMaxNutrients(level, soilPos, soilState.getBlock());
                    
                    SoilAttachments.SoilData data = level.getChunkAt(soilPos).getData(SoilAttachments.SOIL_DATA);
                    // A position with no stored entry reads as full, so untouched soil shows
                    // maxNutrients over maxNutrients.
                    int currentNutrients = data.nutrients.getOrDefault(soilPos, maxNutrients);
                    String lastFamily = data.lastFeederType.getOrDefault(soilPos, "none");

                    player.sendSystemMessage(Component.literal("§8--------------------------------"));
                    player.sendSystemMessage(Component.literal("§6   Salty Diagnostics"));
                    player.sendSystemMessage(Component.literal("§8--------------------------------"));
                    player.sendSystemMessage(Component.literal("§7Target Soil: §f" + soilState.getBlock().getName().getString()));
                    player.sendSystemMessage(Component.literal("§7Soil Profile: §a" + profile.name()));
                    // Salinity is a fraction; 0.374 prints as "37%". The colour is red above the
                    // helper's threshold, yellow above 0.25 and aqua otherwise.
                    String salinityColor = salinity > SalinityHelper.LETHAL_THRESHOLD ? "§c" : (salinity > 0.25f ? "§e" : "§b");
                    player.sendSystemMessage(Component.literal("§7Local Salinity: " + salinityColor + String.format("%.0f%%", salinity * 100.0f)));
                    // Uses integer division: with a max of 10, a value of 4 is below 5 and shows
                    // gold. With a max of 5 the cut is 2, so 2 shows green.
                    String nutrientColor = currentNutrients == 0 ? "§4" : (currentNutrients < (maxNutrients / 2) ? "§6" : "§2");
                    player.sendSystemMessage(Component.literal("§7Nutrients: " + nutrientColor + currentNutrients + " / " + maxNutrients));
                    // The "none" default prints as NONE.
                    player.sendSystemMessage(Component.literal("§7Previous Crop: §d" + lastFamily.toUpperCase()));

                    // This is re-tested at cropPos because a soil target may have air or a
                    // non-crop block above it, which skips the pacing section entirely.
                    boolean isCropState = cropState.getBlock() instanceof CropBlock || cropState.getBlock() instanceof StemBlock || cropState.getBlock() instanceof BushBlock || cropState.getBlock() instanceof SpecialPlantable || cropState.getProperties().stream().anyMatch(p -> p.getName().equals("age"));
                    
                    if (isCropState) {
                        player.sendSystemMessage(Component.literal("§8--- Crop Pacing ---"));
                        player.sendSystemMessage(Component.literal("§7Crop: §f" + cropState.getBlock().getName().getString()));

                        Property<?> ageProp = cropState.getProperties().stream().filter(p -> p.getName().equals("age")).findFirst().orElse(null);
                        if (ageProp instanceof IntegerProperty intProp) {
                            int currentAge = cropState.getValue(intProp);
                            // Takes the largest allowed age; for an age range of 0..7 the maximum
                            // is 7. A fully grown crop returns early, after the closing separator,
                            // because no rate applies.
                            int maxAge = intProp.getPossibleValues().stream().max(Integer::compareTo).orElse(currentAge);

                            if (currentAge >= maxAge) {
                                player.sendSystemMessage(Component.literal("§7Growth Stage: §aFully Grown (" + currentAge + "/" + maxAge + ")"));
                                player.sendSystemMessage(Component.literal("§8--------------------------------"));
                                return 1;
                            } else {
                                player.sendSystemMessage(Component.literal("§7Growth Stage: §e" + currentAge + " / " + maxAge));
                            }
                        }

                        // Exhausted nutrients are checked before salinity, so dead earth wins when
                        // both apply.
                        if (currentNutrients <= 0) {
                            player.sendSystemMessage(Component.literal("§7Status: §4Dead Earth (0 Growth)"));
                        } else if (salinity > SaltyConfig.LETHAL_THRESHOLD.get().floatValue()) {
                            player.sendSystemMessage(Component.literal("§7Status: §4Lethal Salinity (0 Growth)"));
                        } else {
                            int targetDays = SaltyConfig.STANDARD_SOIL_DAYS.get();
                            
                            // Soil Speed Modifiers
                            if (profile == SoilProfileRegistry.Profile.LOESS || profile == SoilProfileRegistry.Profile.ALLUVIAL) targetDays = SaltyConfig.PREMIUM_SOIL_DAYS.get();
                            else if (profile == SoilProfileRegistry.Profile.ARID || profile == SoilProfileRegistry.Profile.TROPICAL) targetDays = SaltyConfig.POOR_SOIL_DAYS.get();

                            // Specific Crop Dirt Types
                            boolean isPreferred = false;
                            // Only LOESS, ALLUVIAL and ARID have preferred crops, and ARID accepts
                            // either the sandy or the clay tag.
                            if (profile == SoilProfileRegistry.Profile.LOESS && cropState.is(LOAM_CROPS)) isPreferred = true;
                            else if (profile == SoilProfileRegistry.Profile.ALLUVIAL && cropState.is(SILTY_CROPS)) isPreferred = true;
                            else if (profile == SoilProfileRegistry.Profile.ARID && (cropState.is(SANDY_CROPS) || cropState.is(CLAY_CROPS))) isPreferred = true;

                            // Crops on their preferred soil need about two thirds of the days, at least one
                            if (isPreferred) {
                                // The cast truncates: 10 days becomes 6.6 and then 6; 1 day
                                // becomes 0.66, which truncates to 0 and is raised back to 1.
                                targetDays = Math.max(1, (int)(targetDays * 0.66f));
                            }

                            // The same 17.57 and 25 constants convert days to ticks and back. With
                            // 10 days and no salinity, requiredTicks is 175.7, speed is 25/174.7,
                            // floor(174.7)+1 is 175 ticks, and the output is about 10.0 days.
                            float requiredTicks = targetDays * 17.57f;
                            float baseSpeed = 25.0f / (requiredTicks - 1.0f);
                            // Salinity scales the speed down linearly. At 0.2 salinity the 10-day
                            // case gives speed 0.1145, floor(218.4)+1 is 219 ticks, and 219/17.57
                            // prints as "~12.5".
                            baseSpeed *= (1.0f - salinity);
                            float actualTicksNeeded = (float) (Math.floor(25.0f / baseSpeed) + 1.0);
                            float actualDays = actualTicksNeeded / 17.57f;

                            player.sendSystemMessage(Component.literal("§7Estimated Rate: §b~" + String.format("%.1f", actualDays) + " Days per Stage"));
                        }
                    }
                    player.sendSystemMessage(Component.literal("§8--------------------------------"));
                    return 1;
                })
        );
    }
}
