/*
 * Holds one shared set of LanguageData constants, each built from a name string and a two-letter
 * code, plus a list grouping fifteen of them. Callers read the constants directly by property
 * name, since the object offers no lookup by code.
 */
package alnera.ru.ctv.ui.languages

import alnera.ru.common.domain.models.language.LanguageData

object LanguagesList {
    val RUSSIAN = LanguageData("Русский", "ru")
    val ENGLISH = LanguageData("English", "en")
    val PORTUGUESE = LanguageData("Português", "pt")
    val FRENCH = LanguageData("Français", "fr")
    val ARABIC = LanguageData("العربية", "ar")
    val TURKISH = LanguageData("Türkçe", "tr")
    val BELARUSIAN = LanguageData("", "be")
    val UKRAINIAN = LanguageData("", "uk")
    val KAZAKH = LanguageData("", "kk")
    val KYRGYZ = LanguageData("Кыргызча", "ky")
    val ARMENIAN = LanguageData("", "hy")
    val TAJIK = LanguageData("", "tg")
    val MOLDAVIAN = LanguageData("", "mo")
    val UZBEK = LanguageData("O'zbek", "uz")
    val GEORGIAN = LanguageData("", "ka")
    val AZERBAIJANI = LanguageData("Azerbaijani", "az")
    val LATVIAN = LanguageData("", "lv")
    val LITHUANIAN = LanguageData("", "lt")
    val ESTONIAN = LanguageData("", "et")
    val TURKMEN = LanguageData("", "tk")
    val BULGARIAN = LanguageData("", "bg")
    /**
     * Object properties are initialized in declaration order, so each constant listed here must be
     * declared above this line; one moved below would still be null when this list is built.
     * SPANISH, HINDI and SWAHILI are not in the list.
     */
    val LOOKS_LIKE_RUSSIAN = arrayListOf(
        BELARUSIAN,
        UKRAINIAN,
        KAZAKH,
        KYRGYZ,
        ARMENIAN,
        TAJIK,
        MOLDAVIAN,
        UZBEK,
        GEORGIAN,
        AZERBAIJANI,
        LATVIAN,
        LITHUANIAN,
        ESTONIAN,
        TURKMEN,
        BULGARIAN
    )
    val SPANISH = LanguageData("Español", "es")
    val HINDI = LanguageData("हिंदी", "hi")
    val SWAHILI = LanguageData("Kiswahili", "sw")
}
