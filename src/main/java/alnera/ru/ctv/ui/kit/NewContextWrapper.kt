package alnera.ru.ctv.ui.kit

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import dagger.hilt.EntryPoints
import java.util.Locale
import alnera.ru.common.di.language.LanguageProvider

/**
 * Two-letter language codes compared against the locale when wrapping the context.
 */
private const val AR = "ar"
private const val EN = "en"

/**
 * The activity's context in the language the user picked in the app (not the device's): the
 * locale of that language, Arabic laid out right to left, every other language left to right.
 */
class NewContextWrapper(base: Context) : ContextWrapper(localize(base))

private fun localize(base: Context): Context {
    val isoName = EntryPoints.get(base.applicationContext, LanguageProvider::class.java)
        .getLanguageUseCase()
        .getLanguage()
        .isoName
    val locale = Locale(isoName)
    Locale.setDefault(locale)
    val configuration = Configuration(base.resources.configuration)
    configuration.setLocale(locale)
    configuration.setLayoutDirection(Locale(if (isoName == AR) AR else EN))
    return base.createConfigurationContext(configuration)
}
