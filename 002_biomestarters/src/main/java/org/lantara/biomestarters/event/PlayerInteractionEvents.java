package org.lantara.biomestarters.event;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.player.GeneralPlayerData;
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreTypes;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lantara.biomestarters.Biomestarters;
import org.lantara.biomestarters.data.PlayerOfferingData;
import org.lantara.biomestarters.data.ShrineData;
import org.lantara.biomestarters.data.ShrineManager;
import org.lantara.biomestarters.ui.OfferingMenu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerInteractionEvents {

    /**
     * This is the event handler for a player right clicking a block
     */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // We only care about the server side logic.
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Get the block that was clicked
        BlockHitResult hitResult = event.getHitVec();
        // Client clicks returned above, so getServer() is present here.
        ShrineManager manager = ShrineManager.getOrCreate(serverPlayer.getServer());

        // Check if the clicked block is a registered shrine
        if (manager.isShrine(hitResult.getBlockPos())) {
            // Get the Cobblemon data for the player
            GeneralPlayerData playerData = Cobblemon.INSTANCE.getPlayerDataManager().getGenericData(serverPlayer);

            // We still let the player interact with their offering, even if they have a starter.

            if (playerData != null) {
                // Every branch below ends by cancelling the click; when Cobblemon has no player
                // data, the click passes through untouched. The off-hand click that follows a
                // main-hand one is cancelled without acting a second time.
                if (event.getHand() == InteractionHand.OFF_HAND) { event.setCanceled(true); return; }
                ShrineData shrineData = manager.getShrineData(hitResult.getBlockPos());
                // The first click by a player creates an empty offering record for this shrine.
                PlayerOfferingData offeringData = shrineData.getOrCreatePlayerOffering(serverPlayer.getUUID());

                // Ready must be tested before waiting: the tick scan sets ready without clearing
                // waiting, so a ready offering is also waiting.
                if (offeringData.isReadyToClaim()) {
                    // The Pokémon is ready! Give it to the player.
                    claimPokemon(serverPlayer, offeringData);
                    // Marked dirty even if claimPokemon returned early, since the record may
                    // already have been created above.
                    manager.setDirty();
                }
                else if (offeringData.isWaiting()) {
                    // The Pokémon is not yet ready. Let the player know how long they have to wait.
                    long timeLeft = offeringData.getWaitingUntil() - serverPlayer.level().getGameTime();
                    // Zero or less means the deadline passed but the 100-tick scan has not yet
                    // flagged it ready (up to about 5 seconds).
                    if (timeLeft <= 0) {
                        serverPlayer.sendSystemMessage(Component.literal("§aYou sense a presence..."), true);
                    } else {
                        // Make the wait message smarter
                        if (timeLeft < 6000) { // Less than 5 minutes
                            serverPlayer.sendSystemMessage(Component.literal("§eYou feel a presence drawing near the shrine. It will be ready any moment now..."), true);
                        }
                        else if (timeLeft < 24000) { // Less than a day
                            serverPlayer.sendSystemMessage(Component.literal("§eThe scent of your offering is growing strong. It should be ready by the next dawn."), true);
                        }
                        else {
                            // 24000 ticks is one game day; division rounds down and +1 rounds up,
                            // e.g. 30000 ticks gives 1, shown as "about 2 day(s)".
                            long daysLeft = timeLeft / 24000;
                            serverPlayer.sendSystemMessage(Component.literal("§eYour offering is maturing. Check back in about " + (daysLeft + 1) + " day(s)."), true);
                        }
                    }
                } else {
                    // Bring up the offering menu
                    MenuProvider menuProvider = new MenuProvider() {
                        // Captures offeringData, so the menu edits this player's offering
                        // inventory in place; ContainerEvents flags it for saving on close.
                        @Override
                        public @NotNull Component getDisplayName() {
                            return Component.literal("Offering Shrine");
                        }
                        @Override
                        public @Nullable AbstractContainerMenu createMenu(int id, @NotNull Inventory playerInventory, @NotNull Player player) {
                            return new OfferingMenu(id, playerInventory, offeringData.getOfferingInventory(), hitResult.getBlockPos());
                        }
                    };
                    // Pass the BlockPos to the client so the screen knows what data to request.
                    serverPlayer.openMenu(menuProvider, (buf) -> buf.writeBlockPos(hitResult.getBlockPos()));
                }
                // Prevent other mods from interfering with the interaction
                event.setCanceled(true);
            }
        }
    }


    /**
     * This method gives the reward Pokemon to the player.
     */
    private void claimPokemon(ServerPlayer player, PlayerOfferingData offeringData) {
        // The string holds Cobblemon pokemon properties, parsed and created as-is below.
        String rewardDataString = offeringData.getPendingRewardSpecies();
        Biomestarters.LOGGER.info("  - Loaded reward properties from data: '{}'", rewardDataString);
        // Empty means nothing is pending; returning before reset() leaves the offering ready, so a
        // later click retries.
        if (rewardDataString.isEmpty()) { return; }

        Pokemon pokemon = PokemonProperties.Companion.parse(rewardDataString).create();

        Species chosenSpecies = pokemon.getSpecies();
        Biomestarters.LOGGER.info("  - Species lookup result: {}", chosenSpecies);
        // Returns before the party add and reset(), so the pending reward is kept.
        if (chosenSpecies == null) { return; }

        // Always heal the Pokémon before giving it to the player.
        pokemon.heal();

        // Set the caught ball if one was recorded.
        String ballIdString = offeringData.getPendingRewardBall();
        // With no recorded ball, or an id matching no ball, the ball from create() stays.
        if(!ballIdString.isEmpty()) {
            // ResourceLocation.parse throws on a malformed id.
            PokeBall pokeBall = PokeBalls.getPokeBall(ResourceLocation.parse(ballIdString));
            if (pokeBall != null) {
                pokemon.setCaughtBall(pokeBall);
            }
        }

        // Give the Pokemon to the player
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);

        // Only the first claim becomes the starter; later claims leave the stored starter UUID
        // unchanged.
        GeneralPlayerData playerData = Cobblemon.INSTANCE.getPlayerDataManager().getGenericData(player);
        // Now that we have the Pokemon, we can make the selection permanent.
        if (playerData != null && !playerData.getStarterSelected()) {
            // saveSingle writes now instead of waiting for Cobblemon's own save.
            playerData.setStarterSelected(true);
            // Also store the UUID from the new Pokemon object.
            playerData.setStarterUUID(pokemon.getUuid());
            // Force Cobblemon to save the updated player data
            Cobblemon.INSTANCE.getPlayerDataManager().saveSingle(playerData, PlayerInstancedDataStoreTypes.INSTANCE.getGENERAL());
        }

        // Send a message to the player
        player.sendSystemMessage(Component.literal("§aA wild " + chosenSpecies.getName() + " has been drawn to your offering and has joined you!"));

        // Reset the data for this player and shrine on claiming
        offeringData.reset();
    }
}
