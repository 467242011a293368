/*
 * Hands out info video banners under generated keys, keeping at most one prefetched banner in a
 * cache. getBanner runs under a mutex: it prefers the cached banner, otherwise asks the repository
 * for a banner targeted at the channel, and an empty targeted answer is remembered per channel and
 * slot. Each issued banner waits in the pending map until consume (show started) or release (show
 * abandoned) removes it. A cached-origin banner goes back to the cache on release or eviction,
 * while a targeted one is dropped and a prefetch is started instead.
 */
package tv.alnera.banners.data

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.alnera.banners.domain.AdsInternalStore
import tv.alnera.banners.domain.InfoBannerRepository
import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.domain.utils.Logger

@Singleton
class AdsInternalStoreImpl @Inject constructor(
    private val repository: InfoBannerRepository
) : AdsInternalStore {

    private companion object {
        const val LOG_TAG = "ADS_INTERNAL_STORE"
        const val KEY_PREFIX = "ads_internal:"
        const val PREFETCH_SLOT_TYPE = "pre"
        /**
         * Issuing a fifth banner while four are pending evicts the oldest one.
         */
        const val MAX_PENDING = 4
        const val EMPTY_TARGET_WINDOW_MS = 10_000L
    }

    // supervisor: один упавший запрос не рушит остальных
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val loadMutex = Mutex()

    // Задача прогрева. Пока она активна, повторный вызов prefetch() новую не запускает.
    private var prefetchTask: Deferred<Unit>? = null

    private val cacheLock = Any()

    /**
     * Single slot: putCached never overwrites an existing banner, so at most one banner waits
     * here.
     */
    private var cached: InfoVideoBanner? = null

    // Выдачи, показ по которым ещё не начался (ключ -> баннер). Держим не
    // больше [MAX_PENDING].
    private val pending = LinkedHashMap<String, PendingBanner>()
    /**
     * Keys look like ads_internal:1, ads_internal:2, and stay unique for the lifetime of this
     * singleton.
     */
    private val keySequence = AtomicLong(0)

    private class PendingBanner(val banner: InfoVideoBanner, val fromCache: Boolean)

    // Последний запрос таргета, вернувший пустоту. В течение [EMPTY_TARGET_WINDOW_MS]
    // тот же канал и слот за таргетом повторно не ходят.
    @Volatile
    private var lastEmptyTargetRequest: EmptyTargetRequest? = null

    private class EmptyTargetRequest(val channelId: Long, val slotType: String, val atMs: Long)

    /**
     * Ходит в API раньше, чем понадобится баннер, и откладывает его в кэш.
     *
     * Если кэш пуст и запрос ещё не идёт - запускает новый.
     * Результат лежит в кэше, пока его не заберёт getBanner.
     */
    override fun prefetch() {
        /**
         * The lock covers only the check and the launch, so two concurrent callers cannot both
         * start a task, while the network call runs later on the IO dispatcher outside the lock.
         */
        synchronized(cacheLock) {
            if (cached != null) return
            if (prefetchTask?.isActive == true) return
            prefetchTask = scope.async {
                val banner = repository.loadAdsInternalVideoBanner(
                    channelId = null,
                    slotType = PREFETCH_SLOT_TYPE
                )
                if (banner == null) {
                    Logger.d(LOG_TAG, "Прогрев кэша: баннера нет")
                } else {
                    // If release refilled the cache while this load was running, putCached keeps
                    // that banner and the loaded one is dropped.
                    putCached(banner)
                    Logger.d(LOG_TAG, "Прогрев кэша: баннер ${banner.id} готов")
                }
            }
        }
    }

    // Сначала отдаём баннер из кэша, иначе запрашиваем таргет по каналу.
    override suspend fun getBanner(channelId: Long, slotType: String): Pair<String, InfoVideoBanner>? {
        // Only one getBanner runs at a time, so two callers cannot take the same cached banner or
        // send the same targeted request twice.
        loadMutex.withLock {
            takeCached()?.let { banner ->
                Logger.d(LOG_TAG, "Слот $slotType: баннер ${banner.id} из кэша")
                return setPending(banner, fromCache = true)
            }
            if (isSlotTargetRequestProhibited(channelId, slotType)) {
                Logger.d(
                    LOG_TAG,
                    "Слот $slotType: таргета по каналу $channelId нет (этот слот уже спрашивал)"
                )
                prefetch()
                return null
            }
            val banner = repository.loadAdsInternalVideoBanner(channelId = channelId, slotType = slotType)
            return if (banner == null) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or stretch
                // the window.
                lastEmptyTargetRequest = EmptyTargetRequest(channelId, slotType, SystemClock.elapsedRealtime())
                prefetch()
                null
            } else {
                // Only the latest empty answer is tracked, so a successful load ends any
                // suppression.
                lastEmptyTargetRequest = null
                Logger.d(LOG_TAG, "Слот $slotType: таргетный баннер ${banner.id}")
                setPending(banner, fromCache = false)
            }
        }
    }

    /**
     * Returns null for an unknown, evicted or already released key. On success the banner stops
     * being tracked and the cache is refilled for the next slot.
     */
    override fun consume(key: String): InfoVideoBanner? {
        val pending = takePending(key) ?: return null
        prefetch()
        return pending.banner
    }

    override fun release(key: String) {
        val pending = takePending(key) ?: return
        if (pending.fromCache) {
            putCached(pending.banner)
            Logger.d(LOG_TAG, "Показ не состоялся: баннер ${pending.banner.id} в кэш")
        } else {
            Logger.d(LOG_TAG, "Показ не состоялся: таргет ${pending.banner.id} отброшен")
            prefetch()
        }
    }

    private fun takeCached(): InfoVideoBanner? = synchronized(cacheLock) {
        // Read and clear happen in one locked step, so a cached banner reaches only one caller.
        cached.also { cached = null }
    }

    private fun putCached(banner: InfoVideoBanner) = synchronized(cacheLock) {
        if (cached == null) cached = banner
    }

    private fun setPending(banner: InfoVideoBanner, fromCache: Boolean): Pair<String, InfoVideoBanner> {
        val key = KEY_PREFIX + keySequence.incrementAndGet()
        val evicted = mutableListOf<PendingBanner>()
        // Evicted entries are put back after this block, so the pending monitor and cacheLock are
        // never held together.
        synchronized(pending) {
            pending[key] = PendingBanner(banner, fromCache)
            // Вытесняем старейшие выдачи сверх MAX_PENDING. Вытесненный из
            // кэш-выдачи баннер возвращаем в кэш, таргетный отбрасываем.
            while (pending.size > MAX_PENDING) {
                // LinkedHashMap keeps insertion order, so with keys 1 to 5 present the first key,
                // ads_internal:1, is the oldest and is removed.
                val oldest = pending.keys.first()
                pending.remove(oldest)?.let { evicted += it }
                Logger.d(LOG_TAG, "Выдача $oldest вытеснена (показ не начался)")
            }
        }
        for (e in evicted) if (e.fromCache) putCached(e.banner)
        return key to banner
    }

    private fun takePending(key: String): PendingBanner? = synchronized(pending) {
        pending.remove(key)
    }

    private fun isSlotTargetRequestProhibited(channelId: Long, slotType: String): Boolean {
        val reqToSkip = lastEmptyTargetRequest ?: return false
        if (reqToSkip.channelId != channelId || reqToSkip.slotType != slotType) return false

        // With a request recorded at 1_000 ms, a call at 11_000 ms is still blocked (difference
        // 10_000), while one at 11_001 ms clears the record and allows the request.
        val expired = SystemClock.elapsedRealtime() - reqToSkip.atMs > EMPTY_TARGET_WINDOW_MS
        if (expired) lastEmptyTargetRequest = null
        return !expired
    }
}
