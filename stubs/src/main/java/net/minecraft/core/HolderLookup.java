// Stand-in for Minecraft's HolderLookup: registry access handed to serializers.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
