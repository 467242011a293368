package com.startapp.sdk.ads.video.downloader.impl

import com.startapp.sdk.internal.ChunkProgress
import com.startapp.sdk.internal.ProgressFile
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Resumes incomplete chunks concurrently. Each chunk opens its own Range request
 * from its last downloaded byte (chunk.start + downloaded) up to chunk.end.
 */
internal suspend fun DownloadEngine.downloadResume(
    incompleteIndexed: List<Pair<Int, ChunkProgress>>,
    url: URL,
    progressFile: ProgressFile,
    destFile: File,
    progressFlushBytes: Int
) = coroutineScope {
    // The original chunk index is carried, not the position in this list, so progress lands in the
    // right slot even when only some chunks are resumed.
    incompleteIndexed
        .map { (index, chunk) ->
            async(Dispatchers.IO) {
                downloadResumeJob(chunk, url, progressFile, destFile, index, progressFlushBytes)
            }
        }.awaitAll()
}
