// Stand-in for NeoForge's IModBusEvent: marks events posted on mod buses.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
