/*
 * Holds midroll ad configuration in mutable fields: the full and targeted ad lists, channel and
 * midroll patterns, a default pattern, replacement parameters and beat settings. clear resets most
 * fields, and getTargetMidrollsForChannel filters the targeted ads by channel.
 */
package alnera.ru.domain.utils.ads

import com.google.gson.internal.LinkedTreeMap
import alnera.ru.domain.models.config.AdsBeatData
import alnera.ru.domain.models.config.AdsBeatGlobalData
import alnera.ru.domain.models.config.AdsChannelData
import alnera.ru.domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.domain.models.config.AdsMidrollPatternData

data class MidrollDataManager(
    var allMidrolls: ArrayList<AdsData> = arrayListOf(),
    var targetMidrolls: ArrayList<AdsData> = arrayListOf(),
    var patterns: Map<String, AdsChannelData> = LinkedTreeMap(),
    var defaultPattern: AdsChannelsDefaultsData = AdsChannelsDefaultsData(),
    var midrollPattern: Map<String, AdsMidrollPatternData> = LinkedTreeMap(),
    var adsParamsForReplace: Map<String, Map<String, String>> = HashMap(),
    var adsBeatGlobal: AdsBeatGlobalData = AdsBeatGlobalData(),
    var adsBeatDataList: List<AdsBeatData> = emptyList()
) {

    /**
     * Assigns fresh empty instances rather than emptying the old ones, so collections fetched
     * earlier keep their contents; adsBeatGlobal and adsBeatDataList are left as they are.
     */
    fun clear() {
        allMidrolls = arrayListOf()
        targetMidrolls = arrayListOf()
        patterns = LinkedTreeMap<String, AdsChannelData>()
        defaultPattern = AdsChannelsDefaultsData()
        midrollPattern = LinkedTreeMap<String, AdsMidrollPatternData>()
        adsParamsForReplace = HashMap()
    }

    fun getTargetMidrollsForChannel(channelId: String): ArrayList<AdsData> {
        // Parses channelId as an Int, so a non-numeric id throws NumberFormatException; for "12"
        // it keeps the ads whose channels contain 12.
        return targetMidrolls.filter { it.channels.contains(channelId.toInt()) } as ArrayList<AdsData>
    }
}
