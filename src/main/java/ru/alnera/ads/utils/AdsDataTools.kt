package ru.alnera.ads.utils

import ru.alnera.ads.models.AbstractDataSlot
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.statistic.StatisticValues

/**
 * Names under which blocks, channels and the platform are reported in the ad statistics.
 */
internal object AdsDataTools {

    /**
     * JvmName keeps this getter from clashing with getPlatform() below on the JVM.
     */
    @get:JvmName("getPlatformValue")
    val platform: String
        get() = if (AdsTuning.isTvMode) StatisticValues.ATV else StatisticValues.ANDROID

    fun getPlatform(): String = platform

    val AdsBlock.blockName: String
        get() = getBlockName(this)

    /**
     * JvmName keeps this from clashing with the blockName getter. Example: id 12 and typeIdentity
     * 3 give "12_3".
     */
    @JvmName("getBlockNameOf")
    fun getBlockName(adsBlock: AdsBlock): String = "${adsBlock.id}_${adsBlock.typeIdentity}"

    /**
     * Creatives of one pod are told apart by their number; without a number the name stays.
     */
    fun String.addCreativeNumberToBlockName(adNumber: Int?): String =
        if (adNumber != null) "${this}_$adNumber" else this

    /**
     * Example: channel "First" with id 1 gives "First:1".
     */
    fun AbstractDataSlot.getChannelName(): String = "$channelName:$channelId"

    fun AbstractDataSlot.getChannelNameWithTz(): String = "$channelName:$channelId:$channelTz"

    /**
     * JvmName keeps this from clashing with the extension of the same name above.
     */
    @JvmName("getChannelNameWithTzOf")
    fun getChannelNameWithTz(dataSlot: AbstractDataSlot): String = dataSlot.getChannelNameWithTz()
}
