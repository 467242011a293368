/*
 * Log tag and pixel constant shared by the banner package.
 */
package ru.alnera.ads.banners

internal const val BANNER_MANAGER_TAG = "ads_banner_manager"

internal const val BANNER_PIXEL = 50
