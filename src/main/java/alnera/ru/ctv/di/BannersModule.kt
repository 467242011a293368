/*
 * Connects the banners feature to this app. Its Retrofit is taken from the shared ApiClient, its
 * counters and colors come from app types, and its theme mode follows the presets theme flag.
 * Unlike the class modules beside it, this is an object, so Hilt calls the providers without
 * creating a module instance.
 */
package alnera.ru.ctv.di

import tv.alnera.banners.data.di.BannersRetrofit
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import alnera.ru.common.data.api.ApiClient
import alnera.ru.ctv.banners.InfoBannerCounters
import alnera.ru.ctv.ui.kit.compose.CtvBannerColors
import alnera.ru.domain.PresetsRepository

import retrofit2.Retrofit

import tv.alnera.banners.domain.externalApi.BannerCountersProvider
import tv.alnera.banners.presentation.theme.BannerColors
import tv.alnera.banners.presentation.theme.BannerThemeMode

@Module
@InstallIn(SingletonComponent::class)
object BannersModule {

    @Provides
    @Singleton
    @BannersRetrofit
    fun provideBannersRetrofit(apiClient: ApiClient): Retrofit {
        return apiClient.getRetrofitWithHeaders()
    }

    /**
     * Hands back the injected InfoBannerCounters unchanged, exposing it under the feature's
     * interface.
     */
    @Provides
    fun provideBannerCountersProvider(counters: InfoBannerCounters): BannerCountersProvider {
        return counters
    }

    @Provides
    fun provideBannerColors(): BannerColors = CtvBannerColors

    // The app's theme flag is true for the light theme
    @Provides
    @Named("BannerThemeMode")
    fun provideBannerThemeMode(presetsRepository: PresetsRepository): Flow<BannerThemeMode> {
        // This binding is unscoped, so each injection gets its own mapped flow. Every value
        // themeFlow emits is converted as it arrives; for example, false becomes Dark.
        return presetsRepository.themeFlow.map { isLightTheme ->
            if (isLightTheme) BannerThemeMode.Light else BannerThemeMode.Dark
        }
    }
}
