/*
 * Builds a LiveStreamApiDataSource either from an Orbit plus the player configuration or from the
 * configuration alone. On the Orbit path, the streams, EPG, ad-injection and restrictions URLs
 * come from the Orbit. The ad, HLS session, format and proxy values come from the configuration,
 * and the meta API URL list is always empty. Nullable single URLs turn into empty strings, while
 * lists and other values pass through unchanged.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.Orbit

object LiveStreamApiDataSourceMapper {

    @JvmStatic
    fun mapFromOrbit(playerConfiguration: PlayerConfiguration, orbit: Orbit): LiveStreamApiDataSource {
        // On this path no meta API URLs are sent, whatever the configuration holds.
        val metaApiUrls: List<String> = emptyList()
        val apiAdUrl = playerConfiguration.apiAdUrl ?: ""
        val apiAdUrls = playerConfiguration.apiAdUrls
        val hlsSessionUrl = playerConfiguration.hlsSessionUrl ?: ""
        val hlsSessionUrls = playerConfiguration.hlsSessionUrls
        val format = playerConfiguration.apiFormat
        val proxyTypeIpList = playerConfiguration.proxyTypeIpList
        // The result equals streamsApiUrl in both branches, because an empty value maps to the
        // empty string.
        val apiStreamsUrl = getCorrectApiUrl(orbit)
        val restrictionsApiUrl = orbit.restrictionsApiUrl
        val adInjectionsUrl = orbit.adInjectionsUrl
        val epgApiUrl = orbit.epgApiUrl

        return LiveStreamApiDataSource(
            apiStreamsUrl,
            metaApiUrls,
            apiAdUrl,
            apiAdUrls,
            hlsSessionUrl,
            hlsSessionUrls,
            format,
            proxyTypeIpList,
            epgApiUrl,
            adInjectionsUrl,
            restrictionsApiUrl
        )
    }

    @JvmStatic
    fun mapFromPlayerConfig(playerConfiguration: PlayerConfiguration): LiveStreamApiDataSource {

        // The arguments are positional and must follow the constructor's parameter order. Here
        // apiUrl becomes the streams URL and apiUrls becomes the meta URL list.
        return LiveStreamApiDataSource(
            playerConfiguration.apiUrl ?: "",
            playerConfiguration.apiUrls,
            playerConfiguration.apiAdUrl ?: "",
            playerConfiguration.apiAdUrls,
            playerConfiguration.hlsSessionUrl ?: "",
            playerConfiguration.hlsSessionUrls,
            playerConfiguration.apiFormat,
            playerConfiguration.proxyTypeIpList,
            playerConfiguration.epgUrl,
            playerConfiguration.adInjectionScheduleUrl,
            playerConfiguration.restrictionsApiUrl
        )
    }

    private fun getCorrectApiUrl(orbit: Orbit): String {
        return if (orbit.streamsApiUrl.isNotEmpty()) orbit.streamsApiUrl else ""
    }
}
