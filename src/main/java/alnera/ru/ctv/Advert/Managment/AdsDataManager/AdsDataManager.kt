/*
 * Collects six pieces of ad configuration that arrive separately and hands them to waiting callers
 * once all are present. Each setter stores its value, marks it received and rechecks readiness;
 * when the last flag is set, every queued AdsDataLoader gets onSuccess on the main thread and the
 * queue is emptied. getAds queues a caller and serves it at once if data is already ready, so it
 * may be called before or after loading.
 */
package alnera.ru.ctv.Advert.Managment.AdsDataManager

import android.os.Handler
import android.os.Looper
import com.google.gson.internal.LinkedTreeMap
import alnera.ru.domain.utils.ads.ParserDataAds
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData

class AdsDataManager {
    private var allAdsList: ArrayList<AdsData> = arrayListOf()
    private var targetPrerollList: ArrayList<AdsData> = arrayListOf()
    private var defaultAdsList: ArrayList<AdsData> = arrayListOf()
    private var channelsPatterns: Map<String, AdsChannelData> = LinkedTreeMap()
    private var defaultChannelsPattern: AdsChannelsDefaultsData = AdsChannelsDefaultsData()
    private var adsParamsForReplace: Map<String, Map<String, String>> = mapOf()
    private var isAllAdsListReceived = false
    private var isTargetPrerollListReceived = false
    private var isDefaultAdsListReceived = false
    private var isChannelsPatternsReceived = false
    private var isDefaultChannelsPatternReceived = false
    private var isAdsParamsForReplaceReceived = false

    /**
     * Becomes true once all six flags are set and, as nothing resets them, stays true.
     */
    private var dataAvailable = false
    /**
     * One-shot queue: filled by getAds and emptied after each delivery in notifyListeners.
     */
    private val listeners = ArrayList<AdsDataLoader>()


    private fun updateDataAvailableStatus() {
        val newDataAvailable =
            isAllAdsListReceived && isTargetPrerollListReceived && isDefaultAdsListReceived
                    && isChannelsPatternsReceived && isDefaultChannelsPatternReceived && isAdsParamsForReplaceReceived

        // Notifies only on a change, so this fires once, when the sixth distinct setter runs;
        // calling a setter again later delivers nothing.
        if (newDataAvailable != dataAvailable) {
            dataAvailable = newDataAvailable
            notifyListeners()
        }
    }

    /**
     * Getters hand out the stored objects themselves, so callers share them with the manager and
     * its listeners.
     */
    fun getAllAdsList(): ArrayList<AdsData> {
        return allAdsList
    }

    fun setAllAdsList(newAllAdsList: ArrayList<AdsData>) {
        allAdsList = newAllAdsList
        isAllAdsListReceived = true
        updateDataAvailableStatus()
    }

    fun getTargetPrerollList(): ArrayList<AdsData> {
        return targetPrerollList
    }

    fun setTargetPrerollList(newTargetPrerollList: ArrayList<AdsData>) {
        targetPrerollList = newTargetPrerollList
        isTargetPrerollListReceived = true
        updateDataAvailableStatus()
    }

    fun getDefaultAdsList(): ArrayList<AdsData> {
        return defaultAdsList
    }

    fun setDefaultAdsList(newDefaultAdsList: ArrayList<AdsData>) {
        defaultAdsList = newDefaultAdsList
        isDefaultAdsListReceived = true
        updateDataAvailableStatus()
    }

    fun getChannelsPatterns(): Map<String, AdsChannelData> {
        return channelsPatterns
    }

    fun setChannelsPatterns(newPatterns: Map<String, AdsChannelData>) {
        channelsPatterns = newPatterns
        isChannelsPatternsReceived = true
        updateDataAvailableStatus()
    }

    fun getDefaultChannelsPattern(): AdsChannelsDefaultsData {
        return defaultChannelsPattern
    }

    fun setDefaultChannelsPattern(newDefaultPattern: AdsChannelsDefaultsData) {
        defaultChannelsPattern = newDefaultPattern
        isDefaultChannelsPatternReceived = true
        updateDataAvailableStatus()
    }

    fun getAdsParamsForReplace(): Map<String, Map<String, String>> {
        return adsParamsForReplace
    }

    fun setAdsParamsForReplace(newParams: Map<String, Map<String, String>>) {
        adsParamsForReplace = newParams
        isAdsParamsForReplaceReceived = true
        updateDataAvailableStatus()
    }

    fun blockIsAvailable(adsData: ArrayList<AdsData>?, channelId: String): Boolean {
        if (adsData == null) return false

        // Throws NumberFormatException for a non-numeric id; channels are matched as Int, e.g.
        // "12" matches an ad whose channels contain 12.
        val channelIdInt = channelId.toInt()
        for (ads in adsData) {
            if (ads.channels.contains(channelIdInt)) {
                return true
            }
        }

        return false
    }

    private var session = 0

    fun getAds(listener: AdsDataLoader) {
        // Queue changes and deliveries both run on the main thread; with data ready, the caller is
        // served by the next post.
        Handler(Looper.getMainLooper()).post {
            session++
            listeners.add(listener)
            if (dataAvailable) {
                notifyListeners()
            }
        }
    }

    fun shuffleMainAllTarget() {
        ParserDataAds.shuffleDataAds(targetPrerollList)
        ParserDataAds.shuffleDataAds(allAdsList)
        ParserDataAds.shuffleDataAds(defaultAdsList)
    }

    private fun notifyListeners() {
        // Arguments are read when the post runs, so a setter called in between changes what
        // listeners receive.
        Handler(Looper.getMainLooper()).post {
            listeners.forEach {
                it.onSuccess(
                    allAdsList,
                    targetPrerollList,
                    defaultAdsList,
                    channelsPatterns,
                    defaultChannelsPattern,
                    adsParamsForReplace
                )
            }
            // Clearing makes each registration a single delivery; a caller wanting data again must
            // call getAds anew.
            listeners.clear()
        }
    }

}
