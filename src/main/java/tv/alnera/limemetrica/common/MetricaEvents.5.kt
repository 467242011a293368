package tv.alnera.limemetrica.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
import tv.alnera.limemetrica.base.ConnectError
import tv.alnera.limemetrica.base.ConnectPoint
import tv.alnera.limemetrica.base.Crops
import tv.alnera.limemetrica.base.FavoriteScreen
import tv.alnera.limemetrica.base.FavouriteAction
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.TvProgramAction

// Default methods that build analytics events for player, channel, favourites, sharing,
// sidebar and connection reports and send them through the reporting functions.
@Suppress("KotlinConstantConditions", "RemoveRedundantQualifierName")
interface MetricaEvents: BaseMetrica{
    fun sendStartWatching(currentProgramTimeStart: Long?, currentProgramTitle: String?, channelId: String?,
                          channelName: String?, playerType: PlayerType, foreignStream: ForeignStream?,
                          isOnlySound: Boolean, timeZoneUser: String?, channelTimeZone: String?, isOnline: Boolean,
                          profile: MetricaEnums.Profile, mediascope: Boolean?, isDemo: Boolean) {
        try {
            // Unlike sendTimeWatching, timeZoneUser may be null here. It is then sent as a null
            // value under "таймзона польз". The throw is caught below and becomes a bad-event
            // report, so nothing reaches the caller.
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                            "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }
            val time = dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            // Any missing input, including a formatter result equal to the no-EPG marker, falls
            // back to "epg отсутствует". A parse-error string from dateFormatTimeStamp is not a
            // marker, so it is kept and prefixed to the title.
            val currentProgramName = if (currentProgramTimeStart == null || currentProgramTitle == null || time.trim() == "epg отсутствует") {
                "epg отсутствует"
            } else {
                "$time $currentProgramTitle:$channelName"
            }
            val paramProgram = linkedMapOf("программа" to currentProgramName)
            val paramPlayerType = linkedMapOf("тип плеера" to playerType.value)
            // The order of the branches matters. Archive playback is reported as our CDN even when
            // a foreign stream is set, and WebView only counts when it is not sound-only.
            val source = when {
                !isOnline -> "архив наш cdn"
                foreignStream != null -> foreignStream.value
                !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
                else -> "наш cdn"
            }
            val paramSource = linkedMapOf("поток" to source)
            val paramChannelId = linkedMapOf("id канала" to channelId)
            val paramTimeZoneUser = linkedMapOf("таймзона польз" to timeZoneUser)
            val paramPlatform = linkedMapOf("платформа" to platform)
            val paramOnlineMode = linkedMapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
            val paramProfile = linkedMapOf("профиль" to profile.value)
            // The list keeps insertion order, so parameters appear in this sequence. The
            // mediascope entry, when present, is always last.
            val summary = mutableListOf<Map<String, Any?>>(
                paramSource,
                paramTimeZoneUser,
                paramPlatform,
                paramProgram,
                paramChannelId,
                paramPlayerType,
                paramOnlineMode,
                paramProfile
            )
            // A null mediascope omits the parameter entirely instead of sending "нет".
            if (mediascope != null) {
                val answer = if (mediascope) "да" else "нет"
                val param = linkedMapOf("медиаскоп" to answer)
                summary.add(param)
            }
            val eventParams = mapOf(
                "summary" to summary,
                "$channelName:$channelId" to listOf(paramOnlineMode, paramPlayerType)
            )
            reportEvent("Старт просмотра", eventParams)
        } catch (e: Exception) {
            // The anonymous object's enclosing method gives the name of this function, so the
            // bad-event report names the event that failed without a hand-written string. The same
            // pattern is repeated in every method below.
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    private fun dateFormatTimeStamp(utcTimestamp: Long?, timeZone: String?): String {
        // A missing timestamp or zone returns the same marker that sendStartWatching checks for.
        // It does not throw.
        if (utcTimestamp == null || timeZone == null) {
            return "epg отсутствует"
        }
        // Time zone offset written as hours with optional minutes, e.g. "3" or "5,30"
        fun String.toTimeZoneInMilliseconds(): Long {
            var hour = 0
            var minute = 0f

            // This accepts either a comma or a dot between hours and minutes. The minutes part is
            // a count of minutes, not a decimal fraction: "5,30" becomes 5 + 30/60 = 5.5 h =
            // 19,800,000 ms, and "3" becomes 10,800,000 ms. A non-integer part, or an empty string
            // (which splits to [""]), throws NumberFormatException, which the outer try turns into
            // "ошибка парсинга".
            val parts = this.split(",", ".").map { it.toInt() }
            if (parts.isNotEmpty()) {
                hour = parts[0]
            }
            if (parts.size > 1) {
                minute = parts[1].toFloat() / 60
            }

            val floatTime = hour.toFloat() + minute
            // The float hours are converted to whole milliseconds. The fraction comes only from
            // minutes/60, so the result is truncated toward zero.
            val longTime = (floatTime * 3600000).toLong()
            return longTime
        }

        return try {
            val timeZoneInMilliseconds = timeZone.toTimeZoneInMilliseconds()
            // utcTimestamp is taken as seconds and scaled to milliseconds before the offset is
            // added. For example, 1000 becomes 1,000,000 ms.
            val utcInMilliseconds = utcTimestamp * 1000
            val sum = utcInMilliseconds + timeZoneInMilliseconds
            val date = Date(sum)
            val formatter = SimpleDateFormat("dd.MM.yy,HH:mm", Locale.ENGLISH)
            // The formatter is pinned to GMT so that only the manually added channel offset shifts
            // the clock, not the device zone. For example, 0 s with offset "3" formats as
            // "01.01.70,03:00".
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val result = formatter.format(date.time)
            result
        } catch (e: Exception) {
            "ошибка парсинга"
        }
    }

    fun sendTimeWatching(elapsedTime: Int, channelId: String?, channelName: String?, playerType: PlayerType,
                         foreignStream: ForeignStream?, isPIP: Boolean, isCastPlaying: Boolean,
                         isOnlySound: Boolean, timeZoneUser: String?, channelTimeZone: String?,
                         quality: String, isPortrait: Boolean, isOnline: Boolean, isMiniPlayer: Boolean,
                         haveSubscriptions: Boolean, mediascope: Boolean?, isDemo: Boolean) {
        try {
            // All four strings must be non-null, because getMinutesMap takes them as non-null
            // parameters. The throw is caught below and reported as a bad event.
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                            "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }
            val map = getMinutesMap(
                isOnline, foreignStream, isOnlySound, playerType, isCastPlaying, isPIP, isMiniPlayer,
                timeZoneUser, channelTimeZone, channelId, quality, isPortrait, isDemo, haveSubscriptions,
                mediascope, channelName, elapsedTime, platform
            )
            // Time-watched events go to the Yandex reporter only, not to every reporting channel.
            reportEventYandexMetricaOnly("Время просмотра", map)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendFavouriteAction(channelName: String?, channelId: String?, favouriteAction: FavouriteAction, favoriteScreen: FavoriteScreen) {
        try {
            if (channelName == null || channelId == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId"
                )
            }
            // The channel is encoded as a key with an empty value, so the key alone identifies it.
            val paramActionName = mapOf("$channelName:$channelId" to "")
            val paramScreen = mapOf("источник" to favoriteScreen.value)
            // In a map plus, the right-hand map wins if a key repeats. That happens only if the
            // channel key were literally "источник".
            reportEvent("Избранное", paramScreen + paramActionName)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendShareApp(shareAppScreen: ShareAppScreen) {
        try {
            val paramScreen = linkedMapOf("источник" to shareAppScreen.value)
            reportEvent("Поделиться приложением", paramScreen)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendTvProgram(tvProgramAction: TvProgramAction) {
        try {
            reportEvent("Телепрограмма", tvProgramAction.value)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {
        try {
            val paramSideBar = linkedMapOf("источник" to sideBarSource.value)
            val paramPlatform = linkedMapOf("платформа" to platform)
            val actionName = sideBarEvent.value
            // Share and Telegram actions send only the source. All other sidebar actions also
            // carry the platform.
            val value: Any = when (sideBarEvent) {
                SideBarEvent.SHARE, SideBarEvent.TELEGRAM -> paramSideBar
                else -> listOf(
                    paramSideBar,
                    paramPlatform
                )
            }
            val params = linkedMapOf(actionName to value)
            reportEvent("Сайдбар", params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?) {
        try {
            val billing = billing.value
            val description = if (isSuccess) "OK" else (error ?: "Undefined error")
            val connectCategory = linkedMapOf(
                "billing" to linkedMapOf(billing to description)
            )
            // Connection reports go only to the own metrica, never to Yandex.
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?) {
        try {
            // domainIp may be null, and then it is written as "null" inside the category string.
            val category = "\"$domain\" (resolved to $domainIp)"
            val description = if (isSuccess) "OK" else (error ?: "Undefined error")
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(category to description)
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendConnectOk(connect: ConnectPoint, domain: String) {
        try {
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(domain to "OK")
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?) {
        try {
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(domain to linkedMapOf(connectError.value to (error ?: "Undefined error")))
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone"
                )
            }
            val title = "Mediascope"
            // The channel name is both the key and the first segment of the value, for example "A"
            // → "A:1:3".
            val params =
                linkedMapOf(channelName to "$channelName:$channelId:$channelTimeZone")
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportPlayerEpgEvent() {
        try {
            reportEvent("Плеер ТВ", "EPG")
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportEpgNotificationEvent() {
        try {
            val params = (mapOf("EPG" to "включить уведомление") + mapOf("платформа" to platform))
            reportEvent("Плеер ТВ", params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportSoundMode(isEnabled: Boolean) {
        try {
            val title = "Плеер ТВ"
            val params = linkedMapOf("только звук" to MetricaEnums.Answer.getByBoolean(isEnabled).value)
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportCropMode(crops: Crops) {
        try {
            val title = "Плеер ТВ"
            val params = linkedMapOf("кроп" to crops.value)
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }
}

/**
 * This builds the payload for the time-watched event. Only platform and mediascope may be null. A
 * null platform is sent as a null value, and a null mediascope is sent as an empty map.
 */
internal fun getMinutesMap(
    isOnline: Boolean,
    foreignStream: ForeignStream?,
    isOnlySound: Boolean,
    playerType: PlayerType,
    isCastPlaying: Boolean,
    isPIP: Boolean,
    isMiniPlayer: Boolean,
    timeZoneUser: String,
    channelTimeZone: String,
    channelId: String,
    quality: String,
    isPortrait: Boolean,
    isDemo: Boolean,
    haveSubscriptions: Boolean,
    mediascope: Boolean?,
    channelName: String,
    elapsedTime: Int,
    platform: String?,
): Map<String, Any> {

    // This is five minutes expressed in seconds. elapsedTime is compared in the same unit, so 300
    // and above counts as "5 минут or more", while 299 does not.
    val fiveMinutes = 60 * 5
    val paramChannelId = mapOf("id канала" to channelId)
    val paramTimeZoneUser = mapOf("таймзона польз" to timeZoneUser)
    val paramPlatform = mapOf("платформа" to platform)
    val paramTimeZoneChannel = mapOf("канал таймзона" to channelTimeZone)
    val paramHaveSubscription =
        mapOf("наличие подписок" to MetricaEnums.Answer.getByBoolean(haveSubscriptions).value)
    val paramMode = mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
    val paramStream = mapOf("качество потока" to quality)
    val paramOrientation =
        mapOf("ориентация" to Orientation.getByBoolean(isPortrait).value)
    val paramMiniPlayer = mapOf("мини плеер" to MetricaEnums.Answer.getByBoolean(isMiniPlayer).value)
    val paramOnlySound = mapOf("только звук" to MetricaEnums.Answer.getByBoolean(isOnlySound).value)
    val paramIsPIP = mapOf("пип" to MetricaEnums.Answer.getByBoolean(isPIP).value)
    val paramCase = mapOf("cast" to MetricaEnums.Answer.getByBoolean(isCastPlaying).value)
    val paramPlayerType = mapOf("тип плеера" to playerType.value)
    // This uses the same precedence as the source choice in sendStartWatching, so both events
    // classify a stream identically.
    val paramSource = when {
        !isOnline -> "архив наш cdn"
        foreignStream != null -> foreignStream.value
        !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
        else -> "наш cdn"
    }

    // When mediascope is null, an empty map stays in the summary list instead of being dropped.
    var paramMediascope = emptyMap<String, String>()
    if (mediascope != null) {
        val ms = if (mediascope) "да" else "нет"
        paramMediascope = mapOf("медиаскоп" to ms)
    }

    val isElapsedTimeGreaterThanOrEqualFiveMinutes = elapsedTime >= fiveMinutes
    val paramElapsedTime = if (isElapsedTimeGreaterThanOrEqualFiveMinutes) {
        mapOf(
            "$channelName:$channelId" to "клиентское время более или равно 5 минутам"
        )
    } else {
        mapOf(
            "$channelName:$channelId" to "клиентское время"
        )
    }
    val paramSummary = mapOf(
        "summary" to listOf(
            paramTimeZoneUser,
            paramPlatform,
            paramTimeZoneChannel,
            paramIsPIP,
            paramPlayerType,
            paramStream,
            paramOnlySound,
            paramOrientation,
            paramCase,
            paramMiniPlayer,
            paramChannelId,
            paramHaveSubscription,
            paramMode,
            paramSource,
            paramMediascope
        )
    )
    // The elapsed-time key "name:id" and "summary" are separate top-level keys. If the channel key
    // equalled "summary", the summary would overwrite it.
    return paramElapsedTime + paramSummary
}

/**
 * The orientation labels are local to this file and are used only for the time-watched summary.
 */
private enum class Orientation(val value: String) {
    Landscape("горизонталка"),
    Portrait("вертикалка");

    companion object {
        fun getByBoolean(isPortrait: Boolean): Orientation {
            return if (isPortrait) Portrait else Landscape
        }
    }
}
