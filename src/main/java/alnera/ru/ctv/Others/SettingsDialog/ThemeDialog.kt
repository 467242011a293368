/*
 * Offers the app theme choices and checks the row whose index equals the stored theme code.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import alnera.ru.ctv.R

/**
 * Rows in the order of the theme codes: 0 follows the system, 1 dark, 2 light.
 */
class ThemeDialog(context: Context, private val themeType: Int) : SettingDialog(context, SettingType.Theme) {

    /**
     * Builds the dialog from a setting type alone; the type is ignored and code 0, follow the
     * system, is checked.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") type: SettingType) : this(context, 0)

    override fun getTitle(): String = context.getString(R.string.settings_dialog_theme_title)

    override fun getItems(): Array<String> = arrayOf(
        context.getString(R.string.system_theme),
        context.getString(R.string.night_theme),
        context.getString(R.string.light_theme)
    )

    /**
     * No mapping is done: code 2 checks the third row, light.
     */
    override fun getCheckedItem(): Int = themeType
}
