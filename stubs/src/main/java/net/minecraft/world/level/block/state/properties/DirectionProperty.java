// Stand-in for Minecraft's DirectionProperty (horizontal facing).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name) { super(name); }

    public static DirectionProperty create(String name) { return new DirectionProperty(name); }

    /**
     * Always the four horizontal sides; vanilla's one-argument create allows all six directions.
     */
    @Override public Collection<Direction> getPossibleValues() {
        return List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    }

    @Override public Optional<Direction> getValue(String text) {
        return getPossibleValues().stream().filter(d -> d.getName().equals(text)).findFirst();
    }

    @Override public String getName(Object value) { return ((Direction) value).getName(); }
}
