package alnera.ru.ctv.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import alnera.ru.common.domain.repositories.MuteModeRepository

/**
 * The data core's mute mode, for DataModule's MuteRepository.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MuteModeRepositoryProvider {
    /**
     * Lets code that Hilt does not inject reach the singleton component's MuteModeRepository.
     */
    fun provideMuteModeRepository(): MuteModeRepository
}
