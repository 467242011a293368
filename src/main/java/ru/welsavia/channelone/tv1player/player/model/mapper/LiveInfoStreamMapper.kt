/*
 * Builds a LiveStreamInfo from the API's format, session, stream list, advert data and CDN domain.
 * map first throws if the format or stream list is missing. It then runs three playlist builders,
 * one each for HLS, MPDP and MPD. Each builder passes every URL through addToken and then
 * replaceMustacheCdnDomainInUrl. If all three lists come out empty, map throws. Otherwise it
 * copies the ad URL lists and turns the second-based deltas into milliseconds. The object keeps no
 * state between calls.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import kotlin.jvm.JvmStatic

import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.ApiFormat
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.util.Loggi

object LiveInfoStreamMapper {
    /**
     * Placeholder that replaceMustacheCdnDomainInUrl swaps for the CDN domain, matched
     * case-insensitively.
     */
    private const val MUSTACHE_CDN_DOMAIN_KEY = "{{cdn_domain}}"

    /**
     * Appends the session as query parameter "s", using "&" if the URL already has a "?". For
     * example, with session "abc", "live.m3u8" becomes "live.m3u8?s=abc" and "live.m3u8?q=1"
     * becomes "live.m3u8?q=1&s=abc".
     */
    private fun addToken(url: String?, session: String?): String {
        return when {
            // The session is checked before the URL, so a missing session logs a warning even when
            // the URL is also missing. A null URL still comes back as "".
            session.isNullOrEmpty() -> {
                Loggi.w("SESSION", "Hls session value is null or empty")
                url.orEmpty()
            }

            url.isNullOrEmpty() -> ""
            url.contains("?") -> "$url&s=$session"
            else -> "$url?s=$session"
        }
    }

    @JvmStatic
    fun map(
        apiFormat: ApiFormat?,
        session: LiveStreamSession?,
        liveStreamList: LiveStreamList?,
        advertStream: AdvertStream?,
        cdnDomain: String?
    ): LiveStreamInfo {
        // Both preconditions are checked before any playlist work, so a failure here never touches
        // the session or advert inputs.
        if (apiFormat == null) {
            throw StreamFormatInfoException(
                ErrorCodeType.API0DE,
                "Unknown api format"
            )
        }
        if (liveStreamList == null) {
            throw StreamFormatInfoException(
                ErrorCodeType.API1EM,
                "Empty live stream list"
            )
        }
        // A null session or session field leaves every URL without a token, because addToken then
        // only warns.
        val sessionValue = session?.session

        // ApiFormat values other than CHANNEL_ONE and CTC hit the empty else branches in all three
        // builders. That gives three empty lists and so the EmptyUrlsQueueException below.
        val hlsUrls = processHlsPlayList(apiFormat, liveStreamList, sessionValue, cdnDomain)
        val mpdpUrls = processMpdpPlayList(apiFormat, liveStreamList, sessionValue, cdnDomain)
        val mpdUrls = processMpdPlayList(apiFormat, liveStreamList, sessionValue, cdnDomain)

        // Only list sizes are tested. A CHANNEL_ONE item whose URL field is null still adds an
        // empty string, and that counts as an entry here.
        if (
            hlsUrls.isEmpty() &&
            mpdpUrls.isEmpty() &&
            mpdUrls.isEmpty()
        ) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }

        val geoList = liveStreamList.geo.orEmpty()
        val countryList = liveStreamList.country.orEmpty()

        // Each ad list falls back to an empty list when the advert stream, its adList or the field
        // itself is null.
        val preRollUrls = processPreRollUrl(advertStream)
        val midRollUrlsFixed = processMidRollUrl(advertStream)
        val pauseRollUrls = processPauseRollUrl(advertStream)

        // Deltas come in seconds and are stored in milliseconds
        val streamInfo = LiveStreamInfo(
            countryList,
            geoList,
            liveHlsStreamPlaylist = hlsUrls,
            liveMpdStreamPlaylist = mpdUrls,
            liveMpdpStreamPlaylist = mpdpUrls,
            preRollUrl = preRollUrls,
            pauseRollUrl = pauseRollUrls,
            midRollUrl = midRollUrlsFixed,
            hlsTimeStampDeltaMs = (liveStreamList.hlsTimeStampDelta?.toLong() ?: 0L) * 1000,
            dashTimeStampDeltaMs = (liveStreamList.dashTimeStampDelta?.toLong() ?: 0L) * 1000,
            timeZoneMs = (liveStreamList.clientTimezoneDelta?.toLong() ?: 0L) * 1000
        )

        // Logs the whole result at warning level on every successful call.
        Loggi.w(streamInfo.toString())
        return streamInfo
    }

    private fun processHlsPlayList(
        apiFormat: ApiFormat,
        liveStreamList: LiveStreamList,
        session: String?,
        cdnDomain: String?
    ): List<String> {
        val hlsUrls = mutableListOf<String>()
        when (apiFormat) {
            ApiFormat.CHANNEL_ONE -> {
                // Each array element adds exactly one entry. A null element or a null hls field
                // turns into "" through addToken.
                liveStreamList.items?.asList().orEmpty().forEach {
                    hlsUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it?.hls, session),
                            cdnDomain
                        )
                    )
                }
            }

            ApiFormat.CTC -> {
                // CTC entries come from a flat URL list, and filterNotNull drops null entries
                // before tokenising.
                liveStreamList.hls.orEmpty().filterNotNull().forEach {
                    hlsUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it, session),
                            cdnDomain
                        )
                    )
                }
            }

            else -> {}
        }
        return hlsUrls
    }

    /**
     * Same shape as processHlsPlayList, but it reads the mpd field of each item for CHANNEL_ONE
     * and the mpd list for CTC.
     */
    private fun processMpdPlayList(
        apiFormat: ApiFormat,
        liveStreamList: LiveStreamList,
        session: String?,
        cdnDomain: String?
    ): List<String> {
        val mpdUrls = mutableListOf<String>()
        when (apiFormat) {

            ApiFormat.CHANNEL_ONE -> {
                liveStreamList.items?.asList().orEmpty().forEach {
                    mpdUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it?.mpd, session),
                            cdnDomain
                        )
                    )
                }
            }

            ApiFormat.CTC -> {
                liveStreamList.mpd.orEmpty().filterNotNull().forEach {
                    mpdUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it, session),
                            cdnDomain
                        )
                    )
                }
            }

            else -> {}
        }
        return mpdUrls
    }

    /**
     * Same shape again, reading the mpdp field for CHANNEL_ONE and the mpdp list for CTC.
     */
    private fun processMpdpPlayList(
        apiFormat: ApiFormat,
        liveStreamList: LiveStreamList,
        session: String?,
        cdnDomain: String?
    ): List<String> {
        val mpdpUrls = mutableListOf<String>()
        when (apiFormat) {

            ApiFormat.CHANNEL_ONE -> {
                liveStreamList.items?.asList().orEmpty().forEach {
                    mpdpUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it?.mpdp, session),
                            cdnDomain
                        )
                    )
                }
            }

            ApiFormat.CTC -> {
                liveStreamList.mpdp.orEmpty().filterNotNull().forEach {
                    mpdpUrls.add(
                        replaceMustacheCdnDomainInUrl(
                            addToken(it, session),
                            cdnDomain
                        )
                    )
                }
            }

            else -> {}
        }
        return mpdpUrls
    }

    /**
     * None of the three ad helpers transform URLs. Unlike the stream playlists, no token or CDN
     * domain is applied.
     */
    private fun processPreRollUrl(streamBody: AdvertStream?): List<String> {
        return streamBody?.adList?.preRollUrl.orEmpty()
    }

    private fun processMidRollUrl(streamBody: AdvertStream?): List<String> {
        return streamBody?.adList?.midRollUrl.orEmpty()
    }

    private fun processPauseRollUrl(streamBody: AdvertStream?): List<String> {
        return streamBody?.adList?.pauseRollUrl.orEmpty()
    }

    private fun replaceMustacheCdnDomainInUrl(url: String, cdnDomain: String?): String {
        // A null domain returns the URL unchanged, placeholder included.
        return if (cdnDomain == null) {
            url
        } else {
            url.replace(MUSTACHE_CDN_DOMAIN_KEY, cdnDomain, ignoreCase = true)
        }
    }
}
