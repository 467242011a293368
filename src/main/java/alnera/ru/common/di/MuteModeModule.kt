/*
 * Wires mute mode: two private SharedPreferences files, one under the current name and one under
 * the old name, feed MuteModeLocalSource, while the Retrofit MuteModeService feeds
 * MuteModeRemoteSource. Both sources and the install-time function go into MuteModeRepositoryImpl,
 * whose results are then exposed as a Boolean mute flag and an activate-status function. Every
 * binding here is a singleton, so the repository and the values derived from it are built once per
 * application.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.mute.MuteModeService
import alnera.ru.common.data.repositories.mute.MuteModeLocalSource
import alnera.ru.common.data.repositories.mute.MuteModeRemoteSource
import alnera.ru.common.data.repositories.mute.MuteModeRepositoryImpl
import alnera.ru.common.domain.repositories.MuteModeRepository

@Module
@InstallIn(SingletonComponent::class)
internal class MuteModeModule {

    @Singleton
    @Named(NAMED_MUTE_SHARED_PREFS_KEY)
    @Provides
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences = context.getSharedPreferences(NAMED_MUTE_SHARED_PREFS_KEY, MODE_PRIVATE)

    @Singleton
    @Named(NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY)
    @Provides
    fun provideOldAndroidDataSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences =
        context.getSharedPreferences(NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY, MODE_PRIVATE)

    /**
     * The local source reads both files; the same install-time function also goes to the remote
     * source and the repository.
     */
    @Singleton
    @Provides
    fun provideMuteModeLocalSource(
        @Named(NAMED_MUTE_SHARED_PREFS_KEY) sharedPreferences: SharedPreferences,
        @Named(NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY) oldSharedPreferences: SharedPreferences,
        @Named(NAMED_INSTALL_TS) installTs: () -> Long
    ): MuteModeLocalSource = MuteModeLocalSource(sharedPreferences, oldSharedPreferences, installTs)

    @Singleton
    @Provides
    fun provideMuteModeService(apiClient: ApiClient): MuteModeService =
        apiClient.retrofit.create(MuteModeService::class.java)

    @Singleton
    @Provides
    fun provideMuteModeRemoteSource(
        muteModeService: MuteModeService,
        apiClientConfig: ApiClientConfig,
        @Named(NAMED_INSTALL_TS) installTs: () -> Long
    ): MuteModeRemoteSource =
        MuteModeRemoteSource(muteModeService, apiClientConfig, installTs)

    /**
     * The valvoro flag is fixed when this singleton is built.
     */
    @Singleton
    @Provides
    fun provideMuteModeRepository(
        muteModeLocalSource: MuteModeLocalSource,
        muteModeRemoteSource: MuteModeRemoteSource,
        @Named(NAMED_INSTALL_TS) installTs: () -> Long,
        @Named(NAMED_IS_VALVORO_ENABLED) isValvoroEnabled: Boolean

    ): MuteModeRepository =
        MuteModeRepositoryImpl(
            muteModeLocalSource,
            muteModeRemoteSource,
            installTs,
            isValvoroEnabled,
        )

    /**
     * Evaluated once when first requested and then cached, so consumers of this Boolean, such as
     * the EPG repository, do not see later mute changes in the repository.
     */
    @Singleton
    @Provides
    @Named(NAMED_MUTE_MODE)
    fun provideIsMuted(
        muteModeRepository: MuteModeRepository
    ): Boolean = muteModeRepository.isMuted()

    /**
     * Hands out the function the repository returns rather than a value, so the status is produced
     * when the caller invokes it, and a null result is allowed.
     */
    @Singleton
    @Provides
    @Named(NAMED_ACTIVATE_STATUS)
    fun provideActivateStatus(
        muteModeRepository: MuteModeRepository
    ): () -> Boolean? = muteModeRepository.getActivateStatus()
}
