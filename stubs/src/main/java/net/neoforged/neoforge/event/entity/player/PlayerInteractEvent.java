// Stand-in for NeoForge's PlayerInteractEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }
    public Level getLevel() { return getEntity().level(); }

    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final InteractionHand hand;
        private final BlockHitResult hitVec;
        private InteractionResult cancellationResult = InteractionResult.SUCCESS;

        public RightClickBlock(Player player, InteractionHand hand, BlockHitResult hitVec) {
            super(player, hitVec.getBlockPos());
            this.hand = hand;
            this.hitVec = hitVec;
        }

        public InteractionHand getHand() { return hand; }
        public BlockHitResult getHitVec() { return hitVec; }

        /**
         * No getCancellationResult, setUseBlock, setUseItem or getFace here, all of which
         * NeoForge's RightClickBlock has.
         */
        public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }
    }
}
