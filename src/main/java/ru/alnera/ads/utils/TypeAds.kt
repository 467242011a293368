/*
 * Holds the string names of ad types as constants: default, midroll, banner and their target
 * variants.
 */
package ru.alnera.ads.utils

internal class TypeAds {

    companion object {
        const val DEFAULT = "default"
        const val MIDROLL = "midroll"
        const val BANNER = "banner"
        const val DEFAULT_TARGET = "default_target"
        const val MIDROLL_TARGET = "midroll_target"
    }
}
