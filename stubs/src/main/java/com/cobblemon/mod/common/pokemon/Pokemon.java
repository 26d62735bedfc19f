// Stand-in for Cobblemon's Pokemon: one Pokémon with species, level, shininess, ability, caught ball, UUID and health.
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
    /** A named ability, or null for the species' usual one (or the hidden one, see below). */
    private String ability;
    private boolean hiddenAbility;
    private UUID uuid = UUID.randomUUID();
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

    public int getLevel() {
        return level;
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

    /** The ability as given ("levitate"), "hidden" for the hidden ability, else "default". */
    public String getAbilityName() {
        if (ability != null) return ability;
        return hiddenAbility ? "hidden" : "default";
    }

    /** True when the Pokémon was given its hidden ability (ability=ha). */
    public boolean getHiddenAbility() {
        return hiddenAbility;
    }

    /** A named ability; null clears it back to the default. Clears the hidden-ability mark. */
    public void setAbilityName(String ability) {
        this.ability = ability;
        this.hiddenAbility = false;
    }

    /** Marks the hidden ability (and drops any named one). */
    public void setHiddenAbility(boolean hidden) {
        this.hiddenAbility = hidden;
        if (hidden) this.ability = null;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = Objects.requireNonNull(uuid, "uuid");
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

    public boolean isFainted() {
        return currentHealth <= 0;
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
