/*
 * Marks which of two sources, CDN or TELEPORT, a segment uses.
 */
package com.dorsaren.core

enum class SegmentSource {
    CDN, TELEPORT
}
