// Stand-in for Cobblemon's ActorType: who takes part in a battle.
package com.cobblemon.mod.common.api.battles.model.actor;

public enum ActorType {
    PLAYER, NPC, WILD
}
