/*
 * Hands Hilt the build's fixed settings and its statistics reporter. None of the providers is
 * scoped, so each injection reads ConfigurationApp again and gets a new ReporterImpl.
 */
package alnera.ru.ctv.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named

import alnera.ru.common.di.SIMILAR_LANGUAGES
import alnera.ru.common.di.SUPPORTED_LANGUAGES
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.ui.analytics.ReporterImpl

/**
 * What this build of the app fixes in ConfigurationApp (favourites display, languages) and the
 * app's statistics reporter.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    @Provides
    fun provideDisplayFavouritesMode(): DisplayFavouritesMode = ConfigurationApp.DISPLAY_FAVOURITES_MODE

    @Provides
    @Named(SUPPORTED_LANGUAGES)
    fun provideLanguages(): ArrayList<LanguageData> = ConfigurationApp.languages

    @Provides
    @Named(SIMILAR_LANGUAGES)
    fun provideSimilarLanguages(): ArrayList<LanguageData> = ConfigurationApp.similarLanguages

    @Provides
    fun provideReporter(): Reporter = ReporterImpl()
}
