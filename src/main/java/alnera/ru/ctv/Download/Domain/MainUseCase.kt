/*
 * Coordinates app startup and the channel playlist for one screen session, publishing playlist
 * contents, loading status and subscription events through LiveData. Construction logs push
 * tokens, records the first start, migrates favourites, loads config info and starts a repeating
 * timer. `init` resolves the profile and processes the launch intent, and the resulting entry
 * point decides which channel or subscription to open before the playlist stream is subscribed.
 * `updateConfig` and `checkNeedUpdatePlaylist` decide when to re-download the playlist, comparing
 * the stored hash, time zone and minute offset with current values. The fields `profileType`,
 * `cachedChannelId` and `playlistAction` are shared across these paths, and the last two are
 * consumed by the next playlist emission.
 */
package alnera.ru.ctv.Download.Domain

import alnera.ru.domain.Trigger

import alnera.ru.domain.DataStatus

import alnera.ru.domain.ProfileType

import android.content.Intent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.push.YandexMetricaPush
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.Download.Data.legacy.MigrationManager
import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Domain.channel.ChannelUseCase
import alnera.ru.ctv.Download.Domain.config.ConfigUseCase
import alnera.ru.ctv.Download.Domain.epg.EpgUseCase
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.models.UserRegionData
import alnera.ru.ctv.Download.Domain.models.config.ConfigData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistAction
import alnera.ru.ctv.Download.Domain.playlist.PlaylistInfo
import alnera.ru.ctv.Download.Domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.ctv.Download.Domain.utils.push.EntryPointManager
import alnera.ru.ctv.Download.Domain.utils.push.OpenChannelData
import alnera.ru.ctv.Download.Domain.utils.push.OpenChannelType
import alnera.ru.ctv.Download.Domain.utils.push.OpenData
import alnera.ru.ctv.Download.Domain.utils.push.OpenSubscriptionData
import alnera.ru.domain.utils.timer.Timer
import alnera.ru.domain.utils.timer.TimerInterface
import alnera.ru.ctv.Others.Collections.IndexedMap
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Others.ValvoroEventsManager
import alnera.ru.ctv.Statitics.ProfileReporter
import alnera.ru.ctv.ViewModels.SingleEvent
import alnera.ru.mathlibrary.TimeEpg

private const val PLAYLIST_VALIDATE_TIMEOUT: Long = 600

class MainUseCase(
    private val configUpdate: MutableLiveData<Boolean>,
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val channelUseCase: ChannelUseCase,
    private val epgUseCase: EpgUseCase,
    private val presetsRepository: PresetsRepository,
    private val migrationManager: MigrationManager,
    private val conditionsData: ConditionsData,
) : TimerInterface {

    /**
     * The setter calls `updateConfig` only on a false→true change, so resuming twice in a row
     * reloads config once. `checkNeedUpdatePlaylist` runs on every assignment, including pausing
     * and repeated values. The field is written after both calls.
     */
    var resumedState: Boolean = false
        set(value) {
            if (field != value && value) updateConfig()
            checkNeedUpdatePlaylist()
            field = value
        }

    /**
     * Stays null until `init` is called, and until then the region data that `updateConfig` posts
     * is dropped.
     */
    private var regionDialog: MutableLiveData<UserRegionData?>? = null

    /**
     * A one-shot action. `processEntryPoint` sets it, the next playlist emission carries it in
     * `PlaylistInfo`, and then it is reset to DEFAULT so later emissions do not repeat it.
     */
    private var playlistAction = PlaylistAction.DEFAULT

    /**
     * Selects which playlist, config, hash and favourites are used. It changes through
     * `setUpProfile` and through entry points that carry a different profile.
     */
    var profileType = ProfileType.DEFAULT
        private set

    private val _channels = MutableLiveData<PlaylistInfo>()
    val channels: LiveData<PlaylistInfo> = _channels

    private val _subscriptions = MutableLiveData<SingleEvent<Boolean>?>()
    val subscriptions: LiveData<SingleEvent<Boolean>?> = _subscriptions

    /**
     * Starts as LOADING so observers see loading before the first playlist result arrives.
     */
    private val _playlistStatus = MutableLiveData(DataStatus.LOADING)
    val playlistStatus: LiveData<DataStatus> = _playlistStatus

    private val entryPointManager: EntryPointManager

    /**
     * Ticks reach `onTick` because this class registers itself as the timer's interface in `init`.
     */
    private val playlistTimer = Timer()
    private var playlistDisposable: Disposable? = null

    /**
     * Set to true only inside a successful cached-config read. If that read fails, the flag stays
     * false and the next call tries again.
     */
    private var isProfileWasSent = false
    /**
     * Channel requested by the entry point. It is passed into exactly one `PlaylistInfo` and then
     * cleared.
     */
    private var cachedChannelId: String? = null

    /**
     * The timer interface is registered before `run`, so the first tick already reaches `onTick`.
     */
    init {
        getYandexAndFirebaseIds()
        setupFirstStartTime()
        doFavouritesMigration()
        configUseCase.loadInfo()
        playlistTimer.setTimerInterface(this)
        playlistTimer.run(600, true)
        entryPointManager =
            EntryPointManager(playlistUseCase, channelUseCase, presetsRepository)
    }

    /**
     * The profile is resolved first because `entryPointManager.process` receives
     * `this.profileType`. The current time zone is saved here, so `checkNeedUpdatePlaylist` starts
     * from a matching zone.
     */
    fun init(
        intent: Intent?,
        regionDialog: MutableLiveData<UserRegionData?>,
        profileType: ProfileType? = null,
        coldStart: Boolean = false
    ) {
        setUpProfile(profileType)
        PlaylistUseCase.setLastValidTime(null)
        val localTimeZone = TimeEpg.getTimeZone()
        presetsRepository.saveUserTimeZone(localTimeZone)
        this.regionDialog = regionDialog
        processEntryPoint(entryPointManager.process(intent, this.profileType, coldStart))
    }

    /**
     * Emits a subscription event, reconnects the playlist stream for the current profile and then
     * reloads config.
     */
    fun tryToOpenSubscriptionFromPush() {
        _subscriptions.postValue(SingleEvent(true))
        connectPlaylistLiveDataToRoom()
        updateConfig()
    }

    fun processIntent(intent: Intent?) {
        processEntryPoint(entryPointManager.process(intent, profileType, false))
    }

    /**
     * Subscription entry points only emit the event and connect the playlist. Every other result
     * is handled as channel data: its profile replaces the current one and is persisted, and then
     * the channel and action to open are cached for the next playlist emission.
     */
    private fun processEntryPoint(observableOpenData: Single<OpenData>) {
        observableOpenData
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ openData: OpenData? ->
                if (openData is OpenSubscriptionData) {
                    _subscriptions.postValue(SingleEvent(true))
                    connectPlaylistLiveDataToRoom()
                } else {
                    val openChannelData = openData as OpenChannelData
                    val localOpenData: OpenChannelData = openChannelData
                    if (localOpenData.profileType != profileType) {
                        profileType = localOpenData.profileType
                        presetsRepository.setLastProfiler(localOpenData.profileType)
                    }
                    // NOTHING means no channel to open. The KIDS profile additionally reloads
                    // config on this path.
                    if (localOpenData.type === OpenChannelType.NOTHING) {
                        cachedChannelId = null
                        connectPlaylistLiveDataToRoom()
                        if (profileType === ProfileType.KIDS) updateConfig()
                    } else {
                        cachedChannelId = localOpenData.channelId
                        // For example, LAST_CHANNEL becomes OPEN_LAST_CHANNEL and PUSH stays PUSH.
                        // Any other type falls back to DEFAULT.
                        playlistAction = when (localOpenData.type) {
                            OpenChannelType.LAST_CHANNEL -> PlaylistAction.OPEN_LAST_CHANNEL
                            OpenChannelType.PUSH -> PlaylistAction.PUSH
                            else -> PlaylistAction.DEFAULT
                        }
                        connectPlaylistLiveDataToRoom()
                    }
                }
            }) { _ ->
                cachedChannelId = null
                // If the entry point fails, the playlist still connects, just with no channel to
                // open.
                connectPlaylistLiveDataToRoom()
            }
    }

    /**
     * Precedence is: an explicitly restored profile, which is also persisted; then the last saved
     * profile, used only when `getLastChannelSettings` is true; otherwise DEFAULT.
     */
    private fun setUpProfile(restoredProfileType: ProfileType?) {
        val profile =
            if (restoredProfileType != null) {
                presetsRepository.setLastProfiler(restoredProfileType)
                restoredProfileType
            } else if (presetsRepository.getLastChannelSettings()) {
                presetsRepository.getLastProfiler()
            } else {
                ProfileType.DEFAULT
            }

        profileType = profile
    }

    /**
     * The previous subscription is disposed first, so only the stream for the current
     * `profileType` feeds `_channels`. Each emission sets the status, posts a `PlaylistInfo` and
     * clears the one-shot channel and action. The mute flag is forced to true for KIDS and read
     * from settings for every other profile.
     */
    private fun connectPlaylistLiveDataToRoom() {
        _playlistStatus.postValue(DataStatus.LOADING)
        sendProfileIfNeeded()
        playlistDisposable?.dispose()
        playlistDisposable = playlistUseCase.getChannelsNew(profileType = profileType)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ playlist: IndexedMap<String, ChannelData> ->
                if (playlist.size == 0) {
                    LogD.d(TAG, "ERROR #1")
                    _playlistStatus.postValue(DataStatus.ERROR)
                } else {
                    _playlistStatus.postValue(DataStatus.LOADED)
                    LogD.d(TAG, "LOADED #1")
                }

                val data = PlaylistInfo(
                    playlist,
                    playlistAction,
                    cachedChannelId,
                    presetsRepository.getLastPlayerPlace(),
                    if (profileType === ProfileType.KIDS) true else presetsRepository.getLastChannelMutedSettings(),
                    profileType
                )
                _channels.postValue(data)

                // Cleared after the first emission, so later updates of the same stream do not
                // reopen the channel.
                cachedChannelId = null
                playlistAction = PlaylistAction.DEFAULT
            }) { _ ->
                LogD.d(TAG, "ERROR #2")
                _playlistStatus.postValue(DataStatus.ERROR)

                // On a stream error, a `PlaylistInfo` with a null playlist is still posted, so
                // observers receive the player place, mute flag and profile.
                val data = PlaylistInfo(
                    null,
                    PlaylistAction.DEFAULT,
                    null,
                    presetsRepository.getLastPlayerPlace(),
                    if (profileType === ProfileType.KIDS) true else presetsRepository.getLastChannelMutedSettings(),
                    profileType
                )
                _channels.postValue(data)

                cachedChannelId = null
                playlistAction = PlaylistAction.DEFAULT
            }
    }

    private fun checkValidate(force: Boolean = false) {
        playlistUseCase.checkValidate(profileType, force)
    }

    /**
     * Returns early when `capitalTime` is set and the region dialog has not been shown yet. If no
     * profile has been sent, the cached config for the current profile is read to resolve a region
     * name for the report, and read errors are ignored.
     */
    fun sendProfileIfNeeded() {
        if (conditionsData.capitalTime && !presetsRepository.isRegionDialogShowing()) {
            return
        }

        if (!isProfileWasSent) {
            configUseCase.getConfigFromCache(profileType)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ configData ->
                    isProfileWasSent = true
                    // Combines the saved user region with the region code and region list from the
                    // config.
                    val userRegionData = UserRegionData(
                        presetsRepository.getUserRegion(),
                        configData!!.region.code,
                        configData.regions
                    )

                    // If the region lookup throws for any reason, the report uses
                    // `CommonStrings.regionNotSendName` instead.
                    val regionName = try {
                        userRegionData.getRegionFromRegionCode(
                            userRegionData.userRegion
                        ).name
                    } catch (_: Exception) {
                        CommonStrings.regionNotSendName
                    }

                    ProfileReporter.sendProfile(
                        oneTrust = !presetsRepository.getAdv(),
                        package_subscription = presetsRepository.getSubscriptionName(),
                        region = regionName,
                        start_mos = presetsRepository.getMoscowFlag(),
                        theme = presetsRepository.isAdaptiveTheme(),
                        player_mode = presetsRepository.getQuality(),
                        player_type = presetsRepository.getMobilePriority(),
                        time_zone = presetsRepository.getUserTimeZone(),
                        app_version = UserAgent.getVersionName(),
                        need_google_tv = conditionsData.tvMode,
                        requiredLocation = presetsRepository.isLocationAllow(),
                        profile_type = profileType
                    )
                }) { }
        }
    }

    /**
     * When the stored zone differs from the current one, the new zone is saved and EPG is flagged
     * for reload. The pending update flag is then cleared and the playlist downloaded. With an
     * unchanged zone, a download happens only if the update flag was set, and the flag is cleared
     * first.
     */
    fun checkNeedUpdatePlaylist() {
        val userTimeZone = presetsRepository.getUserTimeZone()
        val currentTimeZone = TimeEpg.getTimeZone()
        if (userTimeZone != currentTimeZone) {
            val localTimeZone = TimeEpg.getTimeZone()
            presetsRepository.saveUserTimeZone(localTimeZone)
            presetsRepository.setNeedDownloadEpg(true)
            presetsRepository.setUpdatePlaylist(false)
            downloadPlaylist()
        } else {
            if (presetsRepository.getUpdatePlaylist()) {
                presetsRepository.setUpdatePlaylist(false)
                downloadPlaylist()
            }
        }
    }

    /**
     * Downloads the playlist for the current zone, user region and profile. On success the status
     * becomes LOADED, and all EPG is cleared once if a reload was flagged.
     */
    fun downloadPlaylist() {
        val timeZone = TimeEpg.getTimeZone()
        val userRegion = presetsRepository.getUserRegion()
        playlistUseCase.downloadPlaylist(
            timeZone,
            userRegion.toString(),
            object : RequestInterface<IndexedMap<String, ChannelData>> {
                override fun onSuccess(data: IndexedMap<String, ChannelData>) {
                    LogD.d(TAG, "LOADED #2")
                    _playlistStatus.postValue(DataStatus.LOADED)
                    if (presetsRepository.isNeedDownloadEpg()) {
                        presetsRepository.setNeedDownloadEpg(false)
                        epgUseCase.clearAllEpg()
                    }
                }

                // After a failed download, the status becomes ERROR only when no stored playlist
                // exists for the profile, or when that check itself fails. If a stored playlist
                // exists, the status is left as it was.
                override fun onFailure(errorData: ErrorData) {
                    playlistUseCase.isPlaylistExist(profileType)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ playlistExists: Boolean? ->
                            if (!playlistExists!!) {
                                _playlistStatus.postValue(DataStatus.ERROR)
                            }
                        }) { _ -> _playlistStatus.postValue(DataStatus.ERROR) }
                }
            },
            profileType
        )
    }

    /**
     * An ERROR status is reset to LOADING before the request. On failure, `configUpdate` receives
     * false, the zone is saved and the playlist is downloaded anyway.
     */
    fun updateConfig() {
        if (_playlistStatus.value == DataStatus.ERROR) _playlistStatus.postValue(DataStatus.LOADING)

        configUseCase.loadConfig(object : ConfigInterface {
            override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {
                configUpdate.postValue(true)
                // Once the region dialog has been shown, null is posted instead of region data.
                val userConfig = if (!presetsRepository.isRegionDialogShowing()) {
                    UserRegionData(
                        presetsRepository.getUserRegion(),
                        configData.region.code,
                        configData.regions
                    )
                } else {
                    null
                }

                regionDialog?.postValue(userConfig)

                // Evaluated before the zone and minutes below are saved, so the comparison still
                // sees the previous values.
                val needToBeUpdated = isPlaylistNeedToBeUpdated(configData)
                playlistUseCase.isPlaylistExist(profileType)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ playlistExists: Boolean? ->
                        if (playlistExists!! && needToBeUpdated || !playlistExists) {
                            downloadPlaylist()
                        }
                    }) { _ -> downloadPlaylist() }

                presetsRepository.setIsoRegion(configData.region.regionIso)
                ValvoroEventsManager.updateUserRegionIfNeeded(configData.region.regionIso)
                // The server value is multiplied by 1000 before saving, so an `epgTimer` of 5 is
                // stored as 5000.
                presetsRepository.saveAdsTimeout(configData.adsGlobal.preroll.epgTimer.toInt() * 1000)
                presetsRepository.saveAdsOtherTimeout(configData.adsGlobal.preroll.otherAdsTimer.toInt() * 1000)
                presetsRepository.saveAdsIsFirst(configData.adsGlobal.preroll.skipFirst)
                configData.currentTime?.let {
                    val minutes = TimeEpg.getMinutesTimeZone(it.time.toString())
                    presetsRepository.saveUserMinutes(minutes)
                }
                val timeZone = TimeEpg.getTimeZone()
                presetsRepository.saveUserTimeZone(timeZone)
                sendProfileIfNeeded()
            }

            override fun onFailure(errorData: ErrorData) {
                configUpdate.postValue(false)
                val localTimeZone = TimeEpg.getTimeZone()
                presetsRepository.saveUserTimeZone(localTimeZone)
                downloadPlaylist()
            }
        }, profileType)
    }

    /**
     * Both code and name are always saved. EPG is cleared and the playlist reloaded only when the
     * code differs from the stored one: for example, 12 → 12 only saves and reports.
     */
    fun updateUserRegion(code: Int, name: String) {
        val oldRegion = presetsRepository.getUserRegion()
        val newRegion = code
        presetsRepository.saveUserRegion(code)
        presetsRepository.saveRegionName(name)
        val hasRegionChanged = oldRegion != newRegion
        if (hasRegionChanged) {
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

    fun setHasSubscriptionCache(value: Boolean) {
        presetsRepository.setHasSubscription(value)
    }

    val isHasSubscriptionCache: Boolean
        get() = presetsRepository.isHasSubscription()

    /**
     * Returns true when the stored hash for this profile or the stored zone differs from the
     * current one. When both match, it compares the minute offset from the server time with the
     * stored offset.
     */
    private fun isPlaylistNeedToBeUpdated(data: ConfigData): Boolean {
        val previousHashSum = presetsRepository.getHash(profileType)
        val actualHashSum = data.hashSum

        val oldMinutes = presetsRepository.getUserMinutes()
        val oldTimeZone = presetsRepository.getUserTimeZone()

        val equalHashSum = previousHashSum == actualHashSum
        val currentTimeZone = TimeEpg.getTimeZone()
        val equalsTimeZone = currentTimeZone == oldTimeZone
        if (equalHashSum && equalsTimeZone) {
            // Without server time there is nothing to compare, so the playlist is kept
            val currentTime = data.currentTime ?: return false
            val receivedTime = currentTime.time.toString()
            val minutes = TimeEpg.getMinutesTimeZone(receivedTime)
            return oldMinutes != minutes
        }
        return true
    }

    /**
     * Logs both push tokens. The device ID is saved only while none is stored, so the first value
     * received is kept. Exceptions thrown by these calls are caught and printed.
     */
    private fun getYandexAndFirebaseIds() {
        try {
            Log.d("FCM", "YAN: " + YandexMetricaPush.getToken())
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FCM", "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }

                val token: String = task.result
                Log.d("FCM", "FMC: $token")
            }

            YandexMetrica.requestAppMetricaDeviceID(object : AppMetricaDeviceIDListener {
                override fun onLoaded(deviceId: String?) {
                    if (presetsRepository.getAppmetricaDeviceId() == null) {
                        presetsRepository.saveAppmetricaDeviceId(deviceId)
                    }
                }

                override fun onError(reason: AppMetricaDeviceIDListener.Reason) {}

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On a first start (flag false), showcases are enabled outside TV mode, the start time is
     * recorded and every trigger is completed. On later starts, each trigger that `getTrigger`
     * reports as true causes QUALITY to be added.
     */
    private fun setupFirstStartTime() {
        val isFirstStart = presetsRepository.getFirstStartAppTimeFlag()
        if (!isFirstStart) {
            if (!conditionsData.tvMode) {
                presetsRepository.setShowKidsShowCase()
                presetsRepository.setShowPremiumShowCase()
            }
            presetsRepository.setFirstStartAppTime(System.currentTimeMillis())
            for (trigger in Trigger.values()) {
                presetsRepository.completeTrigger(trigger)
            }
        } else {
            for (trigger in Trigger.values()) {
                if (presetsRepository.getTrigger(trigger)
                ) {
                    presetsRepository.addTrigger(Trigger.QUALITY)
                }
            }
        }
    }

    /**
     * Runs only until the migration manager reports completion, and saves the migrated favourites
     * under the DEFAULT profile.
     */
    private fun doFavouritesMigration() {
        if (!migrationManager.isMigrationComplete()) {
            val favHashMap = migrationManager.doMigration()
            playlistUseCase.saveFavouriteChannelList(favHashMap, ProfileType.DEFAULT)
        }
    }

    fun getPaymentData(): LiveData<List<PaymentData>> {
        return configUseCase.getPaymentData()
    }

    /**
     * Uses the profile current at the time of the call, so a later profile switch does not change
     * an already returned LiveData.
     */
    fun getYandexSdkUrl(): LiveData<String?> {
        return configUseCase.getYandexSdkUrl(profileType)
    }

    /**
     * Validation is forced on each tick, but only while the screen is marked as resumed.
     */
    override fun onTick() {
        LogD.d(TAG, "onTick")
        if (resumedState) {
            checkValidate(true)
        }
    }

    companion object {
        private const val TAG = "MainUseCase"
    }
}
