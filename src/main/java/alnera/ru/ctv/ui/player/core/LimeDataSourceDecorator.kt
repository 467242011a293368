/*
 * Wraps another ExoPlayer DataSource so that each open adds three extra request headers and logs
 * the request, its duration and its outcome. open builds the headers, merges them into the
 * DataSpec, delegates, and logs either success with bytes available or failure with the exception
 * type and message. read logs failures only. Every other member passes straight through to the
 * wrapped source.
 */
package alnera.ru.ctv.ui.player.core

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Values.Brakepoints
import alnera.ru.data.client.ApiClient
import alnera.ru.domain.utils.LogD
import java.util.UUID

/**
 * Обертка вокруг DataSource, которая добавляет lime-заголовки
 * и логирует все HTTP-запросы плеера в logcat для отладки
 */
class LimeDataSourceDecorator(
    private val dataSource: DataSource,
    private val context: Context,
) : DataSource {

    override fun open(dataSpec: DataSpec): Long {
        // A new random session id is generated on every open, so each request, down to each
        // segment, carries its own id.
        val limeHeaders = mapOf(
            Brakepoints.secondHeader to UserAgent.getXLHDAgent(context),
            Brakepoints.xSessionId to UUID.randomUUID().toString(),
            Brakepoints.USER_AGENT to ApiClient.getDefaultUserAgent(context),
        )

        // withAdditionalHeaders returns a new DataSpec. The log lines below still print the
        // caller's original spec.
        val dataSpecWithHeaders = dataSpec.withAdditionalHeaders(limeHeaders)
        // elapsedRealtime is monotonic, so tookMs is not affected by wall-clock changes.
        val startedAtMs = SystemClock.elapsedRealtime()

        LogD.d(
            TAG,
            "LimeDataSourceDecorator.open() -> uri=${dataSpec.uri} position=${dataSpec.position} " +
                    "length=${dataSpec.length} httpMethod=${dataSpec.httpMethod} key=${dataSpec.key}"
        )

        return try {
            val bytesAvailable = dataSource.open(dataSpecWithHeaders)

            LogD.d(
                TAG,
                "LimeDataSourceDecorator.open() OK <- uri=${dataSpec.uri} bytesAvailable=$bytesAvailable " +
                        "tookMs=${SystemClock.elapsedRealtime() - startedAtMs}"
            )

            bytesAvailable
        } catch (e: Exception) {
            LogD.e(
                TAG,
                "LimeDataSourceDecorator.open() FAILED <- uri=${dataSpec.uri} " +
                        "tookMs=${SystemClock.elapsedRealtime() - startedAtMs} " +
                        "error=${e.javaClass.simpleName}: ${e.message}"
            )
            // The exception is rethrown unchanged so the caller sees the same failure; the
            // decorator only observes it.
            throw e
        }
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        return try {
            // The delegate's count, including its end-of-input result, is returned as is.
            // Successful reads are not logged.
            dataSource.read(target, offset, length)
        } catch (e: Exception) {
            LogD.e(
                TAG,
                "LimeDataSourceDecorator.read() FAILED " +
                        "error=${e.javaClass.simpleName}: ${e.message}"
            )
            throw e
        }
    }

    override fun getUri(): Uri? = dataSource.uri

    override fun getResponseHeaders(): Map<String, List<String>> = dataSource.responseHeaders

    override fun close() {
        LogD.d(TAG, "LimeDataSourceDecorator.close()")
        dataSource.close()
    }

    override fun addTransferListener(transferListener: TransferListener) {
        dataSource.addTransferListener(transferListener)
    }

    companion object {
        private const val TAG = "PlayerLoaderDebug"
    }
}
