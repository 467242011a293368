/*
 * Chooses one of the configured orbits and reports it, with mapped stream and tracking data,
 * through StreamDataCallback. setUpCurrentOrbit starts the choice. A client-selected timezone is
 * matched locally. Otherwise, when both a timezone API URL and orbits are configured, the timezone
 * API is queried asynchronously and its response is matched against the orbits. When no orbit can
 * be chosen, default stream data from the configuration is sent instead. In-flight calls are
 * tracked so cancelActiveCall can stop them.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.entries.TimezoneApiResult
import ru.welsavia.channelone.tv1player.api.entries.TimezoneResponse
import ru.welsavia.channelone.tv1player.api.mappers.OrbitTrackingInfoMapper
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.player.LiveStreamApiDataSourceMapper
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitInfoMapper
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi

class OrbitInfoProvider(
    private val retrofit: Retrofit,
    private val playerConfiguration: PlayerConfiguration,
    private val streamDataCallback: StreamDataCallback,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    /**
     * Holds only in-flight calls: each is added before enqueue and removed in whichever callback
     * fires.
     */
    private val activeCalls = mutableListOf<Call<TimezoneApiResult>>()

    private fun findCurrentOrbit(timezoneResponse: TimezoneResponse?): Orbit? {
        if (timezoneResponse == null) {
            return null
        }

        return playerConfiguration.orbits.run {
            // Matching runs in three passes over all orbits: by geo name ID, then by region ISO
            // code, then by timezone. An orbit that matches by geo name ID wins even if an earlier
            // orbit matches only by timezone.
            firstOrNull { it.geoNameIds.contains(timezoneResponse.geoNameId) }
                ?: firstOrNull { it.regionIsoCode.contains(timezoneResponse.regionIsoCode) }
                ?: firstOrNull { it.timezones.contains(timezoneResponse.timezone) }
        }
    }

    private fun getTimezone() {
        // A client-selected timezone takes precedence: when it is set, no network request is made
        // even if the API configuration is valid.
        if (isOrbitConfigurationValid() && playerConfiguration.clientSelectedTimezone == null) {
            val timezoneApi = retrofit.create(TimezoneApi::class.java)
            val timezoneApiUrl = playerConfiguration.timezoneApiUrl

            if (timezoneApiUrl == null) {
                sendDefaultStreamData()
            } else {
                val call = timezoneApi.getTimezone(timezoneApiUrl)
                activeCalls.add(call)

                call.enqueue(object : Callback<TimezoneApiResult> {
                    override fun onResponse(
                        call: Call<TimezoneApiResult>,
                        response: Response<TimezoneApiResult>
                    ) {
                        activeCalls.remove(call)

                        if (response.isSuccessful) {
                            // A successful status with a missing body, result or timezone still
                            // falls back to the default. A result that matches no orbit also ends
                            // in the default, through sendOrbit.
                            val hasErrorResponse = response.body()?.result?.timezone == null

                            if (hasErrorResponse) {
                                sendDefaultStreamData()
                            } else {
                                findCurrentOrbit(response.body()?.result).also(::sendOrbit)
                            }
                        } else {
                            // Non-2xx statuses are reported to the listener with their code before
                            // the fallback.
                            Loggi.w("TIMEZONE_API_ERROR response is not valid", timezoneApiUrl)
                            secondaryApiErrorListener.onRequestHttpErrorCode(
                                response.code(),
                                timezoneApiUrl,
                                HttpRequestException(response.code())
                            )
                            sendDefaultStreamData()
                        }
                    }

                    override fun onFailure(call: Call<TimezoneApiResult>, t: Throwable) {
                        activeCalls.remove(call)

                        // A parse error is reported to the listener and is still followed by the
                        // default below, unless the call was cancelled.
                        if (t is MalformedJsonException) {
                            Loggi.e("TIMEZONE_API_ERROR data parse error", t)
                            secondaryApiErrorListener.onParseResponseError(timezoneApiUrl, t)
                        }

                        // A cancelled call sends neither an orbit nor default data, so the
                        // callback receives nothing for that request.
                        if (call.isCanceled) {
                            Loggi.w("Timezone call is cancelled.")
                        } else {
                            sendDefaultStreamData()
                        }
                    }
                })
            }
        } else {
            val clientSelectedTimezone = playerConfiguration.clientSelectedTimezone

            if (clientSelectedTimezone != null) {
                // Only the timezones lists are checked here. The first orbit containing the
                // selected timezone is used, or the default if none does.
                playerConfiguration.orbits.firstOrNull { clientSelectedTimezone in it.timezones }
                    .also(::sendOrbit)
            } else {
                sendDefaultStreamData()
            }
        }
    }

    private fun isOrbitConfigurationValid(): Boolean {
        return !playerConfiguration.timezoneApiUrl.isNullOrEmpty() &&
                !playerConfiguration.orbits.isNullOrEmpty()
    }

    private fun sendCustomStreamData(currentOrbit: Orbit) {
        val streamData = LiveStreamApiDataSourceMapper.mapFromOrbit(playerConfiguration, currentOrbit)
        val orbitTrackingData = OrbitTrackingInfoMapper.map(currentOrbit)
        val orbitInfo = OrbitInfoMapper.map(currentOrbit)

        streamDataCallback.sendSelectedOrbit(orbitInfo)
        streamDataCallback.collectStreamData(streamData, orbitTrackingData)
    }

    /**
     * Reports the configured default timezone as the orbit info, with empty tracking data. Like
     * sendCustomStreamData, it sends the selected orbit before the stream data.
     */
    private fun sendDefaultStreamData() {
        val streamData = LiveStreamApiDataSourceMapper.mapFromPlayerConfig(playerConfiguration)
        val defaultOrbitInfo = OrbitInfo.createOrbitInfoFromTimeZone(playerConfiguration.defaultTimezone)
        val emptyOrbitTrackingData = OrbitTrackingData.createEmptyOrbitTrackingData()

        streamDataCallback.sendSelectedOrbit(defaultOrbitInfo)
        streamDataCallback.collectStreamData(streamData, emptyOrbitTrackingData)
    }

    private fun sendOrbit(currentOrbit: Orbit?) {
        if (currentOrbit == null) {
            sendDefaultStreamData()
        } else {
            sendCustomStreamData(currentOrbit)
        }
    }

    /**
     * The list is not cleared here; each cancelled call removes itself in onFailure.
     */
    fun cancelActiveCall() {
        activeCalls.forEach { it.cancel() }
    }

    fun setUpCurrentOrbit() {
        getTimezone()
    }
}
