/*
 * Downloads video files on a background IO scope. It serves a cached copy when one is fresh, or
 * when it is expired but has no validators. Otherwise it fetches through DownloadEngine, resuming
 * from a partial temp file and progress record when both are usable. download wraps each URL in a
 * DownloadTask and runs it under a one-permit semaphore, so only one task downloads at a time.
 * runTask repeats tryDownload and, between attempts, waits for a network listener event until a
 * per-task deadline passes. Every outcome goes through complete, which posts the callback on the
 * main thread for the first call only.
 */
package com.startapp.sdk.ads.video.downloader.impl

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.startapp.sdk.adsbase.VideoConfig
import com.startapp.sdk.internal.CacheEntry
import com.startapp.sdk.internal.Clock
import com.startapp.sdk.internal.DownloadCallback
import com.startapp.sdk.internal.DownloadFailure
import com.startapp.sdk.internal.DownloadHttpError
import com.startapp.sdk.internal.DownloadInterrupted
import com.startapp.sdk.internal.DownloadNotModified
import com.startapp.sdk.internal.DownloadSuccess
import com.startapp.sdk.internal.DownloadTask
import com.startapp.sdk.internal.LazyProvider
import com.startapp.sdk.internal.NetworkListener
import com.startapp.sdk.internal.NetworkStateMonitor
import com.startapp.sdk.internal.NetworkStateMonitorImpl
import com.startapp.sdk.internal.ProgressFile
import com.startapp.sdk.internal.TimeUtils
import com.startapp.sdk.internal.VideoDownloader
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

internal class VideoDownloaderImpl(
    private val networkMonitor: LazyProvider<NetworkStateMonitor>,
    private val config: LazyProvider<VideoConfig>,
    prefs: LazyProvider<SharedPreferences>,
    cacheDir: LazyProvider<File>,
    private val clock: Clock,
) : VideoDownloader {

    /**
     * Callbacks are delivered on the main looper, not on the IO threads that produce results.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed task coroutine from cancelling the others or the cache
     * initialization.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val cache = FileCache(cacheDir, prefs)

    private companion object {
        private val TAG: String = VideoDownloaderImpl::class.java.simpleName
    }

    private val retryDelayMs: Int by lazy {
        // The lazy getter reads config on first use and clamps the value. A setting that converts
        // to 0 ms becomes 1, and anything above 600000 ms is capped at 600000.
        TimeUtils.toMillis(config.get().getRetryDelay()).toInt().coerceIn(1, 600000)
    }

    private val connectTimeoutMs: Int by lazy {
        TimeUtils.toMillis(config.get().getConnectTimeout()).toInt().coerceIn(1, 600000)
    }

    private val readTimeoutMs: Int by lazy {
        TimeUtils.toMillis(config.get().getReadTimeout()).toInt().coerceIn(1, 600000)
    }

    private val chunkSizeBytes: Int by lazy {
        config.get().getChunkSize().coerceIn(1024, 1048576)
    }

    private val cacheExpiryMs: Long by lazy {
        // The value is clamped between 3600000 ms (one hour) and 2592000000 ms (thirty days).
        TimeUtils.toMillis(config.get().getCacheExpiry()).coerceIn(3600000L, 2592000000L)
    }

    private val maxCacheBytes: Int by lazy {
        config.get().getMaxCacheSize().coerceIn(1048576, 104857600)
    }

    private val downloadParams: DownloadEngine by lazy {
        DownloadEngine(
            connectTimeoutMs = connectTimeoutMs,
            readTimeoutMs = readTimeoutMs,
            minChunkSize = config.get().getMinChunkSize().coerceIn(1024, 1048576),
            maxChunkSize = config.get().getMaxChunkSize().coerceIn(1048576, 16777216),
            maxConcurrentDownloads = config.get().getMaxConcurrentDownloads().coerceIn(1, 100),
        )
    }

    /**
     * A single permit means later tasks suspend until the running task's runTask returns,
     * including its network waits.
     */
    private val downloadLimiter = Semaphore(1)

    init {
        scope.launch { cache.initialize() }
    }

    override fun download(urlString: String, callback: DownloadCallback) {
        // URL parsing happens on the caller's thread, so a malformed string throws here before any
        // coroutine is launched.
        val task = DownloadTask(url = URL(urlString), callback = callback)
        scope.launch { downloadLimiter.withPermit { runTask(task) } }
    }

    fun complete(task: DownloadTask, filePath: String?) {
        // The compare-and-set lets only the first caller post the callback, so later complete
        // calls on the same task are ignored.
        if (task.completed.compareAndSet(false, true)) {
            mainHandler.post { task.callback.onComplete(filePath) }
        }
    }

    suspend fun runTask(task: DownloadTask) {
        // The deadline is fixed once per task. With a 30000 ms retry delay and a start at 1000, a
        // failure at 25000 leaves 6000 ms for the network wait.
        val retryDeadlineMs = clock.now() + retryDelayMs
        while (true) {
            val done = tryDownload(task)
            if (done) {
                return
            }

            val remaining = retryDeadlineMs - clock.now()
            if (remaining <= 0) {
                complete(task, null)
                return
            }

            // If no network event arrives within the remaining time, the task finishes with a null
            // path.
            if (!waitForNetwork(remaining)) {
                complete(task, null)
                return
            }
        }
    }

    /**
     * Returns true once the task has been completed and false when runTask should wait and retry.
     */
    suspend fun tryDownload(task: DownloadTask): Boolean {
        val cached = cache.get(task.fileId)
        if (cached != null) {
            // With timestamp 0 and a one-hour expiry, now = 3600000 already counts as expired.
            // Expired entries with validators fall through to a conditional request.
            if (cacheExpiryMs > 0L && clock.now() >= cacheExpiryMs + cached.timestamp) {
                // Expired entries without validators cannot be revalidated, so they are served as is
                if (cached.etag == null && cached.lastModified == null) {
                    cache.touch(task.fileId)
                    complete(task, cached.path)
                    return true
                }
            } else {
                cache.touch(task.fileId)
                complete(task, cached.path)
                return true
            }
        }

        cache.evict(maxCacheBytes, task.fileId)

        val tmpFile = cache.tmpFile(task.fileId)
        val prgFile = cache.progressFile(task.fileId)

        // Resume a partial download only when both the data and its progress record are usable
        val progress: ProgressFile? = if (tmpFile.exists() && prgFile.exists()) {
            // An unreadable progress record discards both files so the download restarts from
            // zero.
            ProgressFile.read(prgFile) ?: run {
                tmpFile.delete()
                prgFile.delete()
                null
            }
        } else {
            tmpFile.delete()
            prgFile.delete()
            null
        }

        // The trailing lambda writes a progress record from the etag, last-modified and chunk
        // values the engine supplies.
        val result = downloadParams.download(
            task.url,
            tmpFile,
            (networkMonitor.get() as NetworkStateMonitorImpl).currentNetworkType(),
            progress,
            chunkSizeBytes,
            cached?.etag,
            cached?.lastModified,
        ) { etag, lastModified, chunks ->
            ProgressFile.create(prgFile, etag, lastModified, chunks)
        }

        if (progress != null) {
            // The progress handle is closed after every result, before the result is inspected.
            progress.handle.close()
        }

        return when (result) {
            is DownloadNotModified -> {
                cache.touch(task.fileId)
                // A not-modified result follows only from validators taken from cached, so cached
                // is non-null here.
                complete(task, cached!!.path)
                true
            }
            is DownloadSuccess -> {
                // put may return null, in which case the callback receives a null path.
                val entry = cache.put(task.fileId, tmpFile, result.size, result.etag, result.lastModified)
                complete(task, entry?.path)
                true
            }
            is DownloadFailure -> handleDownloadError(task, cached, tmpFile, prgFile, result.error is IOException)
            is DownloadHttpError -> handleDownloadError(task, cached, tmpFile, prgFile, result.statusCode / 100 == 5)
            is DownloadInterrupted -> {
                // Partial files are dropped and false is returned, so the retry starts a fresh
                // download after a network event.
                tmpFile.delete()
                prgFile.delete()
                false
            }
        }
    }

    suspend fun handleDownloadError(
        task: DownloadTask,
        cached: CacheEntry?,
        tmpFile: File,
        prgFile: File,
        isTransient: Boolean,
    ): Boolean {
        // Any cached copy, even an expired one, is served in place of reporting the error.
        return if (cached != null) {
            cache.touch(task.fileId)
            complete(task, cached.path)
            true
        } else {
            if (isTransient) {
                // Temp and progress files are kept so the next attempt can resume from them.
                false
            } else {
                tmpFile.delete()
                prgFile.delete()
                complete(task, null)
                true
            }
        }
    }

    suspend fun waitForNetwork(timeoutMs: Long): Boolean {
        val resumed = CompletableDeferred<Unit>()
        // Repeated network events are harmless because completing the deferred a second time has
        // no effect.
        val listener = NetworkListener { resumed.complete(Unit) }
        (networkMonitor.get() as NetworkStateMonitorImpl).addListener(listener)
        try {
            // withTimeoutOrNull returns null on timeout and Unit when a network event arrived, and
            // the finally block removes the listener in both cases and on cancellation.
            val result = withTimeoutOrNull(timeoutMs) { resumed.await() }
            return result != null
        } finally {
            (networkMonitor.get() as NetworkStateMonitorImpl).removeListener(listener)
        }
    }

}
