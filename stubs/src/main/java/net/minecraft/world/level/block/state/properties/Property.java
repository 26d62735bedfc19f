// Stand-in for Minecraft's block state Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }
    public abstract Collection<T> getPossibleValues();
    public abstract Optional<T> getValue(String text);

    @SuppressWarnings("unchecked")
    public String getName(Object value) { return String.valueOf(value); }
}
