/*
 * Registers the one client-to-server payload, the accept-offering request, under the
 * "biomestarters" registrar and sends each received packet to its static handler.
 */
package org.lantara.biomestarters.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.lantara.biomestarters.network.packets.AcceptOfferingPacket;

public class PacketRegistry {

    public static void register(final RegisterPayloadHandlersEvent event) {
        // Client and server must declare the same version string for this payload.
        final PayloadRegistrar registrar = event.registrar("biomestarters").versioned("1.0");

        registrar.playToServer(
                AcceptOfferingPacket.TYPE,
                AcceptOfferingPacket.STREAM_CODEC,
                (packet, context) -> AcceptOfferingPacket.handle(packet, context)
        );
    }
}
