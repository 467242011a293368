package alnera.ru.common.di.language

import alnera.ru.common.domain.usecases.language.LanguageUseCase

/**
 * Lets code outside the Hilt graph obtain the shared LanguageUseCase through an implementing type.
 */
interface LanguageProvider {
    fun getLanguageUseCase(): LanguageUseCase
}
