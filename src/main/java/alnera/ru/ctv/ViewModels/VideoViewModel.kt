/*
 * Backs the player screen: it loads channel lists and premium-quality channel ids through RxJava
 * streams on the IO scheduler. It tracks the current and next programme of the selected channel
 * and answers ad, subscription, subtitle and timer queries from the config, presets and billing
 * sources. setChannel is the main entry point: it swaps the EPG observer, resets the programme
 * fields, checks midroll eligibility asynchronously and saves the channel as the last watched one.
 * EPG LiveData is observed with observeForever, so onPlayerDestroyed must be called to detach the
 * observer and end the Rx subscriptions.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.ReplaceWith

import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Constants.Enums.FavouriteAction
import alnera.ru.ctv.Constants.Enums.FavouriteScreen
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.Screen
import alnera.ru.domain.Trigger
import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.models.epg.CurrentAndNextEpg
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.usecases.CurrentAndNextEpgUseCase
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.ads.AdsDataManager
import alnera.ru.domain.utils.ads.MidrollDataManager

class VideoViewModel constructor(
    private val playlistUseCase: PlaylistUseCase,
    private val epgUseCase: EpgUseCase,
    private val configUseCase: ConfigUseCase,
    private val presetsRepository: PresetsRepository,
    val profileType: ProfileType,
    private val adsModuleManager: AdsModuleManager,
    private val billing: Billing,
    private val currentAndNextEpgUseCase: CurrentAndNextEpgUseCase,
) : ViewModel(), Observer<CurrentAndNextEpg> {

    /**
     * Every getChannels call returns this same LiveData, so the latest emission from any request
     * is what observers see.
     */
    private val channels = MutableLiveData<IndexedMap<String, ChannelData>>()
    private var epgLiveData: LiveData<CurrentAndNextEpg>? = null

    /**
     * Stays null until setChannel runs; while null, onFavouriteAction hands back its argument
     * unchanged.
     */
    private var channel: ChannelData? = null

    val currentProgram = MutableLiveData<EpgData?>()
    val nextProgram = MutableLiveData<EpgData?>()
    val programProgress = MutableLiveData<Int?>()

    /**
     * Holds the channel ids of the first pack only; it stays empty when there are no packs or when
     * loading fails.
     */
    internal val qualityChannels = MutableLiveData<List<String>>(emptyList())
    private val compositeDisposable = CompositeDisposable()
    private val playlistDisposable = CompositeDisposable()

    /**
     * Cleared here, then filled by configUseCase.getMidrollsData in init.
     */
    val midrollDataManager = MidrollDataManager().apply { clear() }
    /**
     * Written from an IO thread when the config lookup completes; it reads false while a lookup is
     * pending or when the lookup fails.
     */
    var isMidrollEnabled = false
        private set
    private val midrollEnabledDisposable = CompositeDisposable()
    private val adsDataManager = AdsDataManager()

    init {
        configUseCase.getMidrollsData(midrollDataManager)

        // Error handlers on both the outer and inner streams are empty, so a failure leaves
        // qualityChannels at its last value.
        val disposable = configUseCase.getPacksData()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ packsList ->
                packsList.firstOrNull()?.let { packData ->
                    configUseCase.getChannelsByPackDataId(packData.packId)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ data ->
                            qualityChannels.postValue(data.map { it.channelId })
                        }) {}
                }
            }) {}

        playlistDisposable.add(disposable)

        configUseCase.getAdsData(adsDataManager)
    }

    fun checkValidate() {
        playlistUseCase.checkValidate()
    }

    fun getChannels(onlyFavourite: Boolean = false, profileType: ProfileType): LiveData<IndexedMap<String, ChannelData>> {
        playlistDisposable.add(
            playlistUseCase.getChannels(onlyFavourite, profileType)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { channelsLocal ->
                    channels.postValue(channelsLocal)
                    // A favourites-only request clears the whole playlistDisposable after its
                    // first emission. This also cancels the pack subscription from init and any
                    // other channel stream; a full-list request keeps emitting.
                    if (onlyFavourite) playlistDisposable.clear()
                },
        )
        return channels
    }

    fun setChannel(channel: ChannelData, profileType: ProfileType) {
        setupMidrollEnabled(channel)
        // The old LiveData is detached and the previous channel's EPG is destroyed before the
        // field is replaced; on the first call destroyCurrentEpg receives null.
        epgLiveData?.removeObserver(this)

        currentAndNextEpgUseCase.destroyCurrentEpg(this.channel)
        this.channel = channel

        epgLiveData = currentAndNextEpgUseCase.getCurrentAndNextEpg(channel)
        epgLiveData?.observeForever(this)

        // These use setValue, so setChannel must run on the main thread; later EPG updates arrive
        // through postValue in onChanged.
        compositeDisposable.clear()
        currentProgram.value = null
        nextProgram.value = null
        programProgress.value = null

        // The last channel id is stored per profile type, so each profile remembers its own
        // channel.
        presetsRepository.setLastChannelId(channel.id, profileType)
        presetsRepository.setLastChannelForDebugInfo("${channel.ruName}:${channel.id}")
        presetsRepository.setLastChannelIsForeign("${channel.isForeign}")
    }

    private fun setupMidrollEnabled(channel: ChannelData) {
        // Clearing first drops a pending result for the previous channel, so it cannot overwrite
        // the flag for the new one.
        midrollEnabledDisposable.clear()
        isMidrollEnabled = false
        // Channels for which isNskOwner is true keep midrolls disabled without querying the
        // config.
        if (!AdsModuleManager.isNskOwner(channel)) {
            midrollEnabledDisposable.add(configUseCase.isMidrollEnabledForChannelId(channel.id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ enabled ->
                    LogD.d("MIDROLL_LOGIC", "Получено из БД ${channel.ruName}:${channel.id} midroll enabled: $enabled")
                    isMidrollEnabled = enabled
                }, {
                    LogD.d("MIDROLL_LOGIC", "Ошибка получения из БД ${channel.ruName}:${channel.id} midroll enabled: false")
                    isMidrollEnabled = false
                })
            )
        }
    }

    /**
     * Flips fav on the shared channel object, reports statistics only when adding, and persists
     * the change by id.toInt(), which throws NumberFormatException for a non-numeric id.
     */
    fun onFavouriteAction(currentFlag: Boolean): Boolean {
        channel?.let { currentChannel ->
            currentChannel.fav = !currentChannel.fav
            if (currentChannel.fav) ApplicationStatisticsReporter.sendActionWithFavourite(
                channel = currentChannel,
                action = FavouriteAction.ADD,
                screen = FavouriteScreen.PLAYER,
            )

            if (!currentChannel.fav) {
                playlistUseCase.deleteFavouriteChannel(currentChannel.id.toInt())
            } else {
                playlistUseCase.saveFavouriteChannel(currentChannel.id.toInt())
            }
            return currentChannel.fav
        } ?: return currentFlag
    }

    /**
     * Current programme and progress are posted only when a current entry exists; the next
     * programme is looked up independently.
     */
    private fun updateEpg(epgList: List<EpgData>) {
        epgUseCase.getCurrentEpg(epgList)?.let {
            currentProgram.postValue(it)
            programProgress.postValue(epgUseCase.getProgramProgress(it))
        }

        epgUseCase.getNextEpg(epgList)?.let { nextProgram.postValue(it) }
    }

    fun getEpgFlow(channel: ChannelData) = epgUseCase.getEpgFlow(channel, Screen.PLAYER)

    /**
     * Undoes everything setChannel and the channel requests registered, including the
     * observeForever link that would otherwise keep this view model reachable.
     */
    fun onPlayerDestroyed() {
        epgLiveData?.removeObserver(this)
        midrollEnabledDisposable.clear()
        compositeDisposable.clear()
        currentAndNextEpgUseCase.destroyCurrentEpg(channel)
        playlistDisposable.clear()
    }

    fun switchSubtitles(value: Boolean) = presetsRepository.setSubtitlesOn(value)
    /**
     * True only when the stored trigger flag is set and the user has no subscription.
     */
    fun getTrigger(id: Trigger) = presetsRepository.getTrigger(id) && !billing.isHaveSubscription()

    fun getPremiumQualityChannels(): LiveData<List<String>> = qualityChannels
    fun isSubtitlesOn() = presetsRepository.isSubtitlesOn()
    fun getTimeFlag() = presetsRepository.getTimerFlag()
    fun getTimerTime() = presetsRepository.getTimerTime()
    fun getAdsBeat(channelId: String) = configUseCase.getAdsBeat(channelId)
    fun getAdsBeatGlobal() = configUseCase.getAdsBeatGlobal()

    /**
     * All three values are posted, so this callback is safe off the main thread and also clears
     * fields when the EPG holds nulls.
     */
    override fun onChanged(value: CurrentAndNextEpg) {
        currentProgram.postValue(value.currentEpg)
        nextProgram.postValue(value.nextEpg)
        programProgress.postValue(value.progress)
    }

    // Current time shifted back by the user's stored offset in minutes
    fun getCurrentTime(): Long = System.currentTimeMillis() - presetsRepository.getUserMinutes().toLong() * 60 * 1000
    fun getTeletargetAdsBlockList() = adsDataManager.getTeletargetAdsBlockList()
    fun getAdsTeletargetList() = adsDataManager.getAdsTeletargetList()
    fun getTvisChannels() = presetsRepository.getTvisChannels()
    /**
     * Always returns false, regardless of any stored setting.
     */
    @Deprecated("CDN больше не используется на фронте", replaceWith = ReplaceWith("false"))
    fun isCDNFlag(): Boolean = false

    fun isHasSubscribed(): Boolean = billing.isHaveSubscription()
}
