// Stand-in for Minecraft's ArmorItem.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;

    /**
     * No armor type is taken here, unlike the game's constructor.
     */
    public ArmorItem(Holder<ArmorMaterial> material, Properties properties) {
        super(properties.stacksTo(1));
        this.material = material;
    }

    public Holder<ArmorMaterial> getMaterial() { return material; }
}
