// Stand-in for Minecraft's BlockEntityType.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public record BlockEntityType<T extends BlockEntity>(ResourceLocation id) {
}
