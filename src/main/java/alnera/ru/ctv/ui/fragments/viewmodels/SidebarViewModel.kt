/*
 * Drives the sidebar screen by holding a UI state (channel list, mini player or full-screen
 * player) and emitting UI events that the screen observes. Start-up and push Uris are turned into
 * OpenData by use cases on an io thread. The results are routed on the main thread through the
 * private processStartAppEvent overload into tab, content or generic start events, and the
 * selected channel is recorded along the way. Start-up work lives in its own disposable, so
 * choosing a channel or updating the region cancels it without touching other subscriptions.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.net.Uri
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.repositories.presets.PresetsRepository as NewPresetsRepository
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Constants.Enums.SideBarSource
import alnera.ru.ctv.ui.fragments.sidebar.SidebarUiEvents
import alnera.ru.ctv.ui.fragments.sidebar.SidebarUiState
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.usecases.ChannelsDisplayModeUseCase
import alnera.ru.domain.usecases.PremiumIconUseCase
import alnera.ru.domain.usecases.PushUseCase
import alnera.ru.domain.usecases.StartAppUseCase
import alnera.ru.domain.utils.ChannelsDisplayMods
import alnera.ru.domain.utils.SingleEvent
import alnera.ru.domain.utils.models.Configuration

import tv.alnera.limemetrica.LimeMetrica

@HiltViewModel
class SidebarViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    val currentEpgUseCase: CurrentEpgUseCase,
    private val premiumIconUseCase: PremiumIconUseCase,
    private val billing: Billing,
    private val conditionsData: ConditionsData,
    private val startAppUseCase: StartAppUseCase,
    private val configuration: Configuration,
    private val pushUseCase: PushUseCase,
    private val channelsDisplayModeUseCase: ChannelsDisplayModeUseCase,
    private val newPresetsRepository: NewPresetsRepository
) : BaseViewModel(presetsRepository) {

    /**
     * Holds only the start-app subscription. setSelectedChannel, updateUserRegion and onCleared
     * clear it, which disposes a pending start-up result so it is never delivered.
     */
    val startCompositeDisposable = CompositeDisposable()

    /**
     * Events and state are written with value, so every method that emits must run on the main
     * thread.
     */
    private val _uiEvents = MutableLiveData<SingleEvent<SidebarUiEvents>>()
    val uiEvents: LiveData<SingleEvent<SidebarUiEvents>> get() = _uiEvents

    private val _uiState = MutableLiveData<SidebarUiState>()
    val uiState: LiveData<SidebarUiState> get() = _uiState

    /**
     * Set directly by OpenLastChannel and setSelectedChannel, but by OpenTab and
     * OpenKinolentaContent only while still null. Passed to the EPG when openEpg is called.
     */
    internal var selectedChannel: ChannelData? = null

    /**
     * Set before subscribing and never reset, so only the first call starts the use case, even if
     * that call fails.
     */
    private var isStartAppEventFinished: Boolean = false
    val premiumVisibility: LiveData<Int> = premiumIconUseCase.getAvailability().map {
        if (it) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    val isShowEpg = true

    /**
     * Without tvMode and with a web view available, space is true while the user has no
     * subscription. Otherwise it stays false.
     */
    val bannersSpaceAvailable: LiveData<Boolean> = if (!conditionsData.tvMode && conditionsData.isWebViewAvailable) {
        billing.liveDataHasSubscribed.map {
            !it.isHasSubscribed
        }
    } else {
        MutableLiveData(false)
    }

    // Banners are shown only while the channel list or the mini player is on screen
    val banners: StateFlow<Boolean> = bannersSpaceAvailable.asFlow().combine(uiState.asFlow()) { bannersSpace, state ->
        bannersSpace && (state == SidebarUiState.ShowChannels || state == SidebarUiState.MiniPlayer)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * The starting state follows splitPlayerAvailable: a mini player beside the list, or the list
     * alone.
     */
    init {
        if (conditionsData.splitPlayerAvailable) {
            _uiState.value = SidebarUiState.MiniPlayer
        } else {
            _uiState.value = SidebarUiState.ShowChannels
        }
    }

    /**
     * Both disposables are cleared before the base class clean-up.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        startCompositeDisposable.clear()
        super.onCleared()
    }

    /**
     * A null uri is replaced with Uri.EMPTY, so the use case always gets a value.
     */
    fun processStartAppEvent(uri: Uri?) {
        if (!isStartAppEventFinished) {
            isStartAppEventFinished = true
            startCompositeDisposable.add(
                startAppUseCase.get(uri ?: Uri.EMPTY)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Resolves to the private OpenData overload, not to this method.
                        processStartAppEvent(it)
                    }, {
                        // An error falls back to DoNothing, which reaches the screen as
                        // StartAppEvent(DoNothing).
                        processStartAppEvent(OpenData.DoNothing)
                    })
            )
        }
    }

    /**
     * Unlike start-up, this has no once-only guard and uses the other disposable, so channel
     * selection does not cancel it. DoNothing results are dropped here.
     */
    fun processIntent(uri: Uri) {
        compositeDisposable.add(
            pushUseCase.get(uri, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { it ->
                    if (it !is OpenData.DoNothing) {
                        processStartAppEvent(it)
                    }
                }
        )
    }

    private fun processStartAppEvent(openData: OpenData) {

        // OpenLastChannel also falls through to the else branch below and is emitted as a
        // StartAppEvent.
        if (openData is OpenData.OpenLastChannel) {
            selectedChannel = openData.channel
        }

        if (openData is OpenData.OpenTab) {
            // A channel selected earlier wins over the one carried by the tab.
            selectedChannel = selectedChannel ?: openData.openChannel?.channel
            _uiEvents.value = SingleEvent(
                SidebarUiEvents.OpenTab(
                    tabName = openData.tabName,
                    openChannel = openData.openChannel,
                    source = openData.source
                )
            )
        } else if (openData is OpenData.OpenKinolentaContent) {
            selectedChannel = selectedChannel ?: openData.openChannel?.channel
            _uiEvents.value = SingleEvent(
                SidebarUiEvents.OpenKinolenta(
                    titleId = openData.titleId,
                    openChannel = openData.openChannel,
                )
            )
        } else {
            _uiEvents.value = SingleEvent(SidebarUiEvents.StartAppEvent(openData))
        }

    }

    fun expandFullScreenPlayer() {
        _uiState.value = SidebarUiState.FullScreenPlayer
    }

    /**
     * With a split player, collapsing returns to the mini player. Without one, the screen gets
     * ExitPlayer and the channel list is shown.
     */
    fun collapsePlayer() {
        when (conditionsData.splitPlayerAvailable) {
            true -> _uiState.value = SidebarUiState.MiniPlayer
            false -> {
                _uiEvents.value = SingleEvent(SidebarUiEvents.ExitPlayer)
                _uiState.value = SidebarUiState.ShowChannels
            }
        }
    }

    fun showPlayer() {
        when (conditionsData.splitPlayerAvailable) {
            // With a split player, showPlayer leaves the state as it is.
            true -> {}
            false -> _uiState.value = SidebarUiState.FullScreenPlayer
        }
    }

    /**
     * Checks configuration.splitPlayer, not conditionsData.splitPlayerAvailable. With it set,
     * leaving the player closes the app. Otherwise the last channel id is cleared before returning
     * to the list.
     */
    fun exitFromPlayer() {
        if (configuration.splitPlayer) _uiEvents.value = SingleEvent(SidebarUiEvents.CloseApp)
        else {
            presetsRepository.setLastChannelId(null)
            _uiState.value = SidebarUiState.ShowChannels
            _uiEvents.value = SingleEvent(SidebarUiEvents.ExitPlayer)
        }
    }

    fun isSplitPlayerAvailable() = configuration.splitPlayer

    /**
     * A stored value equal to LINE.type gives LINE and one equal to SQUARE.type gives SQUARE. Any
     * other stored value, such as one never saved, gives the app default.
     */
    fun getChannelsDisplayMode(): ChannelsDisplayMods {
        val savedType = channelsDisplayModeUseCase.getChannelsDisplayMode()
        return when (savedType) {
            ChannelsDisplayMods.LINE.type -> ChannelsDisplayMods.LINE
            ChannelsDisplayMods.SQUARE.type -> ChannelsDisplayMods.SQUARE
            else -> ConfigurationApp.DEFAULT_CHANNEL_DISPLAY_MODE
        }
    }

    fun setChannelsDisplayMode(type: ChannelsDisplayMods) {
        channelsDisplayModeUseCase.setChannelsDisplayMode(type.type)
    }

    /**
     * Reports the metrics event before emitting OpenEpg, whose channel may still be null.
     */
    fun openEpg() {
        LimeMetrica.reportEvent(
            "Сайдбар",
            mapOf(
                Pair(
                    "общая телепрограмма",
                    mapOf(
                        Pair("источник", SideBarSource.ICON.toString()),
                        Pair("платформа", "android")
                    )
                )
            ).toMap()
        )
        _uiEvents.value = SingleEvent(SidebarUiEvents.OpenEpg(selectedChannel))
    }

    /**
     * Clearing cancels any pending start-up result, so it cannot emit an event after the user has
     * chosen a channel.
     */
    fun setSelectedChannel(it: ChannelData) {
        selectedChannel = it
        startCompositeDisposable.clear()
    }

    fun getSelectedChannel() = selectedChannel

    fun showExitDialog() {
        _uiEvents.value = SingleEvent(SidebarUiEvents.ShowExitDialog)
    }

    fun exitApp() {
        _uiEvents.value = SingleEvent(SidebarUiEvents.CloseApp)
    }

    fun updateUserRegion() {
        // Only cancels pending start-up work, and does not change any state.
        startCompositeDisposable.clear()
    }

    fun getDisplayFavorites(): DisplayFavouritesMode = newPresetsRepository.getDisplayFavorites()
}
