/*
 * Keeps a program guide up to date by polling a URL on a background coroutine and answers which
 * program is on air. Creating the provider starts the loop at once. Each round fetches the guide,
 * maps it using the server's time, stores it in epg, then waits ten seconds. Failures are logged
 * or reported to the listener, and the loop keeps going until releaseEpgProvider cancels it.
 */
package ru.welsavia.channelone.tv1player.epg

import com.google.gson.stream.MalformedJsonException

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.welsavia.channelone.tv1player.api.EpgApi
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.epg.mapper.EpgMapper
import ru.welsavia.channelone.tv1player.epg.model.Epg
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.awaitResponse

@Suppress("BlockingMethodInNonBlockingContext")
class EpgProvider(
    val url: String,
    private val epgApiListener: EpgApiListener
) {
    private val job: Job

    /**
     * The IO coroutine writes this while callers on other threads read it, so both accessors are
     * synchronized.
     */
    @get:Synchronized
    @set:Synchronized
    var epg: Epg? = null

    init {
        job = GlobalScope.launch(Dispatchers.IO) {
            initEpg()
        }
    }

    private suspend fun initEpg() {
        coroutineScope {
            // With an empty URL no request is ever made, so epg stays null and lookups return the
            // empty program.
            if (url.isEmpty()) return@coroutineScope
            while (isActive) {
                try {
                    val resp =
                        RetrofitSimpleClient.getClient().create(EpgApi::class.java)
                            .getEpg(url).awaitResponse()
                    Loggi.d("GET_EPG task completed")
                    resp.body()?.let { epgResponse ->
                        if (epgResponse.programmes != null) {
                            // The server's Date header supplies the snapshot time, for example
                            // 5_000 ms becomes 5 seconds; the device clock is used only when the
                            // header is missing.
                            val date = resp.headers().getDate(DATE_HEADER_NAME) ?: Date()
                            val timestamp = date.time / 1000
                            epg = EpgMapper.map(epgResponse, timestamp)
                        } else Loggi.w("Epg response is empty")
                    }
                } catch (e: HttpRequestException) {
                    Loggi.w("Epg response has http error")
                    epgApiListener.onEpgApiRequestHttpErrorCode(e.code, url, e)
                } catch (e: MalformedJsonException) {
                    Loggi.w("Epg response parse error. ${e.message}")
                    epgApiListener.onEpgApiParseResponseError(url, e)
                } catch (e: Exception) {
                    Loggi.w("Epg is unavailable", e)
                }
                // This wait runs after a success and after every caught error, so a failing
                // endpoint is retried every ten seconds.
                delay(REFRESH_PERIOD)
            }
        }
    }

    fun getCurrentProgram(): Program {
        return try {
            val epg = epg?.copy()
            // "Now" is the fetch time stored in the snapshot, not the device clock, so the result
            // only changes when a new guide arrives.
            val now: Long =
                epg?.timestamp?.let { epg.timestamp } ?: 0

            // Both bounds are strict: a program from 100 to 200 matches 150 but not 100 or 200.
            // When nothing matches, first throws, and the catch returns the empty program.
            epg?.programs?.first { program ->
                program.period.startTime < now && program.period.engTime > now
            } ?: Program.emptyProgram()
        } catch (e: NoSuchElementException) {
            Program.emptyProgram()
        }
    }

    /** The program that runs at the given time (seconds), the empty program when none does. */
    fun getCurrentProgram(timestamp: Long): Program =
        epg?.programs?.firstOrNull { it.period.startTime < timestamp && it.period.engTime > timestamp }
            ?: Program.emptyProgram()

    fun releaseEpgProvider() {
        Loggi.d("Release epg provider")
        job.cancel()
    }

    companion object {
        private const val DATE_HEADER_NAME = "date"
        private const val REFRESH_PERIOD = 10_000L
    }
}
