package ru.alnera.ads.ad.players.base

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.base.managerstate.Transition
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsDataTools

/**
 * One loaded ad: its cache and playing states in one flow, the actions the slot manager sends it
 * and the reports every player makes the same way.
 */
abstract class BaseAdPlayer(
    fullScreenBlock: FullScreenBlock,
    dataSlot: DataSlot,
    @JvmField val adIndex: Int,
    @JvmField val isValvoro: Boolean
) {
    /**
     * The latest state; a new state replaces it at once, so value always reads the current one.
     */
    class PlayerState {
        /**
         * Every player starts in CacheState.Idle, stamped with its creation time.
         */
        private val _currentState =
            MutableStateFlow<AdState>(AdState.CacheState.Idle(System.currentTimeMillis()))
        val currentState: StateFlow<AdState> = _currentState.asStateFlow()

        fun transition(transition: Transition<out AdState>) {
            // StateFlow keeps only the latest value, so a collector can miss a state that was
            // replaced before it ran.
            _currentState.value = transition.nextState()
        }
    }

    val playerState = PlayerState()

    var fullScreenBlock: FullScreenBlock = fullScreenBlock
        protected set

    var dataSlot: DataSlot = dataSlot

    var blockPalace: BlockPalace? = null

    /** Actions already sent; a repeated START, PREPARE or DESTROY is dropped by the players. */
    protected val playerActionPull = mutableSetOf<PlayerAction>()

    /**
     * A public field for Java. It is set by a DESTROY action or by destroyAd and is never cleared
     * here.
     */
    @JvmField
    var isDestroyed: Boolean = false

    @JvmField
    protected var skipped: Boolean = false

    @JvmField
    protected var callToStart: Boolean = false

    @JvmField
    protected var startPrepare: Boolean = false

    /** Set for a player taken over from the cache store; it is already cached. */
    @JvmField
    var cachePlayerFromStore: Boolean = false

    val isCachePlayerFromStore: Boolean
        get() = cachePlayerFromStore

    protected val isStartPrepare: Boolean
        get() = startPrepare

    /**
     * Renamed on the JVM so this getter does not clash with the public isCallToStart() function.
     */
    @get:JvmName("getIsCallToStart")
    protected val isCallToStart: Boolean
        get() = callToStart

    var onFirstFrame: (() -> Unit)? = null

    fun isDestroyed(): Boolean = isDestroyed

    fun isValvoro(): Boolean = isValvoro

    fun isSkipped(): Boolean = skipped

    fun isCallToStart(): Boolean = callToStart

    fun setCallToStart(callToStart: Boolean) {
        this.callToStart = callToStart
    }

    fun getAdIndex(): Int = adIndex

    /**
     * Renamed on the JVM so this function does not clash with the getter of blockPalace.
     */
    @JvmName("getBlockPalaceValue")
    fun getBlockPalace(): BlockPalace? = blockPalace

    val sort: Int
        get() = fullScreenBlock.sort

    fun changeStatus(transition: Transition<out AdState>) {
        playerState.transition(transition)
    }

    abstract fun getBaseAdContainer(): BaseAdContainer?

    abstract suspend fun getRemainDuration(): Long?

    abstract fun emulateSkip(timeLimit: Long?)

    /**
     * Here the action is only recorded. DESTROY also marks the player destroyed at once.
     */
    open fun setActionPlayer(
        playerAction: PlayerAction,
        blockPalace: BlockPalace,
        isBackCall: Boolean = false
    ) {
        playerActionPull.add(playerAction)
        if (playerAction == PlayerAction.DESTROY) {
            isDestroyed = true
        }
    }

    /**
     * A skip ends the ad unless the caller changes the state itself.
     */
    open fun skipAd(
        isNeedChangeStatus: Boolean = true,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int? = null,
        timeLimit: Long? = null,
    ) {
        // Set before the status change, so code reacting to Done already sees isSkipped() as true.
        skipped = true
        if (isNeedChangeStatus) {
            changeStatus(NextPlayingDone())
        }
        // Reported whether or not the status was changed here.
        AdsReporter.reportSkipp(
            fullScreenBlock,
            blockPalace,
            isValvoro,
            dataSlot,
            valvoroParamsData = valvoroParamsData,
            adNumber = adNumber,
            timeLimit = timeLimit
        )
    }

    open fun destroyAd(isBackCall: Boolean) {
        isDestroyed = true
        // Cleared so a destroyed player no longer reads as called to start.
        callToStart = false
        // A player already in Done keeps that state and its timestamp.
        if (playerState.currentState.value !is AdState.PlayingState.Done) {
            changeStatus(NextPlayingDone())
        }
    }

    /**
     * A back press during the ad is reported as a skip back; the player ends in Done.
     */
    open fun destroyAd(isBackCall: Boolean, valvoroParamsData: ValvoroParamsData) {
        // Read before destroyAd(isBackCall) sets isDestroyed, so a second back press is not
        // reported again.
        if (isBackCall && !isDestroyed) {
            AdsReporter.reportSkippBack(fullScreenBlock, blockPalace, isValvoro, dataSlot, valvoroParamsData)
        }
        destroyAd(isBackCall)
    }

    /**
     * The disable-ads button was pressed on this ad; the block name goes to the host.
     */
    open fun onClickDisableAds(): String? {
        AdsReporter.reportPurchaiseClick(fullScreenBlock)
        return AdsDataTools.getBlockName(fullScreenBlock)
    }
}
