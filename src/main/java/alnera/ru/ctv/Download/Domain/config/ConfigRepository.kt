/*
 * Exposes remote configuration per profile: loadConfig starts fetching and reports to a
 * ConfigInterface callback, while typed Rx streams and LiveData expose parts of the config such as
 * ads, packs, payments and channel patterns. Profile-specific reads take a ProfileType, and the ad
 * lists and patterns are profile-independent properties.
 */
package alnera.ru.ctv.Download.Domain.config

import androidx.lifecycle.LiveData

import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Flowable
import io.reactivex.Single

import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.ctv.Download.Domain.models.config.ConfigData
import alnera.ru.ctv.Download.Domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface

interface ConfigRepository {

    fun loadConfig(profileType: ProfileType, configInterface: ConfigInterface)

    /**
     * The cache read is a Single that emits one value, while getConfig is a Flowable that can emit
     * repeatedly.
     */
    fun getConfigFromCache(profileType: ProfileType): Single<ConfigData>
    fun getConfig(profileType: ProfileType): Flowable<ConfigData>

    fun getAdsBeat(channelId: String, profileType: ProfileType): Single<AdsBeatData>
    fun getAdsBeatGlobal(profileType: ProfileType): Single<AdsBeatGlobalData>

    fun getPaymentData(): LiveData<List<PaymentData>>

    /**
     * The callback defaults to null, so callers may start the download without receiving its
     * String result.
     */
    fun downloadInformation(requestInterface: RequestInterface<String>? = null)

    fun getPacksData(): Flowable<List<PackData>>
    fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData>>

    fun setMobilePriority(checked: Boolean)

    var subscriptionEmail: String

    val defaultAds: Flowable<List<AdsData>>
    val targetAds: Flowable<List<AdsData>>
    val banners: Flowable<List<AdsData>>
    val targetMidrolls: Flowable<List<AdsData>>
    val allWithTarget: Flowable<List<AdsData>>
    val allMidrolls: Flowable<List<AdsData>>
    val defaultChannelsPattern: Flowable<AdsChannelsDefaultsData>
    /**
     * Gson's LinkedTreeMap keys each AdsChannelData by a String and keeps insertion order.
     */
    val channelsPatterns: Flowable<LinkedTreeMap<String, AdsChannelData>>

    /**
     * Returns a stream rather than a value, so the answer can be emitted again when later values
     * arrive.
     */
    fun isMidrollEnabledForChannelId(channelId: String, profileType: ProfileType): Flowable<Boolean>

    fun getValvoroCacheTime(profileType: ProfileType): Flowable<Long>
    fun getValvoroIntervalRequestInterval(profileType: ProfileType): Flowable<Long>

    fun getYandexSdkUrl(profileType: ProfileType) : LiveData<String?>
}
