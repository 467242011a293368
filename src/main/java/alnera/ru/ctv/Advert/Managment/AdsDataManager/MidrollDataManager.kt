/*
 * Holds the mutable midroll ad lists, channel patterns, midroll patterns and URL replace
 * parameters as one data class, with clear() returning every field to the same empty values the
 * constructor defaults use.
 */
package alnera.ru.ctv.Advert.Managment.AdsDataManager

import com.google.gson.internal.LinkedTreeMap
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.ctv.Download.Domain.models.config.AdsMidrollPatternData

data class MidrollDataManager(
    var allMidrolls: ArrayList<AdsData> = arrayListOf(),
    var targetMidrolls: ArrayList<AdsData> = arrayListOf(),
    var patterns: Map<String, AdsChannelData> = LinkedTreeMap(),
    var defaultPattern: AdsChannelsDefaultsData = AdsChannelsDefaultsData(),
    var midrollPattern: Map<String, AdsMidrollPatternData> = LinkedTreeMap(),
    var adsParamsForReplace: Map<String, Map<String, String>> = HashMap()
) {
    /**
     * Assigns new empty instances rather than emptying the old ones, so references obtained
     * earlier keep their previous contents.
     */
    fun clear() {
        allMidrolls = arrayListOf()
        targetMidrolls = arrayListOf()
        patterns = LinkedTreeMap()
        defaultPattern = AdsChannelsDefaultsData()
        // Cleared to an empty LinkedTreeMap, like the default (Gson 2.11 has no LinkedHashTreeMap).
        midrollPattern = LinkedTreeMap()
        adsParamsForReplace = HashMap()
    }
}
