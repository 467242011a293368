/*
 * Builds the ads, socdem and valvoro repositories from the constructor inputs and puts one set of
 * null-safe calls in front of them for the ad slots. The ads and socdem parts need the database
 * that Storage returns for the activity, so without an activity most calls return defaults, empty
 * lists or null. The init block starts two coroutines that copy the interstitial timeout and the
 * VPAID URL from repository flows into state flows, which the getters then read. setDataSlot
 * passes a channel change to valvoro and socdem. BlockPrison keeps a map of banned block ids that
 * a coroutine on the same scope empties as bans expire.
 */
package ru.alnera.ads

import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kotlin.collections.emptyList
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.database.Storage
import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.api.data.repository.ads.AdsLocalSource
import ru.alnera.ads.api.data.repository.ads.AdsRemoteSource
import ru.alnera.ads.api.data.repository.ads.AdsRepositoryImpl
import ru.alnera.ads.api.data.repository.socDem.SocDemLocalSource
import ru.alnera.ads.api.data.repository.socDem.SocDemMediaHillsSource
import ru.alnera.ads.api.data.repository.socDem.SocDemRemoteSource
import ru.alnera.ads.api.data.repository.socDem.SocDemRepositoryImpl
import ru.alnera.ads.api.data.repository.valvoro.ValvoroAdsRemoteSource
import ru.alnera.ads.api.data.repository.valvoro.ValvoroAdsRepositoryImpl
import ru.alnera.ads.api.domain.repository.AdsRepository
import ru.alnera.ads.api.domain.repository.SocDemRepository
import ru.alnera.ads.api.domain.repository.ValvoroAdsRepository
import ru.alnera.ads.models.AbstractDataSlot
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.adsdata.TeletargetData
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning

// single point to manage data and sources
internal class RepositoryManager(
    appCompatActivity: AppCompatActivity?,
    headers: Map<String, String>,
    userTimeZone: Int,
    mainDomain: String,
    region: Int,
    installTs: () -> Long,
    valvoroEnabled: Boolean,
    activateStatus: () -> Boolean,
    timeDiffFlow: Flow<Long>,
    isSocDemEnabled: Boolean,
) {
    /**
     * The SupervisorJob keeps a failed collector or cleanup coroutine from cancelling the other
     * coroutines in this scope, and Dispatchers.IO runs them all off the main thread.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The prison gets the repository scope, so its cleanup coroutine runs on the IO dispatcher
     * with the observers.
     */
    val blockPrison = BlockPrison(repositoryScope)

    private var adsLocalSource: AdsLocalSource? = null
    private var adsRemoteSource: AdsRemoteSource? = null

    private var adsRepository: AdsRepository? = null

    private var socDemRepository: SocDemRepository? = null
    private var adsDataBase: AdsDatabase? = null
    private val valvoroRepository: ValvoroAdsRepository

    private var socDemMediaHillsSource: SocDemMediaHillsSource? = null

    /**
     * Holds 40,000 ms until the repository sends its first non-null timeout, and it keeps that
     * value for good when the collector never starts.
     */
    internal val _interstitialTimeoutFlowMillis = MutableStateFlow(TIMEOUT_DEFAULT_MILLIS)
    val interstitialTimeoutMillis: Long
        get() = _interstitialTimeoutFlowMillis.value

    /**
     * Returns null when no activity was given, because adsLocalSource is then never built.
     */
    suspend fun getTvisUrlOnce(channelId: Int): String? {
        return adsLocalSource?.getTvisUrl(channelId)
    }

    /**
     * Stays null until the repository sends a non-null URL, and later nulls do not clear it.
     */
    internal val _vPaidUrl = MutableStateFlow<String?>(null)
    val vPaidUrl: String?
        get() = _vPaidUrl.value

    /**
     * Without an activity no database exists, so every ads and socdem source stays null and the
     * getters below return defaults or null; only the valvoro repository and the MediaHills source
     * are always built.
     */
    init {
        if (appCompatActivity != null) {
            // Each database !! in this block depends on this assignment having happened just
            // before.
            adsDataBase = Storage.getInstance(appCompatActivity)

            adsLocalSource = AdsLocalSource(storage = adsDataBase!!, timeDiffFlow = timeDiffFlow)
            adsRemoteSource = AdsRemoteSource(
                headers = headers,
                userTimeZone = userTimeZone,
                region = region,
                installTs = installTs,
                adsDataBase = adsDataBase!!,
                mainDomain = mainDomain,
                valvoroEnabled = valvoroEnabled,
                activateStatus = activateStatus
            )

            val networkChangeReceiver =
                AdsNetworkChangeReceiver(applicationContext = appCompatActivity.applicationContext)
            // The receiver is registered on the application context so it can outlive the
            // activity. It is exported so system connectivity broadcasts reach it, and the same
            // instance goes to AdsRepositoryImpl.
            ContextCompat.registerReceiver(
                appCompatActivity.applicationContext,
                networkChangeReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_EXPORTED
            )

            adsRepository = AdsRepositoryImpl(
                adsRemoteSource!!,
                adsLocalSource!!,
                networkChangeReceiver
            )
            // Both observers read adsRepository and quit at once if it is null, so they must start
            // only after it is assigned.
            observeInterstitialTimeout()
            observeVPaidUrl()


            if (isSocDemEnabled) {
                val socDemLocalSource = SocDemLocalSource(adsDataBase!!)
                val socDemRemoteSource = SocDemRemoteSource(adsDataBase!!)
                socDemRepository = SocDemRepositoryImpl(
                    socDemRemoteSource = socDemRemoteSource,
                    socDemLocalSource = socDemLocalSource
                )
            }
        }
        // Assigned on every path, since the val needs a value. It is built only from headers,
        // domain and the time-diff flow, not the database.
        valvoroRepository = ValvoroAdsRepositoryImpl(
            ValvoroAdsRemoteSource(
                headerMap = headers,
                mainDomain = mainDomain,
                timeDiffFlow = timeDiffFlow
            )
        )

        if (isSocDemEnabled) {
            socDemMediaHillsSource = SocDemMediaHillsSource(
                headers = headers,
                mainDomain = mainDomain
            )
        }
    }

    private fun observeVPaidUrl() {
        repositoryScope.launch {
            // Collects until repositoryScope is cancelled, and skips null emissions so the last
            // good URL is kept.
            val vPaidFlow = adsRepository?.getVpaidUrl() ?: return@launch
            vPaidFlow.collect { url ->
                if (url != null) {
                    _vPaidUrl.value = url
                    AdsLogger.i(message = "VPAID URL updated: $url")
                }
            }
        }
    }

    private fun observeInterstitialTimeout() {
        repositoryScope.launch {
            val timeoutFlow = adsRepository?.getInterstitialTimeout() ?: return@launch
            timeoutFlow.collect { newTimeoutSeconds ->
                if (newTimeoutSeconds != null) {
                    // The repository sends seconds, so an emission of 30 is stored as 30,000 ms. A
                    // null emission leaves the previous or default value in place.
                    _interstitialTimeoutFlowMillis.value =
                        newTimeoutSeconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
                    AdsLogger.d(TIMEOUT_TAG, "interstitialTimeOut: $newTimeoutSeconds")
                }
            }
        }
    }

    /**
     * Does nothing without an ads repository, so neither the valvoro channel nor the socdem
     * channel change happens in that case.
     */
    suspend fun setDataSlot(dataSlot: AbstractDataSlot, isValvoroSlot: Boolean) {
        if (adsRepository == null) return

        if (isValvoroSlot) {
            // Valvoro cache lifetime and request interval come from the ads config and are passed
            // on to the valvoro repository.
            val cacheValvoroLifeTime = adsRepository!!.getCacheValvoroLifeTime()
            // Both values come from the ads config. setValvoroChannel passes them on as cacheTtlV
            // and intervalRequestV.
            val intervalRequestValvoroAds = adsRepository!!.getIntervalRequestValvoroAds()
            setValvoroChannel(
                dataSlot,
                cacheTtlV = cacheValvoroLifeTime,
                intervalRequestV = intervalRequestValvoroAds
            )
        }

        // The lambda picks the request config each time socdem calls it. A valvoro slot uses the
        // valvoro config. Other slots use the MediaHills config, or an empty list when socdem was
        // disabled and no MediaHills source exists.
        socDemRepository?.onChannelChange(
            socDemRequestConfigProvider = {
                if (isValvoroSlot) {
                    valvoroRepository.getSocDemRequestConfig()
                } else {
                    socDemMediaHillsSource?.getSocDemRequestConfig() ?: emptyList()
                }
            },
            channelId = dataSlot.channelId,
            channelAddress = dataSlot.channelAddress
        )
    }

    fun dropAdsRepeatRequestTimer() {
        valvoroRepository.dropAdsRepeatRequestTimer()
    }

    /**
     * Without an ads repository this returns null, not false, so callers must handle three
     * outcomes.
     */
    suspend fun allowShowMidrollOnThisChannel(channelId: Int) =
        adsRepository?.allowShowMidrollOnThisChannel(channelId)

    suspend fun getPreRollPattern(dataSlot: DataSlot): PreRollDataPattern {
        // Callers never get a null pattern. A missing repository or a missing pattern both give a
        // default-constructed one.
        if (adsRepository == null) return PreRollDataPattern()
        // tvMode is read from AdsTuning at each call, so a change of mode affects the next
        // request.
        return adsRepository!!.getPreRollPattern(
            channelId = dataSlot.channelId,
            tvMode = AdsTuning.isTvMode()
        )
            ?: PreRollDataPattern()
    }

    suspend fun getPostRollPattern(dataSlot: DataSlot): PostRollDataPattern {
        if (adsRepository == null) return PostRollDataPattern()
        return adsRepository!!.getPostRollPattern(dataSlot.channelId) ?: PostRollDataPattern()
    }

    /**
     * Pause roll reuses the post-roll pattern, so changing the post-roll config also changes
     * pause-roll behaviour.
     */
    suspend fun getPauseRollPattern(dataSlot: DataSlot): PostRollDataPattern {
        // TODO: пока используем постролл паттерн для пупирола
        if (adsRepository == null) return PostRollDataPattern()
        return adsRepository!!.getPostRollPattern(dataSlot.channelId) ?: PostRollDataPattern()
    }

    suspend fun getExitRollPattern(dataSlot: DataSlot): ExitRollDataPattern {
        if (adsRepository == null) return ExitRollDataPattern()
        return adsRepository!!.getExitRollPattern(dataSlot.channelId) ?: ExitRollDataPattern()
    }

    suspend fun getMidRollPattern(dataSlot: DataSlot): MidRollDataPattern {
        if (adsRepository == null) return MidRollDataPattern()
        return adsRepository!!.getMidRollPattern(dataSlot.channelId, tvMode = AdsTuning.isTvMode())
            ?: MidRollDataPattern()
    }

    /**
     * Returns null without an ads repository even though valvoroRepository itself always exists.
     */
    suspend fun getTvisForChannel(): List<TvisBlock>? {
        return if (adsRepository != null) {
            valvoroRepository.getTvisForChannel()
        } else {
            null
        }
    }

    /**
     * Unlike getTvisForChannel, these valvoro calls do not check adsRepository, so they run even
     * without an activity.
     */
    suspend fun getValvoroForChannel(): List<FullScreenBlock> {
        return valvoroRepository.getAdsForChannel()
    }

    suspend fun getMidrollValvoroForChannel(cueType: CueType): List<FullScreenBlock> {
        return valvoroRepository.getAdsMidrollForChannel(cueType)
    }

    /**
     * A missing repository reads as no midrolls being available.
     */
    suspend fun getMidRollsAvailable(channelId: Int): Boolean =
        adsRepository?.getMidRollsAvailable(channelId) ?: false

    /**
     * The streaming form returns null without a repository, while the one-time forms below return
     * an empty list.
     */
    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>>? {
        return adsRepository?.getNotTargetAds()
    }

    suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock> {
        return adsRepository?.getNotTargetAdsOneTime() ?: emptyList()
    }

    suspend fun getAdsForChannelOneTime(
        dataSlot: DataSlot,
        includeNotTarget: Boolean
    ): List<FullScreenBlock> {
        return adsRepository?.getAdsForChannelOneTime(dataSlot.channelId, includeNotTarget)
            ?: emptyList()
    }

    suspend fun getAdsMidrollForChannelOneTime(dataSlot: DataSlot): List<FullScreenBlock> {
        return adsRepository?.getAdsMidrollForChannelOneTime(dataSlot.channelId) ?: emptyList()
    }

    suspend fun getBannersAds(): Flow<List<BannerBlock>>? {
        return adsRepository?.getAdsBanners()
    }

    fun repeatedLoadAds() {
        adsRepository?.repeatedLoadAds()
    }

    /**
     * The region is passed through as given, null included.
     */
    fun forceUpdateAds(region: Int?) {
        adsRepository?.loadingWithoutTimeout(region)
    }

    // decides whether to send a valvoro request on the channel
    suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean {
        return adsRepository?.isNeedSendValvoroOnChannel(channelId) ?: false
    }

    suspend fun getTeletarget(channelId: Int, channelTz: Int): TeletargetData? {
        return adsRepository?.getTeletarget(channelId, channelTz)
    }

    /**
     * Forces socdem to refresh for this channel and EPG id, and does nothing when socdem is
     * disabled or no activity was given.
     */
    fun onValvoroEpgChange(channelId: Int, epgId: Long) {
        socDemRepository?.forceUpdate(channelId, epgId)
    }

    fun exitToChannelList() {
        // A null channel id with an empty config provider tells socdem that no channel is being
        // watched.
        socDemRepository?.onChannelChange(socDemRequestConfigProvider = { emptyList() }, channelId = null)
    }

    /**
     * Releases only the socdem repository and the MediaHills source, and only when they were
     * built.
     */
    fun destroy() {
        socDemRepository?.destroy()
        socDemMediaHillsSource?.destroy()
    }

    suspend fun getSocDemData(channelId: Int): SocDemData? {
        return socDemRepository?.getSocDemData(channelId)
    }

    /**
     * Both config values default to null when called directly, and setDataSlot fills them from the
     * ads config.
     */
    fun setValvoroChannel(
        dataSlot: AbstractDataSlot,
        cacheTtlV: Int? = null,
        intervalRequestV: Int? = null,
    ) {
        valvoroRepository.setChannel(
            channelId = dataSlot.channelId,
            channelTz = dataSlot.channelTz,
            intervalRequestValvoroAds = intervalRequestV,
            cacheValvoroLifeTime = cacheTtlV
        )
    }

    companion object {
        private const val TIMEOUT_DEFAULT_MILLIS = 40_000L
        private const val TIMEOUT_TAG = "ads_timeout"
    }

    /**
     * Keeps a block id with its ban time. A ban lifts once it is at least 60 s old, checked every
     * 30 s, so a ban made 5 s after the cleanup starts is seen at ages 25, 55 and 85 s and removed
     * at the third check.
     */
    internal class BlockPrison(private val scope: CoroutineScope) {
        /**
         * The map is also the lock for cleanupJob, and every read and write of either happens
         * inside synchronized on it.
         */
        private val prisonList = HashMap<String, Long>()
        private var cleanupJob: Job? = null
        /**
         * Called with Unit each time a cleanup pass finds the map empty, just before that cleanup
         * coroutine ends.
         */
        var onPrisonCleared: ((Unit) -> Unit)? = null

        fun isBlockBanned(blockId: String): Boolean {
            synchronized(prisonList) {
                return prisonList.contains(blockId)
            }
        }

        fun ban(blockId: String) {
            synchronized(prisonList) {
                // Banning an id that is already banned keeps its first timestamp, so repeat bans
                // do not make the ban longer.
                if (!prisonList.contains(blockId)) {
                    prisonList[blockId] = System.currentTimeMillis()
                    startCleanupLocked()
                }
            }
        }

        /**
         * Must run while holding the prisonList lock, as ban does. The isActive check keeps at
         * most one cleanup coroutine running.
         */
        private fun startCleanupLocked() {
            if (cleanupJob?.isActive == true) return
            cleanupJob = scope.launch {
                // проверка каждые 30 сек.
                delay(30_000L.milliseconds)
                while (true) {
                    val isPrisonEmpty = synchronized(prisonList) {
                        val currentTime = System.currentTimeMillis()
                        // Removes every entry whose age has reached INTERVAL. An entry 59,999 ms
                        // old stays until the next pass.
                        prisonList.entries.removeAll { (_, banTime) ->
                            // если заблокирован более минуты, удаляем запись
                            currentTime - banTime >= INTERVAL
                        }

                        prisonList.isEmpty().also { isEmpty ->
                            if (isEmpty) {
                                // Clearing the job under the lock means a ban that arrives after
                                // this pass starts a fresh cleanup coroutine instead of depending
                                // on the ending one.
                                cleanupJob = null
                            }
                        }
                    }

                    if (isPrisonEmpty) {
                        // The callback runs outside the lock, so it may call isBlockBanned or ban
                        // without deadlocking.
                        onPrisonCleared?.invoke(Unit)
                        break
                    } else {
                        delay(30_000L.milliseconds)
                    }
                }
            }
        }

        companion object {
            private const val INTERVAL = 60_000L        // интервал блокировки в мс (60 сек.)
        }
    }
}
