/*
 * Declares a Hilt entry point into the singleton component for getting the PresetsRepository
 * outside constructor injection.
 */
package alnera.ru.ctv.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import alnera.ru.common.domain.repositories.presets.PresetsRepository

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NewPresetsRepositoryProvider {
    fun provideNewPresetsRepository(): PresetsRepository
}
