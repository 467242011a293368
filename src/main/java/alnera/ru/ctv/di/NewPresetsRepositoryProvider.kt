package alnera.ru.ctv.di

import alnera.ru.common.domain.repositories.presets.PresetsRepository

/**
 * Supplies the presets repository to code that cannot use constructor injection.
 */
interface NewPresetsRepositoryProvider {
    fun provideNewPresetsRepository(): PresetsRepository
}
