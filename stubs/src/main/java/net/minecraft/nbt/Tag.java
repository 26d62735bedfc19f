// Stand-in for Minecraft's NBT tags: plain serializable values (written to disk with Java serialization).
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
