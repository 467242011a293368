/*
 * Lets the owner of VPNCheckerManager react when its dialog is shown or closed.
 */
package alnera.ru.ctv.Others.VPNChecker

interface VPNCheckerManagerInterface {
    fun onDialogShown()
    fun onDialogClosed()
}
