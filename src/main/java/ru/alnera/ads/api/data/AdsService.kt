package ru.alnera.ads.api.data

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

import ru.alnera.ads.api.data.models.parsers.BaseApiResponseParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsResponseParser
import ru.alnera.ads.api.data.models.parsers.socDem.SocDemMediaHillsParser
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroResponseParser

/**
 * The backend calls of the ads layer (IPTV API v4).
 */
internal interface AdsService {

    /**
     * The ads config: ad units, slot patterns and globals. mute = 1 asks for a config without
     * valvoro ads.
     */
    @GET("ads")
    suspend fun loadAds(
        @HeaderMap params: Map<String, String>,
        @Query("tz") userTimeZone: Int,
        @Query("region") region: Int,
        @Query("mute") mute: Int,
        @Query("ts") ts: Long,
        @Query("activate_status") activateStatus: Int?
    ): Response<AdsResponseParser>

    /**
     * The valvoro (showcase) ads of a channel; the hash of the programme list already held lets
     * the backend answer with what changed.
     */
    @GET("get-ads")
    suspend fun loadGetAds(
        @HeaderMap params: Map<String, String>,
        @Query("channel_id") channelId: Int,
        @Query("tz") channelTz: Int,
        @Query("epg_hash") epgHash: String?
    ): Response<ValvoroResponseParser>

    /**
     * Where and how to ask the audience service about the viewer.
     */
    @GET("socio-demographics")
    suspend fun loadMediaHillsDataForSocDem(
        @HeaderMap params: Map<String, String>
    ): BaseApiResponseParser<SocDemMediaHillsParser>
}
