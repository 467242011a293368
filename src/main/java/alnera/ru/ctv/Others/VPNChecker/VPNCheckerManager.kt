/*
 * Shows a VPN warning dialog while a VPN is active and forwards the dialog's shown and closed
 * events to a listener. checkVPN creates the dialog only when Utils.isVpnActive returns true, the
 * stored preference still allows the dialog, this manager has not shown it before, and
 * dialogCanShowNow is true. Closing the dialog with its checkbox ticked writes false to that
 * preference, so later checks by any instance skip the dialog.
 */
package alnera.ru.ctv.Others.VPNChecker

import android.content.Context

import androidx.fragment.app.FragmentManager

import alnera.ru.ctv.Dialogs.Interfaces.VPNNotificationDialogInterface
import alnera.ru.ctv.Dialogs.VPNNotificationDialog
import alnera.ru.ctv.Others.Utils

class VPNCheckerManager(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val managerInterface: VPNCheckerManagerInterface,
) : VPNNotificationDialogInterface {

    private var dialog: VPNNotificationDialog? = null

    /**
     * Set only after the dialog is shown and never reset, so each manager instance shows the
     * dialog at most once.
     */
    private var dialogWasShown = false

    /**
     * Public switch the caller can clear to hold back the dialog; unlike the preference, it is not
     * persisted.
     */
    var dialogCanShowNow = true

    fun checkVPN() {
        if (Utils.isVpnActive(context) && isDialogAllowed(context)) {
            if (!dialogWasShown && dialogCanShowNow) {
                dialog = VPNNotificationDialog().apply {
                    dialogInterface = this@VPNCheckerManager
                }
                // The fragment is registered under FRAGMENT_TAG, which isDialogShowing looks up.
                dialog?.show(fragmentManager, FRAGMENT_TAG)
                dialogWasShown = true
            }
        }
    }

    override fun onDialogShown() {
        managerInterface.onDialogShown()
    }

    override fun onDialogClosed(isChecked: Boolean) {
        if (isChecked) {
            // apply updates the in-memory preferences at once, so the next isDialogAllowed call
            // already returns false.
            disallowDialog(context)
        }
        managerInterface.onDialogClosed()
    }

    fun isDialogShowing(): Boolean = fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null

    private fun isDialogAllowed(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE)
        // Defaults to true, so the dialog stays allowed until disallowDialog has run.
        return sharedPreferences.getBoolean(VPN_DIALOG_ALLOWED, true)
    }

    private fun disallowDialog(context: Context) {
        val sharedPreferences = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(VPN_DIALOG_ALLOWED, false).apply()
    }

    companion object {
        const val FRAGMENT_TAG: String = "vpn_dialog"
        private const val MY_SETTINGS = "MY_SETTINGS"
        private const val VPN_DIALOG_ALLOWED = "vpn_dialog_allowed"
    }
}
