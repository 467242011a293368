/*
 * Holds fixed Russian-language labels for authorization analytics events: the event name, the
 * sign-in methods and the outcome values.
 */
package tv.alnera.limemetrica

object AuthorizationOnTvEventsResources {
    const val authorizationName = "Авторизация"
    const val yandex = "яндекс id"
    const val vk = "vk id"
    const val google = "google id"
    const val email = "email"
    const val invalideCode = "код введён не верно"
    const val success = "успешно"
    const val error = "ошибка"
    const val errorConnection = "соединение прервано"
}
