/*
 * Fetches the server config for a profile type, spreads its parts across preferences, several DAOs
 * and a couple of global objects, and then serves cached data back through thin pass-through
 * getters. loadConfig is the only method that writes anything. Every getter reads what an earlier
 * successful load stored, or delegates elsewhere. On success, many writes run on separate raw
 * threads that nobody waits for, so configInterface.onSuccess can run before ads, midroll
 * channels, packs, payment and pack channels are stored. On failure, the code only records the
 * status, reports statistics and forwards the error.
 */
package alnera.ru.ctv.Download.Data.repository

import androidx.lifecycle.LiveData
import com.google.gson.internal.LinkedTreeMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.Download.Data.Mappers
import alnera.ru.data.client.ApiClient
import alnera.ru.ctv.Download.Data.local.AdsBeatDao
import alnera.ru.ctv.Download.Data.local.AdsBeatGlobalDao
import alnera.ru.ctv.Download.Data.local.AdsDao
import alnera.ru.ctv.Download.Data.local.ConfigDao
import alnera.ru.ctv.Download.Data.local.MidrollChannelsDao
import alnera.ru.ctv.Download.Data.local.PacksChannelDao
import alnera.ru.ctv.Download.Data.local.PacksDao
import alnera.ru.ctv.Download.Data.local.PaymentDao
import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Data.remote.ConfigService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.ctv.Download.Data.utils.AdsSorter
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.config.ConfigRepository
import alnera.ru.ctv.Download.Domain.info.InfoRepository
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.models.UserRegionData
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
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Statitics.ConnectStatisticReporter
import alnera.ru.mathlibrary.TimeEpg
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager
import tv.alnera.vitrinaevents.ValvoroTv

/**
 * xLHDAgent and kidsXLHDAgent go only to BaseRepository, whose getXLHDAgent(profileType) picks the
 * agent header for each request. The other dependencies are held for loading and reading config
 * data.
 */
class ConfigRepositoryImpl(
    xLHDAgent: String,
    kidsXLHDAgent: String,
    private val configDao: ConfigDao,
    private val adsDao: AdsDao,
    private val presetsRepository: PresetsRepository,
    private val conditions: ConditionsData,
    private val userAgent: String,
    private val infoRepository: InfoRepository,
    private val midrollChannelsDao: MidrollChannelsDao,
    private val adsBeatDao: AdsBeatDao,
    private val adsBeatGlobalDao: AdsBeatGlobalDao,
    private val packsDao: PacksDao,
    private val paymentDao: PaymentDao,
    private val packsChannelDao: PacksChannelDao,
    private val paymentUrlManager: PaymentUrlManager,
) : BaseRepository(xLHDAgent, kidsXLHDAgent, presetsRepository, conditions),
    ConfigRepository {

    /**
     * Each call builds a fresh Retrofit service and enqueues the request asynchronously. All
     * results reach the caller only through configInterface.
     */
    override fun loadConfig(profileType: ProfileType, configInterface: ConfigInterface) {
        val configService = ApiClient().getRetrofit().create(ConfigService::class.java)
        LogD.d("API_REQUESTS", "Запрос на v4/config [ОТПРАВЛЕН]")
        configService.load(
            headerMap = ApiClient.getHeaderMap(
                getXLHDAgent(profileType),
                userAgent
            )
        ).enqueue(object : RequestCallback<ConfigData>() {
            override fun onSuccess(
                response: ConfigData,
                statusCode: Int
            ) {
                ConnectStatisticReporter.sendConnectClientSettings(isSuccess = true, error = null)
                LogD.d("API_REQUESTS", "Запрос на v4/config [ПОЛУЧЕН]")

                // Combines the locally stored user region with the region code and region list
                // sent by the server.
                val userRegionData = UserRegionData(
                    userRegion = presetsRepository.getUserRegion(),
                    serverRegion = response.region.code,
                    regions = response.regions
                )

                // If resolving the user region throws for any reason, the saved name falls back to
                // CommonStrings.regionNotSendName, so the rest of the success path still runs.
                val regionName = try {
                    userRegionData.getRegionFromRegionCode(userRegionData.userRegion).name
                } catch (e: Exception) {
                    CommonStrings.regionNotSendName
                }

                presetsRepository.saveRegionName(regionName)
                // This is set to true here and to false in onFailure, so it reflects the outcome
                // of the most recent request.
                presetsRepository.setConfigResponseStatus(true)
                presetsRepository.saveDefaultVpaidUrl(response.vpaid.defaultPageUrl)
                presetsRepository.saveChannelsVpaidUrl(HashMap(response.vpaid.channels))
                presetsRepository.saveChromecastId(response.chromecastId)

                // currentTime may be absent, in which case the stored user minutes and the
                // ValvoroTv time offset keep their previous values.
                response.currentTime?.let{
                    presetsRepository.saveUserMinutes(TimeEpg.getMinutesTimeZone(it.time.toString()))
                    // The same minute value is stored as seconds, so 180 minutes becomes 180 * 60
                    // = 10800 seconds in ValvoroTv.userTimeErrorSec.
                    ValvoroTv.userTimeErrorSec = TimeEpg.getMinutesTimeZone(it.time.toString()).toLong() * 60
                }

                // Both helpers return at once because they save on their own threads. They stamp
                // profileType on the items first.
                saveAdsBeats(response.adsBeats, profileType)
                saveAdsBeatGlobal(response.adsBeatGlobal, profileType)

                // Sets the profile on the response before inserting it, so the stored config
                // carries the profile type that getConfigFromCache, getConfig and the Valvoro
                // getters query by.
                response.profileType = profileType
                // Both handlers are empty, so the result of the insert is not reported anywhere,
                // and nothing waits for it before the callback runs.
                configDao.insert(response).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({

                }, {

                })

                // AdsSorter merges the plain, midroll and banner ad lists under the current
                // conditions before adsDao.update. Midroll channel ids are then replaced only for
                // this profile. This whole block runs on an unawaited thread.
                thread {
                    adsDao.update(
                        AdsSorter.getAds(
                            adsList = response.ads,
                            midrolls = response.adsMidroll,
                            banners = response.adsBanners,
                            conditionsData = conditions
                        )
                    )

                    midrollChannelsDao.replace(
                        midrollChannelsDataList = Mappers.mapLongListToMidrollChannelsDataList(
                            list = response.midrollChannels,
                            profileType = profileType
                        ),
                        profileType = profileType
                    )
                }

                // The stored hash must be read before saveHash overwrites it, or the comparison
                // would always be equal. For example, stored "a" and received "b" gives true,
                // which tells the caller to rewrite channels.
                val shouldRewriteChannels = presetsRepository.getHash(profileType) != response.hashSum

                presetsRepository.saveHash(profileType, response.hashSum)

                // The caller is notified while the threads above and below may still be writing.
                configInterface.onSuccess(response, shouldRewriteChannels)

                thread {
                    // Packs, payment and pack channels are written only for ProfileType.DEFAULT. A
                    // thread is still started for every profile.
                    if(profileType == ProfileType.DEFAULT) {
                        packsDao.update(response.packs)
                    }
                }

                thread {
                    if(profileType == ProfileType.DEFAULT) {
                        paymentDao.update(response.payment)
                    }
                }

                thread {
                    if(profileType == ProfileType.DEFAULT) {
                        // Flattens the channels of every pack and stamps each one with its pack's
                        // packId, changing the response objects in place. For example, pack "p1"
                        // with two channels adds two entries whose packId is "p1".
                        val list: MutableList<PacksChannelData> = mutableListOf()
                        response.packs.forEach { pack ->
                            list.addAll(pack.channels.map {
                                it.packId = pack.packId
                                it
                            })
                        }
                        packsChannelDao.update(list)
                    }
                }

                // Unlike the pack and payment DAO writes, the payment URL is saved on the callback
                // thread for every profile type.
                paymentUrlManager.savePaymentUrl(response.payment.paymentMethodUrl)
            }


            // Records the failure in statistics and preferences before handing errorData to the
            // caller unchanged.
            override fun onFailure(errorData: ErrorData) {
                ConnectStatisticReporter.sendConnectClientSettings(isSuccess = false, error = errorData.errorMessage)
                LogD.d("API_REQUESTS", "Запрос на v4/config [ОШИБКА: ${errorData.errorMessage}]")
                presetsRepository.setConfigResponseStatus(false)
                configInterface.onFailure(errorData)
            }
        })
    }

    /**
     * Stamps every beat with the profile before the DAO call, on the background thread, changing
     * the caller's list items.
     */
    private fun saveAdsBeats(adsBeats: List<AdsBeatData>, profileType: ProfileType) {
        thread {
            adsBeats.forEach {
                it.profileType = profileType
            }

            adsBeatDao.saveAdsBeats(adsBeats)
        }
    }

    /**
     * Same pattern as saveAdsBeats, but for the single global beat object.
     */
    private fun saveAdsBeatGlobal(adsBeatGlobal: AdsBeatGlobalData, profileType: ProfileType) {
        thread {
            adsBeatGlobal.profileType = profileType

            adsBeatGlobalDao.saveAdsBeatGlobal(adsBeatGlobal)
        }
    }


    /**
     * This getter and the ones below only delegate to DAOs or repositories. Their data is whatever
     * loadConfig last stored for the requested profile, where a profile applies.
     */
    override fun getAdsBeat(channelId: String, profileType: ProfileType): Single<AdsBeatData> {
        return adsBeatDao.getAdsBeat(channelId, profileType)
    }

    override fun getAdsBeatGlobal(profileType: ProfileType): Single<AdsBeatGlobalData> {
        return adsBeatGlobalDao.getAdsBeatGlobal(profileType)
    }

    override fun getConfigFromCache(profileType: ProfileType): Single<ConfigData> {
        return configDao.getConfig(profileType)
    }

    /**
     * Maps the stored count to a flag: 0 gives false, and any positive count gives true.
     */
    override fun isMidrollEnabledForChannelId(channelId: String, profileType: ProfileType): Flowable<Boolean> {
        return midrollChannelsDao.getChannelIdCount(channelId, profileType).map { it > 0 }
    }

    override fun downloadInformation(requestInterface: RequestInterface<String>) {
        infoRepository.loadInfo(requestInterface)
    }

    override fun getBanners(): Flowable<List<AdsData>> {
        return adsDao.getBanners()
    }

    override fun getTargetAds(): Flowable<List<AdsData>> {
        return adsDao.getAllTargetPrerolls()
    }

    override fun getDefaultAds(): Flowable<List<AdsData>> {
        return adsDao.getAllDefaultAds()
    }

    override fun getAllWithTarget(): Flowable<List<AdsData>> {
        return adsDao.getAllWithTarget()
    }

    /**
     * The emitter lambda never calls onNext, onComplete or onError, so subscribers also never see
     * completion.
     */
    override fun getChannelsPatterns(): Flowable<LinkedTreeMap<String, AdsChannelData>> {
        // Nothing is emitted
        return Flowable.create({
        }, BackpressureStrategy.BUFFER)
    }

    override fun getDefaultChannelsPattern(): Flowable<AdsChannelsDefaultsData> {
        return configDao.getDefaultChannelsPattern()
    }

    override fun getConfig(profileType: ProfileType): Flowable<ConfigData> {
        return configDao.getConfigFlowable(profileType)
    }

    override fun getTargetMidrolls(): Flowable<List<AdsData>> {
        return adsDao.getTargetMidrolls()
    }

    override fun getAllMidrolls(): Flowable<List<AdsData>> {
        return adsDao.getAllMidrolls()
    }

    /**
     * This method returns LiveData, while most of the other getters return RxJava types.
     */
    override fun getPaymentData(): LiveData<List<PaymentData>> {
        return paymentDao.getPaymentData()
    }

    override fun getPacksData(): Flowable<List<PackData>> {
        return packsDao.getPacksData()
    }

    /**
     * Reads through packsDao with the given pack id, while loadConfig writes pack channels through
     * packsChannelDao.
     */
    override fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData>> {
        return packsDao.getChannelsByPackDataId(id)
    }

    /**
     * These three methods only forward to presetsRepository and do no work of their own.
     */
    override fun setMobilePriority(isChecked: Boolean) {
        presetsRepository.setMobilePriority(isChecked)
    }

    override fun getSubscriptionEmail(): String {
        return presetsRepository.getSubscriptionEmail()
    }

    override fun setSubscriptionEmail(email: String) {
        presetsRepository.setSubscriptionEmail(email)
    }

    /**
     * These three getters read single values from the config that configDao holds for the profile,
     * which loadConfig's insert fills in.
     */
    override fun getValvoroIntervalRequestInterval(profileType: ProfileType): Flowable<Long> {
       return configDao.getValvoroIntervalRequestInterval(profileType)
    }

    override fun getValvoroCacheTime(profileType: ProfileType): Flowable<Long> {
       return configDao.getValvoroCacheTime(profileType)
    }
    override fun getYandexSdkUrl(profileType: ProfileType): LiveData<String?> {
       return configDao.getYandexSdkUrl(profileType)
    }

}
