/*
 * Loads the main banner and the mini banner from the banners service, each request carrying the
 * device id, locale and client app name from the shared config. Both methods map the response body
 * to a domain model. They return null for an error status or any thrown exception, printing the
 * stack trace in the latter case. Nothing is cached, so every call makes a fresh request.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.map
import com.ralvofen.kinolenta.data.api.requests.BannersService
import com.ralvofen.kinolenta.domain.models.BannerData
import com.ralvofen.kinolenta.domain.models.MiniBannerData
import com.ralvofen.kinolenta.domain.repositories.BannersRepository
import javax.inject.Inject

class BannersRepositoryImpl @Inject constructor(
    private val bannersService: BannersService,
    private val apiClientConfig: ApiClientConfig
) : BannersRepository {

    override suspend fun getBanner(): BannerData? {
        return try {
            val response =
                bannersService.getBanner(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )

            if (response.isSuccessful) {
                // A null body on a successful response throws at the non-null assertion, and the
                // catch turns that into null.
                return response.body()!!.map()
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override suspend fun getMiniBanner(): MiniBannerData? {
        return try {
            val response =
                bannersService.getMiniBanner(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )

            if (response.isSuccessful) {
                // The mini banner is optional inside the body, so a successful response without
                // one still returns null.
                response.body()!!.banner?.let {
                    return it.map()
                }
                null
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
