/*
 * Gives coin packages as a one-shot Result or as an observed Flow of DataState.
 * refreshCoinPackages neither suspends nor returns a value, so it hands back no result of its own.
 * It pairs with the getCoinPackages flow.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow

interface CoinPackagesRepository {
    suspend fun getCoinPackagesOnce(): Result<List<CoinPackageData>>
    fun getCoinPackages(): Flow<DataState<List<CoinPackageData>>>
    fun refreshCoinPackages()
}
