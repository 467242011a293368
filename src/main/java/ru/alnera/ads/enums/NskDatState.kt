/*
 * Declares seven states, from IDLE through CREATIVE_START, in declaration order.
 */
package ru.alnera.ads.enums

enum class NskDatState {
    IDLE,
    PLAYER_READY,
    FAIL,
    WAIT,
    PLAYING,
    PLAYING_DONE,
    CREATIVE_START
}
