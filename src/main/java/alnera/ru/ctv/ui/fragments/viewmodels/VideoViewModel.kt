/*
 * Holds the player screen's state between the fragment and the domain layer. A channel given to
 * setChannel feeds channelLiveData, and switchMap turns it into the current-and-next EPG stream.
 * The same stored channel is what saving, favourite toggling and the move-on-channel metric act
 * on. The layout comes from the orientation and the split-player flag and is written through
 * setState, which also records it as the layout ads return to; picture-in-picture keeps its own
 * snapshot. Rx subscriptions run on the io scheduler, post into LiveData and are cleared together
 * in onCleared.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.content.res.Configuration as AndroidConfiguration
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.repositories.MuteModeRepository
import alnera.ru.common.domain.usecases.epg.CurrentAndNextEpgUseCase
import alnera.ru.common.domain.usecases.epg.CurrentEpgIdUseCase
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.common.domain.usecases.epg.CurrentValvoroEpgIdUseCase
import alnera.ru.common.domain.usecases.epg.NextEpgUseCase
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.common.domain.usecases.playlist.quality.GetMaxQualityUseCase
import alnera.ru.common.domain.utils.DataState
import alnera.ru.domain.utils.DataState as PlaylistDataState
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Constants.Enums.FavouriteAction
import alnera.ru.ctv.Constants.Enums.FavouriteScreen
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.ui.fragments.player.PlayerUiEvents
import alnera.ru.ctv.ui.fragments.player.PlayerUiState
import alnera.ru.ctv.ui.utils.mapToQueueChannelData
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.usecases.AutoPauseUseCase
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.domain.usecases.PlayerErrorUseCase
import alnera.ru.domain.usecases.PlayerPlaylistUseCase
import alnera.ru.domain.usecases.ReturnFromKidsUseCase
import alnera.ru.domain.utils.SingleEvent
import alnera.ru.domain.utils.models.Configuration
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.limemetrica.base.OpenChannelPlace as MetricaOpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType as MetricaPlayerType

/**
 * State of the player screen (VideoFragment): the channel on air and its EPG, the mini/full-screen
 * layout and its back/PiP/ads transitions, the player settings kept in the presets, and the
 * channel list the player switches through.
 */
@HiltViewModel
class VideoViewModel @Inject constructor(
    private val playlistUseCase: PlaylistUseCase,
    private val configUseCase: ConfigUseCase,
    private val presetsRepository: PresetsRepository,
    private val billing: Billing,
    private val currentAndNextEpgUseCase: CurrentAndNextEpgUseCase,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val playerErrorUseCase: PlayerErrorUseCase,
    private val muteRepository: MuteModeRepository,
    private val configuration: Configuration,
    private val returnFromKidsUseCase: ReturnFromKidsUseCase,
    private val languageUseCase: LanguageUseCase,
    private val playerPlaylistUseCase: PlayerPlaylistUseCase,
    private val currentEpgIdUseCase: CurrentEpgIdUseCase,
    private val currentValvoroEpgIdUseCase: CurrentValvoroEpgIdUseCase,
    private val newPresetsRepository: alnera.ru.common.domain.repositories.presets.PresetsRepository,
    private val autoPauseUseCase: AutoPauseUseCase,
    private val nextEpgUseCase: NextEpgUseCase,
    private val channelListUseCase: ChannelListUseCase,
    private val getMaxQualityUseCase: GetMaxQualityUseCase,
    private val configRepository: ConfigRepository,
) : BaseViewModel(presetsRepository) {

    /**
     * The channel that saving and favourite toggling act on; resetChannel nulls only this field,
     * so epgLiveData keeps following the last channel set.
     */
    private var channel: ChannelData? = null
    /**
     * Each new value makes the switchMap in epgLiveData drop the previous channel's EPG source and
     * subscribe to the new one.
     */
    private val channelLiveData = MutableLiveData<ChannelData>()

    /**
     * Current and next programme of the channel set by [setChannel].
     */
    val epgLiveData: LiveData<DataState<PairEpgData>> = MediatorLiveData<DataState<PairEpgData>>(DataState.Loading).apply {
        // Loading until the channel's first programmes arrive (the player controls read it at once)
        addSource(channelLiveData.switchMap { currentAndNextEpgUseCase.getAsLiveData(it.mapToQueueChannelData()) }) { value = it }
    }

    /**
     * Empty until setDefaultOrientation or onOrientationChanged runs, so observers get nothing
     * before one of them is called.
     */
    private val _uiState = MutableLiveData<PlayerUiState>()
    val uiState: LiveData<PlayerUiState> get() = _uiState

    /**
     * Wrapped in SingleEvent so an exit event is handled once even when the observer is attached
     * again.
     */
    private val _uiEvents = MutableLiveData<SingleEvent<PlayerUiEvents>>()
    val uiEvents: LiveData<SingleEvent<PlayerUiEvents>> get() = _uiEvents

    /**
     * Starts as a default TeleportData, so observers get a value even if the config request fails
     * or returns nothing.
     */
    private val _teleportState = MutableLiveData(TeleportData())
    val teleportState: LiveData<TeleportData> get() = _teleportState

    /**
     * One LiveData shared by every getChannels call; each call's result overwrites the list from
     * the previous one.
     */
    private val channels = MutableLiveData<List<ChannelData>>()

    /**
     * The layout chosen by orientation or back press; ads and picture-in-picture return to it.
     */
    private var stateBeforeAds: PlayerUiState? = null
    /**
     * Set only by saveStateBeforePip and cleared after it is restored.
     */
    private var stateBeforePip: PlayerUiState? = null
    /**
     * UNDEFINED counts as not landscape, so with a split player the first derived layout is the
     * mini player.
     */
    private var orientation = AndroidConfiguration.ORIENTATION_UNDEFINED

    init {
        // An empty list becomes a default TeleportData; the empty error handler leaves the initial
        // default in place.
        compositeDisposable.add(
            configRepository.getTeleportData()
                .subscribeOn(Schedulers.io())
                .subscribe({ list ->
                    _teleportState.postValue(list.firstOrNull() ?: TeleportData())
                }, {})
        )
    }

    /**
     * Disposes the teleport and channel-list subscriptions so they stop posting after the screen
     * is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    fun isMuted(): Boolean = muteRepository.isMuted()

    /**
     * The repository hands back a function, and the status is read only when it is invoked here.
     */
    fun getActiveStatus(): Boolean? = muteRepository.getActivateStatus().invoke()

    fun isSplitPlayer(): Boolean = configuration.splitPlayer

    /**
     * The direction comes from the app's chosen language rather than the device locale.
     */
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(
        Locale(languageUseCase.getLanguage().isoName)
    ) == View.LAYOUT_DIRECTION_RTL

    fun getCurrentEpgUseCase(): CurrentEpgUseCase = currentEpgUseCase

    fun getAutoPauseUseCase(): AutoPauseUseCase = autoPauseUseCase

    /**
     * Without a split player the player is always full screen; with one, landscape is full screen
     * and portrait the mini player.
     */
    private fun stateForOrientation(): PlayerUiState =
        if (!configuration.splitPlayer || orientation == AndroidConfiguration.ORIENTATION_LANDSCAPE) {
            PlayerUiState.FullScreenPlayer
        } else {
            PlayerUiState.MiniPlayer
        }

    /**
     * Every layout set here also becomes the one setStateBeforeAds restores;
     * expandFullScreenPlayer skips this on purpose.
     */
    private fun setState(state: PlayerUiState) {
        stateBeforeAds = state
        _uiState.value = state
    }

    fun setDefaultOrientation() {
        // Keeps an existing layout across a view rebuild. Only when none is set yet is it derived:
        // with a split player and UNDEFINED orientation this gives MiniPlayer.
        setState(_uiState.value ?: stateForOrientation())
    }

    fun onOrientationChanged(newOrientation: Int) {
        orientation = newOrientation
        // Rotation always re-derives the layout, discarding a full screen entered by
        // expandFullScreenPlayer.
        setState(stateForOrientation())
    }

    fun expandFullScreenPlayer() {
        // Bypasses setState, so stateBeforeAds still holds the earlier layout. Example: a mini
        // player expanded to full screen returns to MiniPlayer after ads.
        _uiState.value = PlayerUiState.FullScreenPlayer
    }

    /**
     * Back from full screen goes down to the mini player when there is one, else out to the
     * channel list.
     */
    fun processBackPress() {
        // Example: a split player in portrait at full screen goes to MiniPlayer and sends
        // ExitFromFullToMini. A landscape or non-split player, or one already mini, leaves to the
        // channels.
        if (configuration.splitPlayer && _uiState.value == PlayerUiState.FullScreenPlayer &&
            orientation != AndroidConfiguration.ORIENTATION_LANDSCAPE
        ) {
            // Goes through setState so the mini player also becomes the layout ads return to.
            setState(PlayerUiState.MiniPlayer)
            _uiEvents.value = SingleEvent(PlayerUiEvents.ExitFromFullToMini)
        } else {
            _uiEvents.value = SingleEvent(PlayerUiEvents.ExitFromFullToChannels)
        }
    }

    fun setStateBeforeAds() {
        // Does nothing while no layout has been set yet.
        stateBeforeAds?.let { _uiState.value = it }
    }

    fun saveStateBeforePip() {
        // May store null if no layout was set yet, and then setStateBeforePip changes nothing.
        stateBeforePip = _uiState.value
    }

    fun setStateBeforePip() {
        // Cleared after use, so a second call without a new save leaves the layout alone.
        stateBeforePip?.let { _uiState.value = it }
        stateBeforePip = null
    }

    /**
     * The channels the player switches through: all of them or the favourites, only those of
     * [categoryId] when one is given.
     */
    fun getChannels(favourites: Boolean, categoryId: Int?): LiveData<List<ChannelData>> {
        // Each call adds a new subscription to the shared list; the favourites display setting is
        // passed in as a flow.
        compositeDisposable.add(
            channelListUseCase.getChannelList(favourites, newPresetsRepository.getDisplayFavoritesFlow())
                .subscribeOn(Schedulers.io())
                .subscribe({ state: PlaylistDataState<List<PlaylistItemData>> ->
                    if (state is PlaylistDataState.Data) {
                        // Drops the non-channel items of the playlist; states other than Data, and
                        // errors, leave the list unchanged.
                        val all = state.item.filterIsInstance<ChannelData>()
                        // Example: with categoryId 3, only channels whose categories contain 3 are
                        // kept; null keeps them all.
                        channels.postValue(
                            if (categoryId == null) all else all.filter { it.categories.contains(categoryId) }
                        )
                    }
                }, {})
        )
        // Returned at once; the filtered list arrives later through postValue on the main thread.
        return channels
    }

    fun setChannel(channel: ChannelData) {
        this.channel = channel
        // Set with value, so this must be called on the main thread.
        channelLiveData.value = channel
    }

    fun resetChannel() {
        channel = null
    }

    /**
     * Keeps the channel as the last one watched; [isProtect] (not the first channel of the list)
     * marks that the user has left the first channel.
     */
    fun saveSelectedChannelInfo(isProtect: Boolean) {
        // After resetChannel nothing is stored, and only the first-channel flag below may still be
        // set.
        channel?.let {
            presetsRepository.setLastChannelId(it.id)
            // Debug text joins the Russian name and the id with a colon.
            presetsRepository.setLastChannelForDebugInfo("${it.ruName}:${it.id}")
            presetsRepository.setLastChannelIsForeign("${it.isForeign}")
        }
        if (isProtect) presetsRepository.setFirstChannelChanged()
    }

    fun sendMoveOnChannel(
        channel: ChannelData,
        tvMode: Boolean,
        openChannelPlace: OpenChannelPlace,
        urlArchive: String?,
    ) {
        // Null while the EPG is Loading or has failed, so the program start and title are sent as
        // null.
        val currentEpg = (epgLiveData.value as? DataState.Data<PairEpgData>)?.item?.currentEpg
        // An absent archive URL marks the view as live; the player type follows the channel's
        // WebView flag.
        LimeMetrica.ApplicationEvents.sendMoveOnChannel(
            channelName = channel.ruName,
            channelId = channel.id,
            channelTimeZone = channel.streamTimeZone.toString(),
            currentProgramTimeStart = currentEpg?.timeStart,
            currentProgramTitle = currentEpg?.title,
            openChannelPlace = openChannelPlace.toMetrica(),
            isOnline = urlArchive == null,
            value = MetricaEnums.Profile.Base,
            playerType = if (channel.isUseWebViewPlayer) MetricaPlayerType.WebView else MetricaPlayerType.ExoPlayer,
            isDemo = false,
            category = (openChannelPlace as? OpenChannelPlace.ChannelsCategory)?.name,
        )
    }

    /**
     * Search and TvRemoteSearch both report as Search; any place not listed reports as Channels.
     */
    private fun OpenChannelPlace.toMetrica(): MetricaOpenChannelPlace = when (this) {
        OpenChannelPlace.ViewIcons -> MetricaOpenChannelPlace.ViewIcons
        OpenChannelPlace.ViewArrow -> MetricaOpenChannelPlace.ViewArrow
        OpenChannelPlace.Search, OpenChannelPlace.TvRemoteSearch -> MetricaOpenChannelPlace.Search
        is OpenChannelPlace.ChannelsCategory -> MetricaOpenChannelPlace.Category
        OpenChannelPlace.ChannelPopular -> MetricaOpenChannelPlace.Shelf
        OpenChannelPlace.LastChannel -> MetricaOpenChannelPlace.LastChannel
        OpenChannelPlace.Favourite -> MetricaOpenChannelPlace.Favourite
        OpenChannelPlace.Epg -> MetricaOpenChannelPlace.Epg
        OpenChannelPlace.Push -> MetricaOpenChannelPlace.Push
        else -> MetricaOpenChannelPlace.Channels
    }

    fun getShowInToast(): Boolean = presetsRepository.getShowInToast()

    fun setShowInToast() = presetsRepository.setShowInToast()

    fun getCurrentEpgId(channel: ChannelData): Flow<Long?> = currentEpgIdUseCase(channel.mapToQueueChannelData())

    fun getCurrentValvoroEpgId(channel: ChannelData): Flow<Long?> =
        currentValvoroEpgIdUseCase(channel.mapToQueueChannelData())

    fun disposeAll() {
        // Releases only the Valvoro EPG id use case.
        currentValvoroEpgIdUseCase.dispose()
    }

    /**
     * The programme of [channel] that starts at [timeStart] (the one after the archive programme
     * being played).
     */
    fun getNextArchiveEpgLiveData(channel: ChannelData, timeStart: Long): LiveData<DataState<EpgData>> =
        nextEpgUseCase.getAsLiveData(
            QueueNextEpgData(
                id = channel.id.toLong(),
                tz = channel.streamTimeZone,
                name = channel.ruName,
                dayArchive = channel.dayArchive,
                hasEpg = channel.hasEpg,
                timeStartNextEpg = timeStart,
                hasArchive = channel.withArchive,
            )
        )

    fun onPlayerError(code: Int) {
        // Kept as text in the presets.
        presetsRepository.setLastPlayerError(code.toString())
    }

    fun getMaxQuality(isMobileNetwork: Boolean): Int = getMaxQualityUseCase(isMobileNetwork)

    /**
     * The bitrates of the config's rotation criterion.
     */
    suspend fun getBitrateList(): List<Int> = configRepository.getBitrateList().filterNotNull()

    fun onFavouriteAction(currentFlag: Boolean): Boolean {
        // Flips the flag on the stored ChannelData itself, so every holder of that same object
        // sees the new value.
        channel?.let { currentChannel ->
            currentChannel.fav = !currentChannel.fav
            // Statistics are sent only when the channel is added, not when it is removed.
            if (currentChannel.fav) ApplicationStatisticsReporter.sendActionWithFavourite(
                currentChannel,
                FavouriteAction.ADD,
                FavouriteScreen.PLAYER,
            )

            if (!currentChannel.fav) {
                playlistUseCase.deleteFavouriteChannel(currentChannel.id.toInt())
            } else {
                playlistUseCase.saveFavouriteChannel(currentChannel.id.toInt())
            }
            // Returns the new flag. With no stored channel, the caller's flag comes back unchanged
            // and nothing is saved.
            return currentChannel.fav
        } ?: return currentFlag
    }

    fun switchSubtitles(value: Boolean) = presetsRepository.setSubtitlesOn(value)
    fun isSubtitlesOn() = presetsRepository.isSubtitlesOn()
    fun getTimeFlag() = presetsRepository.getTimerFlag()
    fun getTimerTime() = presetsRepository.getTimerTime()

    /**
     * The user's clock: now shifted back by the user minutes.
     */
    fun getCurrentTime(): Long =
        System.currentTimeMillis() - presetsRepository.getUserMinutes().toLong() * 60 * 1000

    fun getTvisChannels(): List<String> = presetsRepository.getTvisChannels()

    fun isCDNFlag(): Boolean = false

    /**
     * Asks billing directly on each call; nothing is cached here.
     */
    fun isHasSubscribed(): Boolean = billing.isHaveSubscription()
}
