/*
 * Wires language handling into Hilt's application-wide graph. It builds an app-private
 * SharedPreferences file from the application context, passes it with the named supported and
 * similar language lists into LanguageRepositoryImpl, and wraps that repository in
 * LanguageUseCase. Each binding is created once and then shared.
 */
package alnera.ru.common.di.language

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.data.repositories.LanguageRepositoryImpl
import alnera.ru.common.di.SHARED_PREFS_KEY
import alnera.ru.common.di.SIMILAR_LANGUAGES
import alnera.ru.common.di.SUPPORTED_LANGUAGES
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.repositories.language.LanguageRepository
import alnera.ru.common.domain.usecases.language.LanguageUseCase

@Module
@InstallIn(SingletonComponent::class)
class LanguageModule {

    @Provides
    @Named(SHARED_PREFS_KEY)
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. The same constant names both the file and its
        // qualifier.
        return context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideLanguageRepository(
        @Named(SHARED_PREFS_KEY) sharedPreferences: SharedPreferences,
        @Named(SUPPORTED_LANGUAGES) languages: ArrayList<LanguageData>,
        @Named(SIMILAR_LANGUAGES) similarLanguages: ArrayList<LanguageData>
    ): LanguageRepository {
        // Both lists have the type ArrayList<LanguageData>, so only their @Named qualifiers tell
        // Hilt which one is which.
        return LanguageRepositoryImpl(sharedPreferences, languages, similarLanguages)
    }

    @Provides
    @Singleton
    fun provideLanguageUseCase(
        languageRepository: LanguageRepository
    ): LanguageUseCase {
        return LanguageUseCase(languageRepository)
    }
}
