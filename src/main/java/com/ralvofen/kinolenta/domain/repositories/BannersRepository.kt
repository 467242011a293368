/*
 * Loads a full banner and a mini banner through separate suspending calls, and either call may
 * return null.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.BannerData
import com.ralvofen.kinolenta.domain.models.MiniBannerData

interface BannersRepository {
    suspend fun getBanner(): BannerData?
    suspend fun getMiniBanner(): MiniBannerData?
}
