/*
 * Owns one manager per roll kind plus a banners manager, all built only when an activity is given,
 * and routes host calls to them. openSlot closes any open non-midroll slot, records the new one in
 * currentSlotEvent, and starts the pattern fetch and manager init on the main scope. Each
 * manager's state flow is collected from init onward and turned into StandaloneCurrentState
 * transitions, but only while its slot is the open one. Midrolls take a separate path: a
 * per-channel session fed by setManifest, whose breaks end without closing it. release closes both
 * kinds and cancels the scope.
 */
package ru.alnera.ads.slots

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.banners.BannersManager
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.EndAdManagerState
import ru.alnera.ads.slots.base.managerstate.ManagerState
import ru.alnera.ads.slots.base.managerstate.PlayState
import ru.alnera.ads.slots.base.managerstate.ReadyPlayState
import ru.alnera.ads.slots.base.standalonestate.NextAdNotPlayingState
import ru.alnera.ads.slots.base.standalonestate.NextAdPlayingState
import ru.alnera.ads.slots.base.standalonestate.NextAdReadyToPlayState
import ru.alnera.ads.slots.base.standalonestate.NextIdleState
import ru.alnera.ads.slots.base.standalonestate.StandaloneCurrentState
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import ru.alnera.ads.slots.exitroll.ExitRollManager
import ru.alnera.ads.slots.midroll.MidRollManager
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.pauseroll.PauseRollManager
import ru.alnera.ads.slots.postroll.PostRollManager
import ru.alnera.ads.slots.preroll.PreRollManager
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.SharedPref

/**
 * Log tag for every line this class writes.
 */
private const val MAIN_TAG = "ads_main_manager"

/**
 * The slot manager StandaloneAd drives: one manager per roll kind, one slot open at a time. A new
 * slot closes the one before it; each manager's states become the public StandaloneState and a
 * slot that ends raises SlotHasClosed so the host returns to its content.
 */
internal class MainAdsManager(
    private val activity: AppCompatActivity?,
    private val repositoryManager: RepositoryManager,
    language: String,
    appName: String,
    videoAdContainer: RelativeLayout?,
    private val placeAdContainer: ViewGroup,
    adsLabel: String,
    adsButton: String,
    showDisableAdsButton: Boolean,
    internalVideoFactory: InternalVideoFactory?
) {
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the state observers and other
     * jobs. The Main dispatcher keeps the slot fields on the main thread. release cancels this
     * scope, and nothing is collected or opened afterwards.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The buffer of 64 lets tryEmit succeed without suspending while collectors catch up; when it
     * is full, tryEmit returns false and the event is lost. With no collector, events are not
     * kept, because there is no replay.
     */
    private val _eventSharedFlow = MutableSharedFlow<StandaloneEvent>(extraBufferCapacity = 64)
    val eventSharedFlow: SharedFlow<StandaloneEvent> = _eventSharedFlow.asSharedFlow()

    /**
     * Every transition below goes through this object, and its flow is exposed as
     * standaloneStateFlow.
     */
    private val standaloneState = StandaloneCurrentState()
    val standaloneStateFlow: SharedFlow<StandaloneState> = standaloneState.currentState

    /**
     * Starts as the idle slot and is replaced by each non-midroll openSlot. Its channelId is what
     * a finished preroll passes to allowedToStartStream.
     */
    var currentDataSlot: DataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT)

    /** The slot open now; null while no roll runs. */
    private var currentSlotEvent: TypeSlotEvent? = null

    /**
     * Midrolls open on the channel and stay open while it plays: each cue the manifests carry
     * starts a break of its own.
     */
    private var midRollSession: TypeSlotEvent.MidRoll? = null

    /**
     * Only one open coroutine is kept. openSlot cancels it, so a slow pattern fetch for the
     * previous slot cannot init its manager after a newer slot opens.
     */
    private var openJob: Job? = null

    /**
     * The disable-ads button of any player: the host gets the slot and the block the user saw.
     */
    private val disableButtonListener = View.OnClickListener {
        // An open roll slot takes precedence over the midroll session. When neither exists, the
        // event carries a null slot and a null block id.
        val slot = currentSlotEvent ?: midRollSession
        val manager = slot?.let { managerOf(it) }
        val blockId = manager?.onClickDisableAds()
        emitStandaloneEvent(StandaloneEvent.DisableAdsClick(slot, blockId))
    }

    /**
     * A single cache store is shared by every roll manager created below.
     */
    private val cacheStore = CacheStore(
        activity,
        language,
        appName,
        repositoryManager,
        disableButtonListener,
        showDisableAdsButton
    )

    /**
     * These are all null when there is no activity. The slot, banner, pause and resume calls then
     * do nothing.
     */
    private val preRollManager: PreRollManager?
    private val midRollManager: MidRollManager?
    private val pauseRollManager: PauseRollManager?
    private val postRollManager: PostRollManager?
    private val exitRollManager: ExitRollManager?
    private val bannersManager: BannersManager?

    init {
        // Every manager needs the activity, so without one none is built and no state is observed.
        if (activity != null) {
            preRollManager = PreRollManager(
                activity, mainScope, repositoryManager, language, appName, videoAdContainer,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton,
                internalVideoFactory
            )
            midRollManager = MidRollManager(
                activity, mainScope, repositoryManager, language, appName, videoAdContainer,
                cacheStore, adsLabel, adsButton, _eventSharedFlow, disableButtonListener,
                showDisableAdsButton, internalVideoFactory
            )
            pauseRollManager = PauseRollManager(
                activity, mainScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton,
                internalVideoFactory
            )
            postRollManager = PostRollManager(
                activity, mainScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton,
                internalVideoFactory
            )
            exitRollManager = ExitRollManager(
                activity, mainScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton,
                internalVideoFactory
            )
            bannersManager = BannersManager(activity, repositoryManager)

            // Each observer lives until the scope is cancelled. The lambda turns a slot property
            // into a TypeSlotEvent, used only for the close log in finishSlot.
            observe(preRollManager) { TypeSlotEvent.PreRoll(it) }
            observe(midRollManager) { TypeSlotEvent.MidRoll(it) }
            observe(pauseRollManager) { TypeSlotEvent.PauseRoll(it) }
            observe(postRollManager) { TypeSlotEvent.PostRoll(it) }
            observe(exitRollManager) { TypeSlotEvent.ExitRoll(it) }
        } else {
            preRollManager = null
            midRollManager = null
            pauseRollManager = null
            postRollManager = null
            exitRollManager = null
            bannersManager = null
        }
        // Ad reloading starts even when no activity was given.
        repositoryManager.repeatedLoadAds()
    }

    /**
     * Forwards a manager's states while its slot is the open one; the end of the slot hands the
     * screen back to the host.
     */
    private fun observe(manager: AdsManager, slotOf: (PropertySlotEvent) -> TypeSlotEvent) {
        // Collects on the main scope, so the state handling runs on the main thread.
        mainScope.launch {
            manager.adsRollStateFlow.collect { state: ManagerState ->
                if (manager === midRollManager) {
                    onMidRollState(state)
                    return@collect
                }
                val slot = currentSlotEvent
                // A state from a manager whose slot is not the open one is ignored, for example a
                // late end state after closeSlot has already cleared the slot.
                if (slot == null || managerOf(slot) !== manager) return@collect
                AdsLogger.d(MAIN_TAG, "slot $slot state $state")
                when (state) {
                    is ReadyPlayState -> standaloneState.transition(NextAdReadyToPlayState(slot))
                    is PlayState -> standaloneState.transition(NextAdPlayingState(slot))
                    is EndAdManagerState -> {
                        standaloneState.transition(NextAdNotPlayingState(slot))
                        // The not-playing transition comes first, then finishSlot emits the close
                        // event and moves to idle.
                        finishSlot(slot, slotOf)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * A midroll break plays and ends inside the open midroll session; the session stays open for
     * the next cue.
     */
    private fun onMidRollState(state: ManagerState) {
        // Without a session, midroll states change nothing.
        val session = midRollSession ?: return
        when (state) {
            is ReadyPlayState -> standaloneState.transition(NextAdReadyToPlayState(session))
            is PlayState -> standaloneState.transition(NextAdPlayingState(session))
            is EndAdManagerState -> {
                standaloneState.transition(NextAdNotPlayingState(session))
                // The break is reported closed, but midRollSession stays set, so later cues still
                // go through this path.
                emitStandaloneEvent(StandaloneEvent.SlotHasClosed(session))
                standaloneState.transition(NextIdleState())
            }
            else -> Unit
        }
    }

    private fun finishSlot(slot: TypeSlotEvent, slotOf: (PropertySlotEvent) -> TypeSlotEvent) {
        // The identity check makes this a no-op if closeSlot already ran or another slot opened
        // meanwhile, so SlotHasClosed is emitted once per slot.
        if (currentSlotEvent !== slot) return
        currentSlotEvent = null
        // Clears the flag that openSlot set, so the manager no longer counts as opened.
        managerOf(slot)?.isSlotOpened = false
        // A preroll that ends lets the host start its stream (the host checks it is its channel).
        (slot as? TypeSlotEvent.PreRoll)?.allowedToStartStream?.invoke(currentDataSlot.channelId)
        // The close event goes out before the idle transition.
        emitStandaloneEvent(StandaloneEvent.SlotHasClosed(slot))
        standaloneState.transition(NextIdleState())
        AdsLogger.d(MAIN_TAG, "slot closed: ${slotOf(slot.propertySlotEvent)}")
    }

    /**
     * This when has no else branch, so adding a TypeSlotEvent subtype will not compile until a
     * manager is mapped here. Each result is null only when there is no activity.
     */
    private fun managerOf(typeSlotEvent: TypeSlotEvent): AdsManager? = when (typeSlotEvent) {
        is TypeSlotEvent.PreRoll -> preRollManager
        is TypeSlotEvent.MidRoll -> midRollManager
        is TypeSlotEvent.PauseRoll -> pauseRollManager
        is TypeSlotEvent.PostRoll -> postRollManager
        is TypeSlotEvent.ExitRoll -> exitRollManager
    }

    fun emitStandaloneEvent(event: StandaloneEvent) {
        // tryEmit does not suspend, so click listeners and other non-coroutine code can call this.
        _eventSharedFlow.tryEmit(event)
    }

    /**
     * False when no midroll manager exists.
     */
    fun isMidrollPlaying(): Boolean = midRollManager?.isMidrollPlaying == true

    /**
     * The DAT module takes the advertising id when it is known; until the SDK attaches through
     * the preroll manager there is nothing to set up here.
     */
    fun initDatModule() {
        // Only logs whether the preroll manager has a dat player. No setup happens here.
        AdsLogger.d(MAIN_TAG, "initDatModule: dat attached = ${preRollManager?.datPlaying != null}")
    }

    /**
     * A suspend call, so callers must be inside a coroutine, as tryToOpenMidrolls is.
     */
    suspend fun isNeedSendValvoroOnChannel(channelId: Int): Boolean =
        repositoryManager.isNeedSendValvoroOnChannel(channelId)

    /**
     * Opens a roll: the open slot is closed first, a subscriber gets no ads, and the slot's
     * pattern is read before its manager starts.
     */
    fun openSlot(typeSlotEvent: TypeSlotEvent, dataSlot: DataSlot) {
        // Without an activity this returns before emitting anything, so a preroll's
        // allowedToStartStream is not invoked.
        val activity = activity ?: return
        // Midrolls return here, before the subscription check. openMidRolls runs that check
        // itself.
        if (typeSlotEvent is TypeSlotEvent.MidRoll) {
            openMidRolls(typeSlotEvent, dataSlot)
            return
        }
        // A subscriber gets SlotHasClosed at once with no SlotHasOpened. A preroll still lets the
        // stream start for the given channel, and currentSlotEvent is left as it was.
        if (SharedPref.hasSubscription(activity)) {
            AdsLogger.d(MAIN_TAG, "subscription: slot $typeSlotEvent is not opened")
            emitStandaloneEvent(StandaloneEvent.SlotHasClosed(typeSlotEvent))
            (typeSlotEvent as? TypeSlotEvent.PreRoll)?.allowedToStartStream?.invoke(dataSlot.channelId)
            return
        }
        // The previous slot is closed with newSlotEvent, so its manager knows what replaces it.
        // This is not a force close.
        currentSlotEvent?.let { closeSlot(it, isStopPlayerManifest = false, newSlotEvent = typeSlotEvent) }
        // Once an activity is present every manager exists, so this returns only for an unmapped
        // kind.
        val manager = managerOf(typeSlotEvent) ?: return

        // These fields are set before the event and before the launch, so the observer's identity
        // check already sees the new slot when the manager reports its first state.
        currentDataSlot = dataSlot
        currentSlotEvent = typeSlotEvent
        manager.dataSlot = dataSlot
        manager.isForceClosed = false
        manager.isSlotOpened = true
        // SlotHasOpened is emitted before the pattern is fetched, so a host hears of the slot
        // before any ad state arrives.
        emitStandaloneEvent(StandaloneEvent.SlotHasOpened(typeSlotEvent))

        // Cancels the earlier slot's pending fetch or init, if one is still running.
        openJob?.cancel()
        openJob = mainScope.launch {
            when (typeSlotEvent) {
                is TypeSlotEvent.PreRoll -> preRollManager?.let {
                    // The preroll pattern is assigned to the manager before initPreRoll runs. The
                    // other kinds take their pattern as an argument.
                    it.preRollDataPattern = repositoryManager.getPreRollPattern(dataSlot)
                    it.initPreRoll(typeSlotEvent)
                }
                is TypeSlotEvent.MidRoll -> Unit
                is TypeSlotEvent.PauseRoll -> pauseRollManager?.initPauseRoll(
                    repositoryManager.getPauseRollPattern(dataSlot), typeSlotEvent
                )
                is TypeSlotEvent.PostRoll -> postRollManager?.initPostRoll(
                    repositoryManager.getPostRollPattern(dataSlot), typeSlotEvent
                )
                is TypeSlotEvent.ExitRoll -> exitRollManager?.initExitRoll(
                    repositoryManager.getExitRollPattern(dataSlot), typeSlotEvent
                )
            }
        }
    }

    /**
     * The channel's midroll pattern is read and the manager waits for the cues of the manifests;
     * a subscriber gets none.
     */
    private fun openMidRolls(typeSlotEvent: TypeSlotEvent.MidRoll, dataSlot: DataSlot) {
        // A missing manager, a missing activity or a subscription returns silently: no session
        // starts and no event is emitted.
        val manager = midRollManager ?: return
        val activity = activity ?: return
        if (SharedPref.hasSubscription(activity)) return
        // The session is set before the pattern arrives, so manifests given to setManifest reach
        // the manager while the pattern is still loading.
        midRollSession = typeSlotEvent
        manager.dataSlot = dataSlot
        manager.propertySlotEvent = dataSlot.propertySlotEvent
        manager.isForceClosed = false
        // This launch is not kept in openJob, so a later openSlot does not cancel the pattern
        // fetch.
        mainScope.launch {
            manager.midRollDataPattern = repositoryManager.getMidRollPattern(dataSlot)
        }
    }

    /**
     * Closes the slot of this roll kind if it is the open one.
     */
    fun closeSlot(
        typeSlotEvent: TypeSlotEvent,
        isStopPlayerManifest: Boolean,
        isForceClose: Boolean = false,
        newSlotEvent: TypeSlotEvent? = null
    ) {
        // With no activity there is no manager, and the call does nothing.
        val manager = managerOf(typeSlotEvent) ?: return
        // Closing a midroll drops the session and clears the manager's slot property. It emits no
        // SlotHasClosed and no idle transition.
        if (typeSlotEvent is TypeSlotEvent.MidRoll) {
            midRollSession = null
            midRollManager?.propertySlotEvent = null
            manager.closeRolls(isBackCall = isForceClose, newSlotEvent = newSlotEvent)
            return
        }
        // This only ever sets the flag to true. openSlot resets it to false.
        if (isForceClose) manager.isForceClosed = true
        manager.closeRolls(isBackCall = isForceClose, newSlotEvent = newSlotEvent)
        val open = currentSlotEvent
        // Classes are compared, not instances, so any open slot of the same kind is closed. For a
        // kind that is not open, only closeRolls on its manager runs.
        if (open != null && open::class == typeSlotEvent::class) {
            currentSlotEvent = null
            manager.isSlotOpened = false
            emitStandaloneEvent(StandaloneEvent.SlotHasClosed(open))
            standaloneState.transition(NextIdleState())
        }
        // isStopPlayerManifest only adds this log line.
        if (isStopPlayerManifest) AdsLogger.d(MAIN_TAG, "manifest stopped with $typeSlotEvent")
    }

    /**
     * Midrolls run on channels the config lists for them and never for kids.
     */
    fun tryToOpenMidrolls(
        isKids: Boolean,
        channelId: Int,
        channelTz: Int,
        channelName: String,
        channelAddress: String
    ) {
        // isKids short-circuits before the repository calls. A null result from
        // allowShowMidrollOnThisChannel counts as not allowed.
        mainScope.launch {
            val available = !isKids &&
                    repositoryManager.getMidRollsAvailable(channelId) &&
                    repositoryManager.allowShowMidrollOnThisChannel(channelId) == true
            if (available) {
                openSlot(
                    TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT),
                    DataSlot(
                        PropertySlotEvent.DEFAULT_SLOT,
                        channelId,
                        channelName,
                        channelTz,
                        channelAddress,
                        isNeedSendValvoroOnChannel(channelId)
                    )
                )
            }
            // Emitted whether or not midrolls were opened, and after openSlot has already
            // returned.
            emitStandaloneEvent(StandaloneEvent.MidRollHasEnable(available))
        }
    }

    fun setManifest(manifest: Any?, playerPosition: Long) {
        // Manifests that arrive while no midroll session is open are ignored.
        if (midRollSession == null) return
        midRollManager?.parseManifest(ManifestData(manifest, playerPosition))
    }

    fun forceUpdateAds(region: Int?) {
        repositoryManager.forceUpdateAds(region)
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        bannersManager?.initBannersLogic(viewGroup)
    }

    fun showBanners(orientation: Int) {
        bannersManager?.showBanners(orientation)
    }

    fun setVisibleBanners(visibility: Int) {
        bannersManager?.setVisibleBanners(visibility)
    }

    fun onStart() {
        cacheStore.resumeCacheIfNeeded()
    }

    fun resume() {
        // A roll slot and a midroll session can both be active, so both are resumed.
        currentSlotEvent?.let { managerOf(it)?.resumeRolls() }
        midRollSession?.let { midRollManager?.resumeRolls() }
    }

    fun pause() {
        // Pauses both, for the same reason as resume.
        currentSlotEvent?.let { managerOf(it)?.pauseRolls() }
        midRollSession?.let { midRollManager?.pauseRolls() }
    }

    fun release() {
        // Both are closed with isStopPlayerManifest set. The scope is then cancelled, which stops
        // the observers and any pending open, so the instance cannot be used again.
        currentSlotEvent?.let { closeSlot(it, isStopPlayerManifest = true) }
        midRollSession?.let { closeSlot(it, isStopPlayerManifest = true) }
        mainScope.cancel()
    }
}
