package com.ralvofen.rmpvast.model

/** State of a loaded ad player; FINISHED and RELEASED are final. */
enum class RmpPlayerState {
    LOADED,
    PLAYING,
    PAUSED,
    FINISHED,
    RELEASED,
}
