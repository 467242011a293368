/*
 * Fetches the ads list from the rewards service once and keeps it in memory. The request carries
 * the device id, locale and client app name from the shared config. An error status or any
 * exception yields null and caches nothing, so the next call tries again.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.ads.map
import com.ralvofen.kinolenta.data.api.requests.RewardsService
import com.ralvofen.kinolenta.domain.models.ads.AdsData
import com.ralvofen.kinolenta.domain.repositories.AdsRepository
import javax.inject.Inject

class AdsRepositoryImpl @Inject constructor(
    private val rewardsService: RewardsService,
    private val apiClientConfig: ApiClientConfig
) : AdsRepository {

    /**
     * Stays null until the first successful fetch, then is never cleared by this class.
     */
    private var adsData: List<AdsData>? = null

    override suspend fun getAdsData(): List<AdsData>? {

        return try {
            // The return leaves the whole function, not just the let block, so a cached list skips
            // the request.
            adsData?.let { return it }
            val response =
                rewardsService.getAdsData(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )

            if (response.isSuccessful) {
                // A successful response with a null body throws here, and the catch turns that
                // into null.
                val data = response.body()!!.ads.map { it.map() }
                adsData = data
                return data
            }
            null
        } catch (e: Exception) {
            null
        }
    }
}
