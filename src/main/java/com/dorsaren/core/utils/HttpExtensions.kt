/*
 * Helpers for OkHttp responses. They work out the expected body length from Content-Length and
 * Content-Range, convert an HttpUrl into an Android Uri, and open the body stream, decompressing
 * it when Content-Encoding is gzip.
 */
package com.dorsaren.core.utils

import android.net.Uri
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.toLongOrDefault
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import kotlin.math.max

private val CONTENT_RANGE_WITH_START_AND_END = Pattern.compile("bytes (\\d+)-(\\d+)/(?:\\d+|\\*)")

fun Response.getContentLength(): Long {
	var contentSize = this.headersContentLength()

	val contentRange = this.header("Content-Range")

	if (contentRange.isNullOrBlank()) return contentSize

	val contentRangeMatcher = CONTENT_RANGE_WITH_START_AND_END.matcher(contentRange)
	if (!contentRangeMatcher.matches()) return contentSize

	try {
		val end = contentRangeMatcher.group(2).toLongOrDefault(0)
		val start = contentRangeMatcher.group(1).toLongOrDefault(0)
		// The range is inclusive, so "bytes 0-499" gives 500.
		val contrentRangeLength = end - start + 1
		// An unknown (negative) Content-Length is returned as is and the range is ignored.
		if (contentSize < 0 || contentSize == contrentRangeLength) {
			return contentSize
		}
		// For example, Content-Length 300 with range 0-499 gives 500.
		contentSize = max(contentSize, contrentRangeLength)
	} catch (e: Exception) {
		// On failure the error is logged and the header value is returned.
		Log.e { e.detailedMessage() }
	}

	return contentSize
}

fun HttpUrl.toAndroidUri(): Uri {
	return Uri.parse(this.toString())
}

fun Response.getWrappedBodyGZipStreamIfNeed(): InputStream {
	val body = this.body
	// A null body throws IOException naming the request URL.
	val stream = body?.byteStream() ?: throw IOException("response body is null for request: ${this.request.url}")
	// The header comparison ignores case; a missing header leaves the stream as it is.
	return if ("gzip".equals(this.header("Content-Encoding"), ignoreCase = true)) {
		GZIPInputStream(stream)
	} else stream
}
