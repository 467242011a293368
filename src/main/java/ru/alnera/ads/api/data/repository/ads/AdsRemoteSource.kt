/*
 * Fetches the ad configuration from the network on a background coroutine and stores it in the
 * local Room database. updateIfNeeded allows at most one request per hour, counted from when the
 * previous one started, while loadingWithoutTimeout skips that limit. Both skip the call while a
 * load is already running. forceLoad records the request time, calls loadAds with the current
 * region and other parameters, and passes a successful body to insertToDB, which replaces the
 * stored tables in one transaction.
 */
package ru.alnera.ads.api.data.repository.ads

import android.os.SystemClock
import androidx.room.withTransaction
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.alnera.ads.api.data.AdsService
import ru.alnera.ads.api.data.NetworkProvider
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.mappers.*
import ru.alnera.ads.api.data.models.parsers.ads.AdsResponseParser
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning

internal class AdsRemoteSource(
    private val headers: Map<String, String>,
    private val userTimeZone: Int,
    private val region: Int,
    private val installTs: () -> Long,
    private val adsDataBase: AdsDatabase,
    private val mainDomain: String,
    private val valvoroEnabled: Boolean,
    private val activateStatus: () -> Boolean?
) {

    /**
     * Starts from the constructor region and is overwritten whenever a load is given a new region,
     * so later hourly updates reuse the last region passed in.
     */
    private var userRegion = region
    /**
     * Set at the start of every load; once set, isAdsCanLoading lets a new load through only after
     * an hour has passed.
     */
    private var loadingNotAllow: Boolean = false
    /**
     * True from the start of forceLoad until its coroutine finishes, so overlapping calls are
     * dropped rather than queued.
     */
    private var loadingNow: Boolean = false
    /**
     * Taken from elapsedRealtime, so it does not shift with wall-clock changes and keeps counting
     * during deep sleep.
     */
    private var lastRequestTime: Long = 0L

    fun updateIfNeeded() {
        if (isAdsCanLoading() && !loadingNow) {
            forceLoad()
        }
    }

    // After a request, a new one is allowed only once an hour has passed
    private fun isAdsCanLoading(): Boolean {
        if (!loadingNotAllow) {
            return true
        }

        // For example, a request at 1,000 ms allows the next one at 3,601,000 ms or later, and
        // reaching that point also clears the flag.
        return if (SystemClock.elapsedRealtime() - lastRequestTime >= 60L * 60 * 1000) {
            loadingNotAllow = false

            true
        } else {
            false
        }
    }

    /**
     * Ignores the hourly limit but still resets lastRequestTime, so the next updateIfNeeded waits
     * a full hour from this call; a region passed here is kept for later loads.
     */
    fun loadingWithoutTimeout(region: Int? = null) {
        if (!loadingNow) {
            forceLoad(region)
        }

    }

    private fun forceLoad(newRegion: Int? = null) {
        // A null region keeps the previous userRegion.
        newRegion?.let {
            userRegion = it
        }
        // The flags and timestamp are set before launching, so the hour counts from when the
        // request starts even if it later fails.
        loadingNotAllow = true
        lastRequestTime = SystemClock.elapsedRealtime()
        loadingNow = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val build =
                    NetworkProvider.getRetrofit(mainDomain).create(AdsService::class.java)
                // Mute is sent as 1 only when the tuning flag and valvoroEnabled are both true.
                val muteValue = if (AdsTuning.isMuteValvoro() && valvoroEnabled) 1 else 0
                // A null activateStatus is sent as null, true as 1 and false as 0.
                val response = build.loadAds(
                    params = headers,
                    userTimeZone = userTimeZone,
                    region = userRegion,
                    mute = muteValue,
                    ts = installTs(),
                    activateStatus = activateStatus()?.let { if (it) 1 else 0 }
                )

                if (!response.isSuccessful) {
                    AdsLogger.e(
                        "ads_remote_source",
                        "Сетевая ошибка для конфигурации " + response.message()
                    )
                } else {
                    val adsResponseBody = response.body()!!

                    AdsLogger.e(
                        "ads_remote_source", "Конфигурация получена"
                    )

                    // Only a successful response reaches the database; on any failure the
                    // previously stored configuration stays in place.
                    insertToDB(adsResponseBody)

                }
            } catch (e: JsonDataException) {
                AdsLogger.e(
                    "ads_remote_source", "Ошибка парсинга для config: ${e.message}"
                )
            } catch (e: Exception) {
                AdsLogger.e("ads_remote_source", "Неизвестная ошибка парсинга для config ${e.message}")
            } finally {
                loadingNow = false
            }
        }
    }


    private suspend fun insertToDB(adsResponse: AdsResponseParser) {
        // If any mapper or DAO call throws inside the transaction, all replacements roll back, so
        // readers never see old and new tables mixed.
        adsDataBase.withTransaction {
            adsDataBase.adsTargetDao()
                .replace(adsResponse.ads.toAllAdsTargetEntity(adsResponse.adsMidroll))
            adsDataBase.adsReplacementChannelsDao()
                .replace(adsResponse.ads.toAllAdsReplacementChannelsEntity(adsResponse.adsMidroll))
            // Default and midroll ads are labelled "default" and "midroll" and merged into one
            // list for the single ads table.
            adsDataBase.adsDao().replace(
                adsResponse.ads.toAdsEntity("default")
                    .toAllAdsEntity(adsResponse.adsMidroll.toAdsEntity("midroll"))
            )
            adsDataBase.adsGlobalDao().replace(adsResponse.adsGlobal.toAdsGlobalEntity())
            adsDataBase.adsBannersDao()
                .replace(adsResponse.adsBanners.map {
                    it.toAdsBannersEntity()
                })
            adsDataBase.adsBeatDao().replace(adsResponse.adsBeat.toAdsBeatEntity())
            adsDataBase.adsBeatGlobalDao().replace(adsResponse.adsBeatGlobal.toAdsBeatGlobalEntity())
            adsDataBase.adsTeletargetDao().replace(adsResponse.adsTeletarget.toAdsTeletargetEntity())
            // The teletarget section fills two tables: the teletarget entity and its time-zone
            // entries.
            adsDataBase.teletargetTzDao().replace(adsResponse.adsTeletarget.toTeletargetTz())
            adsDataBase.adsMidrollChannelsDao()
                .replace(adsResponse.midrollChannels.toAdsMidrollChannelsEntity())
            adsDataBase.adsVpaidDao().replace(adsResponse.vpaid.toAdsVpaidEntity())
            adsDataBase.adsChannelsDefaultsDao()
                .replace(adsResponse.adsChannelsDefaults.toAdsChannelsDefaultsEntity())
            adsDataBase.adsMidrollsPatternDao()
                .replace(adsResponse.adsMidrollsPattern.toAdsMidrollsPatternEntity())
            adsDataBase.adsChannelsDao().replace(adsResponse.adsChannels.toAdsChannelsEntity())
            adsDataBase.adsReplaceParamDao()
                .replace(adsResponse.adsReplaceParam.toAdsReplaceParamEntity())
            adsDataBase.adsFastMidrollTimeoutsDao()
                .replace(adsResponse.fastMidrollTimeouts.tofastMidrollTimeouts())
            // The mapper here takes the whole response rather than one section of it.
            adsDataBase.adsBodyPrimitivesDao().replace(adsResponse.toAdsBodyPrimitivesEntity())
        }
    }
}
