/*
 * Fetches the full playlist, single channels and demo channels from the remote API and writes the
 * parsed results into AppDatabase. downloadPlaylistIfPossible decides from the download reason,
 * two in-memory flags and the cached request time whether loadPlaylist may run. Each loader posts
 * a form built from a key/value map and parses the response body. It returns null or a channel
 * model on success, and an error string or null on failure. Every outcome is also sent to
 * Reporter, tagged with fullMainDomain.
 */
package alnera.ru.common.data.repositories.playlist.sources.remote

import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.playlist.PlaylistService
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity
import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity
import alnera.ru.common.data.utils.playlist.DownloadReasons
import alnera.ru.common.data.utils.playlist.mapListToChannelEntity
import alnera.ru.common.data.utils.playlist.mapToCategoryEntity
import alnera.ru.common.data.utils.playlist.mapToChannelEntity
import alnera.ru.common.data.utils.playlist.mapToChannelModel
import alnera.ru.common.data.utils.playlist.mapToDemoChannelEntity
import alnera.ru.common.di.PackInfoProvider
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestChannelData
import alnera.ru.common.domain.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.common.domain.utils.TimeUtil
import okhttp3.FormBody

class PlaylistRemoteSource @Inject constructor(
    private val playlistService: PlaylistService,
    private val apiClientConfig: ApiClientConfig,
    private val dataBase: AppDatabase,
    private val reporter: Reporter,
    private val purchaseFlow: PackInfoProvider,
    @Named("api_domain") private val mainDomain: String
) {

    /**
     * Only ever passed to the reporter as a label; the requests themselves go through
     * PlaylistService.
     */
    private val fullMainDomain = "https://$mainDomain/api/v4/"

    /**
     * True only while loadPlaylist is running; the finally block resets it on every exit path, so
     * an exception cannot leave it stuck.
     */
    private var loadingNow = false
    /**
     * Set at the start of every loadPlaylist and never cleared there. After the first load, SWIPE
     * and invalid-playlist reloads stay blocked until isPlaylistCanLoading sees the timeout elapse
     * and resets this.
     */
    private var loadingProhibited = false

    // Once a load has started, further loads wait until timeOut ms have passed since the last request
    private fun isPlaylistCanLoading(
        lastRequestTime: Long,
        timeDiff: Long,
        timeOut: Int
    ): Boolean {
        if (loadingProhibited) {
            // abs makes a stored time that lies ahead of the current time count as distance too.
            // Example with the 30000 ms swipe timeout and lastRequestTime 1000000: at 1025000 the
            // gap is 25000, so the result is false; at 1030000 the flag clears. With no cache the
            // caller passes 0, so the gap is huge and loading is allowed.
            return if (abs(TimeUtil.getCurrentTime(timeDiff) - lastRequestTime) >= timeOut) {
                loadingProhibited = false
                return !loadingNow
            } else false
        }
        return !loadingNow
    }

    suspend fun isDemoChannelPossibleToDownload(
        requestDemoChannelData: RequestDemoChannelData,
        timeDiff: Long = 0
    ): Boolean {
        // A null result means no demo record exists for this id, which counts as downloadable;
        // otherwise the stored time must not be later than the current time.
        val nextAccessTime = dataBase.demoChannelDao().getNextAccessTime(requestDemoChannelData.id)
        return nextAccessTime.run {
            this == null || this <= TimeUtil.getCurrentTime(timeDiff)
        }
    }

    suspend fun downloadPlaylistIfPossible(
        requestPlaylistData: RequestPlaylistData,
        reason: DownloadReasons,
        timeDiff: Long
    ): String? {

        // Read before the busy check so requestTime can fall back to 0 when the cache table is
        // empty.
        val cache: ChannelCacheEntity? = dataBase.channelCacheDao().getChannelsCaches()

        // Applies to every reason, including the ones that skip the timeout, so two loadPlaylist
        // calls never overlap through this entry point.
        if (loadingNow) {
            return DOWNLOADING_NOW_ERROR
        }

        val requestTime: Long = cache?.requestTime ?: 0L

        // Used as an expression, so the when must cover every DownloadReasons constant; a new
        // constant needs its own branch here.
        return when (reason) {
            DownloadReasons.NULL_PLAYLIST, DownloadReasons.NOT_VALID_PLAYLIST -> {
                // Recovery reloads are limited to one attempt per hour after a previous load
                // started.
                if (isPlaylistCanLoading(requestTime, timeDiff, CLEAR_REQUESTS_TIMEOUT)) {
                    loadPlaylist(requestPlaylistData)
                } else TIMEOUT_ERROR
            }

            // User-driven changes always reload immediately, bypassing loadingProhibited, though
            // still subject to the busy check above.
            DownloadReasons.CHANGE_REGION, DownloadReasons.BUY_SUB, DownloadReasons.LOGIN -> {
                loadPlaylist(requestPlaylistData)
            }

            // Pull-to-refresh reloads are limited to one per 30 seconds.
            DownloadReasons.SWIPE -> {
                if (isPlaylistCanLoading(requestTime, timeDiff, SWIPE_REQUESTS_TIMEOUT)) {
                    loadPlaylist(requestPlaylistData)
                } else TIMEOUT_ERROR
            }
        }
    }

    /**
     * Returns the stored channel as a model, or null on any failure; each failure path reports the
     * error before returning.
     */
    suspend fun loadChannelById(requestChannelData: RequestChannelData): ChannelData? {
        try {
            val formBodyBuilder = FormBody.Builder()

            // A null subsMap throws here and is handled by the NullPointerException branch, which
            // returns null.
            requestChannelData.subsMap!!.forEach { mapField ->
                formBodyBuilder.add(mapField.key, mapField.value.toString())
            }
            val formBody = formBodyBuilder.build()
            val loadDemoChannelSubs = playlistService.loadChannel(
                headers = apiClientConfig.getHeadersMap(),
                id = requestChannelData.id,
                timeZone = requestChannelData.tz,
                region = requestChannelData.region,
                formBody = formBody
            )

            // A non-2xx HTTP response carries no channel, so only the status message is reported.
            if (!loadDemoChannelSubs.isSuccessful) {
                reporter.sendLoadChannelById(
                    mainDomain = fullMainDomain,
                    success = false,
                    error = loadDemoChannelSubs.message()
                )

                return null
            } else {
                // A missing body throws at !! and ends in the NullPointerException branch.
                val channelEntity: ChannelEntity = loadDemoChannelSubs.body()!!.mapToChannelEntity()
                // The channel is stored before the success report, so a failed insert is reported
                // as a failure.
                dataBase.playlistDao().insertOneChannel(channelEntity)

                reporter.sendLoadChannelById(
                    mainDomain = fullMainDomain,
                    success = true,
                    error = null
                )
                return channelEntity.mapToChannelModel()
            }
        } catch (err: com.squareup.moshi.JsonDataException) {
            reporter.sendLoadChannelById(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return null
        } catch (err: NullPointerException) {
            reporter.sendLoadChannelById(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return null
        } catch (err: Exception) {
            reporter.sendLoadChannelById(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return null
        }
    }

    /**
     * Returns null on success, or an error text that is the HTTP message, the expiry message or
     * the exception message (which may itself be null).
     */
    suspend fun loadDemoChannel(
        requestDemoChannelData: RequestDemoChannelData,
        timeDiff: Long = 0
    ): String? {
        try {
            val formBodyBuilder = FormBody.Builder()
            purchaseFlow.providePurchaseFlow().forEach { mapField ->
                formBodyBuilder.add(mapField.key, mapField.value.toString())
            }
            val formBody = formBodyBuilder.build()

            val loadDemoChannelPost = playlistService.loadDemoChannel(
                headers = apiClientConfig.getHeadersMap(),
                id = requestDemoChannelData.id,
                timeZone = requestDemoChannelData.tz,
                region = requestDemoChannelData.region,
                formBody = formBody
            )

            if (!loadDemoChannelPost.isSuccessful) {
                reporter.sendLoadDemoChannel(
                    mainDomain = fullMainDomain,
                    success = false,
                    error = loadDemoChannelPost.message()
                )

                return loadDemoChannelPost.message()
            } else {
                // nextAccess is multiplied by 1000 before the comparison. For example, nextAccess
                // 5 becomes 5000 and is rejected when the current time is 6000.
                if (loadDemoChannelPost.body()!!.nextAccess * ONE_SECOND_IN_MS < TimeUtil.getCurrentTime(
                        timeDiff
                    )
                ) {
                    reporter.sendLoadDemoChannel(
                        mainDomain = fullMainDomain,
                        success = false,
                        error = "Error: end demo time"
                    )
                    // An expired demo is neither stored nor retried; the caller only gets this
                    // text.
                    return "Error: end demo time"
                }

                // The body is read a second time; it already passed the !! check above, so it is
                // non-null here.
                dataBase.demoChannelDao()
                    .insert(loadDemoChannelPost.body()!!.mapToDemoChannelEntity())
                reporter.sendLoadDemoChannel(
                    mainDomain = fullMainDomain,
                    success = true,
                    error = null
                )

                return null
            }
        } catch (err: com.squareup.moshi.JsonDataException) {
            reporter.sendLoadDemoChannel(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return err.message
        } catch (err: NullPointerException) {
            reporter.sendLoadDemoChannel(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return err.message
        } catch (err: Exception) {
            reporter.sendLoadDemoChannel(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return err.message
        }
    }

    /**
     * Public and not gated, so direct callers skip the timeouts, though they still set both flags.
     */
    suspend fun loadPlaylist(requestPlaylistData: RequestPlaylistData): String? {
        try {
            // Set before the request, so even a failed load starts the cooldown window.
            loadingProhibited = true
            loadingNow = true

            val formBodyBuilder = FormBody.Builder()
            purchaseFlow.providePurchaseFlow().forEach { mapField ->
                formBodyBuilder.add(mapField.key, mapField.value.toString())
            }
            val formBody = formBodyBuilder.build()

            val loadPlaylistPost = playlistService.loadPlaylist(
                headers = apiClientConfig.getHeadersMap(),
                timeZone = requestPlaylistData.tz,
                limit = requestPlaylistData.limit,
                formBody = formBody
            )

            if (!loadPlaylistPost.isSuccessful) {
                reporter.sendLoadPlaylist(
                    mainDomain = fullMainDomain,
                    success = false,
                    error = loadPlaylistPost.message()
                )

                return loadPlaylistPost.message()
            } else {
                // Only a forced load wipes channels, categories and cache first. Otherwise the new
                // rows are inserted alongside the existing ones, and conflicts are left to the
                // DAO.
                if (requestPlaylistData.isForcedLoad) {
                    dataBase.playlistDao().clearTable()
                    dataBase.categoryDao().clearTable()
                    dataBase.channelCacheDao().clearTable()
                }

                val response = loadPlaylistPost.body()!!

                val channelEntities: List<ChannelEntity> =
                    response.channels.mapListToChannelEntity()
                dataBase.playlistDao().insert(channelEntities)

                val categoryEntities: List<PlaylistCategoryEntity> =
                    response.categories.mapToCategoryEntity()
                dataBase.categoryDao().insert(categoryEntities)

                dataBase.channelCacheDao().insert(
                    ChannelCacheEntity(
                        timeZone = requestPlaylistData.tz,
                        region = requestPlaylistData.region,
                        timeOfLife = response.validTo * ONE_SECOND_IN_MS,
                        requestTime = System.currentTimeMillis()
                    )
                )

                reporter.sendLoadPlaylist(
                    mainDomain = fullMainDomain,
                    success = true,
                    error = null
                )

                return null
            }
        } catch (err: com.squareup.moshi.JsonDataException) {
            reporter.sendLoadPlaylist(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return err.message
        } catch (err: NullPointerException) {
            reporter.sendLoadPlaylist(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            // The message of a NullPointerException can be null, so toString keeps the returned
            // error non-null here only.
            return err.message ?: err.toString()
        } catch (err: Exception) {
            reporter.sendLoadPlaylist(
                mainDomain = fullMainDomain,
                success = false,
                error = err.message
            )

            return err.message
        } finally {
            loadingNow = false
        }
    }

    /**
     * Repeats the last cached request's time zone and region with limit 0. It does nothing when no
     * cache row exists and discards the error result.
     */
    suspend fun loadPlaylistWithOldCache() {
        val cache: ChannelCacheEntity = dataBase.channelCacheDao().getChannelsCaches() ?: return
        val requestPlaylistData = RequestPlaylistData(
            tz = cache.timeZone,
            limit = 0,
            region = cache.region
        )
        loadPlaylist(requestPlaylistData)
    }

    companion object {
        /**
         * Public so callers can compare returned errors against these exact strings.
         */
        const val DOWNLOADING_NOW_ERROR = "Download error: Downloading now"
        const val TIMEOUT_ERROR = "Download error: Timeout"
        /**
         * 3600000 ms, one hour, used for NULL_PLAYLIST and NOT_VALID_PLAYLIST.
         */
        private const val CLEAR_REQUESTS_TIMEOUT = 1 * 60 * 60 * 1000
        /**
         * 30000 ms, used for SWIPE.
         */
        private const val SWIPE_REQUESTS_TIMEOUT = 30 * 1000
        private const val ONE_SECOND_IN_MS = 1000
    }
}
