/*
 * Defines the unlock-ad contract, where loading and showing each suspend and report success.
 */
package com.ralvofen.kinolenta.ads.unlock

interface UnlockAdProvider {
    suspend fun loadAd(): Boolean
    suspend fun showAd(): Boolean
}
