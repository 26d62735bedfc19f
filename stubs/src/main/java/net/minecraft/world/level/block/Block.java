// Stand-in for Minecraft's Block: properties, a state definition and the hooks the stand-in world calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    private final Properties properties;
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        List<Property<?>> definition = new ArrayList<>();
        createBlockStateDefinition(definition);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        // Defaults are picked here; game blocks set theirs through registerDefaultState, which
        // this class lacks.
        for (Property<?> p : definition) values.put(p, defaultValue(p));
        this.defaultState = new BlockState(this, values);
    }

    private static Comparable<?> defaultValue(Property<?> p) {
        Comparable<?> first = p.getPossibleValues().iterator().next();
        return first instanceof Boolean ? Boolean.FALSE : first;
    }

    /** The properties of this block's states; each starts at its lowest value (false for booleans). */
    protected void createBlockStateDefinition(List<Property<?>> definition) {
    }

    public Properties properties() { return properties; }
    public final BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    @Override public Item asItem() { return Item.byBlock(this); }

    public boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** The host's entry to the protected random tick. */
    public final void randomTickFromHost(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        randomTick(state, level, pos, random);
    }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public final BlockState updateShapeFromHost(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
