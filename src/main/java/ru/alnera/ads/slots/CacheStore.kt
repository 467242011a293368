/*
 * Keeps one full-screen ad block preloaded by walking a list of blocks by index, skipping banned
 * ones, and holding the loaded player until it finishes playing or fails to cache. A new list
 * arrives through cacheAdsForMainAdsManager, startCache builds a loader for the block at
 * cacheIndex, and the loader reports back through onLoaded or onFailure. onLoaded starts a
 * coroutine that watches the player's state and restarts the queue on Done or cache Error. The
 * queue, index, isFreeQueue flag and held player are shared by every path, and most changes to
 * them are posted to the main thread. Caching pauses while the activity is below STARTED, and
 * resumeCacheIfNeeded restarts it later.
 */
package ru.alnera.ads.slots

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.loaders.base.AdLoaderFactory
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger

/**
 * Tag for general log lines; lifecycle-related lines use the separate "ads_stop_cache" tag.
 */
private const val CACHE_LOG = "ads_cache_store"

/**
 * Acts as the listener for its own loads; with a null appCompatActivity, startCache never builds a
 * loader.
 */
internal class CacheStore(
    private val appCompatActivity: AppCompatActivity?,
    private val language: String,
    private val appName: String,
    private val repositoryManager: RepositoryManager,
    private val disableButtonListener: View.OnClickListener,
    private val showDisableAdsButton: Boolean,
) : AdLoaderListener<BaseAdPlayer> {

    /**
     * Current queue, replaced only by a non-empty list that differs from it.
     */
    private var adsDataList: List<FullScreenBlock>? = null
    /**
     * Player loaded for the block at cacheIndex, handed out by getAlivePlayer.
     */
    private var cacheAdPlayer: BaseAdPlayer? = null
    /**
     * Position in adsDataList of the block being loaded or held; a value equal to the list size
     * means the queue is exhausted.
     */
    private var cacheIndex = 0
    /**
     * False while a load started by startCache is in flight or its player is held, so startCache
     * starts at most one load at a time.
     */
    private var isFreeQueue = true
    /**
     * Coroutine collecting the held player's state; cancelled whenever that player is dropped or
     * replaced.
     */
    private var cachePlayerJob: Job? = null

    init {
        // Clearing the prison makes banned blocks loadable again, so caching restarts from the
        // first block; isFreeQueue is left unchanged, so a held player still blocks this restart.
        repositoryManager.blockPrison.onPrisonCleared = {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                cacheIndex = 0
                startCache()
            }
        }
    }

    /**
     * Returns the held player while it is not destroyed; otherwise it drops the player, stops its
     * collector and returns null, scheduling a restart.
     */
    fun getAlivePlayer(): BaseAdPlayer? {
        // Если нет закешированного плеера, возвращаем null
        val cachedPlayer = cacheAdPlayer ?: return null

        // Проверяем, жив ли плеер
        return if (!cachedPlayer.isDestroyed) {
            // Плеер жив, можно показывать
            cachedPlayer
        } else {
            // Плеер уничтожен, сбрасываем и уходим на перекеш
            AdsLogger.e(CACHE_LOG, "Закешированный плеер уничтожен, сбрасываем и уходим на перекеш")
            cacheAdPlayer = null
            cachePlayerJob?.cancel()
            cachePlayerJob = null

            val handler = Handler(Looper.getMainLooper())
            // The restart is posted, so it runs after the caller has received null; isFreeQueue is
            // forced to true because the destroyed player may never have reported Done.
            handler.post {
                isFreeQueue = true
                cacheIndex = 0
                startCache()
            }
            null
        }
    }

    /**
     * Called from the IO collector; switching to Main keeps the index reset and startCache on the
     * main thread like the other mutations, and after index 0 the first unbanned block is loaded
     * again.
     */
    private suspend fun cacheAds(adsDataList: List<FullScreenBlock>?) =
        withContext(Dispatchers.Main) {
            this@CacheStore.adsDataList = adsDataList
            cacheIndex = 0
            startCache()
        }

    /**
     * A null, empty or element-equal new list leaves everything unchanged.
     */
    suspend fun cacheAdsForMainAdsManager(adsDataListNew: List<FullScreenBlock>?) =
        withContext(Dispatchers.Main){
            if (!adsDataListNew.isNullOrEmpty() && (adsDataList.isNullOrEmpty() || adsDataList != adsDataListNew)) {
                AdsLogger.i(
                    CACHE_LOG,
                    "Create Ads Queue from cache store. size: ${adsDataListNew.size} ...\n${adsDataListNew.map { AdsLogger.adsDataLog(it) }}"
                )

                if (!adsDataList.isNullOrEmpty() && adsDataList!!.size > cacheIndex) {
                    // If the block at cacheIndex is also in the new list, its player is kept and
                    // only the index moves: old [A,B,C] at 1 (B), new [B,C,D] gives index 0;
                    // indexOf picks the first match.
                    if (adsDataListNew.contains(adsDataList!![cacheIndex])) {
                        AdsLogger.e(
                            CACHE_LOG,
                            "Обновление списка нетаргетированной рекламы. Загрузка нового блока не требуется"
                        )

                        // When cacheIndex has already passed the end of the old list, this branch
                        // is skipped and the whole queue reloads.
                        cacheIndex = adsDataListNew.indexOf(adsDataList!![cacheIndex])
                        adsDataList = adsDataListNew

                        return@withContext
                    }
                }

                AdsLogger.e(
                    CACHE_LOG,
                    "Обновление списка нетаргетированной рекламы. Загрузка нового блока"
                )

                /*
                * если уходим жесткий стоп до старта воспроизведения у теущего предложенного блока
                * то репортим delete
                * */
                if (
                    !adsDataList.isNullOrEmpty() &&
                    cacheIndex < adsDataList!!.size &&
                    cacheAdPlayer?.playerState?.currentState?.value !is AdState.PlayingState.StartPlaying &&
                    cacheAdPlayer?.playerState?.currentState?.value != null
                ) {
                    AdsReporter.reportDelete(
                        adsBlock = adsDataList!![cacheIndex],
                        blockPalace = BlockPalace.PRE,
                        isValvoro = false,
                    )
                }

                adsDataList = adsDataListNew
                isFreeQueue = true
                cacheIndex = 0
                // The old player's state collector is stopped here, and the player is destroyed
                // unless a slot has taken it; getAlivePlayer only sees the player from the new
                // queue after it loads.
                cachePlayerJob?.cancel()
                cachePlayerJob = null
                cacheAdPlayer?.takeIf { !it.cachePlayerFromStore }?.destroyAd(false)
                cacheAdPlayer = null
                AdsLogger.d("ads_stop_cache", "cacheAdsForMainAdsManager")

                // This may still return early if the activity is stopped; resumeCacheIfNeeded
                // retries later.
                startCache()
            }
    }

    fun resumeCacheIfNeeded() {
        val handler = Handler(Looper.getMainLooper())
        // Runs on a posted main-thread turn and restarts only when the activity is at least
        // STARTED, no load is in flight, the list is non-empty, and a player is held or unvisited
        // blocks remain; list size 3 at index 3 with no player does nothing.
        handler.post {
            val isStarted = appCompatActivity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
            val needCache = cacheAdPlayer != null || ((adsDataList?.size ?: 0) > cacheIndex)

            if (isStarted && isFreeQueue && !adsDataList.isNullOrEmpty() && needCache && playerNeedCache()) {
                AdsLogger.e("ads_stop_cache", "resume caching after stop")
                // A finished, destroyed player that is still held is cleared so the queue starts
                // over from index 0.
                cacheAdPlayer?.let {
                    cacheIndex = 0
                    cacheAdPlayer = null
                }

                startCache()
            }
        }
    }

    // проверка на завершенный кеш
    private fun playerNeedCache(): Boolean {
        // True when nothing is held, or when the held player is both destroyed and Done; a live
        // player, or a destroyed one in another state, blocks resuming.
        val player = cacheAdPlayer

        return if (player == null) {
            true
        } else {
            player.isDestroyed && player.playerState.currentState.value is AdState.PlayingState.Done
        }
    }

    private fun startCache() {
        // Returns without loading if a load is in flight, there is no activity, or cacheIndex is
        // past the end.
        if (isFreeQueue && appCompatActivity != null) {
            AdsLogger.e("ads_stop_cache", "lf state is ${appCompatActivity.lifecycle.currentState}")

            // Below STARTED, caching stops unless the held player is in StartPlaying; with no held
            // player the check passes, so caching stops too.
            if ((appCompatActivity.lifecycle.currentState != Lifecycle.State.STARTED) && (appCompatActivity.lifecycle.currentState != Lifecycle.State.RESUMED)) {
                if (cacheAdPlayer?.playerState?.currentState?.value !is AdState.PlayingState.StartPlaying) {
                    AdsLogger.e("ads_stop_cache", "lf stops caching")
                    return
                }
            }

            AdsLogger.e("ads_stop_cache", "startCache")

            if (!adsDataList.isNullOrEmpty() && adsDataList!!.size > cacheIndex) {
                // Banned blocks are skipped by recursion, one call per banned block, until an
                // unbanned block is found or the index reaches the end.
                if (repositoryManager.blockPrison.isBlockBanned(adsDataList!![cacheIndex].id)) {
                    cacheIndex++
                    startCache()
                } else {
                    val adLoader = AdLoaderFactory.build(
                        appCompatActivity = appCompatActivity,
                        dataSlot = DataSlot(
                            propertySlotEvent = PropertySlotEvent.IDLE_SLOT
                        ),
                        adIndex = cacheIndex,
                        fullScreenBlock = adsDataList!![cacheIndex],
                        language = language,
                        appName = appName,
                        enableCache = false,
                        blockPalace = null,
                        maxPrerollLengthMs = null,
                        disableButtonListener = if (showDisableAdsButton) disableButtonListener else null,
                        internalVideoFactory = null
                    ) ?: run {
                        // A null loader skips to the next block via the posted no-arg onFailure,
                        // with isFreeQueue still true.
                        onFailure()
                        return
                    }

                    // Set before loadAd so that any startCache reached during the load returns at
                    // once.
                    isFreeQueue = false
                    adLoader.loadAd(
                        adLoaderListener = this,
                        vPaidUrl = repositoryManager.vPaidUrl,
                        false,
                        null
                    )
                }
            }
        }
    }

    override fun onLoaded(
        baseAdPlayer: BaseAdPlayer,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isValvoro: Boolean,
        valvoroParamsData: ValvoroParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
    ) {
        // запрещаем показ нетаргетированной рекламы, если она стала нератуальной к моменту загрузки
        if (adsDataList?.getOrNull(cacheIndex)?.id != fullScreenBlock.id) {
            AdsLogger.e(CACHE_LOG, "Загружен неактуальный блок, дальнейшие действия остановлены. ${fullScreenBlock.id}")

            AdsReporter.reportDelete(
                adsBlock = fullScreenBlock,
                blockPalace = BlockPalace.PRE,
                isValvoro = false
            )

            baseAdPlayer.destroyAd(false)
            return
        }

        cacheAdPlayer = baseAdPlayer
        // Any collector of an earlier player is cancelled before the new one starts on IO.
        cachePlayerJob?.cancel()
        cachePlayerJob = CoroutineScope(Dispatchers.IO).launch {
            // PREPARE is sent once when collecting starts and again on each ReadyToPrepare state.
            cacheAdPlayer?.setActionPlayer(PlayerAction.PREPARE, BlockPalace.CHANNEL_LIST)

            cacheAdPlayer?.playerState?.currentState?.collect { state ->
                AdsLogger.e(CACHE_LOG, "$state")

                when (state) {
                    is AdState.CacheState.Idle,
                    is AdState.CacheState.Preparing,
                    is AdState.PlayingState.Error,
                    is AdState.PlayingState.Idle,
                    is AdState.PlayingState.Pause,
                    is AdState.PlayingState.StartPlaying,
                    is AdState.PlayingState.Resume,
                    is AdState.PlayingState.CallStartToPlaying -> {
                        /* do nothing */
                    }

                    is AdState.CacheState.ReadyToPrepare -> {
                        cacheAdPlayer?.setActionPlayer(PlayerAction.PREPARE, BlockPalace.CHANNEL_LIST)
                    }

                    is AdState.CacheState.Error -> {
                        isFreeQueue = true
                        // Banning makes startCache skip this block, so blocks [A,B] with A failing
                        // to cache restart at 0, skip A and load B at index 1.
                        repositoryManager.blockPrison.ban(cacheAdPlayer!!.fullScreenBlock.id)
                        cacheAds(adsDataList)
                    }

                    is AdState.CacheState.Done -> {
                        /* do nothing */
                    }

                    is AdState.PlayingState.Done -> {
                        // After playback finishes, the queue is freed and caching restarts from
                        // the first unbanned block.
                        isFreeQueue = true
                        cacheAds(adsDataList)
                    }
                }
            }
        }

        // A positive answer is reported only for loads that are still current.
        AdsReporter.reportPositiveAnswer(fullScreenBlock, null, false, null, 0)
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
        blockPalace: BlockPalace?,
    ) {
        // MAX_PREROLL_LENGTH produces no load report.
        when (failureType) {
            FailureType.NO_AD -> {
                AdsReporter.reportNegativeAnswer(
                    adsBlock = fullScreenBlock,
                    causeTitle = causeTitle,
                    cause = cause,
                    isValvoro = false,
                    valvoroParamsData = valvoroParamsData,
                )
            }

            FailureType.ERROR -> {
                AdsReporter.reportErrorLoad(
                    adsBlock = fullScreenBlock,
                    causeTitle = causeTitle,
                    cause = cause,
                    isValvoro = false,
                    valvoroParamsData = valvoroParamsData,
                )
            }

            FailureType.MAX_PREROLL_LENGTH -> { /* do nothing */ }
        }

        // запускаем кеширование следующего блока только для актуального кеша. Если блок уже не актуален
        // ничего не запускаем
        if (adsDataList?.getOrNull(cacheIndex)?.id == fullScreenBlock.id) {
            onFailure()
        } else {
            AdsLogger.e(CACHE_LOG, "Ошибка загрузки неактуального блока, дальнейшие действия остановлены.")
            // чтобы репорт ушел
            AdsReporter.reportDelete(
                adsBlock = fullScreenBlock,
                blockPalace = BlockPalace.PRE,
                isValvoro = false
            )
        }
    }

    /**
     * Posted to the main thread; frees the queue and moves to the next index, and once the index
     * passes the end, nothing more loads until a new list arrives or the prison is cleared.
     */
    fun onFailure() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            isFreeQueue = true
            cacheIndex++
            startCache()
        }
    }
}
