/*
 * Declares two constants, AVAILABLE and RANDOM, with ordinals 0 and 1.
 */
package ru.alnera.ads.enums

enum class Lmt {
    AVAILABLE, RANDOM
}
