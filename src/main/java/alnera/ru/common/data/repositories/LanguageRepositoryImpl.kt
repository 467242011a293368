/*
 * Keeps the chosen interface language in shared preferences and exposes it both as a direct read
 * and as a state flow. A read matches the stored ISO code against the supported list and falls
 * back to a default, which is also written back to preferences. Only setLanguageAsync updates the
 * flow; setLanguage writes to preferences alone.
 */
package alnera.ru.common.data.repositories

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import alnera.ru.common.di.LANGUAGE_CODE_KEY
import alnera.ru.common.di.SHARED_PREFS_KEY
import alnera.ru.common.di.SIMILAR_LANGUAGES
import alnera.ru.common.di.SUPPORTED_LANGUAGES
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.repositories.language.LanguageRepository
import java.util.Locale

class LanguageRepositoryImpl @Inject constructor(
    @Named(SHARED_PREFS_KEY) private val sharedPreferences: SharedPreferences,
    @Named(SUPPORTED_LANGUAGES) private val languages: ArrayList<LanguageData>,
    @Named(SIMILAR_LANGUAGES) private val similarLanguages: ArrayList<LanguageData>
): LanguageRepository {

    /**
     * Computed during construction, so creating the repository can write a default language into
     * preferences when none is stored yet.
     */
    private val _flow: MutableStateFlow<LanguageData> = MutableStateFlow(getLanguage())

    override fun getLanguage(): LanguageData {
        val isoLanguage = sharedPreferences.getString(LANGUAGE_CODE_KEY, null)
        return if (isoLanguage != null) {
            languages.find { it.isoName == isoLanguage } ?: getDefaultLanguage()
        } else {
           getDefaultLanguage()
        }
    }

    override fun getLanguageFlow(): Flow<LanguageData> {
        return _flow
    }

    override fun setLanguage(languageData: LanguageData) {
        // commit writes synchronously and blocks the calling thread until the value is saved.
        sharedPreferences.edit().putString(LANGUAGE_CODE_KEY, languageData.isoName).commit()
    }

    override suspend fun setLanguageAsync(languageData: LanguageData) {
        setLanguage(languageData)
        _flow.emit(languageData)
    }

    override fun getLanguages(): List<LanguageData> {
        return languages
    }

    override fun isMultiLanguageSupported(): Boolean {
        return languages.size > 1
    }

    private fun getDefaultLanguage(): LanguageData {
        // With one supported language the device locale is ignored, and first() throws if the list
        // is empty.
        val defaultLanguage = if (isMultiLanguageSupported()) {
            val currentLanguageCode = Locale.getDefault().language
            languages.find { it.isoName == currentLanguageCode } ?: similarLanguages.find { it.isoName == currentLanguageCode }.let { languages.first() }
        } else languages.first()
        // Once the default is stored, later reads find a saved code and no longer depend on the
        // device locale.
        setLanguage(languageData = defaultLanguage)
        return defaultLanguage
    }
}
