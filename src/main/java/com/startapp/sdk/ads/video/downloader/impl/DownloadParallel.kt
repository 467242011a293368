/*
 * Starts one coroutine on the IO dispatcher per chunk, each running downloadParallelJob with the
 * chunk's list position as its index, and suspends until every job finishes. Inside
 * coroutineScope, a failure in any job cancels the other jobs and is rethrown to the caller.
 */
package com.startapp.sdk.ads.video.downloader.impl

import com.startapp.sdk.internal.DownloadChunk
import com.startapp.sdk.internal.ProgressFile
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Downloads [chunks] concurrently on [kotlinx.coroutines.Dispatchers.IO] coroutines.
 * [chunk0Connection] is reused for chunks[0]; the other chunks open their own connections.
 */
internal suspend fun DownloadEngine.downloadParallel(
    chunks: List<DownloadChunk>,
    chunk0Connection: HttpURLConnection,
    url: URL,
    destFile: File,
    progressFile: ProgressFile,
    progressFlushBytes: Int
) = coroutineScope {
    chunks
        .mapIndexed { index, chunk ->
            async(Dispatchers.IO) {
                // An index of 0 makes the job reuse chunk0Connection instead of opening a new one.
                downloadParallelJob(
                    index, chunk0Connection, url, chunk, destFile, progressFile, progressFlushBytes
                )
            }
        }.awaitAll()
}
