/*
 * Runs one ad slot by walking an ordered list of full-screen blocks and serves as the base class
 * for slot-specific managers. walkAdsList takes the block at adIndex and either installs a
 * finished cached player or builds a loader. The loader answers through onLoaded or onFailure,
 * which install the player into recordAdPlayer or mark the block bad and move on through
 * reloadAds. Two shared flags gate every advance: isFreeQueue is false while a load is in flight,
 * and blockQueue, set by closeRolls, stops further loading and installation. Player cache and
 * playing states are collected in init, recent repeats are dropped, and the rest go to abstract
 * hooks, while manager state changes are re-emitted on adsRollStateFlow.
 */
package ru.alnera.ads.slots.base

import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.loaders.base.AdLoaderFactory
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.players.RecordAdPlayer
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.AdState.CacheState
import ru.alnera.ads.ad.players.base.AdState.CacheState.Done
import ru.alnera.ads.ad.players.base.AdState.PlayingState
import ru.alnera.ads.ad.players.base.AdState.PlayingState.StartPlaying
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.managerstate.ManagerCurrentState
import ru.alnera.ads.slots.base.managerstate.ManagerState
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.Transition
import ru.alnera.ads.slots.midroll.MidRollManager
import ru.alnera.ads.slots.preroll.PreRollManager
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT
import ru.alnera.ads.utils.isInternalVideoSdk

/**
 * Subclasses supply onAdIndexFilled, onCacheStateChange, onPlayingStateChange and openSlotLogic,
 * and may override the open hooks. The init block starts three collectors on managerScope as soon
 * as the object is built, so the scope must be alive at construction.
 */
internal abstract class AdsManager(
    protected val appCompatActivity: AppCompatActivity,
    protected val managerScope: CoroutineScope,
    protected val repositoryManager: RepositoryManager,
    val videoAdContainer: RelativeLayout?,
    internal val language: String,
    internal val appName: String,
    protected val cacheStore: CacheStore,
    blockPalace: BlockPalace,
    protected val adsLabel: String,
    protected val adsButton: String,
    protected val disableButtonListener: View.OnClickListener,
    protected val showDisableAdsButton: Boolean,
    internal val internalVideoFactory: InternalVideoFactory?
) : AdLoaderListener<BaseAdPlayer>, AdsInterface {
    /**
     * Position in adsDataList. reloadAds increments it, and closeRolls and loadAdsAtFirst reset it
     * to 0. It may run past the list end, which walkAdsList treats as the end of the walk.
     */
    protected var adIndex = 0
    /**
     * Counts loader requests since the last positive answer or goodSlot, both of which reset it to
     * 0. It is passed to reportEndOfTags and reportPositiveAnswer.
     */
    internal var adsCountRequest = 0

    /**
     * While true, addToBadIndex marks nothing, so failed blocks stay eligible.
     */
    var aloneInTheValvoro = false
    internal var blockPalace: BlockPalace = blockPalace
    /**
     * Set by closeRolls and cleared at the start of each walkAdsList that gets past its guards.
     * While true, reloadAds and loadAdsAtFirst do nothing and onLoaded destroys incoming players
     * instead of installing them.
     */
    protected var blockQueue = false

    var isForceClosed: Boolean = false
    var isSlotOpened: Boolean = false

    /**
     * When true, tryInstallCachedAd is skipped, walkAdsList sends the end-of-tags report, and
     * getMaxPrerollLengthMs may use the per-block limit.
     */
    protected var isValvoro = false
    protected var adsDataList = listOf<FullScreenBlock>()
    // Снимок списка блоков слота; по умолчанию используется в отчётах goodSlot/badSlot
    protected var slotAdsSnapshot: List<FullScreenBlock> = emptyList()

    /**
     * Управляет контейнерами рекламы внутри videoAdContainer.
     */
    protected val adsContainerManager = AdsContainerManager(host = videoAdContainer)

    /**
     * Плеер слота. Его коллбэки только управляют контейнерами через AdsContainerManager.
     */
    var recordAdPlayer: RecordAdPlayer = RecordAdPlayer(blockPalace, managerScope).apply {
        // The three callbacks forward player events to the container manager, which attaches,
        // pre-attaches or detaches views.
        onFirstFrameRendered = { container -> adsContainerManager.onPendingContainerFirstFrameRendered(container) }
        onNextBlockQueued = { container -> adsContainerManager.preAttachOnBlockQueued(container) }
        onQueuedBlockDropped = { container -> adsContainerManager.detachQueuedContainer(container) }
    }
        protected set

    // Переизлучает состояния из managerState.currentState, пропуская повторы по имени состояния.
    internal val _adsRollStateFlow = MutableSharedFlow<ManagerState>(extraBufferCapacity = 64)
    /**
     * Read-only view for subscribers. With no subscriber attached, emitted states are not kept.
     */
    val adsRollStateFlow = _adsRollStateFlow.asSharedFlow()

    /**
     * Holds the currentState flow that the first init collector reads. Change it only through
     * changeState.
     */
    private var managerState = ManagerCurrentState()

    /**
     * False from the moment a loader request is sent until the cache state reaches Error or Done,
     * a failure arrives, loadAdsAfterBad runs or closeRolls runs. It is also cleared when onLoaded
     * installs a player. reloadAds and loadAdsAtFirst move only while it is true.
     */
    protected var isFreeQueue = true
    var dataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT)
    /**
     * Ids of blocks that loadAd skips and isAvailableBlocks ignores. Nothing in this class removes
     * ids, so a block marked bad stays skipped for the manager's lifetime.
     */
    protected val listBadBlock = mutableListOf<String>()

    var nskDatState = NskDatState.IDLE
    /**
     * Name of the last state re-emitted on adsRollStateFlow. closeRolls checks it against
     * "PLAY_NAME" and changeStateToEndIfNotIdle checks it against "IDLE_NAME".
     */
    protected var currentNameState = "IDLE_NAME"

    init {
        // Only a change of name is forwarded. For example, two successive states both named
        // PLAY_NAME yield a single emission, and resetting this field to IDLE_NAME lets the next
        // non-idle state through again.
        managerScope.launch {
            managerState.currentState.collect { state ->
                if (currentNameState != state.currentNameState) {
                    currentNameState = state.currentNameState
                    _adsRollStateFlow.emit(state)
                }
            }
        }

        // Error or Done frees the queue before the subclass hook runs, so a reloadAds issued from
        // the hook can advance.
        managerScope.launch {
            recordAdPlayer.cacheStateFlow.collect { state ->
                if (state is CacheState.Error || state is CacheState.Done) {
                    isFreeQueue = true
                    AdsLogger.i(message = "[EXTENDED] isFreeQueue = true (#1)")
                }

                onCacheStateChangeWithValidation(state)
            }
        }

        managerScope.launch {
            recordAdPlayer.playingStateFlow.collect { state ->
                onPlayingStateChangeWithValidation(state)
            }
        }
    }

    // -------------------------------------------------------------

    protected fun changeState(transition: Transition<out ManagerState>) {
        // Every manager state change goes through here, which is where it reaches the collector in
        // init.
        AdsLogger.d("ads_state", "new state is $transition")
        managerState.transition(transition)
    }

    fun onClickDisableAds() = recordAdPlayer.onClickDisableAds()

    /**
     * Guards run in order. A force-closed slot stops first. Next, an activity below STARTED stops
     * the walk unless the player is in StartPlaying. Then an empty list or an exhausted index
     * hands off to onAdIndexFilled. Only then is a cached player tried before a fresh load.
     */
    protected fun walkAdsList(adsDataList: List<FullScreenBlock>) {
        if (isForceClosed) {
            AdsLogger.e(message = "[EXTENDED] loadAds заблокирован: слот закрыт принудительно")
            return
        }
        if (!appCompatActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            recordAdPlayer.playingCurrentState !is StartPlaying
        ) {
            AdsLogger.e(message = "[EXTENDED] loadAds заблокирован: жизненный цикл")
            return
        }

        // The list is stored so that reloadAds and addToBadIndex index the same data. Clearing
        // blockQueue here means any walk reaching this point reopens a queue closed by closeRolls.
        this.adsDataList = adsDataList
        blockQueue = false

        // An empty list and an exhausted index both end in onAdIndexFilled, but the end-of-tags
        // report is sent only for valvoro and only when the index has run past the list.
        if (adsDataList.isEmpty()) {
            AdsLogger.d(message = "[EXTENDED] loadAds остановлен: список блоков пуст")
            onAdIndexFilled()
            return
        } else if (this.adsDataList.size <= adIndex) {
            if (isValvoro)       AdsReporter.reportEndOfTags(dataSlot, blockPalace, adsCountRequest, true)
            AdsLogger.d(message = "[EXTENDED] loadAds остановлен: кончились индексы")
            onAdIndexFilled()
            return
        }
        // Если подходящий блок уже в кеше — ставим его на показ, иначе грузим
        if (tryInstallCachedAd()) {
            AdsLogger.d(message = "[EXTENDED] loadAds остановлен: к показу установлен блок из кеша")
            return
        }
        // Only the block at the current index is requested. The next one is reached only after
        // onFailure or a skip calls reloadAds.
        loadAd(this.adsDataList[adIndex])
    }

    // Поведение специфично для manager
    protected abstract fun onAdIndexFilled()

    /**
     * A bad id is skipped by advancing one index through reloadAds. That advance happens only
     * while isFreeQueue is true and blockQueue is false, so otherwise the walk simply stops here.
     */
    protected open fun loadAd(block: FullScreenBlock) {
        if (!isNotContainsBadBlock(block.id)) {
            AdsLogger.d(message = "[EXTENDED] loadAds блок ${block.id} индекс $adIndex пропущен, bad блок")
            reloadAds()
            return
        }

        managerScope.launch {
            // The loader is built and started on the main dispatcher.
            withContext(Dispatchers.Main) {
                val adLoader = AdLoaderFactory.build(
                    appCompatActivity = appCompatActivity,
                    dataSlot = dataSlot,
                    adIndex = adIndex,
                    fullScreenBlock = block,
                    language = language,
                    appName = appName,
                    blockPalace = blockPalace,
                    maxPrerollLengthMs = getMaxPrerollLengthMs(block),
                    disableButtonListener = getAdsDisableButtonListener(),
                    internalVideoFactory = internalVideoFactory
                )

                // A null loader counts as a skip, and isFreeQueue stays unchanged so reloadAds can
                // still advance.
                if (adLoader == null) {
                    AdsLogger.d(message = "[EXTENDED] loadAds loader null")
                    reloadAds()
                    return@withContext
                }

                // The queue is marked busy before the request, so reloadAds calls from other paths
                // do not advance while this load is pending.
                isFreeQueue = false
                // When lgTypeLogic returns true, the block is marked bad before it loads, so later
                // walks skip it in loadAd whatever the result.
                if (lgTypeLogic(block)) addToBadIndex(adIndex)
                adsCountRequest++

                adLoader.loadAd(
                    adLoaderListener = this@AdsManager,
                    vPaidUrl = repositoryManager.vPaidUrl,
                    isValvoro = isValvoro,
                    blockPalace = blockPalace,
                    socDemData = repositoryManager.getSocDemData(dataSlot.channelId),
                    adSlotRemainMillis = (this@AdsManager as? MidRollManager)?.getSlotRemainMillis(),
                    midSlotStartTimeMillis = (this@AdsManager as? MidRollManager)?.slotStartTimeMill
                )
            }
        }
    }

    protected open fun lgTypeLogic(block: FullScreenBlock): Boolean {
        return false
    }

    /**
     * Frees the queue first. Without that, reloadAds would do nothing while an earlier load still
     * held isFreeQueue false.
     */
    protected fun loadAdsAfterBad() {
        isFreeQueue = true
        AdsLogger.i(message = "[EXTENDED] isFreeQueue = true (#3)")
        reloadAds()
    }

    /**
     * Ищет в кеш-хранилище блок, кеширование которого уже завершено,
     * и при готовности ставит его на показ вместо новой загрузки.
     *
     * @return true — на показ установлен кешированный блок.
     */
    private fun tryInstallCachedAd(): Boolean {
        // Для витрины кешированные блоки не используются
        if (isValvoro) return false

        // With no alive cached player, or one the subclass rejects, the caller falls back to a
        // normal load.
        val savedCache = cacheStore.getAlivePlayer() ?: return false
        if (!isCacheInjectionAllowed(savedCache)) return false

        // Only a player whose own cache state is already Done is used.
        if (savedCache.playerState.currentState.value !is CacheState.Done) return false

        // Кешированный блок берём, если это тот же блок или его sort меньше,
        // чем у текущего блока.
        val currentAdBlock = adsDataList[adIndex]
        // Example: with a current block of sort 5 and a cached sort of 3, the check 5 <= 3 fails
        // and the cached player is used. With a current sort of 2 and a cached sort of 3, a
        // different block is rejected.
        if (currentAdBlock != savedCache.fullScreenBlock && currentAdBlock.sort <= savedCache.sort) {
            return false
        }

        // The cached player is rebound to the current slot and flagged as coming from the store
        // before installation.
        savedCache.dataSlot = dataSlot
        savedCache.cachePlayerFromStore = true
        recordAdPlayer.installPlayer(savedCache)
        return true
    }

    /**
     * By default the cache is never used, so tryInstallCachedAd returns false unless a subclass
     * overrides this.
     */
    protected open fun isCacheInjectionAllowed(cacheAdPlayer: BaseAdPlayer): Boolean = false

    protected open fun isNeedShowAdsDisableButton(): Boolean = false

    protected fun goodSlot(
        blockPalace: BlockPalace,
        durationMS: Long = 0L,
        isValvoro: Boolean = false,
        upid: Int? = null,
        blockList: List<FullScreenBlock> = slotAdsSnapshot
    ) {
        // Resets the request counter and stores blockPalace for later loads. isAvailableAdsData is
        // true when any block in blockList is not marked bad.
        adsCountRequest = 0
        this.blockPalace = blockPalace
        AdsReporter.reportSlot(
            isAvailableAdsData =
                isAvailableBlocks(blockList), blockPalace = blockPalace, dataSlot = dataSlot,
            durationMs = durationMS,
            availableCacheAds = recordAdPlayer.cachingCurrentState is Done,
            isValvoro = isValvoro, upid = upid
        )
    }

    protected fun badSlot(
        cause: BadSlotCause,
        blockPalace: BlockPalace,
        durationMS: Long = 0L,
        upid: Int? = null,
        blockList: List<FullScreenBlock> = slotAdsSnapshot
    ) {
        // Resetting the name to IDLE_NAME before the transition makes the collector treat the next
        // non-idle state name as new.
        currentNameState = "IDLE_NAME"
        changeState(NextEndAdManagerState(false))
        AdsReporter.reportBadSlot(
            isAvailableAdsData = isAvailableBlocks(blockList), blockPalace = blockPalace,
            cause = cause, dataSlot = dataSlot, durationMS = durationMS, upid = upid
        )
    }

    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        // Setting both flags stops further advancing and makes onLoaded destroy late players.
        // Resetting the index makes the next walk start from the first block.
        blockQueue = true
        isFreeQueue = true
        // The back-call flag reaches the player only while the last emitted state name is
        // PLAY_NAME.
        recordAdPlayer.closeAds(isBackCall && currentNameState == "PLAY_NAME")
        adIndex = 0
    }

    /**
     * Skipping the end transition when the name is IDLE_NAME avoids ending a slot that never
     * emitted a non-idle state.
     */
    protected fun changeStateToEndIfNotIdle(endToPlayAd: Boolean) {
        if (currentNameState != "IDLE_NAME") {
            changeState(NextEndAdManagerState(endToPlayAd))
        } else {
            AdsLogger.d(message = "EndAdManagerState при закрытии пропущен: слот не открывался")
        }
    }

    override fun pauseRolls() {
        recordAdPlayer.pauseAds()
    }

    override fun resumeRolls() {
        // resumeAds receives true only for a MidRollManager.
        recordAdPlayer.resumeAds(this is MidRollManager)
    }

    // -- AdLoaderListener --

    override fun onLoaded(
        baseAdPlayer: BaseAdPlayer,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isValvoro: Boolean,
        valvoroParamsData: ValvoroParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    ) {
        // A result for another slot is still reported as a positive answer and a deletion, then
        // destroyed. It is not installed, and adsCountRequest is not reset.
        if (dataSlot != this.dataSlot) {
            AdsLogger.i(message = "onLoaded: заблокирован блок с чужого слота channelId блока = ${dataSlot.channelId}, channelId текущего слота = ${this.dataSlot.channelId}")
            AdsReporter.reportPositiveAnswer(
                adsBlock = fullScreenBlock,
                blockPalace = blockPalace,
                isValvoro = isValvoro,
                dataSlot = dataSlot,
                adsCountRequest = adsCountRequest
            )
            AdsReporter.reportDelete(
                fullScreenBlock,
                blockPalace,
                isValvoro,
                dataSlot
            )
            baseAdPlayer.destroyAd(false)
            return
        }
        // After closeRolls sets blockQueue, a late loaded player is not installed and is destroyed.
        // The creative and positive-answer reports below are still sent.
        if (!blockQueue) {
            // The installed player keeps the queue busy until its cache state becomes Error or
            // Done.
            isFreeQueue = false
            AdsLogger.i(message = "[EXTENDED] isFreeQueue = false (#4)")
            recordAdPlayer.installPlayer(baseAdPlayer)
        } else {
            baseAdPlayer.destroyAd(false)
        }

        // Creative-loaded reports are skipped for internal video SDK types. The positive answer is
        // reported for all types.
        if (!isInternalVideoSdk(fullScreenBlock.typeSdk)) {
            AdsReporter.reportAdCreativeLoaded(
                isValvoro = isValvoro,
                blockPalace = blockPalace,
                valvoroParamsData = valvoroParamsData,
                adsBlock = fullScreenBlock,
                dataSlot = dataSlot
            )
        }

        AdsReporter.reportPositiveAnswer(fullScreenBlock, blockPalace, isValvoro, dataSlot, adsCountRequest)
        adsCountRequest = 0
    }

    override fun onFailure(
        causeTitle: String,
        cause: String,
        fullScreenBlock: FullScreenBlock,
        failureType: FailureType,
        adIndex: Int,
        isValvoro: Boolean,
        valvoroParamsData: ValvoroParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    ) {
        // A failure for another slot is ignored completely, with no bad mark, no advance and no
        // report.
        if (dataSlot != this.dataSlot) {
            AdsLogger.i(message = "onFailure: заблокирован блок с чужого слота channelId блока = ${dataSlot.channelId}, channelId текущего слота = ${this.dataSlot.channelId}")
            return
        }

        AdsLogger.e(message = "${fullScreenBlock.id} cause: $cause")

        // The index given by the loader is marked, not the current adIndex, since the two may
        // differ if the walk has moved on.
        addToBadIndex(adIndex)
        isFreeQueue = true
        AdsLogger.i(message = "[EXTENDED] isFreeQueue = true (#5)")

        // The walk advances before reporting. Internal video SDK failures then return without any
        // report.
        reloadAds()
        if (isInternalVideoSdk(fullScreenBlock.typeSdk)) return

        when (failureType) {
            FailureType.NO_AD -> {
                AdsReporter.reportNegativeAnswer(fullScreenBlock, causeTitle, cause, blockPalace, isValvoro, dataSlot, valvoroParamsData)
            }
            FailureType.ERROR -> {
                AdsReporter.reportErrorLoad(fullScreenBlock, causeTitle, cause, isValvoro, blockPalace, dataSlot, valvoroParamsData)
            }
            FailureType.MAX_PREROLL_LENGTH -> {
                AdsReporter.reportMaxPrerollLength(fullScreenBlock, isValvoro, blockPalace, dataSlot)
            }
        }
    }

    /**
     * Called from onFailure and from loadAd when lgTypeLogic is true. It converts an index into a
     * block id using the current adsDataList.
     */
    protected fun addToBadIndex(adIndex: Int) {
        AdsLogger.e("ads_bad_block_add", "add bad block to list, listSize ${listBadBlock.size}, aloneInTheValvoro $aloneInTheValvoro")
        // Out-of-range indexes are ignored, and nothing is marked bad while aloneInTheValvoro is
        // true. Each id is stored at most once.
        if (adIndex < adsDataList.size && !aloneInTheValvoro) {
            val adsDataBlock = adsDataList[adIndex]
            if (isNotContainsBadBlock(adsDataBlock.id)) {
                listBadBlock.add(adsDataBlock.id)
                AdsLogger.e("ads_bad_block_add", "add to bad block list complete: ${adsDataBlock.id}, listSize ${listBadBlock.size}")
            } else {
                AdsLogger.e("ads_bad_block_add", "unable to add bad block ${adsDataBlock.id} with $adIndex, listSize ${listBadBlock.size}")
            }
        }
    }

    /**
     * Example: with adIndex 2 and a list of 3 blocks, adIndex becomes 3, and walkAdsList sees size
     * <= index and calls onAdIndexFilled.
     */
    protected fun reloadAds() {
        if (isFreeQueue && !blockQueue) {
            adIndex++
            walkAdsList(adsDataList)
            AdsLogger.i(message = "[EXTENDED] reloadAds success")
        } else {
            AdsLogger.i(message = "[EXTENDED] reloadAds error. isFreeQueue: $isFreeQueue blockQueue: $blockQueue")
        }
    }

    /**
     * Restarts the walk from the first block under the same gate as reloadAds. Blocks already
     * marked bad are still skipped.
     */
    protected fun loadAdsAtFirst() {
        if (isFreeQueue && !blockQueue) {
            adIndex = 0
            walkAdsList(adsDataList)
            AdsLogger.i(message = "[EXTENDED] loadAdsAtFirst success")
        } else {
            AdsLogger.i(message = "[EXTENDED] loadAdsAtFirst error. isFreeQueue: $isFreeQueue blockQueue: $blockQueue")
        }
    }

    /**
     * Entry point for subclass slot opening. It is not called from this class.
     */
    abstract suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent? = null)

    // Последние полученные состояния плеера, чтобы не обрабатывать повторы
    private val cacheStateCache = arrayListOf<AdState>()
    /**
     * The cache and playing collectors both run on managerScope, so access to the shared window is
     * serialized.
     */
    private val lock = ReentrantLock()

    /**
     * Keeps a window of the last 10 distinct states shared by cache and playing states. A state
     * equal to any retained one is dropped. For example, Done, Error, Done passes only the first
     * Done, and an 11th new state evicts the oldest.
     */
    private fun isStateNotInCache(cacheState: AdState): Boolean {
        lock.withLock {
            return if (cacheStateCache.contains(cacheState)) {
                false
            } else {
                if (cacheStateCache.size >= 10) {
                    cacheStateCache.removeAt(0)
                }
                cacheStateCache.add(cacheState)
                true
            }
        }
    }

    /**
     * Called from the init collector after the queue flag is updated. Repeats inside the window
     * never reach onCacheStateChange.
     */
    internal fun onCacheStateChangeWithValidation(cacheState: CacheState) {
        if (isStateNotInCache(cacheState)) {
            onCacheStateChange(cacheState)
        }
    }

    protected abstract fun onCacheStateChange(cacheState: CacheState)

    /**
     * Same filter for playing states, using the same shared window.
     */
    internal fun onPlayingStateChangeWithValidation(playingState: PlayingState) {
        if (isStateNotInCache(playingState)) {
            onPlayingStateChange(playingState)
        }
    }

    protected abstract fun onPlayingStateChange(playingState: PlayingState)

    private fun isNotContainsBadBlock(id: String): Boolean {
        return id !in listBadBlock
    }

    /**
     * True when at least one block id is not marked bad. An empty list gives false.
     */
    protected fun isAvailableBlocks(adsDataList: List<FullScreenBlock> = this.adsDataList): Boolean {
        AdsLogger.e("ads_bad_blocks", "listBadBlockSize = ${listBadBlock.size}, adsDataListSize = ${adsDataList.size}")
        return adsDataList.any { it.id !in listBadBlock }
    }

    /**
     * For a PreRollManager with prerollImplementation set, a null or non-zero limit becomes no
     * limit and 0 stays 0, so 30000 yields MAX_PREROLL_LENGTH_NO_LIMIT. Any other manager always
     * gets no limit.
     */
    internal fun getMaxPrerollLengthMs(block: FullScreenBlock): Long? {
        return if (this is PreRollManager) {
            if (preRollDataPattern.prerollImplementation) {
                val maxPrerollLength = preRollDataPattern.maxPrerollLengthMs
                if (maxPrerollLength == null || maxPrerollLength != 0L) MAX_PREROLL_LENGTH_NO_LIMIT else 0L
            } else {
                // The per-block limit applies only to valvoro slots whose pattern includes
                // VALVORO. Otherwise the slot-wide limit is used, which may be null.
                if (preRollDataPattern.adsPatterns.contains(AdsPatterns.VALVORO) && isValvoro) {
                    block.maxPrerollLengthMs
                } else {
                    preRollDataPattern.maxPrerollLengthMs
                }
            }
        } else {
            MAX_PREROLL_LENGTH_NO_LIMIT
        }
    }

    /**
     * The mute switches in AdsTuning override the pattern list. NSK is chosen only when valvoro is
     * not, and DAT only when neither of them is.
     */
    protected fun isValvoroSdk(adsPatterns: List<AdsPatterns>) =
        adsPatterns.contains(AdsPatterns.VALVORO) && !AdsTuning.isMuteValvoro

    /**
     * Example: patterns [VALVORO, NSK] with isMuteValvoro set make isValvoroSdk false, so NSK
     * applies unless isMuteNsk is set.
     */
    protected fun isNskSdk(adsPatterns: List<AdsPatterns>) = !isValvoroSdk(adsPatterns) &&
            adsPatterns.contains(AdsPatterns.NSK) && !AdsTuning.isMuteNsk

    protected fun isDatSdk(adsPatterns: List<AdsPatterns>) = !isValvoroSdk(adsPatterns) &&
            !isNskSdk(adsPatterns) &&
            adsPatterns.contains(AdsPatterns.DAT) &&
            !AdsTuning.isMuteNsk

    /**
     * Invokes the supplied listener directly, regardless of showDisableAdsButton.
     */
    protected fun disableAdsClick(clickedView: View) {
        disableButtonListener.onClick(clickedView)
    }

    /**
     * The listener is given to loaders only when the constructor flag and the subclass hook both
     * allow it. Otherwise loadAd passes null.
     */
    internal fun getAdsDisableButtonListener() = if (showDisableAdsButton && isNeedShowAdsDisableButton()) {
        disableButtonListener
    } else {
        null
    }
}
