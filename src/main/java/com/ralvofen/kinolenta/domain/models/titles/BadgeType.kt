/*
 * Fixed set of three badge kinds: FREE, NEW and VIP.
 */
package com.ralvofen.kinolenta.domain.models.titles

enum class BadgeType {
    FREE,
    NEW,
    VIP
}
