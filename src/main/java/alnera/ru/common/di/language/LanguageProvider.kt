/*
 * Lets code outside constructor injection fetch the singleton LanguageUseCase through a Hilt
 * EntryPoints lookup.
 */
package alnera.ru.common.di.language

import alnera.ru.common.domain.usecases.language.LanguageUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LanguageProvider {
    fun getLanguageUseCase(): LanguageUseCase
}
