/*
 * Handles the server side of a client's request to accept the offering left at a shrine; the
 * packet carries only the shrine position. On the server thread, the handler checks the shrine,
 * its event state and whether the player is already waiting, then collects the non-empty offering
 * slots and, if configured, pulls out one Poké Ball. Event shrines take their reward and wait from
 * the first configured catalyst offered. Other shrines use a gacha catalyst or a point score to
 * pick a bucket, then draw a species from a custom pool or from world spawn details that fit the
 * shrine's biome. On success it stores the reward string, a game-time deadline and the ball in the
 * player's offering data, clears the inventory and marks the shrine manager dirty.
 */
package org.lantara.biomestarters.network.packets;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.condition.GroundedSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.storage.player.GeneralPlayerData;
import com.cobblemon.mod.common.pokemon.Species;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.lantara.biomestarters.config.BiomestartersConfig;
import org.lantara.biomestarters.config.EventConfigManager;
import org.lantara.biomestarters.data.PlayerOfferingData;
import org.lantara.biomestarters.data.ShrineData;
import org.lantara.biomestarters.data.ShrineManager;
import org.lantara.biomestarters.util.ItemEvaluator;

/**
 * Paquete enviado desde el cliente al servidor para indicar que la ofrenda
 * debe ser calculada y aceptada.
 * @param shrinePos La posición del santuario que se está utilizando.
 */
public record AcceptOfferingPacket(BlockPos shrinePos) implements CustomPacketPayload {

    /**
     * Resolves to "biomestarters:accept_offering"; PacketRegistry registers this TYPE together
     * with STREAM_CODEC, so the two must stay in step.
     */
    public static final CustomPacketPayload.Type<AcceptOfferingPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("biomestarters", "accept_offering"));

    /**
     * Only shrinePos is encoded, using the block-position codec, and read back through the record
     * constructor; a new record field would have to be added here as well.
     */
    public static final StreamCodec<ByteBuf, AcceptOfferingPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    AcceptOfferingPacket::shrinePos,
                    AcceptOfferingPacket::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Every rejection returns before the pending reward, deadline or ball is set and before the
     * inventory is cleared, so a refused offering stays in place for another try.
     */
    public static void handle(AcceptOfferingPacket packet, IPayloadContext context) {
        // Deferred with enqueueWork so that world, saved-data and inventory access happen on the
        // main server thread.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            // Guards against a missing player or server before any shrine data is read.
            if (player == null || player.server == null) return;

            // Shared shrine state for the server; everything changed below is persisted only
            // through the setDirty call at the end.
            ShrineManager manager = ShrineManager.getOrCreate(player.server);
            BlockPos shrinePos = packet.shrinePos();

            // The position comes from the client, so it is checked against known shrines first;
            // unknown positions are ignored without a message.
            if (!manager.isShrine(shrinePos)) return;

            ShrineData shrineData = manager.getShrineData(shrinePos);
            String shrineType = shrineData.getShrineType();

            // Verificamos si el evento está activo.
            if ("EVENT".equalsIgnoreCase(shrineType) && !shrineData.isEventActive()) {
                player.sendSystemMessage(Component.literal("§cThis shrine currently lies dormant. It does not react to your presence."), true);
                player.closeContainer();
                return;
            }

            // Offering data is kept per player UUID within each shrine; a pending reward blocks
            // any second acceptance at this shrine until it resolves.
            PlayerOfferingData offeringData = shrineData.getOrCreatePlayerOffering(player.getUUID());
            if (offeringData.isWaiting()) {
                player.sendSystemMessage(Component.literal("You are already waiting for an offering to mature at this shrine."), true);
                return;
            }

            // Calculamos los ítems de la ofrenda una sola vez.
            SimpleContainer offeringInventory = offeringData.getOfferingInventory();
            // Removing entries from this list does not change the inventory slots; the inventory
            // is emptied in one step only after a reward is decided.
            List<ItemStack> offeredItems = new ArrayList<>();
            for (int i = 0; i < offeringInventory.getContainerSize(); i++) {
                if (!offeringInventory.getItem(i).isEmpty()) {
                    offeredItems.add(offeringInventory.getItem(i));
                }
            }

            ItemStack pokeballStack = ItemStack.EMPTY;
            // Only the first stack in the cobblemon:poke_balls tag is taken out of the list; any
            // further ball stack stays in and is passed on to the catalyst and scoring checks.
            if (BiomestartersConfig.REQUIRE_POKEBALL.get()) {
                TagKey<Item> pokeballTag = ItemTags.create(ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_balls"));
                int pokeballIndex = -1;
                for (int i = 0; i < offeredItems.size(); i++) {
                    if (offeredItems.get(i).is(pokeballTag)) {
                        pokeballStack = offeredItems.get(i).copy(); // 'copy' para no modificar el original de la lista aún
                        pokeballIndex = i;
                        break;
                    }
                }
                // The stack is still empty only when no ball matched, so the removal below always
                // gets a valid index.
                if (pokeballStack.isEmpty()) {
                    player.sendSystemMessage(Component.literal("An offering requires a Poké Ball to be included."), true);
                    return;
                }
                offeredItems.remove(pokeballIndex); // Retiramos la Pokéball del cálculo de puntos
            }

            ServerLevel level = player.serverLevel();
            // An empty reward string means no reward has been decided yet; the gacha path depends
            // on this when it reaches the species draw.
            String finalRewardString = "";
            double waitDays = 0.0;

            // On event shrines the first offered item whose registry id is a catalyst key decides
            // both the reward and the wait; with two catalysts offered, the earlier slot wins.
            if ("EVENT".equalsIgnoreCase(shrineType)) {
                // Lógica de Eventos : Determina `finalRewardString` y `waitDays`
                String eventId = shrineData.getEventId();
                EventConfigManager.EventDefinition eventDef = EventConfigManager.ROOT.events.get(eventId);

                // The shrine's stored event id may not match any loaded event definition, which
                // rejects the offering.
                if (eventDef == null) {
                    player.sendSystemMessage(Component.literal("§cThe energies of this shrine are confused. (Event ID not found)."), true);
                    return;
                }

                EventConfigManager.CatalystRule triggeredRule = null;
                for (ItemStack stack : offeredItems) { // Usamos la lista ya limpia
                    String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                    if (eventDef.catalysts.containsKey(itemId)) {
                        triggeredRule = eventDef.catalysts.get(itemId);
                        break;
                    }
                }

                if (triggeredRule == null) {
                    player.sendSystemMessage(Component.literal("§cThe shrine rejects this mundane offering. It demands a specific catalyst..."), true);
                    return;
                }

                waitDays = triggeredRule.waitDays;

                // The target and bonus properties are joined with a space, so target "X" with
                // bonus "level=10" yields "X level=10"; no random draw happens here.
                if (triggeredRule.isSpecificPokemon) {
                    finalRewardString = triggeredRule.targetBucketOrSpecies + " " + triggeredRule.bonusProperties;
                } else {
                    // A custom pool name takes priority over a spawn bucket with the same name.
                    if (EventConfigManager.ROOT.custom_pools.containsKey(triggeredRule.targetBucketOrSpecies)) {
                        List<String> pool = EventConfigManager.ROOT.custom_pools.get(triggeredRule.targetBucketOrSpecies);
                        if (pool == null || pool.isEmpty()) {
                            player.sendSystemMessage(Component.literal("§cThis custom pool is empty. Contact an admin."), true);
                            return;
                        }
                        // A uniform pick: for a pool of 4 entries, nextInt(4) returns an index
                        // from 0 to 3.
                        String chosen = pool.get(level.getRandom().nextInt(pool.size()));
                        finalRewardString = chosen + " " + triggeredRule.bonusProperties;
                    } else {
                        // Otherwise the target is treated as a spawn bucket name, compared
                        // case-insensitively, and every world spawn detail in that bucket
                        // qualifies, with no biome or legendary filtering, unlike the gacha path.
                        List<PokemonProperties> potentialSpawns = new ArrayList<>();
                        for (SpawnDetail detail : CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL()) {
                            if (detail instanceof PokemonSpawnDetail pokemonDetail && pokemonDetail.getBucket().getName().equalsIgnoreCase(triggeredRule.targetBucketOrSpecies)) {
                                potentialSpawns.add(pokemonDetail.getPokemon());
                            }
                        }

                        if (potentialSpawns.isEmpty()) {
                            player.sendSystemMessage(Component.literal("§cThe event pool is currently empty. Contact an admin."), true);
                            return;
                        }
                        // Shuffling and taking the first entry is a uniform pick over spawn
                        // details, so a species listed in several details is proportionally more
                        // likely.
                        Collections.shuffle(potentialSpawns);
                        PokemonProperties chosenProperties = potentialSpawns.get(0);
                        finalRewardString = chosenProperties.getSpecies() + " " + triggeredRule.bonusProperties;
                    }
                }
            } else { // Lógica de Biomas y Gacha
                GeneralPlayerData playerData = Cobblemon.INSTANCE.getPlayerDataManager().getGenericData(player);
                // True only when Cobblemon player data exists and a starter was already selected;
                // such players must offer a gacha catalyst, while all others go straight to
                // scoring.
                boolean isVeteran = playerData != null && playerData.getStarterSelected();

                EventConfigManager.GachaCatalystRule gachaRule = null;
                if (isVeteran) {
                    // Buscamos un catalizador en la ofrenda limpia
                    for (int i = 0; i < offeredItems.size(); i++) {
                        ItemStack currentItem = offeredItems.get(i);
                        String itemId = BuiltInRegistries.ITEM.getKey(currentItem.getItem()).toString();
                        if (EventConfigManager.ROOT.gacha_catalysts.containsKey(itemId)) {
                            gachaRule = EventConfigManager.ROOT.gacha_catalysts.get(itemId);
                            // The catalyst is removed so it does not add to the score; removing
                            // inside the loop is fine because the loop breaks right after.
                            offeredItems.remove(i); // Lo consumimos
                            break;
                        }

                        // Tag ids get a "#" prefix so that a config key such as "#minecraft:logs"
                        // matches any item carrying that tag.
                        List<String> tags = currentItem.getTags()
                                .map(tag -> "#" + tag.location().toString())
                                .toList();

                        boolean foundTagMatch = false;
                        for (String tagId : tags) {
                            if (EventConfigManager.ROOT.gacha_catalysts.containsKey(tagId)) {
                                gachaRule = EventConfigManager.ROOT.gacha_catalysts.get(tagId);
                                offeredItems.remove(i);
                                foundTagMatch = true;
                                break;
                            }
                        }

                        if (foundTagMatch) break;

                        if (EventConfigManager.ROOT.gacha_catalysts.containsKey("is_food") && currentItem.has(DataComponents.FOOD)) {
                            gachaRule = EventConfigManager.ROOT.gacha_catalysts.get("is_food");
                            offeredItems.remove(i);
                            break;
                        }
                    }
                    // A veteran with no matching catalyst is turned away and the container closed.
                    if (gachaRule == null) {
                        player.sendSystemMessage(Component.literal("§cThis shrine has no effect on you anymore... unless you offer a specific catalyst."), true);
                        player.closeContainer();
                        return;
                    }
                }

                // Defaults for players with no catalyst: the "common" bucket with no shiny or
                // hidden ability, later overwritten by the scoring tiers.
                String targetBucketName = "common";
                boolean forceShiny = false;
                boolean forceHiddenAbility = false;

                // A catalyst that does not unlock the regular pool skips scoring; bucket and wait
                // come from the rule, and shiny and hidden ability stay off. If the rule is not
                // for a specific Pokémon, the reward stays empty, so a species is drawn from that
                // bucket below and the bonus properties are added at the end.
                if (gachaRule != null && !gachaRule.unlocksRegularPool) {
                    targetBucketName = gachaRule.targetBucketOrSpecies;
                    waitDays = gachaRule.waitDays;
                    if (gachaRule.isSpecificPokemon) {
                        finalRewardString = gachaRule.targetBucketOrSpecies + " " + gachaRule.bonusProperties;
                    }
                } else {
                    // Points are the sum of ItemEvaluator.evaluate over the remaining items, with
                    // the ball and any consumed catalyst already removed.
                    int scentStrength = offeredItems.stream().mapToInt(ItemEvaluator::evaluate).sum();
                    // Sent to chat, not the action bar, on every scored offering, with the points
                    // and the biome id at the shrine.
                    player.sendSystemMessage(Component.literal("§e[DEBUG] Points Calculated: " + scentStrength + " | Target Biome: " + level.getBiome(shrinePos).unwrapKey().map(k -> k.location().toString()).orElse("Unknown")));

                    // Tiers are tested from highest to lowest and the first threshold reached
                    // wins; with thresholds common 10, uncommon 25, rare 50 and ultra-rare 100, a
                    // score of 60 gives "rare" with the rare wait and a hidden ability but no
                    // shiny.
                    if (scentStrength >= BiomestartersConfig.THRESHOLD_ULTRA_RARE.get()) {
                        targetBucketName = "ultra-rare";
                        waitDays = BiomestartersConfig.WAIT_DAYS_ULTRA_RARE.get();
                        forceShiny = true;
                        forceHiddenAbility = true;
                    } else if (scentStrength >= BiomestartersConfig.THRESHOLD_RARE.get()) {
                        targetBucketName = "rare";
                        waitDays = BiomestartersConfig.WAIT_DAYS_RARE.get();
                        forceHiddenAbility = true;
                    } else if (scentStrength >= BiomestartersConfig.THRESHOLD_UNCOMMON.get()) {
                        targetBucketName = "uncommon";
                        waitDays = BiomestartersConfig.WAIT_DAYS_UNCOMMON.get();
                    } else if (scentStrength >= BiomestartersConfig.THRESHOLD_COMMON.get()) {
                        targetBucketName = "common";
                        waitDays = BiomestartersConfig.WAIT_DAYS_COMMON.get();
                    } else {
                        // A score below the common threshold rejects the offering without closing
                        // the container.
                        player.sendSystemMessage(Component.literal("Your offering was not strong enough to attract any Pokémon."), true);
                        return;
                    }

                    // Aplicamos el retraso del catalizador si está definido
                    if (gachaRule != null && gachaRule.waitDays > 0) {
                        // Only a positive catalyst wait replaces the tier wait; a wait of zero
                        // keeps the tier's value.
                        waitDays = gachaRule.waitDays;
                    }
                }
                // Still empty for every scored result and for catalyst rules that are not for a
                // specific Pokémon, so a species must be drawn here.
                if (finalRewardString.isEmpty()) {
                    String chosenSpeciesName = "";
                    // A custom pool is drawn from uniformly and ignores the shrine's biome
                    // entirely.
                    if (EventConfigManager.ROOT.custom_pools.containsKey(targetBucketName)) {
                        List<String> pool = EventConfigManager.ROOT.custom_pools.get(targetBucketName);
                        if(pool == null || pool.isEmpty()){
                            player.sendSystemMessage(Component.literal("§cThis shrine's custom pool is empty! Contact an admin."), true);
                            return;
                        }
                        chosenSpeciesName = pool.get(level.getRandom().nextInt(pool.size()));
                    } else {
                        Holder<Biome> biomeHolder = level.getBiome(shrinePos);
                        Registry<Biome> biomeRegistry = level.registryAccess().registryOrThrow(Registries.BIOME);
                        List<PokemonProperties> potentialSpawns = new ArrayList<>();

                        for (SpawnDetail detail : CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL()) {
                            if (detail instanceof PokemonSpawnDetail pokemonDetail && pokemonDetail.getBucket().getName().equalsIgnoreCase(targetBucketName)) {
                                // A spawn detail with no conditions qualifies in every biome.
                                if (pokemonDetail.getConditions().isEmpty()) {
                                    potentialSpawns.add(pokemonDetail.getPokemon());
                                } else {
                                    boolean biomeMatch = false;
                                    // Sea shrines check only submerged conditions and all other
                                    // shrine types only grounded ones, so a detail whose
                                    // conditions are all of some other kind never matches.
                                    if ("SEA".equalsIgnoreCase(shrineType)) {
                                        // Si es un santuario marino, SÓLO buscamos condiciones SUBMERGIDAS.
                                        biomeMatch = pokemonDetail.getConditions().stream()
                                                .filter(SubmergedSpawningCondition.class::isInstance)
                                                .map(SubmergedSpawningCondition.class::cast)
                                                .anyMatch(cond -> cond.getBiomes() != null && cond.getBiomes().stream()
                                                        .anyMatch(b -> b.fits(biomeHolder.value(), biomeRegistry)));
                                    } else {
                                        // Para todos los demás tipos de santuario, buscamos condiciones en tierra.
                                        biomeMatch = pokemonDetail.getConditions().stream()
                                                .filter(GroundedSpawningCondition.class::isInstance)
                                                .map(GroundedSpawningCondition.class::cast)
                                                .anyMatch(cond -> cond.getBiomes() != null && cond.getBiomes().stream()
                                                        .anyMatch(b -> b.fits(biomeHolder.value(), biomeRegistry)));
                                    }
                                    if (biomeMatch) {
                                        potentialSpawns.add(pokemonDetail.getPokemon());
                                    }
                                }
                            }
                        }

                        // Filtramos la lista para eliminar legendarios y míticos.
                        List<PokemonProperties> validStarters = potentialSpawns.stream()
                                .filter(pp -> {
                                    String speciesId = pp.getSpecies();
                                    if (speciesId == null) return false;

                                    // Species names that do not resolve to a species are dropped
                                    // along with legendary and mythical ones.
                                    Species species = PokemonSpecies.INSTANCE.getByName(speciesId);

                                    return species != null && !species.getLabels().contains("legendary") && !species.getLabels().contains("mythical");
                                })
                                .collect(Collectors.toList());

                        // Comprobamos la nueva lista filtrada.
                        if (validStarters.isEmpty()) {
                            player.sendSystemMessage(Component.literal("Your offering was not strong enough to attract any Pokémon from this area."), true);
                            return;
                        }

                        // A uniform pick over the surviving spawn details, so duplicates of a
                        // species raise its odds.
                        Collections.shuffle(validStarters);
                        chosenSpeciesName = validStarters.get(0).getSpecies();
                    }

                    // The reward is built as a property string; an ultra-rare draw of species X
                    // gives "X level=5 shiny=yes ability=ha".
                    finalRewardString = chosenSpeciesName + " level=5";
                    if (forceShiny) finalRewardString += " shiny=yes";
                    if (forceHiddenAbility) finalRewardString += " ability=ha";

                    // Catalyst bonus properties go last, after the level, shiny and ability flags.
                    if (gachaRule != null && gachaRule.bonusProperties != null && !gachaRule.bonusProperties.isEmpty()) {
                        finalRewardString += " " + gachaRule.bonusProperties;
                    }
                }
            }

            // Guardamos los datos y configuramos la espera...
            offeringData.setPendingRewardSpecies(finalRewardString);
            // A game day is 24000 ticks, so waitDays 1.5 at game time 100000 gives a deadline of
            // 136000; the cast drops any fractional tick.
            offeringData.setWaitingUntil((long) (level.getGameTime() + waitDays * 24000.0));
            // The ball is stored by its registry id only when one was required and found;
            // otherwise the pending ball is not set here.
            if (!pokeballStack.isEmpty()) {
                ResourceLocation ballId = BuiltInRegistries.ITEM.getKey(pokeballStack.getItem());
                offeringData.setPendingRewardBall(ballId.toString());
            }

            // Limpiamos TODO...
            offeringInventory.clearContent();

            // Guardamos los cambios y enviamos el mensaje...
            manager.setDirty();
            // The container is closed only after the data is saved and the inventory emptied.
            player.closeContainer();

            // A wait of zero, or any non-positive value, marks the reward ready to claim at once
            // instead of waiting for the deadline.
            if (waitDays > 0) {
                player.sendSystemMessage(Component.literal("Your offering has been accepted. It may take up to " + waitDays + " day(s) for a Pokémon to be drawn to the scent..."));
            } else {
                offeringData.setReadyToClaim(true);
                player.sendSystemMessage(Component.literal("Your offering was accepted instantly! You sense a presence near the shrine."));
            }
        });
    }
}
