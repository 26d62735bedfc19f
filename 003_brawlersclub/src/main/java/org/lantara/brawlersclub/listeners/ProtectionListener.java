/*
 * Keeps tournament participants away from Pokémon storage. Two NeoForge listeners are registered.
 * One cancels a participant's right-click on the Cobblemon PC block, on the server. The other adds
 * a /pc command that refuses participants and only points other players to the block.
 */
package org.lantara.brawlersclub.listeners;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lantara.brawlersclub.Brawlersclub;

public class ProtectionListener {
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ProtectionListener::onBlockInteract);
        NeoForge.EVENT_BUS.addListener(ProtectionListener::onCommandRegister);
    }

    private static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        // Client-side events return early, so the check and the message happen once, on the
        // server.
        if (event.getLevel().isClientSide()) return;

        if (Brawlersclub.getTournamentManager().isPlayerInTournament(event.getEntity().getUUID())) {
            Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
            ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);

            // Check if the block's ID is the PC's ID
            if (blockId.equals(ResourceLocation.fromNamespaceAndPath("cobblemon", "pc"))) {
                event.getEntity().displayClientMessage(Component.literal("You cannot use PCs during a tournament."), true);
                event.setCanceled(true);
                // The event is cancelled, and FAIL is also set as the result reported for the
                // cancelled click.
                event.setCancellationResult(InteractionResult.FAIL);
            }
        }
    }

    private static void onCommandRegister(RegisterCommandsEvent event) {
        // Registers a /pc command that blocks its use
        event.getDispatcher().register(Commands.literal("pc")
                .executes(context -> {
                    // getPlayerOrException throws for a non-player source such as the console, so
                    // the command fails there before any tournament check.
                    if (Brawlersclub.getTournamentManager().isPlayerInTournament(context.getSource().getPlayerOrException().getUUID())) {
                        context.getSource().sendFailure(Component.literal("You cannot use /pc during a tournament."));
                        // Returning 0 marks the command as unsuccessful for participants.
                        return 0;
                    }
                    // Outside a tournament, point players to the PC block
                    context.getSource().sendFailure(Component.literal("Use the PC block instead."));
                    return 1;
                })
        );
    }
}
