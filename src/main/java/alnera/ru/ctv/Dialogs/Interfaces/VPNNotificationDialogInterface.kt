/*
 * Callbacks a VPN notice dialog uses to report being shown and closed, with checkbox state.
 */
package alnera.ru.ctv.Dialogs.Interfaces

interface VPNNotificationDialogInterface {
    fun onDialogShown()
    fun onDialogClosed(isChecked: Boolean)
}
