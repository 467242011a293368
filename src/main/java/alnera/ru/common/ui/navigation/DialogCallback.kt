/*
 * Receives a dialog's show, close and proceed notifications; closeReason defaults to 0 when the
 * caller omits it.
 */
package alnera.ru.common.ui.navigation

interface DialogCallback {
    fun onShow(controlledDialog: ControlledDialog<*>)
    fun onClose(controlledDialog: ControlledDialog<*>, closeReason: Int = 0)
    fun onProceed(controlledDialog: ControlledDialog<*>)
}
