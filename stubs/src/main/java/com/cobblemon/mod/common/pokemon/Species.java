// Stand-in for Cobblemon's Species: a species read from standin/cobblemon/species.json (display name and labels).
package com.cobblemon.mod.common.pokemon;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class Species {
    private final String name;
    private final Set<String> labels;

    public Species(String name, Set<String> labels) {
        this.name = Objects.requireNonNull(name, "name");
        this.labels = Collections.unmodifiableSet(new LinkedHashSet<>(labels));
    }

    /** The display name, capitalised, e.g. "Pikachu". */
    public String getName() {
        return name;
    }

    /** Labels such as "legendary", "mythical", "gen1". */
    public Set<String> getLabels() {
        return labels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Species other && other.name.equalsIgnoreCase(name);
    }

    @Override
    public int hashCode() {
        return name.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
