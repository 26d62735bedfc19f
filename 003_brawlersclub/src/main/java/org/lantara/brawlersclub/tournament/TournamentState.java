/*
 * Stages of a tournament: idle, taking sign-ups, or running matches.
 */
package org.lantara.brawlersclub.tournament;

public enum TournamentState {
    IDLE,
    SIGNUP,
    RUNNING
}
