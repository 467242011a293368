/*
 * Defines the callback through which AdsDataManager delivers its six ad configuration sets
 * together, in one call, on the main thread.
 */
package alnera.ru.ctv.Advert.Managment.AdsDataManager

import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData

interface AdsDataLoader {
    /**
     * Receives the manager's own collections, not copies.
     */
    fun onSuccess(
        allAdsList: ArrayList<AdsData>,
        targetAdsList: ArrayList<AdsData>,
        mainAdsList: ArrayList<AdsData>,
        channelsPatterns: Map<String, AdsChannelData>,
        defaultChannelsPattern: AdsChannelsDefaultsData,
        adsParamsForReplace: Map<String, Map<String, String>>
    )
}
