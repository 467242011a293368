package com.ralvofen.rmpvast.model

/** Quartiles of a creative the page reports. */
enum class RmpQuartile {
    /**
     * Only the three inner points; start and completion are not listed.
     */
    FIRST,
    MID,
    THIRD,
}
