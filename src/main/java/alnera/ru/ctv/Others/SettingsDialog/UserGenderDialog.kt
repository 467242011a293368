/*
 * Offers the user's gender choice, checking the row at the stored index.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.content.Context
import alnera.ru.ctv.R

/**
 * Rows in the order of the gender indexes: male, female.
 */
class UserGenderDialog(context: Context, private val genderIndex: Int) : SettingDialog(context, SettingType.UserGender) {

    override fun getTitle(): String = context.getString(R.string.settings_dialog_gender_title)

    override fun getItems(): Array<String> = arrayOf(
        context.getString(R.string.user_gender_male),
        context.getString(R.string.user_gender_female)
    )

    /**
     * The index is passed through unchanged: 1 checks female, and a pick comes back in the same
     * form.
     */
    override fun getCheckedItem(): Int = genderIndex
}
