/*
 * One pairing in a bracket round; a null second player marks a bye, whose winner is set to the
 * first player on construction, so a bye counts as complete at once.
 */
package org.lantara.brawlersclub.tournament;

import java.util.UUID;

public class Match {
    private final UUID player1;
    private final UUID player2;
    private UUID winner;

    public Match(UUID player1, UUID player2) {
        this.player1 = player1;
        this.player2 = player2;
        if (this.player2 == null) this.winner = this.player1;
    }

    public UUID getPlayer1() { return player1; }

    public UUID getPlayer2() { return player2; }

    public UUID getWinner() { return winner; }

    public void setWinner(UUID winner) { this.winner = winner; }

    public boolean isBye() { return player2 == null; }

    public boolean isComplete() { return winner != null; }

    public boolean involvesPlayer(UUID uuid) { return uuid.equals(player1) || (player2 != null && uuid.equals(player2)); }
}
