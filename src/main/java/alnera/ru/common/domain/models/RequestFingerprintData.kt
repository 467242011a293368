package alnera.ru.common.domain.models

/**
 * Request payload for a fingerprint. Only the fields up to localTimeStamp are required, and every
 * later field defaults to null. Callers must pass localTimeStamp explicitly because it has no
 * default.
 */
data class RequestFingerprintData(
    val product: String, // Text	- Идентификатор приложения
    val deviceId: String, // Text - Идентификатор устройства
    val deviceType: String, // Тип устройства
    val deviceModel: String, // Text - Модель устройства
    val platform: String, // Платформа устройства
    val osName: String, // Text - Название ОС
    val osVersion: String, // Text - Версия платформы устройства
    val version: Int, // Версия фингерпринта
    val authorization: Boolean, // если true, требуется авторизация

    val localTimeStamp: Long, // 	Время на клиенте
    val userAgent: String? = null, // UA клиента
    val countryIsoCode: String? = null, // 	RU, KG и т.п	-
    val region: String? = null, // 	Свердловская обл.	-
    val city: String? = null, // 	Екатеринбург	-
    val connectionType: String? = null, // Тип подключения
    val ip: String? = null, // IP адрес клиента
    val userId: Int? = null,

    val user: User? = null, // Возраст и пол пользователя
)
