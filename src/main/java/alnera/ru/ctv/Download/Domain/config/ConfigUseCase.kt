/*
 * Gives the app one entry point to configuration held by ConfigRepository: most methods hand the
 * repository's Single, Flowable or LiveData straight back to the caller. getBanners, getAdsData
 * and getMidrollsData instead subscribe here on the io scheduler and push each emission into a
 * LiveData or into the AdsDataManager or MidrollDataManager passed in. When a stream fails, they
 * put empty values in its place. Each of these three methods owns its own CompositeDisposable and
 * clears it first, so calling one again ends only the subscriptions that method made earlier.
 */
package alnera.ru.ctv.Download.Domain.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import alnera.ru.ctv.Advert.Managment.AdsDataManager.AdsDataManager
import alnera.ru.ctv.Advert.Managment.AdsDataManager.MidrollDataManager
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.ctv.Download.Domain.models.config.ConfigData
import alnera.ru.ctv.Download.Domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD

class ConfigUseCase(private val configRepository: ConfigRepository) {

    /**
     * Holds the four subscriptions of the latest getAdsData call; clearing it stops updates to the
     * previously passed AdsDataManager.
     */
    private val configCD = CompositeDisposable()
    /**
     * Holds the three subscriptions of the latest getMidrollsData call.
     */
    private val midrollsConfigCD = CompositeDisposable()
    /**
     * Holds at most one subscription, the one feeding the LiveData returned by the latest
     * getBanners call.
     */
    private val bannersCD = CompositeDisposable()

    fun loadConfig(configInterface: ConfigInterface, profileType: ProfileType) {
        configRepository.loadConfig(profileType, configInterface)
    }

    fun loadInfo(requestInterface: RequestInterface<String>? = null) {
        configRepository.downloadInformation(requestInterface)
    }

    fun getConfigFromCache(profileType: ProfileType): Single<ConfigData> {
        return configRepository.getConfigFromCache(profileType)
    }

    fun isMidrollEnabledForChannelId(channelId: String, profileType: ProfileType): Flowable<Boolean> {
        return configRepository.isMidrollEnabledForChannelId(channelId, profileType)
    }

    fun getBanners(): LiveData<ArrayList<AdsData>> {
        val data = MutableLiveData<ArrayList<AdsData>>()
        // Disposes the previous subscription, so a LiveData returned by an earlier call stops
        // receiving values.
        bannersCD.clear()
        bannersCD.add(configRepository.banners
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // postValue is needed because this callback runs on an io thread, not the main
                // thread; the list is copied into a new ArrayList.
                data.postValue(ArrayList(it))
            }, {
                // On error observers get an empty list rather than no value at all.
                data.postValue(ArrayList())
            })
        )
        return data
    }

    fun getValvoroIntervalFlow(profileType: ProfileType): Flowable<Long> {
        return configRepository.getValvoroIntervalRequestInterval(profileType)
    }

    fun getValvoroCacheTime(profileType: ProfileType): Flowable<Long> {
        return configRepository.getValvoroCacheTime(profileType)
    }

    fun getAdsData(adsDataManager: AdsDataManager, profileType: ProfileType) {
        // The four streams below update separate fields of the manager independently, and no order
        // between their emissions is enforced.
        configCD.clear()
        configCD.addAll(configRepository.getConfig(profileType)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Only channel patterns, channel defaults and replace params come from the config
                // itself; the ad lists come from the other three streams.
                adsDataManager.setChannelsPatterns(it.adsChannels)
                adsDataManager.setDefaultChannelsPattern(it.adsChannelsDefaults)
                adsDataManager.setAdsParamsForReplace(it.adsParamsForReplace)
            }, {
                // A config error resets every list the other three subscriptions fill as well, so
                // whether the lists end up empty or filled depends on which callback runs last.
                adsDataManager.allAdsList = ArrayList()
                adsDataManager.targetPrerollList = ArrayList()
                adsDataManager.setDefaultAdsList(ArrayList())
                adsDataManager.channelsPatterns = LinkedTreeMap()
                adsDataManager.setDefaultChannelsPattern(AdsChannelsDefaultsData())
                adsDataManager.setAdsParamsForReplace(mapOf())
            }),
            configRepository.allWithTarget
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    adsDataManager.allAdsList = ArrayList(it)
                }, {
                    adsDataManager.allAdsList
                }),
            configRepository.targetAds
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    adsDataManager.targetPrerollList = ArrayList(it)
                }, {
                    adsDataManager.targetPrerollList = ArrayList()
                }),
            configRepository.defaultAds
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Default ads go through a setter, while the all-ads and target lists are
                    // assigned as properties.
                    adsDataManager.setDefaultAdsList(ArrayList(it))
                }, {
                    adsDataManager.setDefaultAdsList(ArrayList())
                })
        )
    }

    fun getMidrollsData(midrollDataManager: MidrollDataManager, profileType: ProfileType) {
        // Disposes the previous three midroll subscriptions before new ones are made for this
        // manager and profile.
        midrollsConfigCD.clear()
        midrollsConfigCD.addAll(configRepository.getConfig(profileType)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Each pattern comes from the same ConfigData emission, so they stay consistent
                // with one another.
                midrollDataManager.setMidrollPattern(it.adsMidrollsPattern)
                midrollDataManager.setPatterns(it.adsChannels)
                midrollDataManager.setDefaultPattern(it.adsChannelsDefaults)
                midrollDataManager.setAdsParamsForReplace(it.adsParamsForReplace)
            }, { throwable ->
                LogD.e("ConfigUseCase", "Произошла ошибка: ${throwable.message} | Подставлены стандартные рекламные паттерны")
                // On a config error the midroll and channel patterns become empty maps and the
                // default pattern a fresh AdsChannelsDefaultsData; the replace params keep
                // whatever was set before.
                midrollDataManager.setMidrollPattern(mutableMapOf())
                midrollDataManager.setPatterns(mutableMapOf())
                midrollDataManager.setDefaultPattern(AdsChannelsDefaultsData())
            }
        ),
            configRepository.targetMidrolls
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    midrollDataManager.setTargetMidrolls(it as ArrayList<AdsData>)
                }, { throwable ->
                    LogD.e("ConfigUseCase", "Произошла ошибка: ${throwable.message} | Подставлен пустой массив мидроллов ")
                    // The error path gives the manager an empty list so no stale target midrolls
                    // remain.
                    midrollDataManager.setTargetMidrolls(arrayListOf())
                }
            ),
            configRepository.allMidrolls
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // The error handler below only logs, so after a failure the manager keeps its
                    // previous all-midrolls list.
                    midrollDataManager.setAllMidrolls(it as ArrayList<AdsData>)
                }, { throwable ->
                    LogD.e("ConfigUseCase", "Произошла ошибка: ${throwable.message} | Подставлен пустой массив рекламы (общий массив)")
                }
            )
        )
    }

    /**
     * Both ad-beat methods return the repository's Single unsubscribed; the caller chooses the
     * schedulers and handles errors.
     */
    fun getAdsBeat(channelId: String, profileType: ProfileType): Single<AdsBeatData> {
        return configRepository.getAdsBeat(channelId, profileType)
    }

    fun getAdsBeatGlobal(profileType: ProfileType): Single<AdsBeatGlobalData> {
        return configRepository.getAdsBeatGlobal(profileType)
    }

    /**
     * Returns the repository's LiveData as is, with no copying or error fallback here.
     */
    fun getPaymentData(): LiveData<List<PaymentData>> {
        return configRepository.getPaymentData()
    }

    fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData>> {
        return configRepository.getChannelsByPackDataId(id)
    }

    fun getPacksData(): Flowable<List<PackData>> {
        return configRepository.getPacksData()
    }

    fun setMobilePriority(isChecked: Boolean) {
        configRepository.setMobilePriority(isChecked)
    }

    /**
     * The email is read and written straight through the repository property, with no checks at
     * this level.
     */
    fun getSubscriptionEmail(): String {
        return configRepository.subscriptionEmail
    }

    fun setSubscriptionEmail(email: String) {
        configRepository.subscriptionEmail = email
    }

    /**
     * Returns the repository's LiveData directly; the value type allows null.
     */
    fun getYandexSdkUrl(profileType: ProfileType): LiveData<String?> {
        return configRepository.getYandexSdkUrl(profileType)
    }
}
