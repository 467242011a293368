/*
 * Declares fixed LanguageData constants, each pairing a display name with a short isoName code,
 * and groups fifteen of them into LOOKS_LIKE_RUSSIAN. The object's properties are initialized in
 * declaration order when it is first used, so the list refers to the same instances as the single
 * constants. Russian, English and the languages declared after the list are not in the group.
 */
package alnera.ru.common.domain.utils.language

import alnera.ru.common.domain.models.language.LanguageData

object LanguagesList {

    /**
     * Where a name is filled in, it is written in the language itself, for example "English" or
     * "Español".
     */
    val RUSSIAN = LanguageData(name = "Русский", isoName = "ru")

    val ENGLISH = LanguageData(name = "English", isoName = "en")

    val PORTUGUESE = LanguageData(name = "Português", isoName = "pt")

    val FRENCH = LanguageData(name = "Français", isoName = "fr")

    val ARABIC = LanguageData(name = "العربية", isoName = "ar")

    val TURKISH = LanguageData(name = "Türkçe", isoName = "tr")

    val BELARUSIAN = LanguageData(isoName = "be", name = "")

    val UKRAINIAN = LanguageData(isoName = "uk", name = "")

    val KAZAKH = LanguageData(isoName = "kk", name = "")

    val KYRGYZ = LanguageData(isoName = "ky", name = "Кыргыз")

    val ARMENIAN = LanguageData(isoName = "hy", name = "")

    val TAJIK = LanguageData(isoName = "tg", name = "")

    val MOLDAVIAN = LanguageData(isoName = "mo", name = "")

    val UZBEK = LanguageData(isoName = "uz", name = "O'zbek")

    val GEORGIAN = LanguageData(isoName = "ka", name = "")

    val AZERBAIJANI = LanguageData(isoName = "az", name = "")

    val LATVIAN = LanguageData(isoName = "lv", name = "")

    val LITHUANIAN = LanguageData(isoName = "lt", name = "")

    val ESTONIAN = LanguageData(isoName = "et", name = "")

    val TURKMEN = LanguageData(isoName = "tk", name = "")

    val BULGARIAN = LanguageData(isoName = "bg", name = "")

    /**
     * This must stay below the constants it lists, because object properties initialize top to
     * bottom, and any entry declared later would still be null here. As an ArrayList, it is one
     * mutable instance that every caller shares.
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

    /**
     * Declared after LOOKS_LIKE_RUSSIAN and not part of it, like HINDI and SWAHILI.
     */
    val SPANISH = LanguageData(isoName = "es", name = "Español")

    val HINDI = LanguageData(isoName = "hi", name = "हिंदी")

    val SWAHILI = LanguageData(isoName = "sw", name = "Kiswahili")
}
