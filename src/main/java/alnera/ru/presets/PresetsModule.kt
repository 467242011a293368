package alnera.ru.presets

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.repositories.presets.PresetsRepository

/**
 * The settings repository of the data core (NewPresetsRepositoryProvider hands it out), kept in the
 * same preferences as the app's own alnera.ru.domain.PresetsRepository.
 */
@Module
@InstallIn(SingletonComponent::class)
class PresetsModule {

    /**
     * One instance for the whole app, built on the private SETTINGS_PREFERENCES file and on the
     * app's own presets repository.
     */
    @Provides
    @Singleton
    fun providePresetsRepository(
        @ApplicationContext context: Context,
        appPresetsRepository: alnera.ru.domain.PresetsRepository,
        defaultDisplayFavouritesMode: DisplayFavouritesMode,
    ): PresetsRepository = PresetsRepositoryImpl(
        context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE),
        appPresetsRepository,
        defaultDisplayFavouritesMode,
    )

    /**
     * Renaming this file splits the settings: this repository and
     * alnera.ru.data.presets.PresetsRepositoryImpl would then read different preferences.
     */
    private companion object {
        /**
         * The preferences file of alnera.ru.data.presets.PresetsRepositoryImpl.
         */
        const val SETTINGS_PREFERENCES = "MY_SETTINGS"
    }
}
