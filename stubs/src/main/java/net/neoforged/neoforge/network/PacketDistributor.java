// Stand-in for NeoForge's PacketDistributor: a payload from the local client to the server, through its codec.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The player whose client sends; the host sets it before a screen's button is pressed. */
    public static ServerPlayer clientPlayer;

    /**
     * Each payload is encoded, decoded and handled at once on the caller's thread, in order, with
     * clientPlayer as the sender, unlike NeoForge, which sends it over the connection.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        send(payload);
        for (CustomPacketPayload other : others) send(other);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        ServerPlayer sender = clientPlayer;
        registration.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return sender; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, sender.server::execute);
            }
        });
    }
}
