// Stand-in for Cobblemon's RegistryLikeCondition: a registry entry given by id ("minecraft:plains") or by tag ("#minecraft:is_ocean").
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface RegistryLikeCondition<T> {
    /** True when the value is the entry this condition names, or is in the tag it names. */
    boolean fits(T t, Registry<T> registry);

    /** "#ns:path" gives a tag condition, anything else an id condition ("x" alone means minecraft:x). */
    static <T> RegistryLikeCondition<T> parse(String text) {
        String s = text.trim();
        if (s.startsWith("#")) return new RegistryLikeTagCondition<>(ResourceLocation.parse(s.substring(1)));
        return new RegistryLikeIdentifierCondition<>(ResourceLocation.parse(s));
    }
}
