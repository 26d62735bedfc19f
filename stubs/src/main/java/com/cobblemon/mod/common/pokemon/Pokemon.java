// Stand-in for Cobblemon's Pokemon: one Pokémon with species, level, shininess, caught ball, UUID and health.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    public static final int DEFAULT_LEVEL = 5;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 100;

    private Species species;
    private int level = DEFAULT_LEVEL;
    private boolean shiny;
    private final UUID uuid = UUID.randomUUID();
    private PokeBall caughtBall = PokeBalls.getPOKE_BALL();
    private int currentHealth = maxHealthFor(DEFAULT_LEVEL);

    /** Stand-in stat formula: no base stats here, the maximum health grows with the level. */
    private static int maxHealthFor(int level) {
        return 10 + 2 * level;
    }

    /** Null when the Pokémon was made from a species name unknown to PokemonSpecies. */
    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    /** Clamped to 1..100; the current health keeps its distance below the new maximum, never below 0. */
    public void setLevel(int level) {
        int clamped = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
        int missing = getMaxHealth() - currentHealth;
        this.level = clamped;
        this.currentHealth = Math.max(0, getMaxHealth() - missing);
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public UUID getUuid() {
        return uuid;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = Objects.requireNonNull(caughtBall, "caughtBall");
    }

    public int getMaxHealth() {
        return maxHealthFor(level);
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    /** Clamped to 0..max health (a battle lowers it; 0 is fainted). */
    public void setCurrentHealth(int health) {
        this.currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
    }

    /** Restores the current health to the maximum. */
    public void heal() {
        this.currentHealth = getMaxHealth();
    }

    /** The species name; the stand-in has no nicknames, so the flag changes nothing. */
    public MutableComponent getDisplayName(boolean showTitle) {
        return Component.literal(speciesName());
    }

    private String speciesName() {
        return species == null ? "MissingNo" : species.getName();
    }

    @Override
    public String toString() {
        return speciesName() + " Lv." + level;
    }
}
