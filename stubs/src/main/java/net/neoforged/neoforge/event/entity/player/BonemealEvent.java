// Stand-in for NeoForge's BonemealEvent: fired before bone meal acts on a block.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Has no position or item stack, unlike NeoForge's event.
 */
public class BonemealEvent extends Event implements ICancellableEvent {
    private final Player player;
    private final Level level;
    private final BlockState state;

    public BonemealEvent(Player player, Level level, BlockState state) {
        this.player = player;
        this.level = level;
        this.state = state;
    }

    public Player getPlayer() { return player; }
    public Level getLevel() { return level; }
    public BlockState getState() { return state; }
}
