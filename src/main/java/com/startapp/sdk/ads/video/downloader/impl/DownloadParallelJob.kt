/*
 * Chooses a connection for one chunk and streams it through downloadChunk: index 0 reuses the
 * caller's connection, and every other index opens its own ranged connection.
 */
package com.startapp.sdk.ads.video.downloader.impl

import com.startapp.sdk.internal.DownloadChunk
import com.startapp.sdk.internal.ProgressFile
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun DownloadEngine.downloadParallelJob(
    index: Int,
    chunk0Connection: HttpURLConnection,
    url: URL,
    chunk: DownloadChunk,
    destFile: File,
    progressFile: ProgressFile,
    progressFlushBytes: Int
) {
    // The last byte requested is chunk.end - 1; for example, start 0 and end 1000 asks for bytes 0
    // through 999.
    val connection =
        if (index == 0) chunk0Connection
        else openConnection(url, chunk.start.toLong(), chunk.end - 1L)
    downloadChunk(destFile, chunk, connection, progressFile, index, progressFlushBytes)
}
