/*
 * Backs a settings screen. Each preference is read from PresetsRepository into a MutableLiveData
 * when the view model is built and exposed as read-only LiveData. A setter updates that LiveData,
 * persists the value and reports the change through SettingsReporter. Dialog requests and status
 * messages are published wrapped in SingleEvent. Playlist refresh goes through PlaylistUseCase,
 * with two flags that block overlapping or repeated downloads, and clears EPG data on success.
 * Region data comes from the cached config, loaded on an io thread and delivered on the main
 * thread.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Statitics.Common.CommonEnums
import alnera.ru.ctv.Statitics.SettingsReporter
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.VideoQuality
import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.UserRegionData
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.SingleEvent
import alnera.ru.domain.utils.TimeEpg

/**
 * tvMode and the app version name are passed with every SettingsReporter call so reports can be
 * told apart by device mode.
 */
class SettingsViewModel(
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val epgUseCase: EpgUseCase,
    private val presetsRepository: PresetsRepository,
    private val tvMode: Boolean,
    private val profileType: ProfileType) : ViewModel() {

    /**
     * Carries SettingsMessage values for playlist status and the sleep-timer scroll. Each one is
     * wrapped in a new SingleEvent.
     */
    private val _event = MutableLiveData<SingleEvent<SettingsMessage>>()
    val event: LiveData<SingleEvent<SettingsMessage>>
        get() = _event
    /**
     * Set to true only after a successful download and never reset in this class. Later
     * updatePlaylist calls on the same instance then emit PLAYLIST_ALREADY_UPDATED instead of
     * downloading again.
     */
    private var isPlaylistAlreadyUpdated = false
    /**
     * True from the start of a download until either callback runs. While it is true,
     * updatePlaylist returns without emitting anything.
     */
    private var isPlaylistUpdatingNow = false

    /**
     * The initial value is read from the repository when the view model is constructed, so
     * observers get the stored setting at once.
     */
    private val _soundFlag = MutableLiveData<Boolean>(presetsRepository.getSoundSettings())
    val soundFlag: LiveData<Boolean>
        get() = _soundFlag

    /**
     * Returns early when the value is unchanged, which skips the repeated write and report.
     * Setting true when it is already true does nothing. The same pattern appears in the other
     * boolean setters.
     */
    fun setSound(flag: Boolean) {
        if (flag == _soundFlag.value) return
        _soundFlag.value = flag
        presetsRepository.saveSoundSettings(flag)
        SettingsReporter.reportSwipeSound(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    private val _brightnessFlag =
        MutableLiveData<Boolean>(presetsRepository.getBrightnessSettings())
    val brightnessFlag: LiveData<Boolean>
        get() = _brightnessFlag

    fun setBrightness(flag: Boolean) {
        if (flag == _brightnessFlag.value) return
        _brightnessFlag.value = flag
        presetsRepository.saveBrightnessSettings(flag)
        SettingsReporter.reportSwipeBrightness(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    private val _memorizeQualityFlag =
        MutableLiveData<Boolean>(presetsRepository.getQualityMemorize())
    val memorizeQualityFlag: LiveData<Boolean>
        get() = _memorizeQualityFlag

    fun setMemorizeQuality(flag: Boolean) {
        if (flag == _memorizeQualityFlag.value) return
        _memorizeQualityFlag.value = flag
        presetsRepository.setQualityMemorize(flag)
        SettingsReporter.reportSaveQuality(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    private val _theme = MutableLiveData<Boolean>(presetsRepository.isAdaptiveTheme())
    val adaptiveThemeFlag: LiveData<Boolean>
        get() = _theme

    /**
     * Unlike the other setters, this persists before updating the LiveData. A true flag is
     * reported as the System theme and false as Night.
     */
    fun setAdaptiveThemeFlag(flag: Boolean) {
        if (flag == _theme.value) return
        presetsRepository.setAdaptiveTheme(flag)
        _theme.value = flag
        SettingsReporter.reportThemeChange(if (flag) CommonEnums.UserTheme.System else CommonEnums.UserTheme.Night, tvMode, UserAgent.getVersionName())
    }

    private val _themeDialog = MutableLiveData<SingleEvent<Boolean?>>()
    val themeDialog: LiveData<SingleEvent<Boolean?>>
        get() = _themeDialog

    /**
     * Emits the current theme flag for the dialog. It is nullable because LiveData.value is
     * nullable.
     */
    fun selectTheme() {
        _themeDialog.value = SingleEvent(_theme.value)
    }

    private val _trafficFlag = MutableLiveData<Boolean>(presetsRepository.getMobilePriority())
    val trafficFlag: LiveData<Boolean>
        get() = _trafficFlag

    /**
     * The same flag is written to two repository entries, the current mobile priority and the one
     * stored as before a subscription.
     */
    fun setTraffic(flag: Boolean) {
        if (flag == _trafficFlag.value) return
        _trafficFlag.value = flag
        presetsRepository.setMobilePriority(flag)
        presetsRepository.setMobilePriorityBeforeSub(flag)
        SettingsReporter.reportSaveTraffic(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    private val _lastChannelFlag =
        MutableLiveData<Boolean>(presetsRepository.getLastChannelSettings())
    val lastChannelFlag: LiveData<Boolean>
        get() = _lastChannelFlag

    fun setLastChannel(flag: Boolean) {
        if (flag == _lastChannelFlag.value) return
        _lastChannelFlag.value = flag
        presetsRepository.saveLastChannelSettings(flag)
        SettingsReporter.reportOpenLastChannel(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    private val _soundLastChannelFlag =
        MutableLiveData<Boolean>(presetsRepository.getLastChannelMutedSettings())
    val soundLastChannelFlag: LiveData<Boolean>
        get() = _soundLastChannelFlag

    fun setSoundLastChannel(flag: Boolean) {
        if (flag == _soundLastChannelFlag.value) return
        _soundLastChannelFlag.value = flag
        presetsRepository.saveLastChannelMutedSettings(flag)
        SettingsReporter.reportOpenLastChannelSound(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
    }

    /**
     * Has three outcomes: nothing if a download is running, PLAYLIST_ALREADY_UPDATED if one
     * already succeeded, otherwise PLAYLIST_UPDATING followed by a success or failure message.
     */
    fun updatePlaylist() {
        if (!isPlaylistUpdatingNow) {
            if (!isPlaylistAlreadyUpdated) {
                isPlaylistUpdatingNow = true
                _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATING)

                // The config is only refreshed here; its result is not used
                configUseCase.loadConfig(TimeEpg.getTimeZone(), object : ConfigInterface {
                    override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {

                    }
                    override fun onFailure(errorData: ErrorData) {

                    }
                })

                // The Int region is passed as a string, so region 0 becomes "0".
                playlistUseCase.downloadPlaylist(
                    userTimeZone = presetsRepository.getUserTimeZone(),
                    region = presetsRepository.getUserRegion().toString(),
                    requestInterface = object :
                        RequestInterface<IndexedMap<String, ChannelData>> {
                        // The downloaded map itself is not used here. Success clears cached EPG,
                        // marks EPG for download and clears the update-playlist flag that
                        // setMoscowFlag and setUserRegion set.
                        override fun onSuccess(data: IndexedMap<String, ChannelData>) {
                            SettingsReporter.reportUpdatePlaylist(
                                CommonEnums.Answer.Positive,
                                tvMode,
                                UserAgent.getVersionName()
                            )
                            isPlaylistUpdatingNow = false
                            epgUseCase.clearAllEpg()
                            presetsRepository.setNeedDownloadEpg(true)
                            presetsRepository.setUpdatePlaylist(false)
                            isPlaylistAlreadyUpdated = true
                            _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATE_SUCCESS)
                        }

                        // isPlaylistAlreadyUpdated stays false on failure, so a later call can try
                        // again.
                        override fun onFailure(errorData: ErrorData){
                            SettingsReporter.reportUpdatePlaylist(
                                CommonEnums.Answer.Negative,
                                tvMode,
                                UserAgent.getVersionName()
                            )
                            isPlaylistUpdatingNow = false
                            _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATE_FAIL)
                        }
                    }
                )
            } else {
                _event.value = SingleEvent(SettingsMessage.PLAYLIST_ALREADY_UPDATED)
            }
        }
    }

    private val _moscowFlag = MutableLiveData<Boolean>(presetsRepository.getMoscowFlag())
    val moscowFlag: LiveData<Boolean>
        get() = _moscowFlag

    /**
     * Has no equality check. Every call rewrites the flag, reports it, and marks EPG and the
     * playlist for refresh, even when the value is unchanged.
     */
    fun setMoscowFlag(flag: Boolean) {
        _moscowFlag.value = flag
        presetsRepository.setMoscowFlag(flag)
        presetsRepository.setNeedDownloadEpg(true)
        presetsRepository.setUpdatePlaylist(true)
        SettingsReporter.reportTimeChange(if (flag) CommonEnums.UserTime.Moscow else CommonEnums.UserTime.Local, tvMode, UserAgent.getVersionName())
    }

    private val _quality = MutableLiveData<VideoQuality>(presetsRepository.getQuality())
    val quality: LiveData<VideoQuality>
        get() = _quality

    /**
     * The when covers the three VideoQuality values and maps each to its report enum. Reselecting
     * the same quality is saved and reported again.
     */
    fun saveQuality(quality: VideoQuality) {
        val newQuality = when(quality) {
            VideoQuality.AUTO -> CommonEnums.Quality.Auto
            VideoQuality.HIGH -> CommonEnums.Quality.High
            VideoQuality.LOW -> CommonEnums.Quality.Low
        }
        _quality.value = quality
        presetsRepository.setQuality(quality)
        SettingsReporter.reportQualityChange(newQuality, tvMode, UserAgent.getVersionName())
    }

    private val _qualityDialog = MutableLiveData<SingleEvent<VideoQuality?>>()
    val qualityDialog: LiveData<SingleEvent<VideoQuality?>>
        get() = _qualityDialog

    /**
     * Emits the current quality so the dialog can preselect it. The value is null only if the
     * LiveData holds none.
     */
    fun selectQuality() {
        _qualityDialog.value = SingleEvent(_quality.value)
    }

    private val _timeDialog = MutableLiveData<SingleEvent<Boolean?>>()
    val timeDialog: LiveData<SingleEvent<Boolean?>>
        get() = _timeDialog

    /**
     * Sends the Moscow-time flag to the time dialog. True corresponds to Moscow time and false to
     * local time in reports.
     */
    fun selectTime() {
        _timeDialog.value = SingleEvent(_moscowFlag.value)
    }

    private val _timerFlag = MutableLiveData<Boolean>(presetsRepository.getTimerFlag())
    val timerFlag: LiveData<Boolean>
        get() = _timerFlag

    /**
     * After saving and reporting, it also emits SLEEP_TIMER_SCROLL. Like the save and the report,
     * this happens only when the flag actually changes.
     */
    fun setTimerFlag(flag: Boolean) {
        if (_timerFlag.value == flag) return
        _timerFlag.value = flag
        presetsRepository.setTimerFlag(flag)
        SettingsReporter.reportSleepTimer(if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative, tvMode, UserAgent.getVersionName())
        _event.value = SingleEvent(SettingsMessage.SLEEP_TIMER_SCROLL)
    }

    private val _timerTime = MutableLiveData<Int>(presetsRepository.getTimerTime())
    val timerTime: LiveData<Int>
        get() = _timerTime

    /**
     * This is public and mutable. getUserRegionData fills it, and setUserRegion reads it to
     * resolve a region name for reporting.
     */
    val regions = MutableLiveData<UserRegionData>()

    /**
     * The LiveData is updated only when the time differs, but the repository write happens on
     * every call.
     */
    fun setTimerTime(time: Int) {
        if (_timerTime.value != time) _timerTime.value = time
        presetsRepository.setTimerTime(time)
    }

    /**
     * Reads the config from cache on an io thread and observes it on the main thread. The stored
     * region id is captured before subscribing.
     */
    fun getUserRegionData() {
        val userRegion = presetsRepository.getUserRegion()

        // Declared as a nullable var first so both lambdas can refer to it and dispose the
        // subscription after either outcome.
        var disposable: Disposable? = null
        disposable = configUseCase.getConfigFromCache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Combines the saved region, the config's own region code and the full region
                // list. postValue is used even though this runs on the main thread.
                regions.postValue(UserRegionData(userRegion, it.getRegion().code, it.getRegions()))
                disposable?.dispose()
            }, {
                disposable?.dispose()
            })
    }

    /**
     * Acts only when the id differs from the stored one. A non-positive id is saved as 0, so -3 is
     * stored as 0.
     */
    fun setUserRegion(region: Int, name: String) {
        if (presetsRepository.getUserRegion() != region) {
            presetsRepository.saveUserRegion(if (region > 0) region else 0)
            presetsRepository.saveRegionName(name)
            // The user is marked as not ignoring the region, and the playlist is flagged for a
            // later update rather than downloaded here.
            presetsRepository.setUserIsNotIgnoreRegion()
            presetsRepository.setUpdatePlaylist(true)

            // The report is sent only if getUserRegionData has already filled regions. Otherwise
            // the change is saved but not reported.
            val regionsData = regions.value
            if (regionsData !== null) {
                // For a positive id the name comes from getRegionFromRegionCode on the loaded
                // data.
                if (region > 0) SettingsReporter.reportRegion(regionsData.getRegionFromRegionCode(region).name, region, tvMode, UserAgent.getVersionName())
                // Region id reported when no region is selected
                else SettingsReporter.reportRegion(CommonStrings.regionNotSendName, -62425, tvMode, UserAgent.getVersionName())
            }
        }
    }

}
