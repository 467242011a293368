/*
 * Saves the chosen language's isoName in preferences and maps it back to a supported LanguageData
 * entry. When nothing is saved, or the saved code matches no supported entry, a default is built
 * from the system locale and then written back.
 */
package alnera.ru.common.repositories.language

import android.content.SharedPreferences
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import alnera.ru.common.models.language.LanguageData

class LanguageRepositoryImpl @Inject constructor(
    @Named("language_shared_preferences") private val sharedPreferences: SharedPreferences,
    @Named("supported_languages") private val languages: ArrayList<LanguageData>,
    @Named("similar_languages") private val similarLanguages: ArrayList<LanguageData>
) : LanguageRepository {

    override fun isMultiLanguageSupported(): Boolean {
        return languages.size > 1
    }

    override fun getLanguage(): LanguageData {
        // Uses the same key that setLanguage writes.
        val codeOfLanguage = sharedPreferences.getString("language_code_key", null)
        codeOfLanguage?.let { code ->
            languages.find {
                it.isoName == code
            }?.let { return it }
        } ?: return getDefaultLanguage()
        // Reached when a saved code exists but matches no supported language.
        return getDefaultLanguage()
    }

    override fun setLanguage(languageData: LanguageData) {
        sharedPreferences.edit().putString("language_code_key", languageData.isoName).apply()
    }

    override fun getLanguages(): List<LanguageData> {
        return languages
    }

    /**
     * Needs a non-empty languages list, because first() throws NoSuchElementException on an empty
     * one.
     */
    private fun getDefaultLanguage() : LanguageData {
        val defaultLanguage = if (isMultiLanguageSupported()) {
            // With supported [ru, en], a system code "en" picks en. A code "uk" that is listed in
            // similarLanguages, or not listed anywhere, yields the first entry, ru.
            val systemLanguageCode = Locale.getDefault().language
            languages.find {
                systemLanguageCode == it.isoName
            }?.let { it } ?: similarLanguages.find { similar ->
                systemLanguageCode == similar.isoName
            }?.let {
                // A similar system language falls back to the first supported language
                languages.first()
            } ?: languages.first()
        } else {
            languages.first()
        }
        // Saving the default means later getLanguage calls match it directly instead of
        // recomputing it.
        setLanguage(defaultLanguage)
        return defaultLanguage
    }
}
