package ru.welsavia.channelone.tv1player.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule
import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.entries.ProxyTypeItem
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult
import ru.welsavia.channelone.tv1player.api.entries.TimezoneApiResult
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse

/** Stream list, HLS session and ad config of a live stream; every url comes from the config. */
interface LiveStreamApi {
    /**
     * GET with no path plus Url: the full url of each call takes the place of the base url.
     */
    @GET
    fun getStreamList(@Url url: String): Call<LiveStreamList>

    @GET
    fun getLiveStreamSession(@Url url: String): Call<LiveStreamSession>

    @GET
    fun getAdvertisingForLiveSteaming(@Url url: String): Call<AdvertStream>
}

/** Whether the user's network is blocked. */
interface ProxyTypeApi {
    /**
     * Each method returns a Call that has not run yet; the caller runs it with execute or enqueue.
     */
    @GET
    fun getProxyType(@Url url: String): Call<ProxyTypeItem>
}

/** The timezone of the user. */
interface TimezoneApi {
    @GET
    fun getTimezone(@Url url: String): Call<TimezoneApiResult>
}

/** The programme guide of a channel. */
interface EpgApi {
    @GET
    fun getEpg(@Url url: String): Call<EpgResponse>
}

/** The schedule of ad injections of a live stream. */
interface AdInjectionScheduleApi {
    @GET
    fun getAdInjectionSchedule(@Url url: String): Call<AdInjectSchedule>
}

/** The schedule of geo restrictions of a live stream. */
interface RestrictionsScheduleApi {
    @GET
    fun getRestrictionsSchedule(@Url url: String): Call<RestrictionsResult>
}
