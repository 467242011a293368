/*
 * Builds and shows an AlertDialog for picking a channel display mode, one row per
 * ChannelsDisplayMods entry. The chosen row index goes to settingDialogInterface as a DisplayMode
 * update. show() themes the dialog from TLoader.getTheme, fills it through DescriptionListAdapter
 * and, in TV mode, adds a confirm-key listener. Once the dialog is shown, the rows and the cancel
 * button get fixed view ids. If no interface has been set, a choice only dismisses the dialog.
 */
package alnera.ru.ctv.Others.SettingsDialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import alnera.ru.ctv.R
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.utils.ChannelsDisplayMods

class DisplayModeDialog(
    private val context: Context,
    private val currentDisplayMode: ChannelsDisplayMods,
    private val tvMode: Boolean
) {
    /**
     * Kept as a field so the adapter's click callback, which is created before the dialog exists,
     * can dismiss it later.
     */
    private var dialog: AlertDialog? = null
    private var settingDialogInterface: SettingDialogInterface? = null

    fun setSettingsDialogInterface(settingDialogInterface: SettingDialogInterface?) {
        this.settingDialogInterface = settingDialogInterface
    }

    fun show() {

        // A true theme flag picks the light style, which matches the adapter's black title text.
        val theme = if (TLoader.getTheme(context)) {
            R.style.MyAlertDialogLight
        } else {
            R.style.MyAlertDialogDark
        }

        val ctw =  ContextThemeWrapper(context, theme)
        val builder = AlertDialog.Builder(ctw)
            .setTitle(getTitle())

        // Both the adapter's row listeners and the builder's item listener report the same index
        // and then dismiss, so either path gives the same result.
        builder.setAdapter(
                DescriptionListAdapter(
                    context = builder.context,
                    tvMode = tvMode,
                    items = getDialogItems(),
                    checkedItem = getCheckedItem(),
                    onItemClick = { position ->
                        settingDialogInterface?.onSettingUpdated(SettingType.DisplayMode, position)
                        dialog?.dismiss()
                    }

                )
            ) { dialog, which ->
                settingDialogInterface?.onSettingUpdated(SettingType.DisplayMode, which)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.dialog_settings_cancel, null)

        dialog = builder.create().apply {
            if (tvMode) {
                // On TV, a confirm key selects the list's highlighted item directly; while the list
                // holds focus the key is consumed even when nothing is highlighted, so the dialog
                // takes no further action on it. Otherwise the focused view handles the key.
                this.setOnKeyListener { _, keyCode, event ->
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_CENTER,
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                                if (this.listView?.hasFocus() != true) return@setOnKeyListener false
                                val selectedIndex = this.listView?.selectedItemPosition
                                // selectedItemPosition is -1 when no row is highlighted, so the
                                // confirm key then changes nothing.
                                if (selectedIndex != null && selectedIndex >= 0) {
                                    settingDialogInterface?.onSettingUpdated(SettingType.DisplayMode, selectedIndex)
                                    this.dismiss()
                                }
                                true
                            }
                            else -> false
                        }
                    } else {
                        false
                    }
                }
            }
        }

        dialog?.setOnShowListener {
            val listView = dialog?.listView
            // A fresh list is built here, with the same ids that were given to the adapter.
            val items = getDialogItems()

            listView?.let {
                // getChildAt returns null for a row that is not present as a child, and that row
                // keeps its own id.
                items.indices.forEach { index ->
                    it.getChildAt(index)?.id = items[index].id
                }
            }

            dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.id = R.id.settings_dialogs_button_cancel
        }

        dialog?.show()
    }

    private fun getTitle(): String {
        return context.getString(R.string.settings_display_mode)
    }

    private fun getDialogItems(): List<DialogItem> {
        // With LINE and SQUARE, index 0 gets the line title, the line description and the line
        // button id. A missing description becomes an empty string, and missing ids become -1.
        return getItems().indices.map { index ->
            DialogItem(
                title = getItems()[index],
                description = getDescriptions().getOrNull(index)?.toString().orEmpty(),
                id = getItemIds()?.getOrNull(index) ?: -1
            )
        }
    }

    private fun getDescriptions() = listOf(
        context.getString(R.string.display_mode_line_description),
        context.getString(R.string.display_mode_square_description)
    ).toTypedArray()

    private fun getCheckedItem(): Int {
        // Maps type to row index: type 1 checks row 0 and type 2 checks row 1, where rows follow
        // ChannelsDisplayMods.entries order.
        return currentDisplayMode.type - 1
    }

    private fun getItems(): Array<String> {
        // Rows follow the enum's declaration order. Because this when has no else branch, a new
        // entry must get a string here before the code compiles.
        return ChannelsDisplayMods.entries.map {
            when (it) {
                ChannelsDisplayMods.LINE -> context.getString(R.string.display_mode_line)
                ChannelsDisplayMods.SQUARE -> context.getString(R.string.display_mode_square)
            }
        }.toTypedArray()
    }

    private fun getByType(displayMode: ChannelsDisplayMods): Int {
        return when(displayMode) {
            ChannelsDisplayMods.LINE -> R.id.settings_dialogs_button_display_mode_line
            ChannelsDisplayMods.SQUARE -> R.id.settings_dialogs_button_display_mode_square
        }
    }

    /**
     * Returns null unless every entry maps to a non-zero id, so either all rows get ids or none
     * do. With null, getDialogItems falls back to -1 for each row.
     */
    private fun getItemIds(): Array<Int>? {
        val result = mutableListOf<Int>()

        ChannelsDisplayMods.entries.forEach {
            val value = getByType(it)
            if (value != 0) {
                result.add(value)
            }
        }

        if (ChannelsDisplayMods.entries.size != result.size) return null
        return result.toTypedArray()
    }
}
