/*
 * Continues one partly downloaded chunk by requesting from its first missing byte to its last
 * byte, passing the saved etag. It then hands that connection to downloadChunk along with the
 * already-downloaded count.
 */
package com.startapp.sdk.ads.video.downloader.impl

import com.startapp.sdk.internal.ChunkProgress
import com.startapp.sdk.internal.DownloadChunk
import com.startapp.sdk.internal.ProgressFile
import java.io.File
import java.net.URL

internal suspend fun DownloadEngine.downloadResumeJob(
    chunk: ChunkProgress,
    url: URL,
    progressFile: ProgressFile,
    destFile: File,
    index: Int,
    progressFlushBytes: Int
) {
    // For example, start 1000 with 250 bytes downloaded resumes at byte 1250.
    val resumeFrom = chunk.start.toLong() + chunk.downloaded
    val resumeEnd = chunk.end - 1L
    val connection = openConnection(url, resumeFrom, resumeEnd, etagHint = progressFile.etag)
    val current = DownloadChunk(chunk.start, chunk.end, chunk.downloaded)
    downloadChunk(destFile, current, connection, progressFile, index, progressFlushBytes)
}
