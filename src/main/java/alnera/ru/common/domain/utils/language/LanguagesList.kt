package alnera.ru.common.domain.utils.language

import alnera.ru.common.domain.models.language.LanguageData

object LanguagesList {

    val RUSSIAN = LanguageData(name = "Русский", key = "ru")

    val ENGLISH = LanguageData(name = "English", key = "en")

    val PORTUGUESE = LanguageData(name = "Português", key = "pt")

    val FRENCH = LanguageData(name = "Français", key = "fr")

    val ARABIC = LanguageData(name = "العربية", key = "ar")

    val TURKISH = LanguageData(name = "Türkçe", key = "tr")

    /**
     * Entries with an empty name are only grouped by key here; no display name is given for them.
     */
    val BELARUSIAN = LanguageData(key = "be", name = "")

    val UKRAINIAN = LanguageData(key = "uk", name = "")

    val KAZAKH = LanguageData(key = "kk", name = "")

    val KYRGYZ = LanguageData(key = "ky", name = "Кыргыз")

    val ARMENIAN = LanguageData(key = "hy", name = "")

    val TAJIK = LanguageData(key = "tg", name = "")

    val MOLDAVIAN = LanguageData(key = "mo", name = "")

    val UZBEK = LanguageData(key = "uz", name = "O'zbek")

    val GEORGIAN = LanguageData(key = "ka", name = "")

    val AZERBAIJANI = LanguageData(key = "az", name = "")

    val LATVIAN = LanguageData(key = "lv", name = "")

    val LITHUANIAN = LanguageData(key = "lt", name = "")

    val ESTONIAN = LanguageData(key = "et", name = "")

    val TURKMEN = LanguageData(key = "tk", name = "")

    val BULGARIAN = LanguageData(key = "bg", name = "")

    /**
     * Languages in this list are grouped with Russian; membership is by these instances, not by
     * the key alone.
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

    val SPANISH = LanguageData(key = "es", name = "Español")

    val HINDI = LanguageData(key = "hi", name = "हिंदी")

    val SWAHILI = LanguageData(key = "sw", name = "Kiswahili")
}
