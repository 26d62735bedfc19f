// Stand-in for Minecraft's Biome: an identity registered under its id.
package net.minecraft.world.level.biome;

public class Biome {
}
