/*
 * Keeps two ad player slots. The cache slot holds the block being loaded or queued next, and the
 * playing slot holds the block on screen. installPlayer fills the cache slot and mirrors that
 * player's states into cacheStateFlow and playingStateFlow. readyToPlay either starts the block at
 * once through playAds and startAd, or marks it queued until playAfterBlock promotes it. startAd
 * attaches a second collector, and its play states drive isPlayingActive. Both collectors run in
 * managerScope and drop emissions once their player has left its slot, compared by reference.
 * closeAds clears the cache slot before the playing slot.
 */
package ru.alnera.ads.ad.players

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextReadyToPreparePlayerState
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger

internal class RecordAdPlayer(
    private val blockPalace: BlockPalace,
    private val managerScope: CoroutineScope,
) {

    /**
     * playAds assigns this without clearing cachePlayer, so after promotion both slots reference
     * the same object until installPlayer or dropCachePlayer replaces it.
     */
    @Volatile
    private var playingPlayer: BaseAdPlayer? = null
    @Volatile
    private var cachePlayer: BaseAdPlayer? = null

    /**
     * Each job is cancelled before a new one is launched, so there is at most one collector per
     * slot.
     */
    private var playingPlayerJob: Job? = null
    private var cachePlayerJob: Job? = null

    /**
     * Set true when playAfterBlock finds no block ready, and reset by startAd and closeAds.
     */
    var isLate: Boolean = false
        private set

    /**
     * Set by readyToPlay while another block plays, or by forcePlayAfterBlock. Cleared on
     * promotion or when the queued block fails.
     */
    private var readyNextBlock = false
    /**
     * True from StartPlaying or CallStartToPlaying of the playing player until its Done or Error,
     * as handled in logicPlayActive. While it is true, playAds only assigns the slot and does not
     * start.
     */
    private var isPlayingActive = false

    /**
     * Set only for non-interstitial players. While it is true, playAds assigns the slot without
     * starting the block.
     */
    private var isPause = false

    /**
     * The extra buffer lets emit return without suspending until 64 values are pending for a slow
     * subscriber. With no subscriber, values are not replayed later.
     */
    private val _cacheStateFlow = MutableSharedFlow<AdState.CacheState>(extraBufferCapacity = 64)
    val cacheStateFlow: SharedFlow<AdState.CacheState> = _cacheStateFlow.asSharedFlow()

    private val _playingStateFlow = MutableSharedFlow<AdState.PlayingState>(extraBufferCapacity = 64)
    val playingStateFlow: SharedFlow<AdState.PlayingState> = _playingStateFlow.asSharedFlow()

    /**
     * These hold the last forwarded states, and emits are suppressed when the new stateName equals
     * the stored one.
     */
    var playingCurrentState: AdState.PlayingState = AdState.PlayingState.Idle(System.currentTimeMillis())
    var cachingCurrentState: AdState.CacheState = AdState.CacheState.Idle(System.currentTimeMillis())

    /**
     * Колбэк отрисовки первого кадра блока.
     */
    var onFirstFrameRendered: ((BaseAdContainer) -> Unit)? = null

    /**
     * Колбэк постановки следующего блока в очередь на воспроизведение
     * (см. [readyToPlay]).
     */
    var onNextBlockQueued: ((BaseAdContainer) -> Unit)? = null

    /**
     * Колбэк снятия упавшего блока из очереди (см. [failQueuedBlock]).
     */
    var onQueuedBlockDropped: ((BaseAdContainer) -> Unit)? = null

    /**
     * The order of checks matters. A finished or failed block is rejected before the identity
     * check, so even the playing block reports false once it reaches Done.
     */
    val hasReadyNextBlock: Boolean
        get() {
            val player = cachePlayer ?: return false

            // отсюда дальше это всегда reference-сравнения
            if (player.isDestroyed()) return false

            val playerState = player.playerState.currentState.value

            // блок, который уже доиграл или умер с ошибкой, не считаем "готовым"
            if (playerState is AdState.PlayingState.Done || playerState is AdState.PlayingState.Error) return false

            // это текущий активный блок
            if (player === playingPlayer) return true

            // блок уже воспроизводится — в очередь его не ставим
            if (playerState is AdState.PlayingState) return false

            // готов, если кэширование завершено и блок помечен готовым к показу
            return (cachingCurrentState is AdState.CacheState.Done && readyNextBlock)
        }

    fun isPlayingPlayerFailed(): Boolean = playingPlayer?.playerState?.currentState?.value is AdState.PlayingState.Error

    fun setIsLate(value: Boolean, source: String) {
        AdsLogger.i("ads_bug_preroll", "isIsLate $value: $source")
        isLate = value
    }

    /**
     * A destroyed player is ignored and leaves the current cache slot and its collector untouched.
     */
    fun installPlayer(baseAdPlayer: BaseAdPlayer) {
        // не ставим в слот плеер, который уже уничтожен
        if (baseAdPlayer.isDestroyed()) {
            AdsLogger.e("ads_bug_preroll", "installPlayer отменен: плеер уничтожен, hashCode: ${baseAdPlayer.hashCode()}")
            return
        }
        cachePlayer = baseAdPlayer

        // плеер из стора уже закэширован, сразу переводим его в Done
        if (baseAdPlayer.isCachePlayerFromStore) {
            // Preparing is stored first so that a Done arriving through the collector differs by
            // stateName from the stored state and gets emitted, even if the previous block also
            // ended in Done.
            cachingCurrentState = AdState.CacheState.Preparing(System.currentTimeMillis())
            baseAdPlayer.changeStatus(NextCacheDone())
        } else {
            baseAdPlayer.changeStatus(NextReadyToPreparePlayerState())
        }

        cachePlayerJob?.cancel()
        cachePlayerJob = managerScope.launch {
            // Late emissions from a replaced player are dropped by the reference check below.
            baseAdPlayer.playerState.currentState.collect { state ->
                if (baseAdPlayer !== cachePlayer) return@collect

                if (state is AdState.CacheState) {
                    if (cachingCurrentState.stateName != state.stateName) {
                        cachingCurrentState = state
                        _cacheStateFlow.emit(state)
                    }
                } else if (state is AdState.PlayingState) {
                    // упал блок из очереди — убираем только его, играющий не трогаем
                    if (isCrashOfQueuedBlock(baseAdPlayer, state)) {
                        failQueuedBlock(baseAdPlayer, state)
                        return@collect
                    }

                    // Play states go out here only while this player is not the playing one. After
                    // promotion, observePlayingPlayer forwards them through logicPlayActive, so
                    // nothing is emitted twice.
                    if (baseAdPlayer !== playingPlayer && playingCurrentState.stateName != state.stateName) {
                        playingCurrentState = state
                        AdsLogger.i(message = "emit playingStateFlow: $state from installPlayer() method")
                        _playingStateFlow.emit(state)
                    }
                }
            }
        }
    }

    /**
     * States other than play states are ignored. A repeated stateName is normally dropped, but
     * states named by the two literals below are emitted even when equal to the stored one.
     */
    private suspend fun logicPlayActive(adState: AdState) {
        if (adState !is AdState.PlayingState) return

        if (
            playingCurrentState.stateName != adState.stateName ||
            adState.stateName == "CALL_PLAYING_START_NAME" || adState.stateName == "PLAYING_ERROR_NAME"
        ) {
            playingCurrentState = adState
            _playingStateFlow.emit(adState)

            AdsLogger.i(message = "emit playingStateFlow: $adState from logicPlayActive() method")

            when (adState) {
                is AdState.PlayingState.StartPlaying,
                is AdState.PlayingState.CallStartToPlaying -> {
                    isPlayingActive = true
                }
                is AdState.PlayingState.Done,
                is AdState.PlayingState.Error -> {
                    isPlayingActive = false
                }
                else -> {}
            }
        }
    }

    // завершился ли блок, стоящий в очереди (уже в cachePlayer, но ещё не ставший playingPlayer),
    // пока играет текущий блок
    private fun isCrashOfQueuedBlock(player: BaseAdPlayer, state: AdState.PlayingState): Boolean {
        // This requires isPlayingActive, so a queued block that ends while nothing plays takes the
        // normal forwarding path instead.
        val isBadStatus = (state is AdState.PlayingState.Done || state is AdState.PlayingState.Error)
        return isBadStatus && player === cachePlayer && player !== playingPlayer && isPlayingActive
    }

    // убираем блок из ожидающих
    private suspend fun failQueuedBlock(player: BaseAdPlayer, state: AdState.PlayingState) {
        AdsLogger.e("ads_black_debug", "блок из очереди упал ($state), снимаем только его, играющий не трогаем")
        // Only the cache slot is cleared; playingPlayer and its collector are left running. Store
        // players are detached but not destroyed.
        cachePlayer = null
        readyNextBlock = false

        player.getBaseAdContainer()?.let { onQueuedBlockDropped?.invoke(it) }

        player.onFirstFrame = null
        if (!player.isCachePlayerFromStore) {
            player.setActionPlayer(PlayerAction.DESTROY, blockPalace)
        }

        // The failure is reported as a cache error carrying the failed block's adIndex, so
        // cacheStateFlow subscribers see that the queue is empty.
        val newState = AdState.CacheState.Error(
            CacheErrors.UNDEFINED,
            "queued block crashed: ${state.stateName}",
            player.adIndex,
            System.currentTimeMillis(),
        )
        cachingCurrentState = newState
        _cacheStateFlow.emit(newState)
    }

    fun preparePlayer() {
        cachePlayer?.setActionPlayer(PlayerAction.PREPARE, blockPalace)
    }

    /**
     * This returns 0 when the slot is empty.
     */
    suspend fun getCachePlayerRemainDuration(): Long = cachePlayer?.getRemainDuration() ?: 0L

    suspend fun getPlayingPlayerRemainDuration(): Long = playingPlayer?.getRemainDuration() ?: 0L

    fun emulateSkip(timeLimit: Long? = null) {
        playingPlayer?.emulateSkip(timeLimit)
    }

    /**
     * Блок витрины уничтожаем, для остальных эмулируем пропуск
     */
    fun dropPlayerOrEmulateSkip(timeLimit: Long? = null) {
        // For an isValvoro block, destroyAd(false) replaces the skip emulation, and timeLimit is
        // unused.
        if (playingPlayer?.isValvoro() == true) playingPlayer?.destroyAd(false)
        else emulateSkip(timeLimit)
    }

    fun readyToPlay() {
        AdsLogger.e("ads_black_debug", "readyToPlay cachePlayer = $cachePlayer isPlayingActive = $isPlayingActive")

        val rawMedia = cachePlayer ?: return

        // Example: with isPlayingActive false and playingPlayer null, the value is null, which is
        // not StartPlaying, so the block starts immediately.
        if (!isPlayingActive && playingPlayer?.playerState?.currentState?.value !is AdState.PlayingState.StartPlaying) {
            // если это первый блок в очереди, запускаем плеер сразу
            playAds(rawMedia)
        } else {
            // если не первый, тогда помечаем что готов
            readyNextBlock = true

            // Without a container, neither the first-frame hook nor onNextBlockQueued is set, but
            // readyNextBlock stays true.
            val container = rawMedia.getBaseAdContainer() ?: return
            observeFirstFrame(rawMedia)
            onNextBlockQueued?.invoke(container)
        }
    }

    fun forcePlayAfterBlock() {
        // This proceeds if the block is already marked ready or its caching is still Preparing. In
        // the second case the block is promoted before caching finishes.
        if (!readyNextBlock && cachingCurrentState !is AdState.CacheState.Preparing) return

        // принудительно помечаем блок готовым к показу
        readyNextBlock = true
        playAfterBlock()
    }

    fun playAfterBlock() {
        val player = cachePlayer ?: return

        // This fails, marking isLate, when nothing is queued or the cache player already reports a
        // play state, for example because it was promoted earlier.
        if (!readyNextBlock || player.playerState.currentState.value is AdState.PlayingState) {
            setIsLate(true, source = "play after block when readyNexBlock is false")
            return
        }

        readyNextBlock = false
        playAds(player)
    }

    /**
     * The slot is assigned even when the start is deferred. resumeAds can later start it through
     * startAd once caching is Done.
     */
    private fun playAds(player: BaseAdPlayer): Boolean {
        playingPlayer = player
        return if (!isPlayingActive && !isPause) {
            startAd()
            true
        } else {
            AdsLogger.e("ads_bug_preroll", "unable to startAd isPlayingActive: $isPlayingActive, isPause: $isPause")
            false
        }
    }

    /**
     * The current state is compared by reference to playingPlayer on each emission, so a collector
     * outliving its player becomes inert.
     */
    private fun observePlayingPlayer() {
        val needObservePlayer = playingPlayer ?: return

        playingPlayerJob?.cancel()
        playingPlayerJob = managerScope.launch {
            needObservePlayer.playerState.currentState.collect { state ->
                if (needObservePlayer !== playingPlayer) return@collect

                AdsLogger.e("ads_black_debug", "playingPlayer state = $state, hashCode: ${state.hashCode()}")
                logicPlayActive(state)
            }
        }
    }

    /**
     * This overwrites any earlier onFirstFrame on the player, so only the latest hook fires.
     */
    private fun observeFirstFrame(player: BaseAdPlayer?) {
        val needObserve = player ?: return
        needObserve.onFirstFrame = {
            needObserve.getBaseAdContainer()?.let { container ->
                onFirstFrameRendered?.invoke(container)
            }
        }
    }

    /**
     * Interstitial players are never paused, and isPause stays false for them.
     */
    fun pauseAds() {
        if (playingPlayer !is InterstitialAdPlayer) {
            AdsLogger.e("ads_black_debug", "set pause")
            isPause = true
            playingPlayer?.setActionPlayer(PlayerAction.PAUSE, blockPalace)
        }
    }

    fun resumeAds(isMidroll: Boolean = false) {
        // For interstitials or midrolls only the flag is cleared, and no action is sent to the
        // player.
        if (playingPlayer is InterstitialAdPlayer || isMidroll) {
            isPause = false
        } else {
            if (isPause) {
                isPause = false
                AdsLogger.e("ads_black_debug", "reset pause")
                playingPlayer?.setActionPlayer(PlayerAction.RESUME, blockPalace)
            } else if (cachingCurrentState is AdState.CacheState.Done) {
                isPause = false
                startAd()
            } else {
                isPause = false
            }
        }
    }

    private fun startAd() {
        // блок уже запускается — повторно не стартуем
        if (playingPlayer?.playerState?.currentState?.value is AdState.PlayingState.CallStartToPlaying) return

        setIsLate(false, "startAd")
        observePlayingPlayer()
        observeFirstFrame(playingPlayer)

        playingPlayer?.setActionPlayer(PlayerAction.START, blockPalace)
    }

    /**
     * The cache slot is dropped first, while playingPlayer is still set, because dropCachePlayer
     * consults it for reporting and destroy decisions.
     */
    fun closeAds(isBackCall: Boolean = false) {
        setIsLate(false, "closeAds")
        isPause = false

        dropCachePlayer(isBackCall)
        dropPlayingPlayer(isBackCall)
    }

    fun dropCachePlayer(isBackCall: Boolean) {
        cachePlayer?.let {
            if (!it.isCachePlayerFromStore) {
                // A delete is reported only for a non-store block with caching Done that is not
                // the one actively playing. A playing player must exist and be unskipped, and the
                // call must not be a back call.
                if (cachePlayer != null && cachingCurrentState is AdState.CacheState.Done) {
                    if (cachePlayer != playingPlayer || !isPlayingActive) {
                        playingPlayer?.let { player ->
                            if (!player.isSkipped() && !isBackCall) {
                                // сообщаем об удалении закэшированного, но не показанного блока
                                cachePlayer?.let {
                                    AdsReporter.reportDelete(
                                        it.fullScreenBlock, blockPalace, it.isValvoro(), cachePlayer!!.dataSlot
                                    )
                                }
                            }
                        }
                    }
                }
                // A promoted block that has moved past Done is not destroyed here;
                // dropPlayingPlayer releases it.
                if (it !== playingPlayer || it.playerState.currentState.value is AdState.CacheState.Done) {
                    cachePlayer?.setActionPlayer(PlayerAction.DESTROY, blockPalace)
                }
            }
        }

        cachePlayerJob?.cancel()
        cachePlayerJob = null
        // The first-frame hook is kept when this player is also the playing one, so its rendering
        // callback survives.
        if (cachePlayer !== playingPlayer) {
            cachePlayer?.onFirstFrame = null
        }

        cachePlayer = null
        // сбрасываем рекламу
        cachingCurrentState = AdState.CacheState.Idle(System.currentTimeMillis())
    }

    fun dropPlayingPlayer(isBackCall: Boolean = false) {
        // A player still in cache Done was assigned but never started, so it stays in the slot and
        // nothing is cancelled.
        if (playingPlayer?.playerState?.currentState?.value is AdState.CacheState.Done) return

        // When both slots hold the same player, its cache collector is stopped too, so no
        // queued-block logic runs for it.
        if (cachePlayer === playingPlayer) {
            cachePlayerJob?.cancel()
            cachePlayerJob = null
        }
        playingPlayerJob?.cancel()
        playingPlayerJob = null

        // The slot is cleared before DESTROY, so any state emitted during release fails the
        // reference checks in both collectors.
        val playerForRelease = playingPlayer
        playingPlayer = null
        isPlayingActive = false
        playingCurrentState = AdState.PlayingState.Idle(System.currentTimeMillis())
        playerForRelease?.let { player ->
            player.onFirstFrame = null
        }
        playerForRelease?.setActionPlayer(
            playerAction = PlayerAction.DESTROY,
            blockPalace = blockPalace,
            isBackCall = isBackCall,
        )
    }

    fun getAdContainer(): BaseAdContainer? = playingPlayer?.getBaseAdContainer()

    fun onClickDisableAds(): String? = playingPlayer?.onClickDisableAds()
}
