package tv.alnera.limemetrica.common

import alnera.ru.common.domain.models.mute.TTABCEvent
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.EpgSource
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.ShowEpgState
import tv.alnera.limemetrica.utils.Logger

/**
 * Each report builds a nested map whose key order matters for the event tree, which is why linked
 * maps are used throughout.
 */
interface MetricaEvents : BaseMetrica {
    fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean
    ) {
        try {
            val paramsEPG = linkedMapOf<String, Any>()
            val summaryParams = linkedMapOf<String, Any>()

            // Only the player source is split by screen mode, e.g. "<player>: <fullscreen>"; every
            // other source is sent as its raw value.
            val gaSource = if (source.value == EpgSource.Player.value) {
                if (isFullScreen) "${source.value}: ${EpgSource.FullScreen.value}"
                else "${source.value}: ${EpgSource.ChannelList.value}"
            } else {
                source.value
            }

            summaryParams["источник"] = gaSource
            summaryParams["отображение"] = showEpgState.value
            summaryParams["просмотр"] = viewingDayEpg
            paramsEPG["summary"] = summaryParams
            // The channel key carries an empty value, so the event tree gets a "name:id" node with
            // nothing below it.
            paramsEPG["$channelName:$channelId"] = ""
            reportEvent("Телепрограмма", paramsEPG)
        } catch (e: Exception) {
            // object {}.javaClass.enclosingMethod resolves to this function, so the bad-event
            // report is tagged with the method name without hardcoding it; it is nullable, hence
            // the safe call.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportRateApp(
        rateAppSource: RateAppSourceCall,
        rating: String
    ) {
        try {
            reportEvent(
                "Оценить приложение", linkedMapOf(
                    "источник" to rateAppSource.value,
                    "оценка" to rating
                )
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendTTABCActivated(eventsList: List<TTABCEvent>) {
        try {
            // Each event in the list is sent as its own report; an empty list sends nothing, and a
            // failure part way stops the rest silently.
            eventsList.forEach { event ->
                val paramsTTABC = linkedMapOf<String, String>()
                paramsTTABC["активация"] = MetricaMethods.ttabcEventToString(event)
                Logger.d("ads_", linkedMapOf("ТТАВС" to paramsTTABC).toString() + this)
                // The cast is needed because reportEvent takes Map<String, Any> and a
                // String-valued map is not accepted as one directly.
                reportEvent("ТТАВС", paramsTTABC as Map<String, Any>)
            }
        } catch (e: Exception) {
        }
    }

    fun reportQuestEvent(questName: String, source: QuestSource, state: QuestState, subscription: String?, error: String?) {
        try {
            val status = linkedMapOf<String, Any>(
                "источник" to (subscription ?: source.value),
                "статус" to if(state == QuestState.Success) {
                    state.value
                } else {
                    // Any non-success state is reported under the failed key, with the error text
                    // or, when error is null, the close value as the reason.
                    linkedMapOf(QuestState.Failed.value to (error ?: QuestState.Close.value))
                }
            )

            reportEvent("Опрос", linkedMapOf(questName to status))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportInputPinCode(error: String?) {
        try {
            val params = linkedMapOf<String, Any>()
            if (error == null) {
                params["ввод пин-кода"] = "успешно"
            } else {
                params["ввод пин-кода"] = linkedMapOf("ошибка" to error)
            }
            reportEvent("Пин-код", params)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportRemindPinCode() {
        try {
            reportEvent("Пин-код", "напомнить пин-код")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportChangePinCode(error: String?) {
        try {
            // A null error means success and falls through to the elvis branch; a non-null error
            // is nested under "ошибка".
            error?.let {
                reportEvent("Изменить пин-код", linkedMapOf("ошибка" to error))
            } ?: reportEvent("Изменить пин-код", "успешно")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun reportChangePinCodeUserCancel() {
        try {
            reportEvent("Изменить пин-код", linkedMapOf("ошибка" to "user cancel "))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String?,
        authAction: MetricaEnums.PromoAuthAction?,
        isLoggedIn: Boolean,
        result: String
    ) {

        // Unlike the other reports this one has no try/catch, so any exception from reportEvent
        // reaches the caller.
        val params = linkedMapOf<String, String>()
        // Success requires an attempt, an activation and a code; any missing one reports the
        // result text as failure.
        if (!wasActivateTry || !wasActivated || code == null) {
            params["не успешно"] = result
        } else {
            params["успешно"] = code
        }
        val auth = mapOf("авторизация" to "${if (isLoggedIn) "есть" else "нет"}")
        val action = mutableMapOf<String, String>()
        authAction?.let { paramAction ->
            action["действие"] = paramAction.value
        }
        val resultPromo = mapOf("результат" to "${if (wasActivated) "успешно" else result}")
        val current = mutableListOf<Map<String, String>>()
        current.add(auth)
        // The action entry is added only when authAction was given, so the list holds two or three
        // maps.
        if (action.isNotEmpty()) {
            current.add(action)
        }
        current.add(resultPromo)

        // A null code still needs a key, so the fixed "отсутствует" text stands in as the branch
        // name.
        val valuePromoCode = code ?: "отсутствует"

        reportEvent(
            "Активация промокода", mapOf(
                "summary" to params,
                valuePromoCode to current)
        )
    }
    fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?,
    ) {
        val statusValue = when(activePromoCodeState) {
            is ActivePromoCodeState.Success -> "успешно"
            is ActivePromoCodeState.Failure -> activePromoCodeState.error
        }
        val authValue = if(isLoggedIn) {
            "авторизован"
        } else {
            "не авторизован"
        }

        val map = linkedMapOf(
            statusValue to mapOf(promoCode to if(packId != null && packName != null) mapOf(authValue to "$packName:$packId") else authValue)
        )
        reportEvent("Активация промокода", map)
    }

    fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String
    ) {

        reportEvent(
            "Активация партнерского промокода",
            mapOf(partnerId to "$packName:$packId")
        )
    }

    fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        try {
            // Any missing field aborts the report; the thrown exception is caught below and sent
            // as a bad event naming the null fields.
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw java.lang.NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")
            }

            // Order of the when branches sets priority: archive playback wins over a foreign
            // stream, which wins over WebView.
            val playerChannelOrigin = linkedMapOf("поток" to when {
                isOnline.not() -> "архив наш cdn"
                foreignStream != null -> foreignStream.value
                // WebView is reported only for video; sound-only WebView playback counts as our
                // CDN.
                isOnlySound.not() && playerType == PlayerType.WebView -> "вебвью"
                else -> "наш cdn"
            })

            // Cast outranks sound-only, then picture-in-picture, then mini player, so with several
            // flags set only the first true one is sent.
            val playOrigin = linkedMapOf("отображение" to when {
                isCastPlaying -> "chromecast"
                isOnlySound -> "звук"
                isPIP -> "окно"
                isMiniPlayer -> "мини-плеер"
                else -> "видео"
            })

            val timeZoneUserParam = linkedMapOf("таймзона польз" to timeZoneUser)
            val timeZoneChannelParam = linkedMapOf("таймзона потока" to channelTimeZone)
            val platformParam = linkedMapOf("платформа" to platform)
            val channelIdParam = linkedMapOf("id канала" to channelId)
            // In sound-only mode the quality string is replaced, since there is no video quality
            // to report.
            val qualityParam = linkedMapOf("качество" to if (isOnlySound) "звук" else quality)
            val orientationParam = linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value)
            val profileParam = linkedMapOf("профиль" to profile.value)
            val onlineModeParam = linkedMapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
            val playerTypeParam = linkedMapOf("тип плеера" to playerType.value)
            val subscription = if (haveSubscriptions) "да" else "нет"
            val haveSubParam = linkedMapOf("подписка" to subscription)

            val summaryLogs = mutableListOf(
                timeZoneChannelParam,
                timeZoneUserParam,
                playerChannelOrigin,
                playOrigin,
                platformParam,
                channelIdParam,
                qualityParam,
                playerTypeParam,
                orientationParam,
                profileParam,
                onlineModeParam,
                haveSubParam
            ).apply {
                // The mediascope entry is appended only when the flag is known; null omits it
                // rather than sending "нет".
                mediascope?.let { mediascopeNotNull ->
                    val mediascopeParam = linkedMapOf("медиаскоп" to if (mediascopeNotNull) "да" else "нет")
                    add(mediascopeParam)
                }
            }

            val eventMap = linkedMapOf(
                "summary" to summaryLogs,
                "$channelName:$channelId" to listOf(timeZoneChannelParam, timeZoneUserParam, playerChannelOrigin, playOrigin, playerTypeParam, qualityParam, onlineModeParam),
            )

            // This goes only to the own-metrica path, not to the common reportEvent.
            reportEventOwnMetricaOnly("Время просмотра", eventMap)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
}
