/*
 * Exposes the app's repositories, use cases and configuration objects to Hilt's singleton
 * component. Almost all of them are built by handing the application context to a matching
 * ManualDI factory and returning its result. Every provider is @Singleton, so Hilt calls each at
 * most once and reuses the result for all later injections. The mute repository instead wraps a
 * repository fetched through a Hilt entry point, and the auto-pause repository is built on a DAO
 * taken from the Room instance. Dagger resolves that DAO before the repository that needs it,
 * whatever order the methods are written in.
 */
package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.data.local.AutoPauseDao
import alnera.ru.data.local.RoomInstance
import alnera.ru.data.repository.AutoPauseRepositoryImpl
import alnera.ru.domain.ManualDI
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.nsk.NskUseCase
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.repositories.AutoPauseRepository
import alnera.ru.domain.repositories.CategoriesChannel0Repository
import alnera.ru.domain.repositories.CategoryRepository
import alnera.ru.domain.repositories.FavouritesRepository
import alnera.ru.domain.repositories.MuteRepository
import alnera.ru.domain.usecases.ChannelsDisplayModeUseCase
import alnera.ru.domain.usecases.LastViewedChannelUseCase
import alnera.ru.domain.usecases.OnCreateUseCase
import alnera.ru.domain.usecases.PlayerErrorUseCase
import alnera.ru.domain.usecases.PlayerPlaylistUseCase
import alnera.ru.domain.usecases.PoliciesUseCase
import alnera.ru.domain.usecases.PushUseCase
import alnera.ru.domain.usecases.RegionsUseCase
import alnera.ru.domain.usecases.ReturnFromKidsUseCase
import alnera.ru.domain.usecases.StartAppUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase
import alnera.ru.domain.usecases.onboarding.OnboardingUseCase
import alnera.ru.domain.utils.models.Configuration
import alnera.ru.domain.valvoro.ValvoroUseCase

/**
 * This is a class module, so Hilt creates an instance to call these provider methods; none of them
 * reads instance state.
 */
@Module
@InstallIn(SingletonComponent::class)
class DataModule {

    /**
     * PresetsRepository from alnera.ru.domain; ApiModule injects a different PresetsRepository
     * type from alnera.ru.common, which this binding does not satisfy.
     */
    @Provides
    @Singleton
    fun providePresetsRepository(@ApplicationContext context: Context): PresetsRepository =
        ManualDI.providePresetsRepository(context)

    @Provides
    @Singleton
    fun providePlaylistRepository(@ApplicationContext context: Context): PlaylistRepository =
        ManualDI.providePlaylistRepository(context)

    /**
     * The ManualDI factory here is the plural provideCategoriesRepository, while the bound type is
     * CategoryRepository; keep that pairing if either side is renamed.
     */
    @Provides
    @Singleton
    fun provideCategoryRepository(@ApplicationContext context: Context): CategoryRepository =
        ManualDI.provideCategoriesRepository(context)

    /**
     * Bound as its own type, apart from CategoryRepository; injecting one never yields the other.
     */
    @Provides
    @Singleton
    fun provideCategoriesChannel0Repository(
        @ApplicationContext context: Context
    ): CategoriesChannel0Repository =
        ManualDI.provideCategoriesChannel0Repository(context)

    @Provides
    @Singleton
    fun provideFavouritesRepository(@ApplicationContext context: Context): FavouritesRepository =
        ManualDI.provideFavouritesRepository(context)

    /**
     * Configuration, ConditionsData and ConfigRepository each come from their own ManualDI
     * factory, so whether they share state is decided there, not by Hilt.
     */
    @Provides
    @Singleton
    fun provideConfiguration(@ApplicationContext context: Context): Configuration =
        ManualDI.provideConfiguration(context)

    @Provides
    @Singleton
    fun provideConditionsData(@ApplicationContext context: Context): ConditionsData =
        ManualDI.provideConditionsData(context)

    @Provides
    @Singleton
    fun provideConfigRepository(@ApplicationContext context: Context): ConfigRepository =
        ManualDI.provideConfigRepository(context)

    @Provides
    @Singleton
    fun provideBilling(@ApplicationContext context: Context): Billing =
        ManualDI.provideBilling(context)

    @Provides
    @Singleton
    @Named("userAgent")
    fun provideUserAgent(@ApplicationContext context: Context): String =
        ManualDI.provideUserAgent(context)

    /**
     * The qualifier is "xLhdAgent" in this mixed case, while the ManualDI factory is
     * provideXLHDAgent.
     */
    @Provides
    @Singleton
    @Named("xLhdAgent")
    fun provideXLhdAgent(@ApplicationContext context: Context): String =
        ManualDI.provideXLHDAgent(context)

    @Provides
    @Singleton
    @Named("mainDomain")
    fun provideMainDomain(): String = System.getProperty("backend.url")?.substringAfter("://")?.trimEnd('/') ?: "api.service.example"

    @Provides
    @Singleton
    fun providePlaylistUseCase(@ApplicationContext context: Context): PlaylistUseCase =
        ManualDI.providePlaylistUseCase(context)

    @Provides
    @Singleton
    fun providePlayerPlaylistUseCase(@ApplicationContext context: Context): PlayerPlaylistUseCase =
        ManualDI.providePlayerPlaylistUseCase(context)

    @Provides
    @Singleton
    fun provideReturnFromKidsUseCase(@ApplicationContext context: Context): ReturnFromKidsUseCase =
        ManualDI.provideReturnFromKidsUseCase(context)

    @Provides
    @Singleton
    fun provideChannelsDisplayModeUseCase(
        @ApplicationContext context: Context
    ): ChannelsDisplayModeUseCase =
        ManualDI.provideChannelsDisplayModeUseCase(context)

    /**
     * Bound independently of ConfigRepository above. Hilt passes neither into the other, so any
     * link between them is made inside ManualDI.
     */
    @Provides
    @Singleton
    fun provideConfigUseCase(@ApplicationContext context: Context): ConfigUseCase =
        ManualDI.provideConfigUseCase(context)

    @Provides
    @Singleton
    fun provideLastViewedChannelUseCase(
        @ApplicationContext context: Context
    ): LastViewedChannelUseCase =
        ManualDI.provideLastViewedChannelUseCase(context)

    @Provides
    @Singleton
    fun providePlayerErrorUseCase(@ApplicationContext context: Context): PlayerErrorUseCase =
        ManualDI.providePlayerErrorUseCase(context)

    @Provides
    @Singleton
    fun provideValvoroUseCase(@ApplicationContext context: Context): ValvoroUseCase =
        ManualDI.provideValvoroUseCase(context)

    @Provides
    @Singleton
    fun provideNskUseCase(@ApplicationContext context: Context): NskUseCase =
        ManualDI.provideNskUseCase(context)

    @Provides
    @Singleton
    fun provideStartAppUseCase(@ApplicationContext context: Context): StartAppUseCase =
        ManualDI.provideStartAppUseCase(context)

    @Provides
    @Singleton
    fun provideChannelRepository(@ApplicationContext context: Context): ChannelRepository =
        ManualDI.provideChannelRepository(context)

    @Provides
    @Singleton
    fun providePushUseCase(@ApplicationContext context: Context): PushUseCase =
        ManualDI.providePushUseCase(context)

    /**
     * The mute mode the data core keeps (mute-mode API and preferences), asked on each call.
     */
    @Provides
    @Singleton
    fun provideMuteRepository(@ApplicationContext context: Context): MuteRepository {
        // fromApplication looks the entry point up on the application's singleton component at the
        // moment this provider runs. The entry-point interface therefore has to be installed in
        // SingletonComponent for this call to succeed.
        val muteModeRepository = EntryPointAccessors
            .fromApplication(context, MuteModeRepositoryProvider::class.java)
            .provideMuteModeRepository()
        // The adapter keeps only the fetched repository reference, and with @Singleton one adapter
        // serves every MuteRepository consumer.
        return object : MuteRepository {
            override fun isMuted(): Boolean = muteModeRepository.isMuted()
        }
    }

    @Provides
    @Singleton
    fun provideOnboardingUseCase(@ApplicationContext context: Context): OnboardingUseCase =
        ManualDI.provideOnboardingUseCase(context)

    @Provides
    @Singleton
    fun provideOnCreateUseCase(@ApplicationContext context: Context): OnCreateUseCase =
        ManualDI.provideOnCreateUseCase(context)

    @Provides
    @Singleton
    fun provideUpdatePlaylistUseCase(@ApplicationContext context: Context): UpdatePlaylistUseCase =
        ManualDI.provideUpdatePlaylistUseCase(context)

    @Provides
    @Singleton
    fun providePoliciesUseCase(@ApplicationContext context: Context): PoliciesUseCase =
        ManualDI.providePoliciesUseCase(context)

    @Provides
    @Singleton
    fun provideRegionsUseCase(@ApplicationContext context: Context): RegionsUseCase =
        ManualDI.provideRegionsUseCase(context)

    /**
     * The DAO argument is supplied by providesAutoPauseDao below, and the repository is
     * constructed directly rather than through ManualDI.
     */
    @Provides
    @Singleton
    fun provideAutoPauseRepository(
        @ApplicationContext context: Context,
        autoPauseDao: AutoPauseDao
    ): AutoPauseRepository {
        return AutoPauseRepositoryImpl(autoPauseDao)
    }

    @Provides
    @Singleton
    fun providesAutoPauseDao(@ApplicationContext context: Context): AutoPauseDao {
        // The DAO is read from the database object returned by RoomInstance.getInstance.
        // @Singleton makes Hilt request it once and share that DAO with every injection site.
        return RoomInstance.getInstance(context.applicationContext).autoPauseDao()
    }
}
