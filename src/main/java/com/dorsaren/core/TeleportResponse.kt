/*
 * Bundles an HTTP response's status, Uri, headers, length and body stream; close() releases that
 * stream.
 */
package com.dorsaren.core

import android.net.Uri
import java.io.InputStream

data class TeleportResponse(
    val code: Int,
    val uri: Uri,
    val stream: InputStream,
    val message: String,
    val contentLength: Int,
    val headers: Map<String, List<String>>,
) {
    fun close() {
        stream.close()
    }
}
