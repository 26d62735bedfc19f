// Stand-in for Minecraft's HoeItem: tills dirt and grass under air into farmland.
package net.minecraft.world.item;

public class HoeItem extends TieredItem {
    public HoeItem(Tier tier, Properties properties) { super(tier, properties); }
}
