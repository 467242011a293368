/*
 * Enumerates cache failure kinds, with UNDEFINED as the unclassified case.
 */
package ru.alnera.ads.ad.enums

enum class CacheErrors {
    UNDEFINED,
    LINEAR403ERROR
}
