/*
 * Ad availability states, each holding a fixed Russian-language string value.
 */
package tv.alnera.limemetrica.base

enum class AdsAvailable(val value: String) {
    Exist("есть"),
    NotExist("нет"),
    Error("ошибка конфига");
}
