/*
 * Turns ad lifecycle and slot events into nested string-keyed maps and sends them through report
 * to LimeMetrica and, unless the caller passes null for the AppMetrica map, to AppMetrica as well.
 * The object holds no state, and each public method builds fresh maps on every call. Each map has
 * a single top-level key naming the event kind, with the block name, creative number, channel or
 * placement nested beneath it. Block events pass their AdsBlock so that report can filter by block
 * type and owner. The four slot and banner-slot methods pass none, and report chooses the event
 * name from AdsTuning.isTvMode on every call.
 */
package ru.alnera.ads.statistic

import android.content.res.Configuration
import io.appmetrica.analytics.AppMetrica
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdOwner
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsDataTools.addCreativeNumberToBlockName
import ru.alnera.ads.utils.AdsDataTools.blockName
import ru.alnera.ads.utils.AdsDataTools.getChannelName
import ru.alnera.ads.utils.AdsDataTools.getChannelNameWithTz
import ru.alnera.ads.utils.AdsDataTools.getPlatform
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import tv.alnera.limemetrica.LimeMetrica

/**
 * Has no fields, so calls from different places share only the global AdsTuning flag and the two
 * metrica clients that report calls.
 */
internal object LimeAdsReporter {

    fun onRequesting(adsBlock: AdsBlock) {
        val reportMap = HashMap<String, Any>().apply {
            // The resulting shape is {REQUESTED: blockName}; the same map instance serves as both
            // the LimeMetrica map and the AppMetrica map.
            put(StatisticValues.REQUESTED, adsBlock.blockName)
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onPositiveAnswer(adsBlock: AdsBlock) {
        val reportMap = HashMap<String, Any>().apply {
            put(StatisticValues.POSITIVE_ANSWER, adsBlock.blockName)
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onNegativeAnswer(adsBlock: AdsBlock, cause: String? = null) {
        val answerMap = HashMap<String, Any>().apply {
            put(StatisticValues.NEGATIVE_ANSWER, adsBlock.blockName)
        }

        // Passing null for appMetricaStatMap means a negative answer reaches LimeMetrica only.
        report(adsBlock = adsBlock, statMap = answerMap, appMetricaStatMap = null)
    }

    fun onBlocked(adsBlock: AdsBlock, dataSlot: DataSlot, blockPalace: BlockPalace) {
        // Nests three levels, each holding one entry: block name, then a channel key joined as
        // name:id:tz, then the placement field mapped to the platform string, for example
        // {blockName: {"name:id:tz": {palaceField: platform}}}.
        val map = linkedMapOf(
            adsBlock.blockName to linkedMapOf(
                "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}" to linkedMapOf(
                    blockPalace.field to getPlatform()
                )
            )
        )

        val reportMap = HashMap<String, Any>().apply {
            put(StatisticValues.BLOCKED, map)
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onDelete(adsBlock: AdsBlock, blockPalace: BlockPalace) {
        val reportMap = HashMap<String, Any>()

        val palaceMap = HashMap<String, Any>().apply {
            put(blockPalace.field, adsBlock.blockName)
        }
        // The resulting shape is {DELETED: {palaceField: blockName}}, so the placement is the
        // inner key and the block name is the value.
        reportMap[StatisticValues.DELETED] = palaceMap

        report(adsBlock, reportMap, reportMap)
    }

    fun onClick(adsBlock: AdsBlock, adNumber: Int? = null) {
        val reportMap = HashMap<String, Any>()

        // With a creative number, the name goes through addCreativeNumberToBlockName so that
        // clicks on separate creatives of one block stay distinct; without one, the bare block
        // name is used.
        if (adNumber != null) {
            reportMap[StatisticValues.MORE_DETAILS] =
                adsBlock.blockName.addCreativeNumberToBlockName(adNumber)
        } else {
            reportMap[StatisticValues.MORE_DETAILS] = adsBlock.blockName
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onQuartile(quartile: Quartile, adsBlock: AdsBlock, adNumber: Int? = null) {
        val reportMap = HashMap<String, Any>().apply {
            if (adNumber != null) {
                // quartile.field is itself the top-level key, so each quartile arrives under its
                // own key rather than as a value under a shared one.
                put(quartile.field, adsBlock.blockName.addCreativeNumberToBlockName(adNumber))
            } else {
                put(quartile.field, adsBlock.blockName)
            }
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onSkipp(adsBlock: AdsBlock, adNumber: Int? = null, timeLimit: Long? = null) {
        val reportMap = HashMap<String, Any>().apply {
            // A time limit is appended to the key after a dash, so a timeLimit of 5 gives SKIPPED
            // + "-5"; a null timeLimit keeps the plain SKIPPED key.
            val fieldName = timeLimit?.let {
                StatisticValues.SKIPPED + "-$it"
            } ?: run {
                StatisticValues.SKIPPED
            }

            if (adNumber != null) {
                put(fieldName, adsBlock.blockName.addCreativeNumberToBlockName(adNumber))
            } else {
                put(fieldName, adsBlock.blockName)
            }
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onSkippBack(adsBlock: AdsBlock) {
        val reportMap = HashMap<String, Any>().apply {
            put(StatisticValues.SKIPP_BACK, adsBlock.blockName)
        }

        report(adsBlock, reportMap, reportMap)
    }

    fun onSlotBanner(orientation: Int) {
        val orientationMap = hashMapOf<String, Any>().apply {
            // Any value other than ORIENTATION_PORTRAIT, including landscape and undefined, is
            // reported as HORIZONTAL.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                put(StatisticValues.ORIENTATION, StatisticValues.VERTICAL)
            } else {
                put(StatisticValues.ORIENTATION, StatisticValues.HORIZONTAL)
            }
        }

        val blockPalaceMap = hashMapOf<String, Any>(StatisticValues.BLOCK_PALACE to StatisticValues.CHANNELS_LIST)

        // Attributes go out as a list of single-entry maps rather than one merged map, giving
        // SLOT_BANNER_NAME → GOOD_SLOT → [{ORIENTATION}, {BLOCK_PALACE}].
        val list = listOf<Map<String, Any>>(
            orientationMap,
            blockPalaceMap
        )

        val goodSlotMap = hashMapOf<String, Any>(
            StatisticValues.GOOD_SLOT to list
        )

        val slotBannerMap = hashMapOf<String, Any>(
            StatisticValues.SLOT_BANNER_NAME to goodSlotMap
        )

        // No AdsBlock is passed, so the owner filter in report never applies to banner-slot
        // events.
        report(statMap = slotBannerMap, appMetricaStatMap = slotBannerMap)
    }

    fun onBadSlotBanner(orientation: Int, cause: BadSlotCause) {
        val orientationMap = hashMapOf<String, Any>().apply {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                put(StatisticValues.ORIENTATION, StatisticValues.VERTICAL)
            } else {
                put(StatisticValues.ORIENTATION, StatisticValues.HORIZONTAL)
            }
        }

        val causeMap = hashMapOf<String, Any>(StatisticValues.BAD_CAUSE to cause.field)

        val blockPalaceMap = hashMapOf<String, Any>(StatisticValues.BLOCK_PALACE to StatisticValues.CHANNELS_LIST)

        // Same list shape as in onSlotBanner, with the cause map added as the third entry.
        val list = listOf<Map<String, Any>>(
            orientationMap,
            blockPalaceMap,
            causeMap
        )

        val badSlotMap = hashMapOf<String, Any>(
            StatisticValues.BAD_SLOT to list
        )

        val slotBannerMap = hashMapOf<String, Any>(
            StatisticValues.SLOT_BANNER_NAME to badSlotMap
        )

        report(statMap = slotBannerMap, appMetricaStatMap = slotBannerMap)
    }

    fun onSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        dataSlot: DataSlot,
        durationMS: Long = 0L,
        availableCacheAds: Boolean,
        upid: Int? = null,
    ) {
        val slotMap = HashMap<String, Any>()

        with(slotMap) {
            // The when covers every PropertySlotEvent value, so a new enum value must also be
            // handled here, in onBadSlot and in onShow. The five types in the first branch add no
            // VIDEO_MODE key at all, and all three archive variants report ARCHIVE.
            when (dataSlot.propertySlotEvent) {
                PropertySlotEvent.IDLE_SLOT,
                PropertySlotEvent.VOD_SLOT,
                PropertySlotEvent.KIDS_SLOT,
                PropertySlotEvent.NSK_SLOT,
                PropertySlotEvent.DAT_SLOT -> {}
                PropertySlotEvent.ARCHIVE_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
                PropertySlotEvent.DEFAULT_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ONLINE)
                }
                PropertySlotEvent.DEMO_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.DEMO)
                }
                PropertySlotEvent.KIDS_ARCHIVE -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
                PropertySlotEvent.DEMO_ARCHIVE -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
            }
        }

        // With a upid, the position becomes a nested {palaceField: upid}; without one, it is the
        // bare palace field string, so readers of BLOCK_POSITION get one of two shapes.
        upid?.let {
            slotMap[StatisticValues.BLOCK_POSITION] = linkedMapOf(blockPalace.field to upid)
        } ?: run {
            slotMap[StatisticValues.BLOCK_POSITION] = blockPalace.field
        }

        slotMap[StatisticValues.CHANNEL] = dataSlot.getChannelNameWithTz()

        // ANSW_BLOCK records whether ad data was available for this slot, independent of the
        // availableCacheAds flag.
        if (isAvailableAdsData) {
            slotMap[StatisticValues.ANSW_BLOCK] = StatisticValues.BLOCK_EXIST
        } else {
            slotMap[StatisticValues.ANSW_BLOCK] = StatisticValues.BLOCK_NOT_EXIST
        }

        // Wrapping slotMap under GOOD_SLOT lets the SCTE_35 entry sit beside it as a sibling key
        // instead of inside the slot details.
        val slotWrapper = hashMapOf<String, Any>(StatisticValues.GOOD_SLOT to slotMap)

        // Only MID35 placements carry an SCTE_35 entry; every other placement sends the GOOD_SLOT
        // wrapper alone.
        if (blockPalace == BlockPalace.MID35) {
            val scteMap = hashMapOf<String, Any>(
                dataSlot.getChannelNameWithTz() to if (upid != null && upid == CueType.Lime.uniqueProgramId) {
                    StatisticValues.SCTE_35_IN_TAG
                } else {
                    durationMS.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toInt()
                }
            )

            slotWrapper[StatisticValues.SCTE_35] = scteMap
        }

        val advertMap = HashMap<String, Any>()

        if (availableCacheAds) {
            advertMap[StatisticValues.ADVERT_HERE] = StatisticValues.BLOCK_EXIST
        } else {
            advertMap[StatisticValues.ADVERT_HERE] = StatisticValues.BLOCK_NOT_EXIST
        }

        val reportMap = HashMap<String, Any>().apply {
            put(
                StatisticValues.SLOT_NAME,
                slotWrapper
            )
        }

        // The slot report passes no AdsBlock, so it is never dropped by the owner check in report.
        report(statMap = reportMap, appMetricaStatMap = reportMap)
    }

    fun onBadSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        cause: BadSlotCause,
        dataSlot: DataSlot,
        durationMS: Long = 0L,
        upid: Int? = null,
    ) {
        val slotMap = HashMap<String, Any>()

        with(slotMap) {
            when (dataSlot.propertySlotEvent) {
                PropertySlotEvent.IDLE_SLOT,
                PropertySlotEvent.VOD_SLOT,
                PropertySlotEvent.KIDS_SLOT,
                PropertySlotEvent.NSK_SLOT,
                PropertySlotEvent.DAT_SLOT -> {}
                PropertySlotEvent.ARCHIVE_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
                PropertySlotEvent.DEFAULT_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ONLINE)
                }
                PropertySlotEvent.DEMO_SLOT -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.DEMO)
                }
                PropertySlotEvent.KIDS_ARCHIVE -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
                PropertySlotEvent.DEMO_ARCHIVE -> {
                    put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                }
            }
        }

        upid?.let {
            slotMap[StatisticValues.BLOCK_POSITION] = linkedMapOf(blockPalace.field to upid)
        } ?: run {
            slotMap[StatisticValues.BLOCK_POSITION] = blockPalace.field
        }

        slotMap[StatisticValues.CHANNEL] = dataSlot.getChannelNameWithTz()
        // The only field in slotMap that onSlot does not send; everything else mirrors onSlot key
        // for key.
        slotMap[StatisticValues.BAD_CAUSE] = cause.field

        if (isAvailableAdsData) {
            slotMap[StatisticValues.ANSW_BLOCK] = StatisticValues.BLOCK_EXIST
        } else {
            slotMap[StatisticValues.ANSW_BLOCK] = StatisticValues.BLOCK_NOT_EXIST
        }

        // BAD_SLOT replaces GOOD_SLOT as the wrapper key, so consumers tell good slots from bad
        // ones by this key alone.
        val slotWrapper = hashMapOf<String, Any>(StatisticValues.BAD_SLOT to slotMap)

        // Same SCTE rule as onSlot: the in-tag marker for the Lime upid, and whole seconds
        // otherwise.
        if (blockPalace == BlockPalace.MID35) {
            val scteMap = hashMapOf<String, Any>(
                dataSlot.getChannelNameWithTz() to if (upid != null && upid == CueType.Lime.uniqueProgramId) {
                    StatisticValues.SCTE_35_IN_TAG
                } else {
                    durationMS.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toInt()
                }
            )

            slotWrapper[StatisticValues.SCTE_35] = scteMap
        }

        val reportMap = HashMap<String, Any>().apply {
            put(
                StatisticValues.SLOT_NAME,
                slotWrapper
            )
        }

        report(statMap = reportMap, appMetricaStatMap = reportMap)
    }

    fun onShow(
        adsBlock: AdsBlock,
        dataSlot: DataSlot? = null,
        block: Block,
        blockPalace: BlockPalace?,
        adNumber: Int? = null,
    ) {
        // A null blockPalace drops the event entirely, so nothing is built or reported.
        blockPalace?.let { palace ->
            val slotMap = HashMap<String, Any>()

            with(slotMap) {
                // A missing dataSlot is handled like the idle-type events and adds no VIDEO_MODE
                // key.
                when (dataSlot?.propertySlotEvent) {
                    null,
                    PropertySlotEvent.IDLE_SLOT,
                    PropertySlotEvent.VOD_SLOT,
                    PropertySlotEvent.KIDS_SLOT,
                    PropertySlotEvent.NSK_SLOT,
                    PropertySlotEvent.DAT_SLOT -> {}
                    PropertySlotEvent.ARCHIVE_SLOT -> {
                        put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                    }
                    PropertySlotEvent.DEFAULT_SLOT -> {
                        put(StatisticValues.VIDEO_MODE, StatisticValues.ONLINE)
                    }
                    PropertySlotEvent.DEMO_SLOT -> {
                        put(StatisticValues.VIDEO_MODE, StatisticValues.DEMO)
                    }
                    PropertySlotEvent.KIDS_ARCHIVE -> {
                        put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                    }
                    PropertySlotEvent.DEMO_ARCHIVE -> {
                        put(StatisticValues.VIDEO_MODE, StatisticValues.ARCHIVE)
                    }
                }
            }

            // TYPE_BLOCK and PALACE_BLOCK are set for every show, whichever branch below runs.
            slotMap[StatisticValues.TYPE_BLOCK] = block.field
            slotMap[StatisticValues.PALACE_BLOCK] = palace.field

            // Comparisons use the field strings rather than enum identity. A banner maps its block
            // name to the palace field only for CHROMECAST, and to CHANNELS_LIST for every other
            // placement.
            if (block.field == Block.BANNER.field) {
                if (palace.field == BlockPalace.CHROMECAST.field) {
                    slotMap[adsBlock.blockName] = palace.field
                } else {
                    slotMap[adsBlock.blockName] = StatisticValues.CHANNELS_LIST
                }
            } else if (dataSlot != null && !dataSlot.channelName.isNullOrEmpty()) {
                // Non-banner shows record the channel only when dataSlot has a non-empty
                // channelName. Otherwise slotMap holds just the type, palace and any video mode,
                // with no block name.
                val channelMap = hashMapOf<String, Any>(
                    dataSlot.getChannelName() to palace.field
                )

                // A creative number makes the key block-name-plus-number, so each creative of a
                // multi-ad block is counted separately under SHOW.
                if (adNumber != null) {
                    slotMap[adsBlock.blockName.addCreativeNumberToBlockName(adNumber)] = channelMap
                } else {
                    slotMap[adsBlock.blockName] = channelMap
                }
            }

            val reportMap = HashMap<String, Any>().apply {
                put(StatisticValues.SHOW, slotMap)
            }

            // Unlike the slot events, this passes adsBlock, so shows of full-screen blocks
            // excluded by report send nothing.
            report(adsBlock, reportMap, reportMap)
        }
    }

    fun onErrorShow(adsBlock: AdsBlock, cause: String, adNumber: Int? = null) {
        val reportMap = HashMap<String, Any>()

        val errorMap = HashMap<String, Any>().apply {
            if (adNumber != null) {
                // The cause string is the value and the possibly numbered block name is the key,
                // giving {ERROR_SHOW: {blockName: cause}}.
                put(adsBlock.blockName.addCreativeNumberToBlockName(adNumber), cause)
            } else {
                put(adsBlock.blockName, cause)
            }
        }
        reportMap[StatisticValues.ERROR_SHOW] = errorMap

        report(adsBlock, reportMap, reportMap)
    }

    fun onErrorLoad(adsBlock: AdsBlock, cause: String) {
        val reportMap = HashMap<String, Any>()

        val errorMap = HashMap<String, Any>().apply {
            // Load errors never carry a creative number, so the key is always the bare block name.
            put(adsBlock.blockName, cause)
        }
        reportMap[StatisticValues.ERROR_LOAD] = errorMap

        report(adsBlock, reportMap, reportMap)
    }

    fun onPurchaiseClick(adsBlock: AdsBlock) {
        val reportMap = HashMap<String, Any>().apply {
            // Records a click on the option to disable ads, keyed by the block that showed it.
            put(StatisticValues.DISABLE_ADS_CKICK, adsBlock.blockName)
        }

        report(adsBlock, reportMap, reportMap)
    }

    /**
     * Every public event goes through here, so a FullScreenBlock whose owner is VALVORO is never
     * sent anywhere, and that includes the slot events that pass no block. Each metrica receives
     * its own read-only copy made by toMap().
     */
    private fun report(
        adsBlock: AdsBlock? = null,
        statMap: HashMap<String, Any>,
        appMetricaStatMap: HashMap<String, Any>?,
    ) {
        // Full-screen blocks owned by Valvoro are not reported
        if (adsBlock is FullScreenBlock && adsBlock.adOwner == AdOwner.VALVORO) {
            return
        }

        // Read on every call, so a change to AdsTuning.isTvMode applies from the next event, and
        // TV traffic is reported under a different event name.
        val reportName = if (AdsTuning.isTvMode) {
            StatisticValues.SHOW_ADS_TV
        } else {
            StatisticValues.SHOW_ADS
        }

        // The log prints the mutable map, whose key order follows HashMap and may differ from the
        // order of the put calls.
        AdsLogger.d(StatisticValues.ADS_STAT_TAG, "$reportName -> $statMap")

        // LimeMetrica receives every report that passes the owner check, whatever the caller
        // passes as appMetricaStatMap.
        LimeMetrica.reportEventOwnMetrica(reportName, statMap.toMap())

        // A null appMetricaStatMap skips AppMetrica only; so far, only onNegativeAnswer passes
        // null.
        appMetricaStatMap?.let {
            AppMetrica.reportEvent(reportName, appMetricaStatMap.toMap())
        }
    }
}
