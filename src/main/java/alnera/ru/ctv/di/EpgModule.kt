package alnera.ru.ctv.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.common.data.repositories.epg.EpgLocalSource
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.data.repository.epg.EpgTimeStrategyRepositoryImpl
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.usecases.MuteUseCase

/**
 * The app's own mute flag for the EPG, read through the app's MuteUseCase. Named apart from
 * NAMED_MUTE_MODE, which alnera.ru.common.di.MuteModeModule provides: one key, one module.
 */
@Module
@InstallIn(SingletonComponent::class)
class EpgModule {

    /**
     * Unscoped, so MuteUseCase is read at each injection. Objects injected earlier keep the value
     * they got.
     */
    @Provides
    @Named("is_mute_mode")
    fun provideMuteMode(muteUseCase: MuteUseCase): Boolean = muteUseCase.isMuted()

    /**
     * One repository for the whole process, built over the presets.
     */
    @Provides
    @Singleton
    fun provideEpgTimeStrategyRepository(presetsRepository: PresetsRepository): EpgTimeStrategyRepository =
        EpgTimeStrategyRepositoryImpl(presetsRepository)

    // The whole programme rows are read from the EPG table
    @Provides
    fun provideEpgLocalStrategy(): EpgLocalSource.Strategy = EpgLocalSource.Strategy.ALL
}
