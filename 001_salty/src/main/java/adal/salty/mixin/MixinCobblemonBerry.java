/*
 * Adjusts the timer decrement that Cobblemon's berry block entity computes in applyMulchModifier.
 * Once the original result is known, the hook replaces it with zero for rooted plants or
 * non-positive multipliers, or otherwise with that decrement scaled by
 * SaltyGrowthMechanics.getTickGrowthMultiplier.
 */
package adal.salty.mixin;

import adal.salty.util.SaltyGrowthMechanics;

import com.cobblemon.mod.common.block.entity.BerryBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BerryBlockEntity.class, remap = false)
public abstract class MixinCobblemonBerry extends BlockEntity {

    /**
     * Only satisfies BlockEntity's constructor so this class compiles; the injected method works
     * on the berry block entity's own level and state.
     */
    public MixinCobblemonBerry() {
        super(null, null, null);
    }

    @Inject(method = "applyMulchModifier(Lnet/minecraft/core/BlockPos;IZ)I", at = @At("RETURN"), cancellable = true, remap = false)
    private void salty$applySoilMultiplier(BlockPos pos, int timer, boolean decrementMulch,
            CallbackInfoReturnable<Integer> cir) {
        Level world = this.getLevel();
        // Client-side calls keep Cobblemon's result, and this check is what makes the ServerLevel
        // cast below hold.
        if (world == null || world.isClientSide())
            return;

        BlockState state = this.getBlockState();

        // A rooted berry plant does not grow: the timer does not decrement
        for (Property<?> prop : state.getProperties()) {
            if (prop.getName().equals("is_rooted") && Boolean.TRUE.equals(state.getValue(prop))) {
                cir.setReturnValue(0);
                return;
            }
        }

        // Scale the timer decrement by the soil growth multiplier
        float multiplier = SaltyGrowthMechanics.getTickGrowthMultiplier((ServerLevel) world, pos, state);

        // No growth at all
        if (multiplier <= 0.0f) {
            cir.setReturnValue(0);
            return;
        }

        int originalTimeDecrement = cir.getReturnValue();
        // The cast truncates: a decrement of 3 with multiplier 1.5 gives 4, while 2 with 0.3 gives
        // 0, which is raised to 1 below.
        int modifiedDecrement = (int) (originalTimeDecrement * multiplier);

        // Keep slow growth progressing instead of rounding it down to a halt
        if (modifiedDecrement < 1 && originalTimeDecrement >= 1 && multiplier > 0.0f) {
            modifiedDecrement = 1;
        }

        cir.setReturnValue(modifiedDecrement);
    }
}
