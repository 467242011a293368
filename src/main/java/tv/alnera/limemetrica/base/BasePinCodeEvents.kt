/*
 * Pin-code event hooks, all with no-op defaults, so implementers override only the ones they need.
 */
package tv.alnera.limemetrica.base

interface BasePinCodeEvents {
    fun reportInputPinCode(error: String?) = Unit
    fun reportChangePinCode(error: String?) = Unit
    fun reportRemindPinCode() = Unit
    fun reportChangePinCodeUserCancel() = Unit
}
