/*
 * Backs the settings screen. Each preference is mirrored in a MutableLiveData that is seeded from
 * the presets repositories at construction. Most setters ignore an unchanged value; otherwise they
 * update the LiveData, save through a repository and usually report the choice through
 * SettingsReporter with the TV mode and app version. Dialog requests and one-off messages go out
 * as SingleEvent values on their own LiveData. Playlist refresh and region loading run as RxJava
 * streams on the io scheduler, held in compositeDisposable, which onCleared clears. Two flags that
 * init resets track the playlist state, so init is expected before updatePlaylist on each visit.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.models.language.LanguageData
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository
import alnera.ru.common.domain.repositories.presets.PresetsRepository as NewPresetsRepository
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Statitics.Common.CommonEnums
import alnera.ru.ctv.Statitics.SettingsReporter
import alnera.ru.ctv.ViewModels.SettingsMessage
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.VideoQuality
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.Data
import alnera.ru.domain.models.UserRegionData
import alnera.ru.domain.usecases.ChannelsDisplayModeUseCase
import alnera.ru.domain.usecases.RegionsUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.SingleEvent

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val regionsUseCase: RegionsUseCase,
    private val updatePlaylistUseCase: UpdatePlaylistUseCase,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val languageUseCase: LanguageUseCase,
    private val newPresetsRepository: NewPresetsRepository,
    private val channelsDisplayModeUseCase: ChannelsDisplayModeUseCase,
    private val epgTimeStrategyRepository: EpgTimeStrategyRepository,
) : BaseViewModel(presetsRepository) {

    /**
     * Carries one-off SettingsMessage values for playlist refresh progress and for the sleep-timer
     * scroll.
     */
    private val _event = MutableLiveData<SingleEvent<SettingsMessage>>()
    private val _soundFlag = MutableLiveData(presetsRepository.getSoundSettings())
    private val _brightnessFlag = MutableLiveData(presetsRepository.getBrightnessSettings())
    private val _memorizeQualityFlag = MutableLiveData(presetsRepository.getQualityMemorize())
    /**
     * Theme codes used throughout this class: 0 follows the system (adaptive), 1 is night and 2 is
     * light.
     */
    private val _theme = MutableLiveData(getThemeType())
    /**
     * Requests to open the theme dialog, each carrying the theme code as read back from the
     * repository.
     */
    private val _themeDialog = MutableLiveData<SingleEvent<Int?>>()

    private val _trafficFlag = MutableLiveData(presetsRepository.getMobilePriority())
    private val _lastChannelFlag = MutableLiveData(presetsRepository.getLastChannelSettings())
    private val _soundLastChannelFlag = MutableLiveData(presetsRepository.getLastChannelMutedSettings())

    private val _moscowFlag = MutableLiveData(presetsRepository.getMoscowFlag())

    private val _quality = MutableLiveData(presetsRepository.getQuality())
    private val _qualityDialog = MutableLiveData<SingleEvent<VideoQuality?>>()

    private val _timeDialog = MutableLiveData<SingleEvent<Boolean?>>()

    private val _timerFlag = MutableLiveData(presetsRepository.getTimerFlag())
    private val _timerTime = MutableLiveData(presetsRepository.getTimerTime())

    private val _displayFavorites = MutableLiveData(newPresetsRepository.getDisplayFavorites())

    /**
     * Placeholder until getUserRegionData delivers. With its empty region list,
     * onRegionIndexChanged finds nothing for any positive position.
     */
    private val _regions = MutableLiveData(UserRegionData(0, 0, emptyList()))

    /**
     * Holds no value until getCurrentDisplayMode_2 or setCurrentDisplayMode runs.
     */
    private val _currentDisplayMode = MutableLiveData<Int>()
    internal val currentDisplayMode: LiveData<Int> = _currentDisplayMode

    /**
     * isPlaylistAlreadyUpdated blocks a second refresh after a success. isPlaylistUpdatingNow
     * blocks overlapping refreshes while a request is in flight.
     */
    private var isPlaylistAlreadyUpdated = false
    private var isPlaylistUpdatingNow = false
    /**
     * The flags live as long as this instance. Without this reset, a finished refresh stays marked
     * done, and any later updatePlaylist only answers PLAYLIST_ALREADY_UPDATED.
     */
    fun init() {
        isPlaylistAlreadyUpdated = false
        isPlaylistUpdatingNow = false
    }

    fun getEvent(): LiveData<SingleEvent<SettingsMessage>> {
        return _event
    }

    fun getSoundFlag(): LiveData<Boolean> {
        return _soundFlag
    }

    fun setSound(flag: Boolean) {
        // An unchanged value returns before saving, so the repository is not rewritten and no
        // duplicate report is sent. The other guarded setters below follow the same rule.
        if (flag == _soundFlag.value) {
            return
        }
        _soundFlag.value = flag
        presetsRepository.saveSoundSettings(flag)
        SettingsReporter.reportSwipeSound(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun getBrightnessFlag(): LiveData<Boolean> {
        return _brightnessFlag
    }

    fun setBrightness(flag: Boolean) {
        if (flag == _brightnessFlag.value) {
            return
        }
        _brightnessFlag.value = flag
        presetsRepository.saveBrightnessSettings(flag)
        SettingsReporter.reportSwipeBrightness(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun getMemorizeQualityFlag(): LiveData<Boolean> {
        return _memorizeQualityFlag
    }

    fun setMemorizeQuality(flag: Boolean) {
        if (flag == _memorizeQualityFlag.value) {
            return
        }
        _memorizeQualityFlag.value = flag
        presetsRepository.setQualityMemorize(flag)
        SettingsReporter.reportSaveQuality(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun getTheme(): LiveData<Int> {
        return _theme
    }

    private fun getThemeType(): Int {
        return when {
            // Adaptive is checked first and wins over the light flag. For example, adaptive true
            // with light true gives 0, and both false gives 1.
            presetsRepository.isAdaptiveTheme(conditionsData.tvMode) -> 0
            presetsRepository.isLightTheme() -> 2
            else -> 1
        }
    }

    fun setThemeType(type: Int) {
        if (type == _theme.value) {
            return
        }
        // Each known code writes both repository flags, so getThemeType reads back exactly the
        // chosen code.
        when (type) {
            0 -> {
                presetsRepository.setAdaptiveTheme(true)
                presetsRepository.setLightTheme(false)
            }
            1 -> {
                presetsRepository.setAdaptiveTheme(false)
                presetsRepository.setLightTheme(false)
            }
            2 -> {
                presetsRepository.setAdaptiveTheme(false)
                presetsRepository.setLightTheme(true)
            }
        }
        _theme.value = type
        // Maps the code to the reporting enum. Code 1, and any value other than 0 or 2, is
        // reported as Night.
        val theme = when (type) {
            0 -> CommonEnums.UserTheme.System
            2 -> CommonEnums.UserTheme.Light
            else -> CommonEnums.UserTheme.Night
        }
        SettingsReporter.reportThemeChange(theme, conditionsData.tvMode, UserAgent.getVersionName())
    }

    fun getThemeDialog(): LiveData<SingleEvent<Int?>> {
        return _themeDialog
    }

    fun selectTheme() {
        // Reads the code from the repository rather than from _theme, so the dialog opens on the
        // stored choice.
        _themeDialog.value = SingleEvent(getThemeType())
    }

    fun getTrafficFlag(): LiveData<Boolean> {
        return _trafficFlag
    }

    fun setTraffic(flag: Boolean) {
        if (flag == _trafficFlag.value) {
            return
        }
        _trafficFlag.value = flag
        presetsRepository.setMobilePriority(flag)
        // The same flag is written to both the mobile-priority setting and its before-sub copy.
        presetsRepository.setMobilePriorityBeforeSub(flag)
        SettingsReporter.reportSaveTraffic(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun getLastChannelFlag(): LiveData<Boolean> {
        return _lastChannelFlag
    }

    fun setLastChannel(flag: Boolean) {
        if (flag == _lastChannelFlag.value) {
            return
        }
        _lastChannelFlag.value = flag
        presetsRepository.saveLastChannelSettings(flag)
        SettingsReporter.reportOpenLastChannel(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun getSoundLastChannelFlag(): LiveData<Boolean> {
        return _soundLastChannelFlag
    }

    fun setSoundLastChannel(flag: Boolean) {
        if (flag == _soundLastChannelFlag.value) {
            return
        }
        _soundLastChannelFlag.value = flag
        presetsRepository.saveLastChannelMutedSettings(flag)
        SettingsReporter.reportOpenLastChannelSound(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun updatePlaylist() {
        // A refresh that is already running causes a silent return, with no message sent.
        if (isPlaylistUpdatingNow) {
            return
        }
        if (isPlaylistAlreadyUpdated) {
            _event.value = SingleEvent(SettingsMessage.PLAYLIST_ALREADY_UPDATED)
            return
        }
        // Set before subscribing, so a second call during the request hits the guard above.
        isPlaylistUpdatingNow = true
        _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATING)
        // The work runs on the io scheduler and the results arrive on the main thread. This lets
        // the callbacks write _event with setValue.
        compositeDisposable.add(
            updatePlaylistUseCase.update()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    if (data.success != null) {
                        // On success, currentEpgUseCase.dropAll runs first. The result is then
                        // reported, and the flags mark the refresh as done, so later calls get
                        // PLAYLIST_ALREADY_UPDATED until init runs again.
                        currentEpgUseCase.dropAll()
                        SettingsReporter.reportUpdatePlaylist(CommonEnums.Answer.Positive, conditionsData.tvMode, UserAgent.getVersionName())
                        isPlaylistUpdatingNow = false
                        isPlaylistAlreadyUpdated = true
                        _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATE_SUCCESS)
                    } else if (data.errorData != null) {
                        // A result carrying errorData takes the same failure path as a stream
                        // error.
                        showError()
                    }
                }, {
                    showError()
                })
        )
    }

    /**
     * Only isPlaylistUpdatingNow is cleared, while isPlaylistAlreadyUpdated stays false, so a
     * failed refresh can be started again.
     */
    private fun showError() {
        SettingsReporter.reportUpdatePlaylist(CommonEnums.Answer.Negative, conditionsData.tvMode, UserAgent.getVersionName())
        isPlaylistUpdatingNow = false
        _event.value = SingleEvent(SettingsMessage.PLAYLIST_UPDATE_FAIL)
    }

    fun getMoscowFlag(): LiveData<Boolean> {
        return _moscowFlag
    }

    fun setMoscowFlag(flag: Boolean) {
        // There is no equality check here. Every call saves the flag, notifies
        // updatePlaylistUseCase of a time-settings change and sends a report, even when the value
        // equals the stored one.
        _moscowFlag.value = flag
        presetsRepository.setMoscowFlag(flag)
        updatePlaylistUseCase.onTimeSettingsChanged()
        SettingsReporter.reportTimeChange(
            if (flag) CommonEnums.UserTime.Moscow else CommonEnums.UserTime.Local,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
    }

    fun onSettingsClosed() {
        // The EPG time strategy change is applied only when this is called, apart from the
        // immediate notice that setMoscowFlag sends.
        epgTimeStrategyRepository.applyTimeStrategyChange()
    }

    fun getQuality(): LiveData<VideoQuality> {
        return _quality
    }

    fun saveQuality(quality: VideoQuality) {
        // The when expression over VideoQuality must cover every constant, so a newly added
        // quality fails to compile until it is mapped here. saveQuality has no equality check, so
        // repeating the current quality saves and reports again.
        val giRaQuality = when (quality) {
            VideoQuality.AUTO -> CommonEnums.Quality.Auto
            VideoQuality.HIGH -> CommonEnums.Quality.High
            VideoQuality.LOW -> CommonEnums.Quality.Low
        }
        _quality.value = quality
        presetsRepository.setQuality(quality)
        SettingsReporter.reportQualityChange(giRaQuality, conditionsData.tvMode, UserAgent.getVersionName())
    }

    fun getQualityDialog(): LiveData<SingleEvent<VideoQuality?>> {
        return _qualityDialog
    }

    fun selectQuality() {
        // The quality dialog opens preset to the value currently held in _quality.
        _qualityDialog.value = SingleEvent(_quality.value)
    }

    fun getTimeDialog(): LiveData<SingleEvent<Boolean?>> {
        return _timeDialog
    }

    fun selectTime() {
        // The time dialog receives the Moscow flag: true means Moscow time and false means local
        // time, matching the report mapping in setMoscowFlag.
        _timeDialog.value = SingleEvent(_moscowFlag.value)
    }

    fun getTimerFlag(): LiveData<Boolean> {
        return _timerFlag
    }

    fun setTimerFlag(flag: Boolean) {
        if (_timerFlag.value == flag) {
            return
        }
        _timerFlag.value = flag
        presetsRepository.setTimerFlag(flag)
        SettingsReporter.reportSleepTimer(
            if (flag) CommonEnums.Answer.Positive else CommonEnums.Answer.Negative,
            conditionsData.tvMode,
            UserAgent.getVersionName()
        )
        // Sent after saving and reporting, for both enabling and disabling the timer.
        _event.value = SingleEvent(SettingsMessage.SLEEP_TIMER_SCROLL)
    }

    fun getTimerTime(): LiveData<Int> {
        return _timerTime
    }

    fun setTimerTime(time: Int) {
        // An equal value only skips the LiveData update; the repository is written on every call.
        if (_timerTime.value != time) {
            _timerTime.value = time
        }
        presetsRepository.setTimerTime(time)
    }

    fun getDisplayFavorites(): LiveData<DisplayFavouritesMode> {
        return _displayFavorites
    }

    fun setDisplayFavorites(displayFavorites: DisplayFavouritesMode) {
        if (displayFavorites == _displayFavorites.value) {
            return
        }
        _displayFavorites.value = displayFavorites
        newPresetsRepository.saveDisplayFavorites(displayFavorites)
        // Reported with the mode alone, without the TV mode or app version that the switches above
        // include.
        SettingsReporter.reportDisplayFavorites(displayFavorites)
    }

    fun getRegions(): LiveData<UserRegionData> {
        return _regions
    }

    fun getUserRegionData() {
        // Disposes every subscription held in compositeDisposable, not just an earlier regions
        // stream, before subscribing anew.
        compositeDisposable.clear()
        compositeDisposable.add(
            regionsUseCase.getRegionsFlowable()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ data ->
                    if (data is Data.Info) {
                        _regions.postValue(data.item as UserRegionData)
                    } else {
                        // Any non-Info result, and any stream error below, publishes the empty
                        // placeholder, so observers still receive a value.
                        _regions.postValue(UserRegionData(0, 0, emptyList()))
                    }
                }, {
                    _regions.postValue(UserRegionData(0, 0, emptyList()))
                })
        )
    }

    fun getUserRegion(): Int {
        return presetsRepository.getUserRegion()
    }

    /**
     * A pick in the region spinner: slot 0 clears the region, slot i sets region i - 1 of the
     * loaded list.
     */
    fun onRegionIndexChanged(position: Int) {
        if (position > 0) {
            _regions.value?.regions?.getOrNull(position - 1)?.let { region ->
                setUserRegion(region.code, region.name)
            }
        } else {
            // A negative position also takes this branch and clears the region with code 0 and a
            // fixed display name.
            setUserRegion(0, "не установлен")
        }
    }

    fun setUserRegion(region: Int, name: String) {
        LogD.d("SettingsViewModel", "region: $region name: $name")
        // The report is sent only when the use case returns true for the change.
        if (regionsUseCase.setUserRegion(region, name)) {
            reportRegion(region)
        }
    }

    private fun reportRegion(region: Int) {
        compositeDisposable.add(
            regionsUseCase.getRegions()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { data ->
                    if (region > 0 && data is Data.Info) {
                        // The name is looked up by code in a freshly loaded list, not taken from
                        // the name passed to setUserRegion.
                        SettingsReporter.reportRegion(
                            (data.item as UserRegionData).getRegionFromRegionCode(region).name,
                            region,
                            conditionsData.tvMode,
                            UserAgent.getVersionName()
                        )
                    } else {
                        // Reached for region 0 or for a non-Info result. For example, clearing the
                        // region through onRegionIndexChanged(0) always reports
                        // CommonStrings.regionNotSendName with the fixed code below.
                        SettingsReporter.reportRegion(
                            CommonStrings.regionNotSendName,
                            -62425,
                            conditionsData.tvMode,
                            UserAgent.getVersionName()
                        )
                    }
                }
        )
    }

    override fun onCleared() {
        // Subscriptions are disposed before the base cleanup, so no stream delivers into this
        // ViewModel's LiveData after it is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    fun getLanguages(): List<LanguageData> {
        return languageUseCase.getAllLanguages()
    }

    fun getCurrentLanguage(): LanguageData {
        return languageUseCase.getLanguage()
    }

    fun getCurrentDisplayMode(): LiveData<Int> {
        return currentDisplayMode
    }

    fun getCurrentDisplayMode_2() {
        // The mode is read synchronously and published with setValue, which LiveData requires on
        // the main thread.
        _currentDisplayMode.value = channelsDisplayModeUseCase.getChannelsDisplayMode()
    }

    fun setCurrentDisplayMode(displayMode: Int) {
        channelsDisplayModeUseCase.setChannelsDisplayMode(displayMode)
        // Reads the mode back after saving, so observers see the value the use case holds rather
        // than the argument.
        getCurrentDisplayMode_2()
    }

    fun updateLanguage(languageData: LanguageData) {
        languageUseCase.setLanguage(languageData)
        // Changing the language also sets the repository's update-playlist flag.
        presetsRepository.setUpdatePlaylist(true)
    }

    fun isMultiLanguageSupported(): Boolean {
        return languageUseCase.isMultiLanguageSupported()
    }

    fun saveUserGender(userGender: UserGender) {
        newPresetsRepository.saveUserGender(userGender)
    }

    fun getUserGender(): UserGender {
        return newPresetsRepository.getUserGender()
    }

    fun saveUserAge(userAge: Int) {
        newPresetsRepository.saveUserAge(userAge)
        // Reported with the age alone, without the TV mode or app version.
        SettingsReporter.reportUserAge(userAge)
    }

    fun getUserAge(): Int? {
        return newPresetsRepository.getUserAge()
    }

    // Null until a subscription saved its email (the caller hides the row then)
    fun getSubscriptionEmail(): String? {
        return presetsRepository.subscriptionEmail
    }
}
