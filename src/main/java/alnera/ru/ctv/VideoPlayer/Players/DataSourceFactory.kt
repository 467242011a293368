/*
 * get caches one DefaultDataSource.Factory for the process; it serves local URIs itself and sends
 * network URIs to the HTTP factory. getDRM and getOkHttpDataSourceFactory build a new factory on
 * every call. OkHttpDataSource follows the usual cycle: open sends the request and returns a
 * length, read hands out bytes up to it, and close ends the transfer and frees the response.
 */
package alnera.ru.ctv.VideoPlayer.Players

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import alnera.ru.ctv.Values.Brakepoints
import alnera.ru.data.client.ApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/**
 * Data sources of the player: HTTP for DRM (DASH) streams, the app's OkHttp client for the other
 * live streams, and a shared default source for the ExoPlayer strategy.
 */
object DataSourceFactory {

    /**
     * The first get sets it, and every later get returns it, whatever context is then passed.
     */
    private var sharedFactory: DataSource.Factory? = null

    @JvmStatic
    fun get(context: Context): DataSource.Factory =
        sharedFactory ?: DefaultDataSource.Factory(context.applicationContext, httpFactory(context))
            .also { sharedFactory = it }

    @JvmStatic
    fun getDRM(context: Context): DataSource.Factory = httpFactory(context)

    @JvmStatic
    fun getOkHttpDataSourceFactory(context: Context, okHttpClient: OkHttpClient): DataSource.Factory =
        OkHttpDataSourceFactory(okHttpClient, ApiClient.getDefaultUserAgent(context))

    /**
     * Follows redirects between http and https, which DefaultHttpDataSource refuses by default.
     */
    private fun httpFactory(context: Context): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(ApiClient.getDefaultUserAgent(context))
            .setAllowCrossProtocolRedirects(true)

    private class OkHttpDataSourceFactory(
        private val client: OkHttpClient,
        private val userAgent: String,
    ) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(client, userAgent)
    }

    /**
     * Reads one [DataSpec] through OkHttp: range from position/length, the spec's headers, body
     * streamed to the player.
     */
    private class OkHttpDataSource(
        private val client: OkHttpClient,
        private val userAgent: String,
    ) : BaseDataSource(true) {

        private var dataSpec: DataSpec? = null
        private var response: Response? = null
        private var stream: InputStream? = null
        /**
         * C.LENGTH_UNSET means the length is unknown, so read goes on until the stream ends.
         */
        private var bytesToRead = C.LENGTH_UNSET.toLong()
        private var bytesRead = 0L
        /**
         * Tracks whether transferStarted was reported, so close reports transferEnded at most once
         * per open.
         */
        private var opened = false

        override fun open(dataSpec: DataSpec): Long {
            this.dataSpec = dataSpec
            bytesRead = 0
            transferInitializing(dataSpec)

            val builder = Request.Builder().url(dataSpec.uri.toString())
            builder.header(Brakepoints.USER_AGENT, userAgent)
            dataSpec.httpRequestHeaders.forEach { (name, value) -> builder.header(name, value) }
            // Position 1000 with length 500 gives 'bytes=1000-1499', and position 1000 with an
            // unset length gives 'bytes=1000-'. Position 0 with an unset length sends no Range.
            if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
                val end = if (dataSpec.length != C.LENGTH_UNSET.toLong()) (dataSpec.position + dataSpec.length - 1).toString() else ""
                builder.header("Range", "bytes=${dataSpec.position}-$end")
            }
            // Unless gzip is allowed, the body is requested uncompressed, so byte positions match
            // the resource.
            if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) builder.header("Accept-Encoding", "identity")

            val call = client.newCall(builder.build())
            val resp = try {
                call.execute()
            } catch (e: IOException) {
                throw HttpDataSource.HttpDataSourceException.createForIOException(
                    e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN
                )
            }
            response = resp
            // For a non-2xx code, the body is read for the exception (empty if that read fails)
            // and the response is closed before throwing.
            if (!resp.isSuccessful) {
                val headers = resp.headers.toMultimap()
                val body = try { resp.body?.bytes() ?: ByteArray(0) } catch (e: IOException) { ByteArray(0) }
                closeResponse()
                throw HttpDataSource.InvalidResponseCodeException(resp.code, resp.message, null, headers, dataSpec, body)
            }
            val body = resp.body!!
            stream = body.byteStream()

            // A server that ignores the range answers 200 with the whole body: skip to the position.
            val skip = if (resp.code == 200 && dataSpec.position != 0L) dataSpec.position else 0L
            // With an unset length, a Content-Length of 10000 and a skip of 1000, the result is
            // 9000; an unknown Content-Length (-1) leaves the count unset.
            bytesToRead = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
                dataSpec.length
            } else {
                val contentLength = body.contentLength()
                if (contentLength != -1L) contentLength - skip else C.LENGTH_UNSET.toLong()
            }
            // Marked opened before the skip, so close still reports the end of the transfer if
            // skipping throws.
            opened = true
            transferStarted(dataSpec)
            if (skip > 0) {
                var left = skip
                while (left > 0) {
                    val skipped = stream!!.skip(left)
                    // A skip of 0 or less ends the loop, so it cannot spin at the end of the
                    // stream.
                    if (skipped <= 0) break
                    left -= skipped
                }
            }
            return bytesToRead
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            if (length == 0) return 0
            if (bytesToRead != C.LENGTH_UNSET.toLong()) {
                val remaining = bytesToRead - bytesRead
                // With bytesToRead 500 and bytesRead 480, a 4096-byte request reads at most 20; at
                // 500, it reports end of input.
                if (remaining == 0L) return C.RESULT_END_OF_INPUT
                val toRead = minOf(length.toLong(), remaining).toInt()
                return readInternal(buffer, offset, toRead)
            }
            return readInternal(buffer, offset, length)
        }

        private fun readInternal(buffer: ByteArray, offset: Int, length: Int): Int {
            val read = try {
                stream!!.read(buffer, offset, length)
            } catch (e: IOException) {
                throw HttpDataSource.HttpDataSourceException.createForIOException(
                    e, dataSpec!!, HttpDataSource.HttpDataSourceException.TYPE_READ
                )
            }
            // A -1 from the stream maps to RESULT_END_OF_INPUT, so bytesRead and the listeners
            // count only real bytes.
            if (read == -1) return C.RESULT_END_OF_INPUT
            bytesRead += read
            bytesTransferred(read)
            return read
        }

        /**
         * The URL of the request behind the response, which after redirects is the final one.
         */
        override fun getUri(): Uri? = response?.request?.url?.toString()?.let { Uri.parse(it) }

        override fun getResponseHeaders(): Map<String, List<String>> =
            response?.headers?.toMultimap() ?: emptyMap()

        override fun close() {
            // The flag makes repeated close calls report transferEnded only once, and
            // closeResponse does nothing when no response is held.
            if (opened) {
                opened = false
                transferEnded()
            }
            closeResponse()
        }

        private fun closeResponse() {
            response?.close()
            response = null
            stream = null
        }
    }
}
