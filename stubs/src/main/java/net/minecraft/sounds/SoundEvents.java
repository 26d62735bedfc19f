// Stand-in for Minecraft's SoundEvents: the sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent UI_TOAST_IN = new SoundEvent(ResourceLocation.withDefaultNamespace("ui.toast.in"));
}
