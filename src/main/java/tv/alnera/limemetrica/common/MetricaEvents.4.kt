package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.ErrorAds
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.common.MetricaEnums.OnlineMode
import tv.alnera.limemetrica.common.MetricaEnums.Orientation
import tv.alnera.limemetrica.common.MetricaEnums.Reply

internal interface MetricaEvents : BaseMetrica {

    // Ошибки
    fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds) {
        // Every sender wraps its work in try/catch so a failure in building or sending an event is
        // reported through reportBadEvent and never reaches the caller.
        try {
            // Null block data is turned into an exception on purpose, so it follows the same
            // reportBadEvent path as any other failure; its message lists both values.
            if (blockName == null || blockId == null) {
                throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            }
            // The event name depends on isTvMode, so TV and non-TV ad statistics are reported
            // under separate names.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(errorAds.value to linkedMapOf("$blockName:$blockId" to (error ?: "Undefined error")))
            )
        } catch (e: Exception) {
            // The function name is taken from the reference, so it stays correct if the method is
            // renamed; a null exception message becomes "Undefined exception".
            reportBadEvent(::sendError.name, e.message ?: "Undefined exception")
        }
    }

    // Показ рекламы
    fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
        try {
            // A list of single-entry maps keeps orientation before position in the payload.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "доступен" to listOf(
                            linkedMapOf("ориентация" to Orientation.getByBoolean(isPortrait).value),
                            linkedMapOf("положение блока" to bannerPosition.value)
                        )
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAds.name, e.message ?: "Undefined exception")
        }
    }

    fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause) {
        try {
            // Same layout as the available-slot event, with the cause added as the third list
            // item.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "недоступен" to listOf(
                            linkedMapOf("ориентация" to Orientation.getByBoolean(isPortrait).value),
                            linkedMapOf("положение блока" to bannerPosition.value),
                            linkedMapOf("причина" to badSlotCause.value)
                        )
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAdsBad.name, e.message ?: "Undefined exception")
        }
    }

    fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
        try {
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "показ рекламы" to Reply.getByBoolean(isAdsWasShown).value
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAdsShow.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Reports whether ads were shown for the plain slot, unlike sendSlotBannerAdsShow, which
     * reports under "слот баннер".
     */
    fun sendSlotAdsShow(isAdsWasShown: Boolean) {
        try {
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to linkedMapOf(
                        "показ рекламы" to Reply.getByBoolean(isAdsWasShown).value
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAdsShow.name, e.message ?: "Undefined exception")
        }
    }

    // Отправить Слот
    fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?,
    ) {
        try {
            // Name, id and time zone are all required, even though the time zone is used only in
            // the Mid35 branch.
            if (channelId == null || channelName == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to mutableMapOf<String, Any>().apply {
                        put("доступен", mutableMapOf<String, Any>().apply {
                            // The second argument is fixed to false here, while sendMoveOnChannel
                            // passes isDemo, so slot events never take the demo flag into account.
                            put("режим", OnlineMode.getByBoolean(isOnline, false).value)
                            put("положение блока", advertShowType.value)
                            // Orientation arrives as a ready string and is left out entirely when
                            // null, so the map may lack the "ориентация блока" key.
                            isPortrait?.let {
                                put("ориентация блока", it)
                            }
                            put("канал", "$channelName:$channelId")
                            put("блок", adsAvailable.value)
                        })
                        // The scte-35 entry is added only for Mid35 slots; its key joins name, id
                        // and time zone, and duration may be null here because it is never
                        // checked.
                        if (advertShowType == AdvertShowType.Mid35) {
                            put("scte-35", linkedMapOf("$channelName:$channelId:$channelTimeZone" to duration))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAds.name, e.message ?: "Undefined exception")
        }
    }

    fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?,
    ) {
        try {
            if (channelId == null || channelName == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to mutableMapOf<String, Any>().apply {
                        put("недоступен", mutableMapOf<String, Any>().apply {
                            put("режим", OnlineMode.getByBoolean(isOnline, false).value)
                            put("положение блока", advertShowType.value)
                            // When isPortrait is null the orientation key is omitted rather than
                            // written with an empty value.
                            isPortrait?.let {
                                put("ориентация блока", it)
                            }
                            put("канал", "$channelName:$channelId")
                            put("блок", adsAvailable.value)
                            put("причина", badSlotCause.value)
                        })
                        // As in sendSlotAds, only Mid35 slots carry the scte-35 entry keyed by
                        // name, id and time zone, with a duration that may be null.
                        if (advertShowType == AdvertShowType.Mid35) {
                            put("scte-35", linkedMapOf("$channelName:$channelId:$channelTimeZone" to duration))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAdsBad.name, e.message ?: "Undefined exception")
        }
    }

    fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?,
    ) {
        try {
            // Channel and block fields are required for every block type except Banner; a missing
            // one turns into a bad-event report instead of a sent event.
            if (advertBlockType != AdvertBlockType.Banner) { // Баннер
                if (channelId == null || channelName == null || blockName == null || blockId == null) {
                    throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, blockName = $blockName, blockId = $blockId")
                }
            }
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "показан" to mutableMapOf<String, Any>().apply {
                        put("тип блока", advertBlockType.value)
                        // The mode entry appears only when isOnline is known; a null value drops
                        // the key instead of defaulting to offline.
                        isOnline?.let {
                            put("режим", OnlineMode.getByBoolean(it, false).value)
                        }
                        put("положение блока", advertShowType.value)
                        isPortrait?.let {
                            put("ориентация блока", it)
                        }
                        if (advertBlockType != AdvertBlockType.Banner) { // Баннер
                            // Non-banner blocks get a key of "blockName:blockId", with
                            // ":orientation" appended only when isPortrait is set, e.g.
                            // "B:7:portrait" or "B:7", mapped to channel and show type.
                            put(
                                "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}",
                                linkedMapOf("$channelName:$channelId" to advertShowType.value)
                            )
                        } else {
                            // Banners skip the null check above, so this key can read "null:null"
                            // when blockName or blockId is absent; the value is an empty pair
                            // rather than channel data.
                            put("$blockName:$blockId", linkedMapOf("" to ""))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::showAdsStat.name, e.message ?: "Undefined exception")
        }
    }

    fun sendMoveOnChannel(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean,
        category: String?,
    ) {
        try {
            // The time zone is required here because it is needed to format the program start
            // time.
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }

            // The timestamp is formatted before the null check on currentProgramTimeStart below,
            // so dateFormatTimeStamp must accept a null receiver; its result is discarded in
            // favour of "epg отсутствует" when the start time or title is missing.
            val programTimeStampCleared = currentProgramTimeStart.dateFormatTimeStamp(channelTimeZone)

            // linkedMapOf keeps insertion order, so the summary list and channel entry are sent in
            // the order written; the summary block is a list of single-entry maps for the same
            // reason.
            reportEvent(
                eventName = "Переход на канал",
                map = linkedMapOf(
                    "summary" to listOf(
                        linkedMapOf("платформа" to platform),
                        linkedMapOf("профиль" to profile.value),
                        linkedMapOf("программа" to
                                programTimeStampCleared.let { programTimeCleared ->
                                    if (currentProgramTimeStart == null || currentProgramTitle == null || programTimeCleared.trim() == "epg отсутствует") {
                                        "epg отсутствует"
                                    } else "${programTimeCleared} $currentProgramTitle:$channelName"
                                }),
                        linkedMapOf("тип плеера" to playerType.value),
                        linkedMapOf("режим" to OnlineMode.getByBoolean(isOnline, isDemo).value),
                        linkedMapOf("id канала" to channelId),
                        linkedMapOf("источник" to linkedMapOf(openChannelPlace.value to category))
                    ),
                    "$channelName:$channelId" to listOf(
                        linkedMapOf("тип плеера" to playerType.value),
                        linkedMapOf("режим" to OnlineMode.getByBoolean(isOnline, isDemo).value)
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendMoveOnChannel.name, e.message ?: "Undefined exception")
        }
    }
}
