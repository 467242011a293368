/*
 * Declares sources of billing pack data: two flows of pack lists and a suspend map of JSON arrays.
 */
package alnera.ru.common.di

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.billing.PackData

import org.json.JSONArray

interface PackInfoProvider {
    fun providePackData(): Flow<List<PackData>>
    fun providePackList(): Flow<List<PackData>>
    suspend fun providePurchaseFlow(): Map<String, JSONArray>
}
