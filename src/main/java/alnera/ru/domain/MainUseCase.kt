/*
 * Coordinates start-up and the main screen's playlist. It resolves the active profile and turns
 * the launch intent or push into a channel or subscription screen to open. It then subscribes to
 * that profile's channels and republishes them with a status through LiveData. Config loads
 * trigger playlist downloads when the stored hash, time zone or minute offset differ, and a timer
 * forces re-validation while resumedState is true. The channel subscription starts only after init
 * or tryToOpenSubscriptionFromPush. Most work runs on RxJava io threads, so LiveData is written
 * with postValue.
 */
package alnera.ru.domain

import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.push.YandexMetricaPush
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import alnera.ru.domain.channel.ChannelUseCase
import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.legacy.MigrationManager
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.UserRegionData
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistAction
import alnera.ru.domain.playlist.PlaylistInfo
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.SingleEvent
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration
import alnera.ru.domain.utils.push.EntryPointManager
import alnera.ru.domain.utils.push.OpenChannelData
import alnera.ru.domain.utils.push.OpenChannelType
import alnera.ru.domain.utils.push.OpenData
import alnera.ru.domain.utils.push.OpenSubscriptionData
import alnera.ru.domain.utils.timer.Timer
import alnera.ru.domain.utils.timer.TimerInterface
import tv.alnera.vitrinaevents.ValvoroEventsManager

/**
 * Ten minutes in seconds: 10 × 60 = 600, the same value passed to playlistTimer.run.
 */
private const val PLAYLIST_VALIDATE_TIMEOUT = 10L * 60L

/**
 * Implements TimerInterface so the playlist timer calls onTick on this instance.
 */
class MainUseCase(
    private val configUpdate: MutableLiveData<Boolean>,
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val channelUseCase: ChannelUseCase,
    private val epgUseCase: EpgUseCase,
    private val presetsRepository: PresetsRepository,
    private val migrationManager: MigrationManager,
    private val conditionsData: ConditionsData,
    private val configuration: Configuration,
    private val statisticSingleton: StatisticSingleton
) : TimerInterface {

    /**
     * Carries each channel load, successful or failed, together with how the UI should open it:
     * action, cached channel id, player place, mute and profile.
     */
    private val _channels = MutableLiveData<PlaylistInfo>()
    val channels: LiveData<PlaylistInfo> get() = _channels

    /**
     * Posted with true when an entry point or a push asks to open the subscription screen.
     */
    private val _subscriptions = MutableLiveData<SingleEvent<Boolean>>()
    val subscriptions: LiveData<SingleEvent<Boolean>> get() = _subscriptions

    /**
     * Starts as LOADING so observers show loading before the first channel result arrives.
     */
    private val _playlistStatus = MutableLiveData(DataStatus.LOADING)
    val playlistStatus: LiveData<DataStatus> get() = _playlistStatus

    val paymentData: LiveData<List<PaymentData>> get() = configUseCase.paymentData
    val yandexSdkUrl: LiveData<String> get() = configUseCase.yandexSdkUrl

    /**
     * Channel requested by the entry point; cleared once a playlist has been published, so it is
     * applied only once.
     */
    private var cachedChannelId: String? = null
    private var playlistDisposable: Disposable? = null
    private var isProfileWasSent: Boolean = false
    /**
     * Reset to DEFAULT after each publish, like cachedChannelId.
     */
    private var playlistAction: PlaylistAction = PlaylistAction.DEFAULT
    var profileType = ProfileType.DEFAULT
        private set

    /**
     * Config reloads only on a false-to-true change, while checkNeedUpdatePlaylist runs on every
     * assignment. Setting true twice therefore reloads config once but checks the playlist twice.
     */
    var resumedState: Boolean = false
        set(value) {
            if (field != value && value) {
                updateConfig()
            }
            checkNeedUpdatePlaylist()
            field = value
        }

    /**
     * Null until init, so config results arriving earlier post no region dialog because of the
     * safe call in updateConfig.
     */
    private var regionDialog: MutableLiveData<UserRegionData>? = null
    private val entryPointManager: EntryPointManager
    private val playlistTimer: Timer

    /**
     * Migration and the first-start bookkeeping run before config loading, and the timer is
     * assigned here before any tick can reach onTick.
     */
    init {
        getYandexAndFirebaseIds()
        setupFirstStartTime()
        doFavouritesMigration()
        configUseCase.loadInfo()

        playlistTimer = Timer()
        playlistTimer.setTimerInterface(this)
        // Every tick goes to onTick, which validates only while resumed.
        playlistTimer.run(600L, true)

        entryPointManager = EntryPointManager(
            playlistUseCase,
            channelUseCase,
            presetsRepository,
            configuration,
            conditionsData
        )
    }

    /**
     * The profile is set before processing because entryPointManager.process receives
     * this.profileType. Saving the time zone here means later time-zone comparisons fire only when
     * the zone changes after init.
     */
    fun init(intent: Intent?, regionDialog: MutableLiveData<UserRegionData>, profileType: ProfileType? = null, coldStart: Boolean = false) {
        setUpProfile(profileType)
        PlaylistUseCase.setLastValidTime(null)
        presetsRepository.saveUserTimeZone(TimeEpg.getTimeZone())
        this.regionDialog = regionDialog
        processEntryPoint(entryPointManager.process(intent, this.profileType, coldStart))
    }

    fun tryToOpenSubscriptionFromPush() {
        _subscriptions.postValue(SingleEvent(true))
        connectPlaylistLiveDataToRoom()
        updateConfig()
    }

    fun processIntent(intent: Intent?) {
        processEntryPoint(entryPointManager.process(intent, profileType, false))
    }

    /**
     * Whatever the entry point resolves to, the channel subscription is started. On error the
     * cached channel is dropped and the default playlist is still loaded.
     */
    private fun processEntryPoint(single: Single<OpenData>) {
        single.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe({ openData ->
                if (openData is OpenSubscriptionData) {
                    _subscriptions.postValue(SingleEvent(true))
                    connectPlaylistLiveDataToRoom()
                } else {
                    // Every OpenData other than OpenSubscriptionData is treated as
                    // OpenChannelData.
                    openData as OpenChannelData
                    // The new profile is stored before connectPlaylistLiveDataToRoom so the
                    // subscription reads that profile's channels.
                    if (openData.profileType != profileType) {
                        profileType = openData.profileType
                        presetsRepository.setLastProfiler(openData.profileType)
                    }
                    // NOTHING means no channel to open; the KIDS profile additionally reloads
                    // config.
                    if (openData.type == OpenChannelType.NOTHING) {
                        cachedChannelId = null
                        connectPlaylistLiveDataToRoom()
                        if (profileType == ProfileType.KIDS) {
                            updateConfig()
                        }
                    } else {
                        cachedChannelId = openData.channelId
                        // Only LAST_CHANNEL and PUSH get their own actions; every other type opens
                        // with DEFAULT.
                        playlistAction = when (openData.type) {
                            OpenChannelType.LAST_CHANNEL -> PlaylistAction.OPEN_LAST_CHANNEL
                            OpenChannelType.PUSH -> PlaylistAction.PUSH
                            else -> PlaylistAction.DEFAULT
                        }
                        connectPlaylistLiveDataToRoom()
                    }
                }
            }, {
                cachedChannelId = null
                connectPlaylistLiveDataToRoom()
            })
    }

    /**
     * An explicit profile is stored as the last one. Without one, the last profile is restored
     * only when getLastChannelSettings is true; otherwise DEFAULT is used.
     */
    private fun setUpProfile(profileType: ProfileType?) {
        this.profileType =  if (profileType != null) {
            presetsRepository.setLastProfiler(profileType)
            profileType
        } else {
            when (presetsRepository.getLastChannelSettings()) {
                true -> presetsRepository.getLastProfiler()
                false -> ProfileType.DEFAULT
            }
        }
    }

    /**
     * Disposes the previous subscription so only the current profile's channel stream posts to
     * _channels and _playlistStatus.
     */
    private fun connectPlaylistLiveDataToRoom() {
        _playlistStatus.postValue(DataStatus.LOADING)
        sendProfileIfNeeded()
        playlistDisposable?.dispose()
        playlistDisposable = playlistUseCase.getChannels(profileType = profileType).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({ channelsData ->
                if (channelsData.size() > 0) {
                    _playlistStatus.postValue(DataStatus.LOADED)
                    val initialList = PlaylistInfo(
                        channelList = channelsData,
                        playlistAction = playlistAction,
                        cachedChannelId = cachedChannelId,
                        playerView = presetsRepository.getLastPlayerPlace(),
                        isMuted = when (profileType) {
                            // The KIDS profile is always muted, ignoring the saved mute setting.
                            ProfileType.KIDS -> true
                            else -> presetsRepository.getLastChannelMutedSettings()
                        },
                        profileType = profileType
                    )
                    // After the first publish, later emissions carry no cached id and the DEFAULT
                    // action, so a requested channel is opened only once.
                    _channels.postValue(initialList)
                    cachedChannelId = null
                    playlistAction = PlaylistAction.DEFAULT
                } else {
                    // An empty result becomes ERROR only when status is no longer LOADING. An
                    // empty table right after connecting, still LOADING from the start of this
                    // method, waits for a download; an empty one after LOADED shows ERROR.
                    if (_playlistStatus.value != DataStatus.LOADING) {
                        _playlistStatus.postValue(DataStatus.ERROR)
                    }
                }
            }, {
                LogD.d(this::class.java.simpleName, "ERROR #2")
                // A failed stream still publishes a PlaylistInfo with a null list so observers
                // receive the profile, player place and mute state.
                _playlistStatus.postValue(DataStatus.ERROR)
                val initialList = PlaylistInfo(
                    channelList = null,
                    playlistAction = PlaylistAction.DEFAULT,
                    cachedChannelId = null,
                    playerView = presetsRepository.getLastPlayerPlace(),
                    isMuted = when (profileType) {
                        ProfileType.KIDS -> true
                        else -> presetsRepository.getLastChannelMutedSettings()
                    },
                    profileType = profileType
                )
                _channels.postValue(initialList)
                cachedChannelId = null
                playlistAction = PlaylistAction.DEFAULT
            })
        if (!configuration.isPremiumEnabled()) {
            sendProfileIfNeeded()
        }
    }

    private fun checkValidate(forceValidate: Boolean = false) {
        playlistUseCase.checkValidate(forceValidate)
    }

    /**
     * Runs only while getCapitalTime is false or the region dialog has already been shown. It
     * stops once a send has succeeded, because isProfileWasSent is set only in the success
     * callback.
     */
    fun sendProfileIfNeeded() {
        if ((!conditionsData.getCapitalTime() || presetsRepository.isRegionDialogShowing()) && !isProfileWasSent) {
            configUseCase.getConfigFromCache()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ config ->
                    isProfileWasSent = true
                    val data = UserRegionData(presetsRepository.getUserRegion(), config.region.code, config.regions)
                    // A region code that cannot be resolved sends a null region name instead of
                    // aborting the profile send.
                    val regionName = try {
                        data.getRegionFromRegionCode(data.userRegion).name
                    } catch (e: Exception) {
                        null
                    }
                    statisticSingleton.sendProfile(
                        !presetsRepository.getAdv(),
                        presetsRepository.getSubscriptionName(),
                        regionName,
                        presetsRepository.getMoscowFlag(),
                        presetsRepository.isAdaptiveTheme(),
                        presetsRepository.getQuality(),
                        presetsRepository.getMobilePriority(),
                        presetsRepository.getUserTimeZone(),
                        conditionsData.getVersionName(),
                        conditionsData.getTvMode(),
                        presetsRepository.isLocationAllow(),
                        profileType
                    )
                }, {
                    // errors are ignored
                })
        }
    }

    /**
     * A time-zone change takes priority: it saves the new zone, flags EPG for re-download, clears
     * any pending update flag and downloads. Otherwise a pending update flag is consumed and
     * triggers one download.
     */
    fun checkNeedUpdatePlaylist() {
        if (presetsRepository.getUserTimeZone() != TimeEpg.getTimeZone()) {
            presetsRepository.saveUserTimeZone(TimeEpg.getTimeZone())
            presetsRepository.setNeedDownloadEpg(true)
            presetsRepository.setUpdatePlaylist(false)
            downloadPlaylist()
        } else if (presetsRepository.getUpdatePlaylist()) {
            presetsRepository.setUpdatePlaylist(false)
            downloadPlaylist()
        }
    }

    /**
     * Downloads the playlist for the current time zone and saved region, the region passed as a
     * string.
     */
    fun downloadPlaylist() {
        playlistUseCase.downloadPlaylist(
            TimeEpg.getTimeZone(),
            presetsRepository.getUserRegion().toString(),
            object : RequestInterface<IndexedMap<String, ChannelData>> {
                override fun onSuccess(data: IndexedMap<String, ChannelData>) {
                    LogD.d("MainUseCase", "LOADED #2")
                    _playlistStatus.postValue(DataStatus.LOADED)
                    // EPG is cleared once after a time-zone change, only when the download
                    // succeeds.
                    if (presetsRepository.isNeedDownloadEpg()) {
                        presetsRepository.setNeedDownloadEpg(false)
                        epgUseCase.clearAllEpg()
                    }
                }

                // A failed download shows ERROR only when no stored playlist exists or the
                // existence check fails; an existing playlist keeps its current status.
                override fun onFailure(errorData: ErrorData) {
                    playlistUseCase.isPlaylistExist()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            if (!it) {
                                _playlistStatus.postValue(DataStatus.ERROR)
                            }
                        }, {
                            _playlistStatus.postValue(DataStatus.ERROR)
                        })
                }
            })
    }

    /**
     * An ERROR status is moved back to LOADING so the UI shows a retry in progress while config
     * loads.
     */
    fun updateConfig() {
        if (_playlistStatus.value == DataStatus.ERROR) {
            _playlistStatus.postValue(DataStatus.LOADING)
        }

        configUseCase.loadConfig(TimeEpg.getTimeZone(), object : ConfigInterface {
            override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {
                configUpdate.postValue(true)
                // Posts null once the region dialog has been shown, so the dialog is offered only
                // until then.
                regionDialog?.postValue(
                    if (!presetsRepository.isRegionDialogShowing()) {
                        UserRegionData(presetsRepository.getUserRegion(), configData.region.code, configData.regions)
                    } else {
                        null
                    }
                )
                // Must run before saveUserMinutes and saveUserTimeZone below overwrite the stored
                // minutes and zone it compares against.
                val needToBeUpdated = isPlaylistNeedToBeUpdated(configData)
                playlistUseCase.isPlaylistExist()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Downloads when the stored playlist is outdated, when none exists, or
                        // when the existence check fails; an existing, current playlist is left
                        // alone.
                        if (it && needToBeUpdated) {
                            downloadPlaylist()
                        } else if (!it) {
                            downloadPlaylist()
                        }
                    }, {
                        downloadPlaylist()
                    })
                presetsRepository.setIsoRegion(configData.region.regionIso)

                if (configuration.getValvoroEnabled()) {
                    ValvoroEventsManager.updateUserRegionIfNeeded(configData.region.regionIso)
                }

                // Timers from the config are multiplied by 1000 before saving; for example, 15
                // becomes 15000.
                presetsRepository.saveAdsTimeout(configData.adsGlobal.preroll.epgTimer.toInt() * 1000)
                presetsRepository.saveAdsOtherTimeout(configData.adsGlobal.preroll.otherAdsTimer.toInt() * 1000)
                presetsRepository.saveAdsIsFirst(configData.adsGlobal.preroll.skipFirst)
                configData.currentTime?.let {
                    presetsRepository.saveUserMinutes(TimeEpg.getMinutesTimeZone(it.time.toString()))
                }
                // The current time zone is saved after isPlaylistNeedToBeUpdated has compared
                // against the old one.
                presetsRepository.saveUserTimeZone(TimeEpg.getTimeZone())
                sendProfileIfNeeded()
            }

            // Without config, the time zone is still recorded and the playlist is still downloaded
            // with the current zone.
            override fun onFailure(errorData: ErrorData) {
                configUpdate.postValue(false)
                presetsRepository.saveUserTimeZone(TimeEpg.getTimeZone())
                downloadPlaylist()
            }
        })
    }

    /**
     * The name is always saved; EPG is cleared and the playlist re-downloaded only when the region
     * code actually changes.
     */
    fun updateUserRegion(code: Int, name: String) {
        val needDownloadAll = presetsRepository.getUserRegion() != code
        presetsRepository.saveUserRegion(code)
        presetsRepository.saveRegionName(name)
        if (needDownloadAll) {
            epgUseCase.clearAllEpg()
            downloadPlaylist()
        }
        sendProfileIfNeeded()
    }

    fun regionDialogWasShown() {
        presetsRepository.setRegionDialogShowing()
    }

    fun setAdv(advert: Boolean) {
        presetsRepository.setAdv(advert)
    }

    fun isHasSubscriptionCache() = presetsRepository.isHasSubscription()

    fun setHasSubscriptionCache(isSubscribe: Boolean) {
        presetsRepository.setHasSubscription(isSubscribe)
    }

    /**
     * True if any of hash, time zone or minute offset differs from stored values. When currentTime
     * is null the minutes check yields null, which is not equal to true, so it does not count.
     */
    private fun isPlaylistNeedToBeUpdated(configData: ConfigData): Boolean {
        val hash = presetsRepository.getHash()
        val tempTime = presetsRepository.getUserMinutes()
        val tempTimeZone = presetsRepository.getUserTimeZone()
        // without current time in the config only the hash and the time zone are compared
        return if (hash != configData.hashSum ||
            TimeEpg.getTimeZone() != tempTimeZone ||
            configData.currentTime?.let { tempTime != TimeEpg.getMinutesTimeZone(it.time.toString()) } == true
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Exceptions thrown synchronously by the SDK calls are caught and printed. The Firebase token
     * is only logged.
     */
    private fun getYandexAndFirebaseIds() {
        try {
            Log.d("FirebaseMessaging", "YAN: " + YandexMetricaPush.getToken())
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    Log.w("FirebaseMessaging", "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }
                val token: String? = task.result
                Objects.requireNonNull(token)
                Log.d("FirebaseMessaging", "FMC: $token")
            }
            // The AppMetrica device id is saved only when none is stored yet, so the first id
            // received is kept.
            YandexMetrica.requestAppMetricaDeviceID(object: AppMetricaDeviceIDListener {
                override fun onLoaded(deviceId: String?) {
                    if (presetsRepository.getAppmetricaDeviceId() == null) {
                        presetsRepository.saveAppmetricaDeviceId(deviceId)
                    }
                }

                override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
                    // errors are ignored
                }
            })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * On first start this shows the premium showcase on non-TV premium builds, records the start
     * time and marks every Trigger completed.
     */
    private fun setupFirstStartTime() {
        if (!presetsRepository.getFirstStartAppTimeFlag()) {
            if (!conditionsData.getTvMode()) {
                if (configuration.isPremiumEnabled()) {
                    presetsRepository.setShowPremiumShowCase()
                }
            }
            presetsRepository.setFirstStartAppTime(System.currentTimeMillis())
            Trigger.values().forEach {
                presetsRepository.completeTrigger(it)
            }
        } else {
            // On later starts, Trigger.QUALITY is added for each trigger whose getTrigger returns
            // true.
            Trigger.values().forEach {
                if (presetsRepository.getTrigger(it)) {
                    presetsRepository.addTrigger(Trigger.QUALITY)
                }
            }
        }
    }

    /**
     * doMigration sets the completion flag itself, so legacy favourites are converted only on the
     * first construction after install or upgrade.
     */
    private fun doFavouritesMigration() {
        if (!migrationManager.isMigrationComplete()) {
            playlistUseCase.saveFavouriteChannelList(
                migrationManager.doMigration()
            )
        }
    }

    /**
     * Forced validation happens only while resumedState is true; ticks while paused do nothing.
     */
    override fun onTick() {
        LogD.d("MainUseCase", "onTick")
        if (resumedState) {
            checkValidate(true)
        }
    }
}
