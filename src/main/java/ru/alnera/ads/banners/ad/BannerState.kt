/*
 * Declares three internal banner state constants for this package.
 */
package ru.alnera.ads.banners.ad

internal enum class BannerState {
    TRY_TO_LOAD,
    LOADED,
    NOT_LOADED;
}
