/*
 * Offers the clock the programme guide uses, checking the row that matches the stored Moscow flag.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import alnera.ru.ctv.R

/**
 * Rows: the programme guide in local time, or in Moscow time.
 */
class TimeDialog(context: Context, private val moscowFlag: Boolean) : SettingDialog(context, SettingType.Time) {

    /**
     * Built from a setting type alone, it ignores the type and checks local time.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") type: SettingType) : this(context, false)

    override fun getTitle(): String = context.getString(R.string.settings_dialog_time_title)

    override fun getItems(): Array<String> = arrayOf(
        context.getString(R.string.local_title),
        context.getString(R.string.moscow_title)
    )

    /**
     * Picked index 1 means Moscow time and 0 local.
     */
    override fun getCheckedItem(): Int = if (moscowFlag) 1 else 0
}
