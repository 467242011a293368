package alnera.ru.ctv.Advert.Managment.AdsDataManager

import com.google.gson.internal.LinkedHashTreeMap
import com.google.gson.internal.LinkedTreeMap
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.ctv.Download.Domain.models.config.AdsData
import alnera.ru.ctv.Download.Domain.models.config.AdsMidrollPatternData

/**
 * Mutable holder for midroll configuration; the defaults give empty collections, never nulls.
 */
data class MidrollDataManager(
    var allMidrolls: ArrayList<AdsData> = arrayListOf(),
    var targetMidrolls: ArrayList<AdsData> = arrayListOf(),
    var patterns: Map<String, AdsChannelData> = LinkedTreeMap(),
    var defaultPattern: AdsChannelsDefaultsData = AdsChannelsDefaultsData(),
    var midrollPattern: Map<String, AdsMidrollPatternData> = LinkedHashTreeMap(),
    var adsParamsForReplace: Map<String, Map<String, String>> = HashMap()
) {
    fun clear() {
        allMidrolls = arrayListOf()
        targetMidrolls = arrayListOf()
        patterns = LinkedTreeMap()
        defaultPattern = AdsChannelsDefaultsData()
        // Cleared to a LinkedTreeMap while the default is a LinkedHashTreeMap; both are empty
        // maps, so callers see the same contents.
        midrollPattern = LinkedTreeMap()
        adsParamsForReplace = HashMap()
    }
}
