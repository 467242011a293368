/*
 * Lists the given languages by display name, in list order, so the index a pick reports is a
 * position in languages.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.ctv.R

/**
 * One row per language, the current one (matched by ISO name) checked.
 */
class LanguageDialog(
    context: Context,
    private val languages: List<LanguageData>,
    private val currentLanguage: LanguageData
) : SettingDialog(context, SettingType.Language) {

    override fun getTitle(): String = context.getString(R.string.languages_title)

    override fun getItems(): Array<String> = languages.map { it.name }.toTypedArray()

    /**
     * If no language shares the current ISO name, indexOfFirst gives -1 and the list opens with no
     * row checked.
     */
    override fun getCheckedItem(): Int = languages.indexOfFirst { it.isoName == currentLanguage.isoName }
}
