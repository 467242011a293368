/*
 * Hilt module that assembles the EPG repository from local, remote, time-strategy, config and
 * valvoro sources plus two Boolean flags, and supplies the EPG Retrofit service, both EPG DAOs
 * from AppDatabase, and an AdsModule. The mute flag arrives as a plain Boolean from the singleton
 * provider in MuteModeModule, so the repository sees one value fixed when the graph first builds
 * it.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.epg.EpgService
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.daos.epg.EpgCacheDao
import alnera.ru.common.data.database.daos.epg.EpgDao
import alnera.ru.common.data.repositories.epg.EpgLocalSource
import alnera.ru.common.data.repositories.epg.EpgRemoteSource
import alnera.ru.common.data.repositories.epg.EpgRepositoryImpl
import alnera.ru.common.data.repositories.epg.EpgValvoroSource
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import tv.alnera.adsmodule.AdsModule

@Module
@InstallIn(SingletonComponent::class)
internal class EpgModule {

    @Singleton
    @Provides
    fun provideEpgRepository(
        epgLocalSource: EpgLocalSource,
        epgRemoteSource: EpgRemoteSource,
        configRepository: ConfigRepository,
        timeStrategyRepository: EpgTimeStrategyRepository,
        valvoroSource: EpgValvoroSource,
        @Named(NAMED_MUTE_MODE) isMuted: Boolean,
        @Named(NAMED_IS_MERGE_VALVORO) isMergeValvoro: Boolean,
    ): EpgRepository =
        EpgRepositoryImpl(
            epgLocalSource,
            epgRemoteSource,
            timeStrategyRepository,
            configRepository,
            valvoroSource,
            isMuted,
            isMergeValvoro
        )

    /**
     * Not scoped, so each injection calls create and gets a fresh service proxy.
     */
    @Provides
    fun provideEpgService(apiClient: ApiClient): EpgService =
        apiClient.retrofit.create(EpgService::class.java)

    @Singleton
    @Provides
    fun provideEpgDao(appDatabase: AppDatabase): EpgDao = appDatabase.epgDao()

    @Singleton
    @Provides
    fun provideEpgCacheDao(appDatabase: AppDatabase): EpgCacheDao = appDatabase.epgCacheDao()

    /**
     * Unscoped; toMutableMap hands AdsModule its own mutable copy of the headers, and the domain
     * is bound through the literal "api_domain" qualifier.
     */
    @Provides
    fun provideAdsModuleV2(
        apiClientConfig: ApiClientConfig,
        @Named("api_domain") mainDomain: String
    ): AdsModule = AdsModule.getInstance(
        headers = apiClientConfig.getHeadersMap().toMutableMap(),
        domain = mainDomain
    )
}
