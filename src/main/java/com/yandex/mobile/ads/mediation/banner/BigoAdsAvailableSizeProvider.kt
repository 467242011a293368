/*
 * Picks the width and height a banner may use from a BigoAdsMediationDataParser. The server size
 * wins only when all four parsed values exist and the local size is at least as large in both
 * dimensions. Otherwise the local size is used. For example, server 320x50 with local 360x100
 * gives 320x50, and local 300x100 gives 300x100.
 */
package com.yandex.mobile.ads.mediation.banner

import com.yandex.mobile.ads.mediation.base.BigoAdsMediationDataParser

class BigoAdsAvailableSizeProvider {

    fun calculateAvailableSize(dataParser: BigoAdsMediationDataParser): AvailableSize {
        val serverAdWidth = dataParser.parseServerAdWidth()
        val serverAdHeight = dataParser.parseServerAdHeight()
        val localAdWidth = dataParser.parseLocalAdWidth()
        val localAdHeight = dataParser.parseLocalAdHeight()
        val shouldUseServerAdSize = shouldUseServerAdSize(
            serverAdWidth = serverAdWidth,
            serverAdHeight = serverAdHeight,
            localAdWidth = localAdWidth,
            localAdHeight = localAdHeight,
        )
        // A missing value becomes 0 in either branch, which is reachable only through the local
        // branch, since the server branch requires every value to be non-null.
        return if (shouldUseServerAdSize) {
            AvailableSize(
                width = serverAdWidth ?: 0,
                height = serverAdHeight ?: 0,
            )
        } else {
            AvailableSize(
                width = localAdWidth ?: 0,
                height = localAdHeight ?: 0,
            )
        }
    }

    private fun shouldUseServerAdSize(
        serverAdWidth: Int?,
        serverAdHeight: Int?,
        localAdWidth: Int?,
        localAdHeight: Int?,
    ): Boolean {
        // A single null among the four values, or local smaller than server in either dimension,
        // selects local.
        return serverAdWidth != null &&
            serverAdHeight != null &&
            localAdWidth != null &&
            localAdHeight != null &&
            localAdWidth >= serverAdWidth &&
            localAdHeight >= serverAdHeight
    }
    
    /**
     * Width and height are taken from the chosen source, and 0 stands for a value the parser did
     * not supply.
     */
    data class AvailableSize(
        val width: Int,
        val height: Int,
    )
}
