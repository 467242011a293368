/*
 * Fetches ad data through one suspending call, which may return a list or null.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.ads.AdsData

interface AdsRepository {
    suspend fun getAdsData(): List<AdsData>?
}
