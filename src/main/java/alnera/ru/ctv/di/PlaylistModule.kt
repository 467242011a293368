package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONArray

import alnera.ru.common.di.PackInfoProvider
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.ctv.R

/**
 * The name of the playlist's synthetic "all channels" category (alnera.ru.common.di.PlaylistModule
 * builds the playlist repository with it).
 */
@Module
@InstallIn(SingletonComponent::class)
class PlaylistModule {

    /**
     * Resolved through the application context at injection time, so the name follows the locale
     * that is current then.
     */
    @Provides
    @Named("category_all_name")
    fun provideCategoryAllName(@ApplicationContext context: Context): String =
        context.getString(R.string.category_all)

    /**
     * The app's playlist request carries no store purchases (its Download playlist call sends
     * none), so the data core's playlist form gets no pack fields either.
     */
    @Provides
    fun providePackInfoProvider(): PackInfoProvider = object : PackInfoProvider {
        // Both flows emit one empty list and then complete, so collectors finish at once with no
        // packs.
        override fun providePackData(): Flow<List<PackData>> = flowOf(emptyList())
        override fun providePackList(): Flow<List<PackData>> = flowOf(emptyList())
        // No purchases: the map is empty and the call returns without suspending.
        override suspend fun providePurchaseFlow(): Map<String, JSONArray> = emptyMap()
    }
}
