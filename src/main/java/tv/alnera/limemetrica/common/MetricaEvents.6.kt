package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AgreeState
import tv.alnera.limemetrica.base.Allow
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.ChannelDisplay
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.common.MetricaEnums.Answer
import tv.alnera.limemetrica.common.MetricaEnums.LoginByPINCode
import tv.alnera.limemetrica.common.MetricaEnums.MetricaTheme
import tv.alnera.limemetrica.common.MetricaEnums.PinCode
import tv.alnera.limemetrica.common.MetricaEnums.Profile
import tv.alnera.limemetrica.common.MetricaEnums.Quality
import tv.alnera.limemetrica.common.MetricaEnums.Reply
import tv.alnera.limemetrica.common.MetricaEnums.Time

/**
 * Default event methods on top of BaseMetrica. Each one catches Exception, so a failed report
 * never reaches the caller. Most of them pass the failure on to reportBadEvent.
 */
interface MetricaEvents : BaseMetrica {

    /**
     * Сообщение о качестве видео в плеере ТВ
     */
    fun reportQualityVideo(type: TypeOfBroadcast) {
        try {
            // linkedMapOf keeps insertion order, so the parameters are passed in the order they
            // are written.
            reportEvent("Плеер ТВ",
                linkedMapOf("качество" to type.type)
            )
        } catch (e: Exception) {
            // The anonymous object is declared inside this method, so enclosingMethod names the
            // method that failed. The name can be null, and reportBadEvent accepts it. Overloads
            // with the same name, such as the two reportSwipeSound methods, report the same name.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Отправка сообщения о проблеме в плеере ТВ
     * */
    fun reportProblem(report: Report) {
        try {
            reportEvent("Плеер ТВ",
                linkedMapOf("сообщить о проблеме" to report.value)
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о блокировке в плеере ТВ
     * */
    fun reportBlock() {
        try {
            // This sends a plain string instead of a map, so this event carries no platform field.
            reportEvent("Плеер ТВ",
                "блокировка")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о просмотре через мини-плеер
     * */
    fun reportPip() {
        try {
            reportEvent("Плеер ТВ",
                "PIP"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о просмотре через chromecast
     * */
    fun reportChromecast() {
        try {
            reportEvent("Плеер ТВ",
                "chromecast"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о свайпе громкости в плеере ТВ
     * */
    fun reportSwipeSound() {
        try {
            reportEvent("Плеер ТВ",
                "свайп громкость"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о свайпе яркости в плеере ТВ
     * */
    fun reportSwipeBrightness() {
        try {
            reportEvent("Плеер ТВ",
                "свайп яркость"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Изменение масштаба видео тапом по плееру
     * */
    fun reportTapScale() {
        try {
            // The tap-scale key carries an empty string as its value. The platform is added to the
            // same map.
            reportEvent("Плеер ТВ",
                mutableMapOf<String, Any>(
                    "тап масштаб" to ""
                ).apply { this["платформа"] = platform }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Пауза видео
     * */
    fun reportPause() {
        try {
            reportEvent("Плеер ТВ",
                "пауза"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Переход к эфиру
     * */
    fun reportGoLive() {
        try {
            reportEvent("Плеер ТВ",
                "к эфиру"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Событие включения или выключения субтитров
     * */
    fun reportSubtitles(enabled: Boolean) {
        try {
            reportEvent("Плеер ТВ",
                mapOf(
                    "субтитры" to
                            if (enabled) "вкл"
                            else "выкл"
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Событие включения или выключения избранного
     * */
    fun reportFavorites(enabled: Boolean) {
        try {
            reportEvent("Плеер ТВ",
                mapOf(
                    "избранные" to
                            if (enabled) "вкл"
                            else "выкл"
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Сообщение о проблеме с указанием источника и списка проблем
     * */
    fun sendProblemEvent(
        source: Source,
        problems: List<Problem>?
    )
    {
        try {
            reportEvent("Сообщить о проблеме",
                mutableMapOf<String, Any>(
                    "источник" to source.value
                ).apply {
                    // A null list leaves out the "проблема" key. An empty list is still sent, as
                    // an empty list of values.
                    problems?.let { list: List<Problem> ->
                        this["проблема"] = list.map { it.value }
                    }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о состоянии профиля
     * */
    fun sendProfileEvent(
        userRegion: String?,
        userTimeZone: String?,
        quality: Quality?,
        purchase: List<String>?,
        isMoscowTime: Boolean?,
        theme: MetricaTheme?,
        isSaveTraffic: Boolean?,
        isVpnActive: Boolean?,
        isAllowLocation: Boolean?,
        isAuthorized: Boolean?,
        isShowClosedChannel: Boolean?,
        isHideChannels: Boolean?,
        channelDisplay: ChannelDisplay?,
        saveVideoQuality: Boolean?,
        language: String?,
        isPushAllow: Boolean?,
        email: Boolean?,
        profile: Profile?,
        pincode: PinCode?,
        showNewDesign: Boolean?,
        loginByPINCode: LoginByPINCode?
    )
    {
        try {
            // This check runs before any parameter is read, so a null time zone stops the method
            // before the map is built.
            if (userTimeZone == null) {
                // A missing time zone drops the whole profile event. The exception is caught below
                // and reported through reportBadEvent, so nothing is sent under "Профиль".
                throw NullPointerException("Data shouldn't be null: userTimeZone = null")
            }
            reportEvent("Профиль",
                mutableMapOf<String, Any>(
                ).apply {
                    // A missing region is still sent, as "не установлен". Other nullable settings
                    // are simply left out of the map.
                    this["регион"] = userRegion ?: "не установлен"
                    // userTimeZone is non-null here because of the check above.
                    this["таймзона пользователя"] = userTimeZone
                    quality?.let { this["качество"] = quality.value }
                    // A null or empty purchase list is sent as "нет". Otherwise the list itself is
                    // sent, so the value type differs between the two cases.
                    this["подписка"] = if (purchase.isNullOrEmpty()) "нет" else purchase
                    // True or false is mapped to a Time constant, and its value is what gets sent.
                    isMoscowTime?.let { this["время"] = Time.getByBoolean(isMoscowTime).value }
                    theme?.let { this["тема"] = theme.value }
                    isSaveTraffic?.let { this["экономия трафика"] = Reply.getByBoolean(isSaveTraffic).value }
                    isVpnActive?.let { this["VPN"] = Answer.getByBoolean(isVpnActive).value }
                    // Platform is always included in the profile map, whatever other settings are
                    // null.
                    this["платформа"] = platform
                    isAllowLocation?.let { this["доступ к местоположению"] = Allow.getByBoolean(isAllowLocation).value }
                    isAuthorized?.let { this["авторизация"] = Reply.getByBoolean(isAuthorized).value }
                    isShowClosedChannel?.let { this["отображение закрытых каналов"] = Reply.getByBoolean(isShowClosedChannel).value }
                    isHideChannels?.let { this["скрыть региональные каналы"] = Reply.getByBoolean(isHideChannels).value }
                    channelDisplay?.let { this["отображение каналов"] = channelDisplay.value }
                    saveVideoQuality?.let { this["запоминать качество видео"] = Reply.getByBoolean(saveVideoQuality).value }
                    isPushAllow?.let { this["пуш"] = Allow.getByBoolean(isPushAllow).value }
                    language?.let { this["язык"] = language }
                    email?.let { this["email"] = AgreeState.getByBoolean(email).value }
                    profile?.let { this["профиль"] = profile.value }
                    // The nested "пин-код" map is added only when at least one of the two PIN
                    // values is present. It holds only the keys whose values are non-null.
                    if (loginByPINCode != null || pincode != null) {
                        this["пин-код"] = HashMap<String, Any>()
                            .apply {

                                loginByPINCode?.let {
                                    this["вход по пин-коду"] = it.value
                                }

                                pincode?.let {
                                    this["установка пин-кода"] = it.value
                                }
                            }
                    }
                    // Answer is used here, as for VPN. Most other yes/no settings use Reply, so
                    // the wording sent for these two fields may differ.
                    showNewDesign?.let { this["новый интерфейс"] = Answer.getByBoolean(it).value }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о регионе пользователя
     */
    fun reportRegion(region: String, regionCode: Int? = null) {
        try {
            var value = region
            // When a code is given, it is appended after a colon. For example, region "Москва"
            // with code 77 is sent as "Москва:77". Without a code, the region string is sent
            // alone.
            regionCode?.let { value = "$region:$it" }
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "регион" to value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "свайп - громкость"
     */
    fun reportSwipeSound(isEnabled: Boolean) {
        try {
            // This setting event uses the "Настройки" category. The no-argument reportSwipeSound
            // uses "Плеер ТВ" for the player swipe action.
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "свайп громкость" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "свайп - яркость"
     */
    fun reportSwipeBrightness(isEnabled: Boolean) {
        try {
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "свайп яркость" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "запоминать качество"
     */
    fun reportSaveQuality(isEnabled: Boolean) {
        try {
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "запоминать качество" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

}
