/*
 * Segment categories, each mapped to a distinct power-of-two integer code.
 */
package com.dorsaren.core

enum class SegmentType(val code: Int) {
    VIDEO(1),
    AUDIO(2),
    CAPTION(4),
    MIXED(8),
    UNKNOWN(128),
    OTHER(256),
}
