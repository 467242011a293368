package alnera.ru.ctv.Others.SettingsDialog

/**
 * Receives the row picked in a settings dialog.
 */
fun interface SettingDialogInterface {
    /**
     * selectedItem is the row index, in the order getItems lists the rows.
     */
    fun onSettingUpdated(type: SettingType, selectedItem: Int)
}
