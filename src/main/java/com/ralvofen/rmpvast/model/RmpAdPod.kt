package com.ralvofen.rmpvast.model

/**
 * Place of a creative in its pod: [position] of [total], counted from 1; null when unknown.
 */
data class RmpAdPod(
    val position: Int? = null,
    val total: Int = 1,
    val isPod: Boolean = false,
    val isLast: Boolean = true,
)
