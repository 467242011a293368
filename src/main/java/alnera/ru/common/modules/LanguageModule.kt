/*
 * Hilt module that makes language handling app-wide singletons. It opens a private preferences
 * file and passes it, along with the named lists of supported and similar languages, into
 * LanguageRepositoryImpl. That repository is then wrapped in LanguageUseCase. Because all three
 * providers are @Singleton, every injection point shares one repository and one preferences
 * instance, so a language saved through one point is seen by all the others.
 */
package alnera.ru.common.modules

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.models.language.LanguageData
import alnera.ru.common.repositories.language.LanguageRepository
import alnera.ru.common.repositories.language.LanguageRepositoryImpl
import alnera.ru.common.usecases.language.LanguageUseCase

@Module
@InstallIn(SingletonComponent::class)
class LanguageModule {

    @Singleton
    @Provides
    fun provideLanguageRepository(
        @Named("language_shared_preferences") sharedPreferences: SharedPreferences,
        @Named("supported_languages") languages: ArrayList<LanguageData>,
        @Named("similar_languages") similarLanguages: ArrayList<LanguageData>
    ): LanguageRepository {
        return LanguageRepositoryImpl(sharedPreferences, languages, similarLanguages)
    }

    @Singleton
    @Provides
    fun provideLanguageUseCase(languageRepository: LanguageRepository): LanguageUseCase {
        return LanguageUseCase(languageRepository)
    }

    @Singleton
    @Provides
    @Named("language_shared_preferences")
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // The file name matches the qualifier string. MODE_PRIVATE limits the file to this app's
        // own UID.
        return context.getSharedPreferences("language_shared_preferences", Context.MODE_PRIVATE)
    }
}
