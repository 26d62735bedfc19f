// Stand-in for NeoForge's SpecialPlantable.
package net.neoforged.neoforge.common;

public interface SpecialPlantable {
}
