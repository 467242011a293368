/*
 * Routes each ad lifecycle event, from request and answer through show, quartiles, clicks, skips
 * and errors, to up to three sinks: valvoro and Mediascope events in TechAnalytics, TTABCReporter
 * and LimeAdsReporter. Most methods choose the sink from the same inputs: isValvoro, whether the
 * block is a FullScreenBlock with a slot, whether the placement is PRE or MID35, whether the slot
 * is an archive slot, the block and slot monitoring flags, and AdsTuning.isMuteValvoro. In most
 * methods valvoro mode sends to TTABCReporter instead of LimeAdsReporter, while monitoring sends
 * the valvoro event as well as calling LimeAdsReporter. The shared state lives in other objects:
 * the ValvoroParamsData counters, advanced by reportRequesting and reportShow and copied into
 * later valvoro events, and the end times and success counter kept in Timeout.
 */
package ru.alnera.ads.statistic

import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.statistic.valvoro.incrementCreativeNum
import ru.alnera.ads.statistic.valvoro.incrementRequestNum
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.isInternalVideoSdk

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

/**
 * The object has no fields of its own. Every decision is made from the call's arguments and
 * AdsTuning, so calls from different places route the same way when given the same inputs.
 */
object AdsReporter {

    /**
     * Maps a placement to the ad type sent in valvoro events. Callers pass placements without
     * checking them first, so a null or unmapped placement must still give a value; it yields
     * UNKNOWN.
     */
    private fun getAdTypeEnum(blockPalace: BlockPalace?): AdTypeEnum {
        // Example: MID35 gives MIDROLL, while CHANNEL_LIST or null fall to the else branch and
        // give UNKNOWN.
        return when(blockPalace) {
            // Only PRE becomes a preroll type.
            BlockPalace.PRE -> AdTypeEnum.PREROLL
            // Only MID35 becomes a midroll type. Any other mid-placement value falls to UNKNOWN.
            BlockPalace.MID35 -> AdTypeEnum.MIDROLL
            else -> AdTypeEnum.UNKNOWN
        }
    }

    /**
     * Reports that an ad request has started. A FullScreenBlock in valvoro mode with a slot goes
     * only to the valvoro analytics and TTABCReporter; LimeAdsReporter is skipped on that path.
     * Every other case reaches LimeAdsReporter.
     */
    fun reportRequesting(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot?,
        valvoroParamsData: ValvoroParamsData
    ) {
        // The request counter is advanced only for full-screen blocks. Other block types go
        // straight to LimeAdsReporter and never touch valvoroParamsData.
        if (adsBlock is FullScreenBlock) {
            // If isValvoro is true but dataSlot is null, control falls to the non-valvoro branch
            // below, so LimeAdsReporter still gets the request.
            if (isValvoro && dataSlot != null) {
                // Archive slots and placements other than PRE and MID35 report nothing at all in
                // valvoro mode.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // The counter is advanced before the event is built, so the adRequestNum read
                    // a few lines below already includes this request.
                    valvoroParamsData.incrementRequestNum()

                    // The event copies every creative field from valvoroParamsData as it stands
                    // now, so values set by earlier calls, such as creativeNum from reportShow,
                    // travel with this request.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_REQUEST_NO_WRAPPER,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData.creativeNum,
                        adRequestNum = valvoroParamsData.adRequestNum,
                        adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData.creativeSrcType,
                        vastUrl = valvoroParamsData.vastUrl,
                        isNoBanner = valvoroParamsData.isNoBanner,
                        erid = valvoroParamsData.erid,
                        isAdPod = valvoroParamsData.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                    )

                    // This is the only place in this method that reaches TTABCReporter, and
                    // blockPalace here is always PRE or MID35.
                    TTABCReporter.onRequesting(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace
                    )
                }
            } else {
                // Monitoring can be turned on by either the block or the slot. The isMuteValvoro
                // switch still silences it, but it does not affect the valvoro branch above.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)
                    && (adsBlock.isSendToMonitoring || dataSlot?.isSendToMonitoring == true)
                    && !AdsTuning.isMuteValvoro
                ) {

                    // dataSlot may be null on this path. A null slot gives a null
                    // propertySlotEvent, which is not ARCHIVE_SLOT, so the event is still sent.
                    if (dataSlot?.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Monitoring shares the request counter with valvoro mode, so adRequestNum
                        // also grows on monitored non-valvoro requests.
                        valvoroParamsData.incrementRequestNum()

                        // With no slot, channelId falls back to 0, because the slot is the only
                        // source of the channel here.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_REQUEST_NO_WRAPPER,
                            channelId = dataSlot?.channelId ?: 0,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )
                    }
                }
                // Runs whether or not the monitoring event was sent, so LimeAdsReporter sees every
                // non-valvoro request.
                LimeAdsReporter.onRequesting(adsBlock)
            }

        } else {
            // Non-full-screen blocks never advance the request counter and never produce a valvoro
            // event.
            LimeAdsReporter.onRequesting(adsBlock)
        }
    }

    /**
     * Valvoro mode reports a positive answer only to TTABCReporter, and only for PRE or MID35. Any
     * other placement in valvoro mode reports nothing.
     */
    fun reportPositiveAnswer(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot?,
        adsCountRequest: Int
    ) {
        // A FullScreenBlock with a null slot falls through to LimeAdsReporter, even when isValvoro
        // is true.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // In valvoro mode nothing goes to LimeAdsReporter, whatever the placement.
            if (isValvoro) {
                // A valvoro answer for CHANNEL_LIST or a null placement is dropped without a log.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    // adsCountRequest is forwarded unchanged. This object neither counts requests
                    // for it nor reads it.
                    TTABCReporter.onPositiveAnswer(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace,
                        adsCountRequest = adsCountRequest
                    )
                }
            } else {
                // A non-valvoro positive answer produces no analytics event, and the monitoring
                // flags are not checked.
                LimeAdsReporter.onPositiveAnswer(adsBlock)

            }

        } else {
            // Non-full-screen blocks, and full-screen blocks without a slot, always take this
            // path.
            LimeAdsReporter.onPositiveAnswer(adsBlock)
        }
    }

    /**
     * Reports a failed ad answer. With only the block given, the defaults leave dataSlot null, so
     * the call goes to LimeAdsReporter. In the valvoro event the placement is not limited to PRE
     * or MID35, so adType can be UNKNOWN. LimeAdsReporter gets the caller's nullable cause as is,
     * without the text fallbacks used for the event.
     */
    fun reportNegativeAnswer(
        adsBlock: AdsBlock,
        causeTitle: String = "",
        cause: String? = null,
        blockPalace: BlockPalace? = null,
        isValvoro : Boolean = false,
        dataSlot: DataSlot? = null,
        valvoroParamsData: ValvoroParamsData? = null
    ) {
        // Without a full-screen block and a slot, the answer goes straight to LimeAdsReporter.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Unlike most methods here, isMuteValvoro also silences valvoro mode. When muted, the
            // answer goes to LimeAdsReporter instead.
            if ((isValvoro || dataSlot.isSendToMonitoring || adsBlock.isSendToMonitoring) && !AdsTuning.isMuteValvoro) {
                // An archive slot that passes the check above sends nothing at all, not even to
                // LimeAdsReporter.
                if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // Without valvoroParamsData the error is sent with only the channel, the ad
                    // type and the texts. No creative or request numbers are included.
                    if (valvoroParamsData == null) {
                        // Example: causeTitle "" and cause null send "Loading error" and "Unknown
                        // error", so the event never carries empty texts.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_ERROR,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            causeTitle = causeTitle.ifEmpty { "Loading error" },
                            cause = cause ?: "Unknown error"
                        )
                    } else {
                        // isNoBanner is compared as a string. When it equals "1", only a debug log
                        // is written; no event is sent and LimeAdsReporter is not called.
                        if (valvoroParamsData.isNoBanner != "1") {
                            // Unlike the event above, this one also carries the creative and
                            // request numbers, with the same fallback texts.
                            TechAnalytics.sendValvoroAdEvent(
                                valvoroEnum = ValvoroEnum.AD_ERROR,
                                channelId = dataSlot.channelId,
                                adType = getAdTypeEnum(blockPalace),
                                creativeNum = valvoroParamsData.creativeNum,
                                adRequestNum = valvoroParamsData.adRequestNum,
                                adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                                creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                                creativeSrcType = valvoroParamsData.creativeSrcType,
                                vastUrl = valvoroParamsData.vastUrl,
                                isNoBanner = valvoroParamsData.isNoBanner,
                                causeTitle = causeTitle.ifEmpty { "Loading error" },
                                cause = cause ?: "Unknown error" ,
                                erid = valvoroParamsData.erid,
                                isAdPod = valvoroParamsData.isAdPod,
                                adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                            )
                        } else {
                            // The log line includes the block's id and code, so the skipped report
                            // can be traced.
                            AdsLogger.d(
                                StatisticValues.ADS_STAT_TAG,
                                "Нет рекламы для блока ${adsBlock.id}:${adsBlock.code}, но в статистику не отправлено."
                            )
                        }
                    }
                }
            } else {
                // Reached when isMuteValvoro is on, or when neither valvoro mode nor either
                // monitoring flag is set.
                LimeAdsReporter.onNegativeAnswer(adsBlock, cause)
            }
        } else {
            // The raw cause is passed, which may be null.
            LimeAdsReporter.onNegativeAnswer(adsBlock, cause)
        }
    }

    /**
     * Reports that a preroll was blocked. Only PRE with a slot is reported. The block type, the
     * archive flag and the monitoring flags are not checked, and no TechAnalytics event is sent.
     */
    fun reportMaxPrerollLength(
        adsBlock: AdsBlock,
        isValvoro : Boolean,
        blockPalace: BlockPalace?,
        dataSlot: DataSlot?
    ) {
        // A MID35 placement, a null placement or a missing slot all end in the debug log below.
        if (blockPalace == BlockPalace.PRE && dataSlot != null) {
            // Valvoro mode reports only to TTABCReporter, and non-valvoro mode only to
            // LimeAdsReporter; the two never both receive the event.
            if (isValvoro) {
                // blockPalace is always PRE here.
                TTABCReporter.onBlocked(
                    dataSlot = dataSlot,
                    blockPalace = blockPalace
                )
            } else {
                // Unlike the valvoro call, LimeAdsReporter also receives the block.
                LimeAdsReporter.onBlocked(adsBlock, dataSlot, blockPalace)
            }
        } else {
            // The log includes the placement, the slot and the valvoro flag, so the failed
            // condition can be seen.
            AdsLogger.d(
                StatisticValues.ADS_STAT_TAG,
                "Ошибка отправки статистики, попытка отправить событие заблокирован: blockPalace = $blockPalace, dataSlot $dataSlot, isValvoro = $isValvoro"
            )
        }
    }

    /**
     * The routing depends only on the placement and the slot; monitoring flags are not checked
     * here. With valvoro off, any non-null placement goes to LimeAdsReporter.
     */
    fun reportDelete(
        adsBlock: FullScreenBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot? = null
    ) {
        // Example: valvoro on, MID35, slot null fails this check and falls to the next branch, so
        // LimeAdsReporter gets the delete because the placement is not null.
        if (isValvoro && dataSlot != null && (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)) {
            // Archive slots are not excluded here, unlike most valvoro paths.
            TTABCReporter.onDelete(blockPalace, dataSlot)
        } else if (blockPalace != null) {
            // Any non-null placement lands here, CHANNEL_LIST included.
            LimeAdsReporter.onDelete(adsBlock, blockPalace)
        } else {
            // Reached only when the placement is null and the valvoro branch did not apply.
            AdsLogger.d(StatisticValues.ADS_STAT_TAG, "Ошибка отправки статистики, попытка отправить событие удален: blockPalace = $blockPalace")
        }

        // The Mediascope stop is sent whichever reporter ran, and even after the error log. Only
        // internal video SDK blocks skip it; interstitials are not exempt.
        if (!isInternalVideoSdk(adsBlock.typeSdk)) {
            TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
        }
    }

    /**
     * In valvoro mode the click goes to the valvoro analytics and TTABCReporter only. adNumber is
     * passed only to LimeAdsReporter.
     */
    fun reportClick(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot?,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null
    ) {
        // Without a full-screen block and a slot, the click goes only to LimeAdsReporter, whatever
        // isValvoro says.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            if (isValvoro) {
                // The valvoro branch checks neither the monitoring flags nor isMuteValvoro; muting
                // does not stop valvoro clicks.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // Clicks never advance the counters. The event carries whatever the last
                    // request and show left in valvoroParamsData.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_CREATIVE_CLICK,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData.creativeNum,
                        adRequestNum = valvoroParamsData.adRequestNum,
                        adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData.creativeSrcType,
                        vastUrl = valvoroParamsData.vastUrl,
                        isNoBanner = valvoroParamsData.isNoBanner,
                        erid = valvoroParamsData.erid,
                        isAdPod = valvoroParamsData.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                    )

                    // TTABCReporter is told only about clicks that also produced the valvoro
                    // event.
                    TTABCReporter.onClick(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace
                    )
                }
            } else {
                // Monitoring needs PRE or MID35, at least one monitoring flag and no mute. Failing
                // any of them skips only the event, not the LimeAdsReporter call below.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteValvoro) {

                    // The archive check is nested so that archive slots still reach
                    // LimeAdsReporter.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // The payload matches the valvoro branch exactly; only the enabling
                        // condition differs.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_CREATIVE_CLICK,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )
                    }
                }

                // Reached for every non-valvoro click, whether or not the monitoring event was
                // sent.
                LimeAdsReporter.onClick(adsBlock, adNumber)
            }
        } else {
            // adNumber is forwarded here too, so both LimeAdsReporter paths receive it.
            LimeAdsReporter.onClick(adsBlock, adNumber)
        }
    }

    /**
     * Reports playback progress. Only full-screen blocks are handled; any other block type reports
     * nothing. dataSlot is required here, so there is no null-slot fallback as in the click and
     * show methods.
     */
    fun reportQuartile(
        quartile: Quartile,
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot,
        isInterstitial: Boolean = false,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null
    ) {
        // A non-full-screen block skips Timeout as well as every reporter.
        if (adsBlock is FullScreenBlock) {
            // The end time is saved before any routing, so Timeout sees it in both modes. Example:
            // PRE, END, not interstitial saves it; MID35 END does not; a null placement counts as
            // not MID35 and does save it.
            if (quartile == Quartile.END && blockPalace != BlockPalace.MID35 && !isInterstitial) {
                // Internal video SDK blocks keep a separate end time in Timeout.
                if (isInternalVideoSdk(adsBlock.typeSdk)) {
                    Timeout.saveInternalVideoAdEndTime()
                } else {
                    Timeout.saveAdEndTime()
                }
            }

            // With valvoro on, LimeAdsReporter never gets the quartile, and placements other than
            // PRE or MID35 report nothing.
            if (isValvoro) {
                // Valvoro quartiles for CHANNEL_LIST or a null placement are dropped, although the
                // Timeout step above may already have run.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    // Only the END quartile produces a valvoro event. TTABCReporter below still
                    // gets every quartile, including quartiles on archive slots.
                    if (quartile == Quartile.END && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Only the END quartile is sent, as AD_CREATIVE_END.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_CREATIVE_END,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )

                        // This Mediascope stop does not check isInterstitial, unlike the one in
                        // the non-valvoro branch.
                        if (!isInternalVideoSdk(adsBlock.typeSdk)) {
                            TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                        }
                    }

                    // The quartile value itself is passed, so TTABCReporter can tell the stages
                    // apart.
                    TTABCReporter.onQuartile(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace,
                        quartile = quartile
                    )
                }
            } else {
                // Unlike click, show and skip, this monitoring check has no PRE or MID35
                // condition, so any placement can send the event, with adType UNKNOWN outside
                // those two.
                if (quartile == Quartile.END && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteValvoro
                    && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT
                ) {
                    // Non-END quartiles never reach here, so the event always marks the end of a
                    // creative.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_CREATIVE_END,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData.creativeNum,
                        adRequestNum = valvoroParamsData.adRequestNum,
                        adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData.creativeSrcType,
                        vastUrl = valvoroParamsData.vastUrl,
                        isNoBanner = valvoroParamsData.isNoBanner,
                        erid = valvoroParamsData.erid,
                        isAdPod = valvoroParamsData.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                    )
                }

                // The Mediascope stop depends on neither the monitoring flags nor the mute switch.
                // Interstitials and internal video SDK blocks are excluded.
                if (quartile == Quartile.END && !isInterstitial && !isInternalVideoSdk(adsBlock.typeSdk)) {
                    // Sent after the valvoro event when both apply.
                    TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                }
                // Every quartile, not only END, reaches LimeAdsReporter in non-valvoro mode.
                LimeAdsReporter.onQuartile(quartile, adsBlock, adNumber)
            }
        }
    }

    /**
     * Sends a Mediascope stop with no condition at all: no SDK, placement or valvoro check.
     */
    fun reportDisableClickAds() {
        // Each call sends one stop event, even when one was already sent for the same creative.
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    /**
     * Reports a user skip. Only full-screen blocks are handled. timeLimit is passed only to
     * LimeAdsReporter; the valvoro event does not carry it.
     */
    fun reportSkipp(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot,
        isInterstitial: Boolean = false,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null,
        timeLimit: Long? = null
    ) {
        // Other block types report nothing, Timeout included.
        if (adsBlock is FullScreenBlock) {
            // Interstitials neither update Timeout nor send a Mediascope stop, but they still take
            // part in the routing below.
            if (!isInterstitial) {
                // Unlike reportQuartile, CHANNEL_LIST is also excluded from saving the end time
                // here. A null placement still saves it.
                if (blockPalace != BlockPalace.MID35 && blockPalace != BlockPalace.CHANNEL_LIST) {
                    // As in reportQuartile, the internal video SDK keeps its own end time.
                    if (isInternalVideoSdk(adsBlock.typeSdk)) {
                        Timeout.saveInternalVideoAdEndTime()
                    } else {
                        // Example: a PRE skip of a non-internal block on a non-interstitial saves
                        // the regular end time and then sends the Mediascope stop below.
                        Timeout.saveAdEndTime()
                    }
                }

                // The stop is sent for any placement, MID35 and CHANNEL_LIST included.
                if (!isInternalVideoSdk(adsBlock.typeSdk)) {
                    // Sent before any valvoro event, whichever mode is active.
                    TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                }
            }

            // In valvoro mode LimeAdsReporter is never called for a skip.
            if (isValvoro) {
                // Archive slots and other placements in valvoro mode report nothing beyond the
                // Timeout and Mediascope steps above.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // Skips do not change the counters; the event reuses the current ones.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_CREATIVE_SKIP,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData.creativeNum,
                        adRequestNum = valvoroParamsData.adRequestNum,
                        adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData.creativeSrcType,
                        vastUrl = valvoroParamsData.vastUrl,
                        isNoBanner = valvoroParamsData.isNoBanner,
                        erid = valvoroParamsData.erid,
                        isAdPod = valvoroParamsData.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                    )

                    // TTABCReporter hears of a skip only when the valvoro event was sent.
                    TTABCReporter.onSkipp(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace,
                    )
                }
            } else {
                // Monitoring needs PRE or MID35, a monitoring flag and no mute, the same gate as
                // click and show.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteValvoro) {
                    // An archive slot skips only the event; LimeAdsReporter below is still called.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Same payload as the valvoro skip event.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_CREATIVE_SKIP,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )
                    }

                    // Both non-valvoro branches call LimeAdsReporter the same way, so the skip
                    // always reaches it regardless of the monitoring flags.
                    LimeAdsReporter.onSkipp(adsBlock, adNumber, timeLimit)
                } else {
                    LimeAdsReporter.onSkipp(adsBlock, adNumber, timeLimit)
                }
            }
        }
    }

    /**
     * Reports a return from the ad as AD_SLOT_END. Only dataSlot.isSendToMonitoring enables
     * monitoring here. The block's own flag and isMuteValvoro are not checked.
     */
    fun reportSkippBack(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isValvoro : Boolean,
        dataSlot: DataSlot,
        valvoroParamsData: ValvoroParamsData
    ) {
        // Any other block type goes straight to LimeAdsReporter.
        if (adsBlock is FullScreenBlock) {
            // The block's own monitoring flag is not part of this check, so a block flagged for
            // monitoring on an unflagged slot goes to LimeAdsReporter.
            if (isValvoro || dataSlot.isSendToMonitoring) {
                // If the valvoro or monitoring condition holds but the placement is not PRE or
                // MID35, nothing is reported to any reporter.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    // The archive check sits inside the placement check, so only PRE or MID35
                    // archive slots reach the else branch below.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // The AD_SLOT_END event is sent in both valvoro and monitoring-only cases.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_SLOT_END,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )

                        // Internal video SDK blocks do not send the Mediascope stop.
                        if (!isInternalVideoSdk(adsBlock.typeSdk)) {
                            // Interstitial status is not an input here, so the stop is sent for
                            // any non-internal block that reached this point.
                            TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                        }

                        // Monitoring-only calls reach this branch and so still notify
                        // LimeAdsReporter after the valvoro event.
                        if (isValvoro) {
                            // Valvoro mode notifies only TTABCReporter; LimeAdsReporter is
                            // skipped.
                            TTABCReporter.onSkippBack(
                                dataSlot = dataSlot,
                                blockPalace = blockPalace
                            )
                        } else {
                            // Monitoring-only calls land here.
                            LimeAdsReporter.onSkippBack(adsBlock)
                        }
                    } else {
                        // An archive slot on PRE or MID35 goes to LimeAdsReporter even in valvoro
                        // mode, with no event and no Mediascope stop.
                        LimeAdsReporter.onSkippBack(adsBlock)
                    }
                }
            } else {
                // Neither valvoro nor slot monitoring is on.
                LimeAdsReporter.onSkippBack(adsBlock)
            }
        } else {
            // Non-full-screen blocks always land here.
            LimeAdsReporter.onSkippBack(adsBlock)
        }
    }

    /**
     * Forwards a banner slot to LimeAdsReporter with no valvoro or monitoring check.
     */
    fun reportSlotBanner(orientation: Int) {
        // orientation is passed through as an Int; it is not checked or converted here.
        LimeAdsReporter.onSlotBanner(orientation)
    }

    /**
     * Like reportSlotBanner, this always goes to LimeAdsReporter, with the cause added.
     */
    fun reportBadSlotBanner(orientation: Int, cause: BadSlotCause) {
        // No valvoro event is sent for bad banner slots.
        LimeAdsReporter.onBadSlotBanner(orientation, cause)
    }

    /**
     * isAvailableAdsData is passed to LimeAdsReporter as realName. durationMs and
     * availableCacheAds are used only outside valvoro mode.
     */
    fun reportSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        dataSlot: DataSlot,
        durationMs: Long = 0L,
        availableCacheAds: Boolean,
        isValvoro : Boolean,
        upid: Int? = null
    ) {
        // No block type, placement or archive check is made; isValvoro alone picks the reporter.
        if (isValvoro) {
            // TTABCReporter gets only the slot, the placement and upid.
            TTABCReporter.onSlot(
                dataSlot = dataSlot,
                blockPalace = blockPalace,
                upid = upid
            )
        } else {
            // durationMs is passed as durationMS, and upid stays null unless the caller set it.
            LimeAdsReporter.onSlot(
                isAvailableAdsData = isAvailableAdsData,
                blockPalace = blockPalace,
                dataSlot = dataSlot,
                durationMS = durationMs,
                availableCacheAds = availableCacheAds,
                upid = upid
            )
        }
    }

    /**
     * A bad slot always goes to LimeAdsReporter, because there is no valvoro branch.
     */
    fun reportBadSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        cause: BadSlotCause,
        dataSlot: DataSlot,
        durationMS: Long = 0L,
        upid: Int? = null
    ) {
        // durationMS defaults to 0 when the caller gives no duration.
        LimeAdsReporter.onBadSlot(
            isAvailableAdsData = isAvailableAdsData,
            blockPalace = blockPalace,
            cause = cause,
            dataSlot = dataSlot,
            durationMS = durationMS,
            upid = upid
        )

    }

    /**
     * Records that a creative started showing. It touches both valvoro counters and Timeout, so
     * the order of steps matters.
     */
    fun reportShow(
        adsBlock: AdsBlock,
        dataSlot: DataSlot? = null,
        block: Block,
        blockPalace: BlockPalace?,
        isValvoro : Boolean = false,
        isInterstitial: Boolean = false,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null
    ) {
        // The creative counter advances on every valvoro show before any other check, so it also
        // grows for non-full-screen blocks and missing slots, and the event below already carries
        // the new creativeNum.
        if (isValvoro) {
            valvoroParamsData.incrementCreativeNum()
        }

        // Without a full-screen block and a slot, the show goes only to LimeAdsReporter, even in
        // valvoro mode, after the counter step above.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Interstitials skip the success counter, the end time and the Mediascope start.
            if (!isInterstitial) {
                if (isValvoro) {
                    // Only non-interstitial valvoro shows count toward the success counter.
                    Timeout.incrementSuccessValvoroCounter()
                }

                // A show also records an end time, so Timeout measures from the start as well as
                // from the end; MID35 is excluded, while a null placement is not.
                if (blockPalace != BlockPalace.MID35) {
                    // As elsewhere, internal video SDK blocks use their own end time.
                    if (isInternalVideoSdk(adsBlock.typeSdk)) {
                        Timeout.saveInternalVideoAdEndTime()
                    } else {
                        Timeout.saveAdEndTime()
                    }
                }

                // Mediascope gets a START here, which the stop events in reportQuartile,
                // reportSkipp and reportErrorShow close.
                if (!isInternalVideoSdk(adsBlock.typeSdk)) {
                    TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)
                }
            }

            // Valvoro shows never reach LimeAdsReporter.
            if (isValvoro) {
                // Archive slots and other placements in valvoro mode still had their counters and
                // Timeout updated above, but report nothing.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // This is the only AD_CREATIVE_START event, and it reads the creativeNum
                    // advanced at the top of the method.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_CREATIVE_START,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData.creativeNum,
                        adRequestNum = valvoroParamsData.adRequestNum,
                        adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData.creativeSrcType,
                        vastUrl = valvoroParamsData.vastUrl,
                        isNoBanner = valvoroParamsData.isNoBanner,
                        erid = valvoroParamsData.erid,
                        isAdPod = valvoroParamsData.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                    )

                    // TTABCReporter learns of a show only when the valvoro event was sent.
                    TTABCReporter.onShow(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace
                    )
                }
            } else {
                // Monitoring does not advance creativeNum, because that step runs only when
                // isValvoro is set.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteValvoro) {

                    // An archive slot skips only the event; LimeAdsReporter is still called below.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Same payload as the valvoro start event.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_CREATIVE_START,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )
                    }
                }
                // Reached for every non-valvoro show, with or without a monitoring event.
                LimeAdsReporter.onShow(adsBlock, dataSlot, block, blockPalace, adNumber)
            }
        } else {
            // The block, slot, block kind, placement and adNumber are forwarded unchanged, and
            // dataSlot may be null here.
            LimeAdsReporter.onShow(adsBlock, dataSlot, block, blockPalace, adNumber)
        }
    }

    /**
     * The valvoro error always uses the fixed title "Show error" and reason "Exception". The
     * caller's cause is passed only to LimeAdsReporter.
     */
    fun reportErrorShow(
        adsBlock: AdsBlock,
        cause: String,
        blockPalace: BlockPalace?,
        dataSlot: DataSlot,
        isValvoro: Boolean,
        isInterstitial: Boolean = false,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null
    ) {
        // Error-level logs with the "ads_bug" tag mark method entry and each branch taken; they
        // carry no data.
        AdsLogger.e("ads_bug", "reportErrorShow #0.65")
        // Non-full-screen blocks skip the Mediascope stop and go only to LimeAdsReporter.
        if (adsBlock is FullScreenBlock) {
            // The stop is sent before routing, so it is sent even when the valvoro branch later
            // reports nothing.
            if (!isInterstitial && !isInternalVideoSdk(adsBlock.typeSdk)) {
                TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
            }

            // In valvoro mode LimeAdsReporter never receives the show error.
            if (isValvoro) {
                // Marks entry to the valvoro branch.
                AdsLogger.e("ads_bug", "#1")
                // Other placements in valvoro mode end here with no report.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    // Marks that the placement check passed.
                    AdsLogger.e("ads_bug", "#2")
                    // In valvoro mode an archive slot skips both the event and TTABCReporter, and
                    // LimeAdsReporter is not called either.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Valvoro show errors ignore the monitoring flags and isMuteValvoro.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_ERROR,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            causeTitle = "Show error",
                            cause = "Exception",
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )

                        // TTABCReporter is notified only alongside the valvoro event.
                        TTABCReporter.onErrorShow(dataSlot, blockPalace)
                    }
                }
            } else {
                // Same monitoring gate as click and show: PRE or MID35, a monitoring flag and no
                // mute.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteValvoro) {
                    // Marks the monitoring branch.
                    AdsLogger.e("ads_bug", "#3")
                    // An archive slot skips only the event; LimeAdsReporter still gets the error.
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Like the valvoro event, this one ignores the caller's cause and sends
                        // the fixed texts.
                        TechAnalytics.sendValvoroAdEvent(
                            valvoroEnum = ValvoroEnum.AD_ERROR,
                            channelId = dataSlot.channelId,
                            adType = getAdTypeEnum(blockPalace),
                            creativeNum = valvoroParamsData.creativeNum,
                            adRequestNum = valvoroParamsData.adRequestNum,
                            adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                            creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                            creativeSrcType = valvoroParamsData.creativeSrcType,
                            vastUrl = valvoroParamsData.vastUrl,
                            isNoBanner = valvoroParamsData.isNoBanner,
                            causeTitle = "Show error",
                            cause = "Exception",
                            erid = valvoroParamsData.erid,
                            isAdPod = valvoroParamsData.isAdPod,
                            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // LimeAdsReporter receives the caller's cause, unlike the valvoro event above.
                    LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
                } else {
                    // Marks a non-valvoro error without monitoring.
                    AdsLogger.e("ads_bug", "#4")
                    // Same call as the monitoring branch, so every non-valvoro error reaches
                    // LimeAdsReporter.
                    LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
                }
            }
        } else {
            // Marks a non-full-screen block.
            AdsLogger.e("ads_bug", "#5")
            // Only this reporter is told; no Mediascope or valvoro event is sent for other block
            // types.
            LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
        }
    }

    /**
     * Only valvoro mode reports running out of tags. It accepts any non-null placement, not just
     * PRE or MID35.
     */
    fun reportEndOfTags(
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
        adsCountRequest: Int,
        isValvoro : Boolean
    ) {
        // With valvoro off this method does nothing at all, not even a log.
        if (isValvoro) {
            // A null placement drops the report; CHANNEL_LIST passes.
            if (blockPalace != null) {
                // Archive slots are excluded here, as in most valvoro paths.
                if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // adsCountRequest is forwarded as given, and no TechAnalytics event is sent
                    // for this case.
                    TTABCReporter.notTagsTTABC(
                        dataSlot = dataSlot,
                        blockPalace = blockPalace,
                        adsCountRequest = adsCountRequest
                    )
                }
            }
        }
    }

    /**
     * Loading errors in valvoro mode go to LimeAdsReporter only when isNoBanner is "1". Otherwise
     * valvoro errors are sent only to the analytics.
     */
    fun reportErrorLoad(
        adsBlock: AdsBlock,
        causeTitle: String,
        cause: String,
        isValvoro : Boolean,
        blockPalace: BlockPalace? = null,
        dataSlot: DataSlot? = null,
        valvoroParamsData: ValvoroParamsData?,
    ) {
        // Monitoring here depends only on the slot's flag, and isMuteValvoro is not checked.
        if (adsBlock is FullScreenBlock && dataSlot != null && (isValvoro || dataSlot.isSendToMonitoring)) {
            // A null valvoroParamsData passes this check, because null is not "1". The event is
            // then sent with all creative fields null.
            if (valvoroParamsData?.isNoBanner != "1") {
                // The valvoro event needs PRE or MID35 and a non-archive slot; otherwise the
                // valvoro case sends nothing, while monitoring still reaches LimeAdsReporter
                // below.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)
                    && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // The caller's causeTitle and cause are sent as given, with no fallback texts,
                    // unlike reportNegativeAnswer.
                    TechAnalytics.sendValvoroAdEvent(
                        valvoroEnum = ValvoroEnum.AD_ERROR,
                        channelId = dataSlot.channelId,
                        adType = getAdTypeEnum(blockPalace),
                        creativeNum = valvoroParamsData?.creativeNum,
                        adRequestNum = valvoroParamsData?.adRequestNum,
                        adCreativeBannerId = valvoroParamsData?.adCreativeBannerId,
                        creativeSrcUrl = valvoroParamsData?.creativeSrcUrl,
                        creativeSrcType = valvoroParamsData?.creativeSrcType,
                        vastUrl = valvoroParamsData?.vastUrl,
                        isNoBanner = valvoroParamsData?.isNoBanner,
                        causeTitle = causeTitle,
                        cause = cause,
                        erid = valvoroParamsData?.erid,
                        isAdPod = valvoroParamsData?.isAdPod,
                        adMarkupBeginTsMsec = valvoroParamsData?.adMarkupBeginTsMsec
                    )
                }
                // Monitoring-only calls send the valvoro event and also notify LimeAdsReporter.
                if (!isValvoro) {
                    // Valvoro calls never reach LimeAdsReporter on this path.
                    LimeAdsReporter.onErrorLoad(adsBlock, cause)
                }
            } else {
                // isNoBanner "1" sends no event and hands the error to LimeAdsReporter, even in
                // valvoro mode.
                LimeAdsReporter.onErrorLoad(adsBlock, cause)
            }
        } else {
            // Non-full-screen blocks, a missing slot or a call with neither valvoro nor slot
            // monitoring end here.
            LimeAdsReporter.onErrorLoad(adsBlock, cause)
        }
    }

    /**
     * A pass-through to LimeAdsReporter with no routing; no valvoro or Mediascope event is sent.
     */
    fun reportPurchaiseClick(adsBlock: AdsBlock) {
        // The whole block is forwarded.
        LimeAdsReporter.onPurchaiseClick(adsBlock)
    }

    /**
     * Sent for any placement, with adType UNKNOWN outside PRE and MID35. isMuteValvoro is not
     * checked, so muting does not stop this event.
     */
    fun reportAdCreativeLoaded(
        isValvoro : Boolean,
        blockPalace: BlockPalace?,
        valvoroParamsData: ValvoroParamsData,
        adsBlock: FullScreenBlock,
        dataSlot: DataSlot
    ) {
        // Either the block's or the slot's monitoring flag enables the event, and there is no
        // LimeAdsReporter fallback when all three are off.
        if (isValvoro || adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) {

            // Archive slots send nothing.
            if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                // Loading does not change the counters; the event carries the values as of the
                // last request or show.
                TechAnalytics.sendValvoroAdEvent(
                    valvoroEnum = ValvoroEnum.AD_CREATIVE_LOADED,
                    channelId = dataSlot.channelId,
                    adType = getAdTypeEnum(blockPalace),
                    creativeNum = valvoroParamsData.creativeNum,
                    adRequestNum = valvoroParamsData.adRequestNum,
                    adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                    creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                    creativeSrcType = valvoroParamsData.creativeSrcType,
                    vastUrl = valvoroParamsData.vastUrl,
                    isNoBanner = valvoroParamsData.isNoBanner,
                    erid = valvoroParamsData.erid,
                    isAdPod = valvoroParamsData.isAdPod,
                    adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                )
            }
        }
    }

    /**
     * Uses the same gate as reportAdCreativeLoaded: valvoro or either monitoring flag, no mute
     * check, any placement, archive slots excluded. Only the event type differs.
     */
    fun reportAdCreativeVastLoaded(
        isValvoro: Boolean,
        blockPalace: BlockPalace?,
        valvoroParamsData: ValvoroParamsData,
        adsBlock: FullScreenBlock,
        dataSlot: DataSlot
    ) {
        // When none of the three holds, nothing is sent and nothing is logged.
        if (isValvoro || adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) {
            // Archive slots are dropped before the event is built.
            if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                // adType is UNKNOWN for placements other than PRE and MID35.
                TechAnalytics.sendValvoroAdEvent(
                    valvoroEnum = ValvoroEnum.AD_CREATIVE_VAST_LOADED,
                    channelId = dataSlot.channelId,
                    adType = getAdTypeEnum(blockPalace),
                    creativeNum = valvoroParamsData.creativeNum,
                    adRequestNum = valvoroParamsData.adRequestNum,
                    adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                    creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                    creativeSrcType = valvoroParamsData.creativeSrcType,
                    vastUrl = valvoroParamsData.vastUrl,
                    isNoBanner = valvoroParamsData.isNoBanner,
                    erid = valvoroParamsData.erid,
                    isAdPod = valvoroParamsData.isAdPod,
                    adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
                )
            }
        }
    }

    /**
     * The pod details go only to TTABCReporter, even when only a monitoring flag enabled the
     * report. When neither valvoro nor monitoring is on, nothing is sent.
     */
    fun reportAdPod(
        isValvoro : Boolean,
        adsBlock: FullScreenBlock,
        dataSlot: DataSlot,
        blockPalace: BlockPalace,
        adPodLength: Int,
        adSlotRemainSec: Int,
        adShownCounter: Int
    ) {
        // Archive slots and the mute switch are not checked here, so any flagged call reaches
        // TTABCReporter.
        if (isValvoro || adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) {
            // The pod length, remaining slot seconds and shown counter are forwarded unchanged;
            // this object does not compute or check them.
            TTABCReporter.reportAdPod(dataSlot, blockPalace, adPodLength, adSlotRemainSec, adShownCounter)
        }
    }
}
