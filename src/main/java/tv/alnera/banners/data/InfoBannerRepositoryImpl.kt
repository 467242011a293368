/*
 * Loads the info banner and the internal video ad, each under a 3000 ms limit, and turns any
 * timeout or exception into an empty result. Both paths first read the days and launches since
 * install from the counters provider, then call the Retrofit service. loadBanner converts and
 * validates the response DTO. loadAdsInternalVideoBanner delegates to fetchInternalAds, which
 * keeps only banners that map to a video banner. Timeouts and errors are logged under separate
 * messages.
 */
package tv.alnera.banners.data

import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeoutOrNull
import tv.alnera.banners.domain.InfoBannerRepository
import tv.alnera.banners.domain.externalApi.BannerCountersProvider
import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.domain.utils.LogTags
import tv.alnera.banners.domain.utils.Logger

/**
 * Реализация репозитория инфо-баннеров.
 *
 * Временной лимит на запрос — 3 с. При таймауте или любой ошибке [loadBanner]
 * возвращает [InfoBannerResult.Empty], а [loadAdsInternalVideoBanner] — null.
 */
class InfoBannerRepositoryImpl @Inject constructor(
    private val service: InfoBannerService,
    private val counters: BannerCountersProvider
) : InfoBannerRepository {

    override suspend fun loadBanner(inApp: Boolean): InfoBannerResult {
        return try {
            // Логируем отправку запроса
            Logger.d(LogTags.API_REQUESTS, "Запрос на v4/get-banner [ОТПРАВЛЕН]")
            // The counters are read inside the timeout block, so slow counter reads count against
            // the same 3000 ms as the network call.
            val result = withTimeoutOrNull(LOAD_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
                val days = counters.daysAfterInstall()
                val launches = counters.launchesAfterInstall()
                // takeIf turns false into null, and Retrofit leaves out null query parameters, so
                // inapp is sent only as true and otherwise omitted.
                val dto = service.load(days, launches, inApp.takeIf { it })
                val validated = dto.toInfoBannerResult().validate()
                Logger.d(LogTags.API_REQUESTS, "Запрос на v4/get-banner получен $validated")
                validated
            }
            // A null result here means the timeout fired, because the block itself ends with the
            // validated result.
            if (result == null) {
                Logger.e(LogTags.API_REQUESTS, "Запрос на v4/get-banner[ТАЙМАУТ 3000 мс]")
            }
            result ?: InfoBannerResult.Empty
        } catch (e: Exception) {
            // Логируем любую ошибку запроса
            Logger.e(LogTags.API_REQUESTS, "Запрос на v4/get-banner [ОШИБКА]: ${e.toString()}")
            InfoBannerResult.Empty
        }
    }

    override suspend fun loadAdsInternalVideoBanner(channelId: Long?, slotType: String): InfoVideoBanner? {
        return try {
            Logger.d(LogTags.API_REQUESTS, "Запрос на v4/ads-internal[ОТПРАВЛЕН] channel_id=$channelId slot=$slotType")

            // Оборачиваем в Result, чтобы отличить таймаут от пустого ответа
            val loaded = withTimeoutOrNull(LOAD_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
                // fetchInternalAds may return null for a normal reply, which would look the same
                // as a timeout; Result.success(null) is non-null, so loaded == null can only mean
                // the timeout fired.
                Result.success(fetchInternalAds(channelId, slotType))
            }
            if (loaded == null) {
                Logger.e(LogTags.API_REQUESTS, "Запрос на v4/ads-internal[ТАЙМАУТ 3000 мс]")
                null
            } else {
                // This unwraps the banner, or the null that fetchInternalAds returned when data
                // was missing or rejected.
                loaded.getOrNull()
            }
        } catch (e: Exception) {
            Logger.e(LogTags.API_REQUESTS, "Запрос на v4/ads-internal [ОШИБКА]: ${e}")
            null
        }
    }

    /**
     * slotType is nullable here although the public caller always passes a String; null would make
     * Retrofit omit the slot parameter.
     */
    private suspend fun fetchInternalAds(channelId: Long?, slotType: String?): InfoVideoBanner? {
        val days = counters.daysAfterInstall()
        val launches = counters.launchesAfterInstall()
        val response = service.loadInternalAds(
            daysAfterInstall = days,
            launchesAfterInstall = launches,
            channelId = channelId,
            slotType = slotType
        )
        val bannerData = response.data
        // The result is null both when the response has no data and when the data does not
        // convert, for example when its media type is not video.
        val uiBanner = bannerData?.toInfoVideoBannerOrNull()

        // A banner that is present but rejected is logged as an error with its mediaType; a
        // missing banner goes to the debug log as null.
        if (bannerData != null && uiBanner == null) {
            Logger.e(
                LogTags.API_REQUESTS,
                "Запрос на v4/ads-internal: баннер отброшен, content_type=${bannerData.mediaType} " +
                        "(слот умеет только video)"
            )
        } else {
            Logger.d(LogTags.API_REQUESTS, "Запрос на v4/ads-internal получен $uiBanner")
        }
        return uiBanner
    }

    companion object {
        /**
         * The log messages spell out 3000 ms, so they only stay accurate while this value is
         * unchanged.
         */
        const val LOAD_TIMEOUT_MS = 3000L
    }
}
