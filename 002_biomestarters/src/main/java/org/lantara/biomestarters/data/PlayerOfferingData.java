/*
 * Holds one player's progress at one shrine: a five-slot offering inventory, the ritual flags, the
 * pending reward and two curse flags, all round-tripped through NBT. The states run in order. The
 * offering starts first, then the player is waiting once a pending species is set along with a
 * target game time. The record becomes ready to claim when the shrine manager's tick sees that
 * time has passed, and reset() returns it to the start. The curse flags live outside that cycle.
 */
package org.lantara.biomestarters.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Manages all data related to a single player's interaction with a single shrine.
 * This includes their offering inventory and waiting status.
 */
public class PlayerOfferingData implements INBTSerializable<CompoundTag> {
    private final SimpleContainer offeringInventory = new SimpleContainer(5);
    private boolean offeringStarted = false;
    /**
     * Absolute game time in ticks at which the wait ends; it is compared against the overworld's
     * game time.
     */
    private long waitingUntil = 0;
    /**
     * An empty string means no reward is pending, which is what isWaiting() tests.
     */
    private String pendingRewardSpecies = "";
    private String pendingRewardBall = "";
    private boolean isReadyToClaim = false;

    // Curse state flags
    private boolean isCursedWithWeakness = false;
    private boolean isCursedWithBlindnessAndHunger = false;

    public SimpleContainer getOfferingInventory() {
        return offeringInventory;
    }

    public boolean isOfferingStarted() { return offeringStarted; }
    public void setOfferingStarted(boolean offeringStarted) { this.offeringStarted = offeringStarted; }

    public long getWaitingUntil() { return waitingUntil; }
    public void setWaitingUntil(long waitingUntil) { this.waitingUntil = waitingUntil; }

    public String getPendingRewardSpecies() { return pendingRewardSpecies; }
    public void setPendingRewardSpecies(String pendingRewardSpecies) { this.pendingRewardSpecies = pendingRewardSpecies; }

    public boolean isReadyToClaim() { return isReadyToClaim; }
    public void setReadyToClaim(boolean readyToClaim) { isReadyToClaim = readyToClaim; }

    /**
     * Waiting is derived from the species alone, so setting waitingUntil without a species leaves
     * the player not waiting, and the tick never marks them ready.
     */
    public boolean isWaiting() { return !pendingRewardSpecies.isEmpty(); }

    public String getPendingRewardBall() { return pendingRewardBall; }
    public void setPendingRewardBall(String pendingRewardBall) { this.pendingRewardBall = pendingRewardBall; }

    public boolean isCursedWithWeakness() { return isCursedWithWeakness; }
    public void setCursedWithWeakness(boolean cursedWithWeakness) { this.isCursedWithWeakness = cursedWithWeakness; }

    public boolean isCursedWithBlindnessAndHunger() { return isCursedWithBlindnessAndHunger; }
    public void setCursedWithBlindnessAndHunger(boolean cursedWithBlindnessAndHunger) { this.isCursedWithBlindnessAndHunger = cursedWithBlindnessAndHunger; }

    /**
     * Clears the offering cycle but not the curse flags, so a curse outlasts a completed or
     * abandoned ritual.
     */
    public void reset() {
        this.offeringInventory.clearContent();
        this.offeringStarted = false;
        this.waitingUntil = 0;
        this.pendingRewardSpecies = "";
        this.pendingRewardBall = "";
        this.isReadyToClaim = false;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag nbt = new CompoundTag();
        nbt.put("OfferingItems", this.offeringInventory.createTag(provider));
        // Each field has its own key, and deserializeNBT must read the same names, since a renamed
        // key loads as its default.
        nbt.putBoolean("OfferingStarted", this.offeringStarted);
        nbt.putLong("WaitingUntil", this.waitingUntil);
        nbt.putString("PendingReward", this.pendingRewardSpecies);
        nbt.putString("PendingRewardBall", this.pendingRewardBall);
        nbt.putBoolean("IsReadyToClaim", this.isReadyToClaim);
        nbt.putBoolean("IsCursedWithWeakness", this.isCursedWithWeakness);
        nbt.putBoolean("IsCursedWithBlindnessAndHunger", this.isCursedWithBlindnessAndHunger);
        return nbt;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        // 10 is the NBT tag type id for CompoundTag
        this.offeringInventory.fromTag(nbt.getList("OfferingItems", 10), provider);
        // Keys missing from older saves read as false, 0 or the empty string, which match the
        // field defaults.
        this.offeringStarted = nbt.getBoolean("OfferingStarted");
        this.waitingUntil = nbt.getLong("WaitingUntil");
        this.pendingRewardSpecies = nbt.getString("PendingReward");
        this.pendingRewardBall = nbt.getString("PendingRewardBall");
        this.isReadyToClaim = nbt.getBoolean("IsReadyToClaim");
        this.isCursedWithWeakness = nbt.getBoolean("IsCursedWithWeakness");
        this.isCursedWithBlindnessAndHunger = nbt.getBoolean("IsCursedWithBlindnessAndHunger");
    }
}
