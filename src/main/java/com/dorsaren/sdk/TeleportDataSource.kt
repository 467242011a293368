/*
 * Adapts TeleportApi to ExoPlayer's DataSource contract as a network source. open() sends the
 * DataSpec as a TeleportRequest and keeps the response. It rejects non-2xx codes, discards bytes
 * before the requested position and works out how many bytes remain. read() pulls from the
 * response stream while counting that number down, and close() releases the response. Listener
 * events go out in the order initializing, started, transferred and ended, and failures leave as
 * DataSourceException with codes that separate HTTP status, timeout and other network failures.
 */
package com.dorsaren.sdk

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportResponse
import com.dorsaren.core.TeleportWrongHttpCodeException
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.segment_buffer.ReadTimeoutException
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import kotlin.math.min

internal class TeleportDataSource(private val teleportApi: TeleportApi) : BaseDataSource(true) {

    private var isOpened: Boolean = false

    @Volatile
    private var currentResponse: TeleportResponse? = null

    /**
     * Bytes still allowed to be read, or C.LENGTH_UNSET when neither the spec nor the response
     * gives a length; 0 means end of input.
     */
    private var bytesToRead: Int = 0

    @Throws(DataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)

        val teleportRequest = createTeleportRequest(dataSpec)

        val response = try {
            // Stored before the status check so that closeResponse() can release a rejected
            // response too.
            teleportApi.execute(teleportRequest).also {
                currentResponse = it
            }
        } catch (ex: Exception) {
            throwDataSourceException(ex)
        }

        if (response.code !in 200..299) {
            closeResponse()
            throw InvalidHttpCodeException(response.code, response.message)
        }

        isOpened = true
        transferStarted(dataSpec)
        val contentLength: Int = response.contentLength

        val oldPosition = if (dataSpec.position != 0L) dataSpec.position else 0L

        // A contentLength of -1 means unknown, so no range check is done; otherwise position 1200
        // on a 1000-byte response fails here.
        if (contentLength != -1 && oldPosition > contentLength) {
            throwOutOfRangeException()
        }

        // The request carries no position, so bytes before dataSpec.position are read from the
        // start of the response and thrown away.
        if (oldPosition > 0) {
            try {
                skipBytes(oldPosition, response)
            } catch (e: Exception) {
                Log.e { e.detailedMessage() }
                throwDataSourceException(e)
            }
        }

        // An explicit spec length wins; otherwise the rest of the known content is used
        // (contentLength 1000 at position 200 gives 800); otherwise C.LENGTH_UNSET, which open()
        // returns as -1.
        bytesToRead = (
                if (dataSpec.length != -1L) dataSpec.length.toInt()
                else {
                    if (contentLength != -1) contentLength - oldPosition.toInt()
                    else C.LENGTH_UNSET
                })

        return bytesToRead.toLong()
    }

    @Throws(DataSourceException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        var length = readLength

        // A zero-length request returns 0 before the remaining count is checked; only a nonzero
        // request with bytesToRead at 0 ends input.
        if (length == 0) {
            return 0
        } else if (bytesToRead == 0) {
            return C.RESULT_END_OF_INPUT
        }

        // Clamps the read to the length reported by open(); with 300 bytes remaining, a 4096-byte
        // request reads at most 300.
        if (bytesToRead != C.LENGTH_UNSET) {
            length = min(bytesToRead, length)
        }

        // Null after close() or a rejected open, which is reported as a connection failure.
        val data: InputStream = currentResponse
            ?.stream
            ?: throw DataSourceException(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)

        val bytesRead = try {
            data.read(buffer, offset, length)
        } catch (e: Exception) {
            Log.e { "read error: ${e.detailedMessage()}" }
            throwDataSourceException(e)
        }

        // A stream result of -1 is returned unchanged and matches C.RESULT_END_OF_INPUT; only
        // positive counts reduce the remaining length.
        if (bytesRead > 0) {
            if (bytesToRead != C.LENGTH_UNSET) {
                bytesToRead -= bytesRead
            }
            bytesTransferred(bytesRead)
        }

        return bytesRead
    }

    override fun getUri(): Uri? = currentResponse?.uri

    override fun getResponseHeaders(): Map<String, List<String>> =
        currentResponse?.headers.orEmpty()

    /**
     * Clearing bytesToRead makes any later read return end of input. transferEnded is sent only
     * when open() reached transferStarted, so the two events stay paired.
     */
    override fun close() {
        closeResponse()
        bytesToRead = 0
        if (isOpened) {
            transferEnded()
            isOpened = false
        }
    }

    /**
     * Close errors are logged and swallowed, and the field is cleared in finally, so both close()
     * and the status check in open() always drop the response.
     */
    private fun closeResponse() {
        try {
            currentResponse?.close()
        } catch (e: Exception) {
            Log.e { e.detailedMessage() }
        } finally {
            currentResponse = null
        }
    }

    private fun createTeleportRequest(dataSpec: DataSpec): TeleportRequest {
        return TeleportRequest(dataSpec.uri, getHttpMethod(dataSpec), dataSpec.httpRequestHeaders)
    }

    private fun getHttpMethod(dataSpec: DataSpec): TeleportRequest.HttpMethod {
        return when (dataSpec.httpMethod) {
            DataSpec.HTTP_METHOD_HEAD -> TeleportRequest.HttpMethod.Head
            // A POST with no body sends an empty array; any method other than HEAD and POST
            // becomes GET.
            DataSpec.HTTP_METHOD_POST -> TeleportRequest.HttpMethod.Post(
                dataSpec.httpBody ?: ByteArray(
                    0
                )
            )
            else -> TeleportRequest.HttpMethod.Get
        }
    }

    /**
     * Reads chunks of up to 4096 bytes into a scratch buffer and counts each as transferred;
     * skipping 10000 bytes takes at least three reads of 4096, 4096 and 1808. An early end of
     * stream means the position lies past the data.
     */
    @Throws(IOException::class)
    private fun skipBytes(bytesToSkip: Long, response: TeleportResponse) {
        var remainingBytes = bytesToSkip
        val tempBuffer = ByteArray(4096)
        while (remainingBytes > 0) {
            val skipBytesToRead = min(remainingBytes.toInt(), 4096)

            val bytesRead: Int = response.stream.read(tempBuffer, 0, skipBytesToRead)
            if (bytesRead == -1) {
                throwOutOfRangeException()
            }

            remainingBytes -= bytesRead.toLong()
            bytesTransferred(bytesRead)
        }
    }

    /**
     * A wrong HTTP code, thrown directly or as the cause, becomes InvalidHttpCodeException with
     * that code. Anything else becomes a DataSourceException with a timeout or connection-failed
     * code and the cause's message when a cause exists.
     */
    private fun throwDataSourceException(exception: Exception): Nothing {
        if (exception is TeleportWrongHttpCodeException || exception.cause is TeleportWrongHttpCodeException) {
            val code: Int? = when {
                exception is TeleportWrongHttpCodeException -> exception.code
                exception.cause is TeleportWrongHttpCodeException -> (exception.cause as TeleportWrongHttpCodeException).code
                else -> null
            }
            if (code != null) {
                throw InvalidHttpCodeException(code, exception.message.orEmpty())
            }
        }

        val errorCode = getErrorCode(exception)
        val message = getMessage(exception)
        throw DataSourceException(message, exception, errorCode)
    }

    @Throws(DataSourceException::class)
    private fun throwOutOfRangeException(): Unit =
        throw DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE)

    private fun getErrorCode(exception: Exception): Int =
        if (exception is SocketTimeoutException || exception is ReadTimeoutException || exception.cause is SocketTimeoutException || exception.cause is ReadTimeoutException) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
        } else {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        }

    private fun getMessage(exception: Exception): String? =
        if (exception.cause == null) exception.message else exception.cause?.message

    /**
     * Carries the HTTP status together with ExoPlayer's bad-status error code, for both non-2xx
     * responses and mapped TeleportWrongHttpCodeException.
     */
    internal class InvalidHttpCodeException(
        val code: Int,
        message: String,
    ) : DataSourceException(message, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
}
