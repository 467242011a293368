package com.ralvofen.rmpvast.internal.block

/**
 * Lifecycle states of a single player instance.
 */
internal enum class BlockPlayerState {
    IDLE,
    LOADING,
    LOADED,
    PLAYING,
    PAUSED,
    FINISHED,
    RELEASED;

    /**
     * No further playback happens from a terminal state.
     */
    val isTerminal: Boolean
        get() = this == FINISHED || this == RELEASED

    /**
     * IDLE counts as loading because nothing has been shown yet.
     */
    fun isLoadingPhase(): Boolean = this == IDLE || this == LOADING
}
