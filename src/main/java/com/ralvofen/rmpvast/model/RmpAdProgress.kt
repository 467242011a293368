package com.ralvofen.rmpvast.model

/** Playback position and duration in milliseconds; a duration of 0 means not known yet. */
data class RmpAdProgress(
    val positionMs: Long,
    val durationMs: Long,
)
