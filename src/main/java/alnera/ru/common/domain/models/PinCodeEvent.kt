/*
 * A closed event set, so a when over it can be exhaustive without an else branch.
 */
package alnera.ru.common.domain.models

sealed class PinCodeEvent {
    data class Ping(val data: PinCodeData) : PinCodeEvent()
    data class Pincode(val data: PinCodeData) : PinCodeEvent()
    data class Login(val data: PinCodeLoginData) : PinCodeEvent()
}
