/*
 * Holds Russian labels for PIN code events. successPinCode and failedPinCode use the same words as
 * constants in other objects, so the text alone does not show which object it came from.
 */
package tv.alnera.limemetrica

object BasePinCodeEventsResources {
    const val pinCode = "Пин-код"
    const val inputPinCode = "ввод пин-кода"
    const val userCancel = "user cancel "
    const val failedPinCode = "ошибка"
    const val successPinCode = "успешно"
    const val changePinCode = "Изменить пин-код"
    const val remindPinCode = "напомнить пин-код"
}
