package alnera.ru.ctv.Others.SettingsDialog

/**
 * An id of -1 means no view id is assigned to the row.
 */
internal data class DialogItem(
    val title: String,
    val description: String,
    val id: Int = -1
)
