package alnera.ru.ctv.Statitics

import alnera.ru.ctv.Statitics.Common.CommonStrings
import alnera.ru.domain.utils.LogD
import tv.alnera.limemetrica.LimeMetrica

/**
 * Reports how connections to the app's hosts went: the client settings (config), the playlist,
 * the EPG and the stream. Each event names the host, the IP it resolved to (null when it did not
 * resolve), the outcome and, on failure, the error.
 */
object ConnectStatisticReporter {

    private const val CONNECT_EVENT_NAME = "Подключение"

    @JvmStatic
    fun sendConnectClientSettings(domain: String, ip: String?, isSuccess: Boolean, error: String?) =
        sendConnect("настройки клиента", domain, ip, isSuccess, error)

    @JvmStatic
    fun sendConnectPlaylist(domain: String, ip: String?, isSuccess: Boolean, error: String?) =
        sendConnect("плейлист", domain, ip, isSuccess, error)

    @JvmStatic
    fun sendConnectEpg(domain: String, ip: String?, isSuccess: Boolean, error: String?) =
        sendConnect("EPG", domain, ip, isSuccess, error)

    @JvmStatic
    fun sendConnectStream(domain: String, ip: String?, isSuccess: Boolean, error: String?) =
        sendConnect("поток", domain, ip, isSuccess, error)

    private fun sendConnect(target: String, domain: String, ip: String?, isSuccess: Boolean, error: String?) {
        // A metrics failure is printed and swallowed so it never breaks the request it reports.
        try {
            // ip stays in the map as null when the host did not resolve.
            val details = mutableMapOf<String, Any?>(
                "домен" to domain,
                "ip" to ip,
                "статус" to if (isSuccess) CommonStrings.successEventName else CommonStrings.failureEventName
            )
            // The error is sent only on failure; on success it is left out even when given.
            if (!isSuccess) details["ошибка"] = error
            LogD.d("REPORTER", "$CONNECT_EVENT_NAME -> $target $details")
            // One event for all four targets, the target its only key: e.g. {"EPG": {домен, ip,
            // статус}}.
            LimeMetrica.reportEvent(CONNECT_EVENT_NAME, mapOf(target to details))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
