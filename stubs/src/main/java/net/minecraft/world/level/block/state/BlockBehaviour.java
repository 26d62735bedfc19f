// Stand-in for Minecraft's BlockBehaviour: block properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    public static class Properties {
        public boolean solid = true;
        public boolean isAir = false;
        public boolean randomTicks = false;
        public boolean requiresCorrectTool = false;
        public float strength = 1.0F;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(Block block) {
            Properties p = new Properties();
            Properties from = block.properties();
            p.solid = from.solid;
            p.isAir = from.isAir;
            p.randomTicks = from.randomTicks;
            p.requiresCorrectTool = from.requiresCorrectTool;
            p.strength = from.strength;
            return p;
        }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectTool = true;
            return this;
        }

        /**
         * Vanilla turns off collision and occlusion here as separate flags; this stub folds both
         * into the one solid flag that isSolidRender reads.
         */
        public Properties noCollission() {
            this.solid = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            this.solid = false;
            return this;
        }

        public Properties randomTicks() {
            this.randomTicks = true;
            return this;
        }
    }
}
