/*
 * Builds the PlayerDataSource for a live stream from the player configuration, an optional
 * live-stream resolver, DRM and geo info, and optional orbit-dependent data.
 * mapDataToLivePlayerDataSource first derives the restrictions API info, then gets one Retrofit
 * client with the configured timeouts and shares it between the ad-injection and restrictions
 * repositories. It collects the preroll, midroll and pauseroll lists from configured entries and
 * then from resolver URLs. No state is kept between calls, and each call fills fresh ad lists.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import android.content.Context
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdObjectEntry
import ru.welsavia.channelone.tv1player.api.entries.AdObjectsEntry
import ru.welsavia.channelone.tv1player.api.mappers.toAdObject
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

object PlayerDataSourceMapper {

    /**
     * A configured restriction refresh period below this bound is ignored and the default is used
     * instead.
     */
    private const val MIN_RESTRICTION_REFRESH_PERIOD = 10_000L
    private const val DEFAULT_RESTRICTION_REFRESH_PERIOD = 60_000L

    /**
     * When orbit data is absent the schedule URL is passed on as null.
     */
    private fun getAdvertInjectionsRepository(
        retrofitClient: Retrofit,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): AdvertInjectionsRepository {
        return AdvertInjectionsRepository.createInstance(
            retrofitClient,
            orbitDependentlyDataSource?.adInjectionsScheduleUrl,
            secondaryApiErrorListener
        )
    }

    /**
     * The bound is inclusive: a configured 10_000 is kept, 5_000 becomes 60_000, and a null
     * configuration also yields 60_000.
     */
    private fun getRestrictionRefreshPeriod(playerConfiguration: PlayerConfiguration?): Long {
        return if (playerConfiguration != null && playerConfiguration.restrictionsRefreshPeriod >= MIN_RESTRICTION_REFRESH_PERIOD) {
            playerConfiguration.restrictionsRefreshPeriod
        } else {
            DEFAULT_RESTRICTION_REFRESH_PERIOD
        }
    }

    private fun getRestrictionsRepository(
        retrofitClient: Retrofit,
        restrictionsApiInfo: RestrictionsApiInfo,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): RestrictionsRepository? {
        // If the info is not valid, no repository is built and the data source gets null.
        return if (restrictionsApiInfo.isValid) {
            // The list argument built by mapRestrictionsApiInfo is always empty, so here only the
            // single URL comes from orbit data.
            RestrictionsRepository.createInstance(
                retrofitClient,
                CollectionUtils.createValidList(
                    restrictionsApiInfo.restrictionsApiUrl,
                    restrictionsApiInfo.restrictionsApiUrls
                ),
                secondaryApiErrorListener
            )
        } else null
    }

    /**
     * Positional Java-style entry point, static for Java callers through JvmStatic. No postroll
     * source is read, so the postroll list always reaches the data source empty.
     */
    @JvmStatic
    fun mapDataToLivePlayerDataSource(
        liveStreamInfoResolver: LiveStreamInfoResolver?,
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        playerConfiguration: PlayerConfiguration,
        isAutoPlaybackMainVideo: Boolean,
        geoInfo: GeoInfo?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        secondaryApiErrorListener: SecondaryApiErrorListener,
        isFirstStart: Boolean
    ): PlayerDataSource {
        // The restrictions URL comes only from orbit data, while the refresh period and
        // replacement URL come from the configuration.
        val restrictionsApiInfo = mapRestrictionsApiInfo(
            playerConfiguration,
            orbitDependentlyDataSource
        )
        // The cast throws if the SDK instance is null or not a Context, so the SDK must be set up
        // before this is called.
        val api: Retrofit = RetrofitOkHttpClient.getClient(
            ValvoroSDK.instance as Context,
            playerConfiguration.connectTimeout.toLong(),
            playerConfiguration.readTimeout.toLong()
        )
        // The lists are filled below in order, so configured ads come before resolver URLs in each
        // list.
        val prerollObjects: MutableList<AdObject> = ArrayList()
        val midrollObjects: MutableList<AdObject> = ArrayList()
        val pauserollObjects: MutableList<AdObject> = ArrayList()
        val postrollObjects: MutableList<AdObject> = ArrayList()

        // A null entries object or null list is skipped. Entries whose toAdObject returns null are
        // dropped without notice.
        playerConfiguration.adObjectsEntry?.let { pc: AdObjectsEntry ->
            pc.prerolls?.forEach { entry: AdObjectEntry -> run {
                entry.toAdObject()?.let { prerollObjects.add(it) }
            } }
            pc.midrolls?.forEach { entry: AdObjectEntry -> run {
                entry.toAdObject()?.let { midrollObjects.add(it) }
            } }
            pc.pauserolls?.forEach { entry: AdObjectEntry -> run {
                entry.toAdObject()?.let { pauserollObjects.add(it) }
            } }
        }
        // Each resolver URL is wrapped as AdObject.Modern and added after the configured entries
        // of the same kind.
        liveStreamInfoResolver?.getPreRollUrls()?.forEach { run {
            prerollObjects.add(AdObject.Modern(it))
        } }
        liveStreamInfoResolver?.getMidRollUrls()?.forEach { run {
            midrollObjects.add(AdObject.Modern(it))
        } }
        liveStreamInfoResolver?.getPauseRollUrls()?.forEach { run {
            pauserollObjects.add(AdObject.Modern(it))
        } }

        // A null title or adfox URL becomes an empty string, so the data source never receives
        // null for either.
        val videoTitle = playerConfiguration.videoTitle ?: ""
        val pauseRollDelay = playerConfiguration.pauseRollDelay
        val isAdInjectionEnabled = playerConfiguration.isUsingAdInjections
        val isAdSendCookies = playerConfiguration.isAdSendCookies
        val adfoxUrls = playerConfiguration.adfoxGetIdUrl ?: ""
        val advertInjectionsRepository = getAdvertInjectionsRepository(
            api, orbitDependentlyDataSource, secondaryApiErrorListener
        )
        val restrictionsRepository = getRestrictionsRepository(
            api, restrictionsApiInfo, secondaryApiErrorListener
        )
        val schedulingRefreshPeriodInMs =
            playerConfiguration.scheduleRefreshPeriod
        val midRollTimeoutSec =
            playerConfiguration.midrollOnStartTimeout
        // Missing geo info is replaced by an empty GeoInfo, so restriction checks always have an
        // object to read the country from.
        val _geoInfo = geoInfo ?: GeoInfo.createEmptyGeoInfo()
        val loadControlSettings = mapLoadControlSettings(playerConfiguration)
        val isEnableTnsHeartbeatDuringAds = playerConfiguration.isEnableTnsHeartbeatDuringAds
        val showToastNetwork = playerConfiguration.isPlayingInBackground
        val showProgressBar = playerConfiguration.isProgressBarVisible
        // The arguments are positional and must follow the PlayerDataSource constructor's order. A
        // fixed 0 and an empty playback position are passed, so a live source never carries a
        // stored position.
        return PlayerDataSource(
            sourceInfo,
            drmInfo,
            0,
            videoTitle,
            PlaybackPosition.getEmptyPlaybackPosition(),
            isAutoPlaybackMainVideo,
            pauseRollDelay,
            prerollObjects,
            postrollObjects,
            pauserollObjects,
            midrollObjects,
            isAdInjectionEnabled,
            isAdSendCookies,
            showToastNetwork,
            isFirstStart,
            showProgressBar,
            adfoxUrls,
            advertInjectionsRepository,
            restrictionsRepository,
            schedulingRefreshPeriodInMs,
            midRollTimeoutSec,
            _geoInfo,
            restrictionsApiInfo,
            loadControlSettings,
            isEnableTnsHeartbeatDuringAds
        )
    }

    /**
     * bufferForPlaybackMs is passed for both of the last two parameters.
     */
    private fun mapLoadControlSettings(playerConfiguration: PlayerConfiguration): LoadControlsProperties {
        return LoadControlsProperties(
            playerConfiguration.minBufferMs,
            playerConfiguration.maxBufferMs,
            playerConfiguration.bufferForPlaybackMs,
            playerConfiguration.bufferForPlaybackMs
        )
    }

    /**
     * A missing orbit source gives an empty restrictions URL, and a missing replacement URL
     * becomes an empty string. The URL list is always empty. The returned info's isValid later
     * decides whether a restrictions repository is built at all.
     */
    private fun mapRestrictionsApiInfo(
        playerConfiguration: PlayerConfiguration?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?
    ): RestrictionsApiInfo {
        val refreshPeriod = getRestrictionRefreshPeriod(playerConfiguration)
        val restrictions = orbitDependentlyDataSource?.adRestrictionsApiUrl ?: ""
        val restrictionReplacementUrl =
            playerConfiguration?.restrictionsReplacementUrl ?: ""
        val restrictionApiUrls: List<String> = emptyList()
        return RestrictionsApiInfo(restrictions, restrictionApiUrls, restrictionReplacementUrl, refreshPeriod)
    }
}
