// Stand-in for Cobblemon's PlayerPartyStore: the party of one player.
package com.cobblemon.mod.common.storage.party;

import com.cobblemon.mod.common.api.storage.party.PartyStore;

public class PlayerPartyStore extends PartyStore {
}
