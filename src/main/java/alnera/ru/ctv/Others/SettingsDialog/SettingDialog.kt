/*
 * Base of the settings pickers: subclasses supply the title, the rows and the checked index, and
 * show() builds a themed AlertDialog from them each time it is called. A pick goes to the listener
 * set through setSettingsDialogInterface, together with this dialog's setting type, so one
 * listener can serve every setting.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import alnera.ru.ctv.R
import alnera.ru.mathlibrary.TLoader

/**
 * A settings dialog: a titled single-choice list with the current value checked; picking a row
 * reports it and closes the dialog.
 */
abstract class SettingDialog(
    protected val context: Context,
    private val type: SettingType
) {
    private var settingDialogInterface: SettingDialogInterface? = null

    protected abstract fun getTitle(): String

    protected abstract fun getItems(): Array<String>

    protected abstract fun getCheckedItem(): Int

    fun setSettingsDialogInterface(settingDialogInterface: SettingDialogInterface?) {
        this.settingDialogInterface = settingDialogInterface
    }

    fun show(): AlertDialog {
        // True from TLoader means the light theme, as in the report sheets.
        val theme = if (TLoader.getTheme(context)) {
            R.style.MyAlertDialogLight
        } else {
            R.style.MyAlertDialogDark
        }
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, theme))
            .setTitle(getTitle())
            .setSingleChoiceItems(getItems(), getCheckedItem()) { dialog, which ->
                settingDialogInterface?.onSettingUpdated(type, which)
                // Picking a row closes the dialog at once, even when no listener is set.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.dialog_settings_cancel, null)
            .create()
        // Returned already shown, so callers can keep it and dismiss it later; Cancel closes it
        // without reporting anything.
        dialog.show()
        return dialog
    }
}
