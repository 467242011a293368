/*
 * Fetches the client configuration from the server, spreads its parts over local tables and saved
 * preferences, and exposes the stored data back as Rx streams and LiveData. loadConfig is the path
 * that fills the caches: it saves region, VPAID, Chromecast and time-offset preferences on the
 * callback thread and starts background threads for each DAO write. It then works out whether the
 * ad set changed and notifies the caller. Those threads are never joined, so the caller can be
 * notified before the tables hold the new data, and the Flowable getters let consumers see rows as
 * they land. Most other methods hand the call straight to a DAO or to the presets repository.
 */
package alnera.ru.data.repository

import androidx.lifecycle.LiveData

import com.google.gson.internal.LinkedTreeMap

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlin.concurrent.thread

import alnera.ru.data.client.ApiClient
import alnera.ru.data.local.AdsBeatDao
import alnera.ru.data.local.AdsBeatGlobalDao
import alnera.ru.data.local.AdsDao
import alnera.ru.data.local.AdsTeletargetDao
import alnera.ru.data.local.ConfigDao
import alnera.ru.data.local.MidrollChannelsDao
import alnera.ru.data.local.PacksChannelDao
import alnera.ru.data.local.PacksDao
import alnera.ru.data.local.PaymentDao
import alnera.ru.data.remote.ConfigService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.Converters
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.info.InfoRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.UserRegionData
import alnera.ru.domain.models.config.AdsBeatData
import alnera.ru.domain.models.config.AdsBeatGlobalData
import alnera.ru.domain.models.config.AdsChannelData
import alnera.ru.domain.models.config.AdsChannelsDefaultsData
import alnera.ru.domain.models.config.AdsData
import alnera.ru.domain.models.config.AdsTeletargetData
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration

import alnera.ru.data.Mappers
import alnera.ru.data.utils.AdsSorter

import tv.alnera.vitrinaevents.ValvoroTv

class ConfigRepositoryImpl(
    private val xLHDAgent: String,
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
    private val configuration: Configuration,
    private val statisticSingleton: StatisticSingleton,
    private val adsTeletargetDao: AdsTeletargetDao
) : BaseRepository(presetsRepository, conditions), ConfigRepository {


    /**
     * Returns at once. A new Retrofit service is built on each call, and the outcome reaches
     * configInterface only through the enqueued callback below.
     */
    override fun loadConfig(tz: String, configInterface: ConfigInterface) {
        val service = ApiClient()
            .getRetrofit()
            .create(ConfigService::class.java)
        LogD.d("API_REQUESTS", "Запрос на v4/config [ОТПРАВЛЕН]")
        // The tz argument passes through getTimezone before it is sent. The request headers are
        // built from both agent strings given to the constructor.
        service.load(getTimezone(tz), ApiClient.getHeaderMap(xLHDAgent, userAgent)).enqueue(object : RequestCallback<ConfigData>() {
            override fun onSuccess(body: ConfigData, code: Int) {
                statisticSingleton.sendConnectClientSettings(true, null)

                LogD.d("API_REQUESTS", "Запрос на v4/config [ПОЛУЧЕН]")
                // The region code in the response and the list of regions are paired with the
                // region stored on the device to resolve a display name.
                val userRegionData = UserRegionData(presetsRepository.userRegion, body.region.code, body.regions)
                // Any exception from the lookup, such as a stored region that is missing from
                // body.regions, falls back to configuration.regionNotSendName. The name saved
                // below therefore always has a value.
                val regionName: String = try {
                    userRegionData.getRegionFromRegionCode(userRegionData.userRegion).name
                } catch (e: Exception) {
                    configuration.regionNotSendName
                }
                presetsRepository.saveRegionName(regionName)
                // Set to true here and to false in onFailure, so the flag reflects whichever
                // request finished last.
                presetsRepository.setConfigResponseStatus(true)
                presetsRepository.saveDefaultVpaidUrl(body.vpaid.defaultPageUrl)
                // A new HashMap is built from the channel map, so the presets repository receives
                // its own mutable map rather than the response's map.
                presetsRepository.saveChannelsVpaidUrl(HashMap(body.vpaid.channels))
                presetsRepository.saveChromecastId(body.chromecastId)
                // A null channel list from the server is stored as an empty list.
                presetsRepository.saveTvisChannels(body.tvisEnabledChannels ?: listOf())

                // When currentTime is absent, the user minutes are neither saved nor set on body,
                // and the Valvoro offset is left unchanged.
                body.currentTime?.let {
                    presetsRepository.saveUserMinutes(TimeEpg.getMinutesTimeZone(it.time.toString()))
                    // This value is written onto body before the configDao.update thread below is
                    // started, so the cached config carries the offset that getUserMinutes later
                    // reads back.
                    body.userMinutes = TimeEpg.getMinutesTimeZone(it.time.toString()).toInt()

                    if (configuration.valvoroEnabled) {
                        // getMinutesTimeZone yields minutes and Valvoro takes seconds, so the
                        // value is multiplied by 60, e.g. 180 minutes becomes 10800 seconds.
                        ValvoroTv.setUserTimeErrorSec(TimeEpg.getMinutesTimeZone(it.time.toString())
                            .toLong() * 60)
                    }
                }

                // saveAdsBeats, saveAdsBeatGlobal and saveAdsTeletarget return before their writes
                // finish. A failure in any of them never reaches configInterface.
                saveAdsBeats(body.adsBeats)
                saveAdsBeatGlobal(body.adsBeatGlobal)

                saveAdsTeletarget(body.adsTeletarget)

                // Each DAO write runs on its own thread with no ordering between them. A reader
                // may therefore see the new config before the new ads, or the reverse.
                thread {
                    configDao.update(body)
                }

                thread {
                    // AdsSorter merges the preroll, midroll and banner lists under the current
                    // conditions into the one list that adsDao stores. Banners, target and default
                    // getters then read their subsets from that table.
                    adsDao.update(
                        AdsSorter.getAds(
                            body.ads,
                            body.adsMidroll,
                            body.adsBanners,
                            conditions
                        )
                    )
                    // This runs after adsDao.update on the same thread, so the midroll channel set
                    // changes only once the ads table has been written.
                    midrollChannelsDao.replace(Mappers.mapLongListToMidrollChannelsDataList(body.midrollChannels))
                }

                // The stored hash is compared before saveHash overwrites it. If the two lines were
                // swapped, the result would always be false. For example, a stored "a" and a new
                // "b" gives true, and an identical next response gives false.
                val isAdSetChanged = presetsRepository.hash != body.hashSum

                presetsRepository.saveHash(body.hashSum)

                // The caller is told here while earlier writes may still be running. The packs,
                // payment and pack-channel writes below only start after this call returns.
                configInterface.onSuccess(body, isAdSetChanged)

                thread { packsDao.update(body.packs) }
                thread { paymentDao.update(body.payment) }
                // Flattens all packs into one list, stamping each channel with the id of the pack
                // it came from. For example, pack P1 with c1 and c2 plus pack P2 with c3 gives [c1
                // (P1), c2 (P1), c3 (P2)].
                thread {
                    val packsChannelList = mutableListOf<PacksChannelData>()
                    body.packs.forEach { pack ->
                        val channelWithPackId = pack.channels.map { channel ->
                            channel.packId = pack.packId
                            channel
                        }
                        packsChannelList.addAll(channelWithPackId)
                    }
                    packsChannelDao.update(packsChannelList)
                }

                // Saved after configInterface.onSuccess, so code that reads the payment URL inside
                // that callback still sees the previous value.
                presetsRepository.savePaymentUrl(body.payment.paymentMethodUrl)
            }

            override fun onFailure(errorData: ErrorData) {
                // On failure no cached table or preference other than the status flag is touched,
                // so data from the last successful load stays available.
                statisticSingleton.sendConnectClientSettings(false, errorData.errorMessage)

                LogD.d("API_REQUESTS", "Запрос на v4/config [ОШИБКА: ${errorData.errorMessage}]")
                presetsRepository.setConfigResponseStatus(false)
                configInterface.onFailure(errorData)
            }

        })

    }

    /**
     * Starts an untracked thread per call, so the beats table may still hold old rows for a while
     * after loadConfig notifies its caller.
     */
    private fun saveAdsBeats(beats: List<AdsBeatData>) {
        thread { adsBeatDao.saveAdsBeats(beats) }
    }

    private fun saveAdsBeatGlobal(beat: AdsBeatGlobalData) {
        thread { adsBeatGlobalDao.saveAdsBeatGlobal(beat) }
    }

    override fun getAdsBeat(channelId: String): Single<AdsBeatData?> {
        return adsBeatDao.getAdsBeat(channelId)
    }

    override fun getAdsBeatGlobal(): Single<AdsBeatGlobalData?> {
        return adsBeatGlobalDao.getAdsBeatGlobal()
    }

    override fun getConfigFromCache(): Single<ConfigData> {
        return configDao.getConfig()
    }

    /**
     * A channel id that is absent from the midroll table counts as 0 and maps to false. Any
     * positive count maps to true.
     */
    override fun isMidrollEnabledForChannelId(channelId: String): Flowable<Boolean> {
        return midrollChannelsDao.getChannelIdCount(channelId).map {
            it > 0L
        }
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

     override fun getChannelsPatterns(): Flowable<LinkedTreeMap<String, AdsChannelData>> {
        // Never emits anything
        return Flowable.create({
        }, BackpressureStrategy.BUFFER)
    }

    override fun getDefaultChannelsPattern(): Flowable<AdsChannelsDefaultsData> {
        return configDao.getDefaultChannelsPattern()
    }

    override fun getConfig(): Flowable<ConfigData> {
        return configDao.getConfigFlowable()
    }

    override fun getTargetMidrolls(): Flowable<List<AdsData>> {
        return adsDao.getTargetMidrolls()
    }

    override fun getAllMidrolls(): Flowable<List<AdsData>> {
        return adsDao.getAllMidrolls()
    }

    override fun getPaymentData(): LiveData<List<PaymentData>> {
        return paymentDao.getPaymentData()
    }

    override fun getPacksData(): Flowable<List<PackData>> {
        return packsDao.getPacksData()
    }

    override fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData>> {
        return packsDao.getChannelsByPackDataId(id)
    }

    override fun setMobilePriority(isChecked: Boolean) {
        presetsRepository.setMobilePriority(isChecked)
    }

    override fun getSubscriptionEmail(): String {
       return presetsRepository.subscriptionEmail
    }

    override fun setSubscriptionEmail(email: String) {
        presetsRepository.setSubscriptionEmail(email)
    }

    override fun getValvoroIntervalRequestInterval(): Flowable<Long> {
        return configDao.getValvoroIntervalRequestInterval()
    }

    override fun getValvoroCacheTime(): Flowable<Long> {
        return configDao.getValvoroCacheTime()
    }

    override fun getYandexSdkUrl(): LiveData<String> {
        return configDao.getYandexSdkUrl()
    }

    override fun getAdsBeatsFlowable(): Flowable<List<AdsBeatData>?> {
        return adsBeatDao.getAdsBeatsFlowable()
    }

    override fun getAdsBeatGlobalFlowable(): Flowable<AdsBeatGlobalData?> {
        return adsBeatGlobalDao.getAdsBeatGlobalFlowable()
    }

    override fun getUserMinutes(): Single<Int> {
        // An empty result maps to 0, otherwise the first element is used. For example, [180] gives
        // 180 and [] gives 0, which is the case before any config has been cached.
        return configDao.getUserMinutes().map { return@map it.firstOrNull() ?: 0 }
    }

    override fun getUserMinutesFlowable(): Flowable<Int> {
        // Uses the same first-element-or-0 rule as getUserMinutes, applied to every emission.
        return configDao.getUserMinutesFlowable().map { return@map it.firstOrNull() ?: 0 }
    }

    /**
     * Created once with the repository. It is used by getEpgCategoryFlowable to turn each stored
     * EPG category value into a list of Longs.
     */
    private val converters = Converters()

    override fun getEpgCategoryFlowable(): Flowable<MutableList<Long>?> {
        return configDao.getEpgCategoryFlowable().map { converters.toEpgCategory(it) }
    }

    override fun getValvoroActivate(): Flowable<Long> {
        return configDao.getValvoroActivate()
    }

    override fun getMediascopeActivate(): Flowable<Long> {
        return configDao.getMediascopeActivate()
    }

    override fun getNskActivate(): Flowable<Long> {
        return configDao.getNskActivate()
    }

    /**
     * subscribeOn moves the write off the caller's thread. The returned Disposable is not kept, so
     * the write cannot be cancelled once it has started.
     */
    private fun saveAdsTeletarget(list: List<AdsTeletargetData>) {
        adsTeletargetDao.saveAdsTeletargetData(list)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun getAdsTeletarget(): Flowable<List<AdsTeletargetData>> {
        return adsTeletargetDao.getAdsTeletargetData()
    }

    override fun getHbbTeletarget(): Flowable<List<AdsData>> {
        return adsDao.getHbbTeletarget()
    }

}
