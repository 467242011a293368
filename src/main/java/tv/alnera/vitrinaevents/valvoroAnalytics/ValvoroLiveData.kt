/*
 * The LiveData value is the parsed tracking model. requestValvoroEvents fetches it and posts it
 * from the OkHttp thread. The Valvoro and TNS methods read the current value and drop events while
 * it is null. The Mediascope methods need no model. Every event becomes one GET per URL through
 * the shared client, and each response is only logged.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics

import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.withBackend
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediaScopeData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediaScopeEvent
import tv.alnera.vitrinaevents.valvoroAnalytics.data.model.ValvoroModel
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData.TnsEvent
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroDuplicateEventsEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEvent
import tv.alnera.vitrinaevents.valvoroAnalytics.dto.ValvoroEventsDto
import tv.alnera.vitrinaevents.valvoroAnalytics.dto.mapToValvoroModel
import tv.alnera.vitrinaevents.valvoroAnalytics.netwoking.okhttp.ValvoroOkHttpClient

private const val TAG = "valvoroLiveData"

/**
 * Holds the channel's tracking config (the event URL templates and the heartbeat period) once
 * it has loaded, and sends the Valvoro, TNS and Mediascope events built from it.
 */
internal class ValvoroLiveData : MutableLiveData<ValvoroModel>() {

    private val okHttpClient = ValvoroOkHttpClient.get()
    /**
     * Extra channel tracking URLs, keyed by the value of a ValvoroDuplicateEventsEnum entry.
     */
    private var trackingMap: Map<String, List<String>> = emptyMap()
    private var rumEventsRequestUrl: String = ""

    fun setRumEventsRequestUrl(requestUrl: String) {
        rumEventsRequestUrl = requestUrl
    }

    fun setTracking(trackingMap: HashMap<String, List<String>>) {
        this.trackingMap = trackingMap
    }

    fun setValueNull() {
        // postValue applies on the main thread later, so events sent before then still use the old
        // model.
        postValue(null)
    }

    /**
     * Loads the tracking config of the channel; without a channel URL the RUM request URL is used.
     */
    fun requestValvoroEvents(url: String, channelName: String, userAgent: String, xLhdAgent: String) {
        // If both URLs are empty, the method returns without sending and leaves isUrlResponse as
        // it was.
        val requestUrl = url.ifEmpty { rumEventsRequestUrl }
        if (requestUrl.isEmpty()) return
        // OkHttp also throws IllegalArgumentException for header values with characters it
        // rejects, so a bad agent string ends up here too.
        val request = try {
            Request.Builder().url(withBackend(requestUrl))
                .header("User-Agent", userAgent)
                .header("X-LHD-Agent", xLhdAgent)
                .build()
        } catch (e: IllegalArgumentException) {
            LogD.e(TAG, "requestValvoroEvents $channelName: ${e.message}")
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ValvoroTv.isUrlResponse = false
                LogD.e(TAG, "requestValvoroEvents $channelName: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including a parse failure.
                response.use {
                    val body = it.body?.string()
                    // The body is read before the success check. A non-2xx code, a null body or
                    // any parse exception all give null.
                    val dto = try {
                        if (it.isSuccessful && body != null) moshi.adapter(ValvoroEventsDto::class.java).fromJson(body) else null
                    } catch (e: Exception) {
                        null
                    }
                    ValvoroTv.isUrlResponse = dto != null
                    // On failure the earlier model stays in place; only isUrlResponse turns false.
                    if (dto != null) postValue(dto.result.tracking.mapToValvoroModel())
                    else LogD.e(TAG, "requestValvoroEvents $channelName: ${it.code}")
                }
            }
        })
    }

    /**
     * Sends the event to its config URLs and, unless the ad came from Valvoro's own ads, to the
     * channel's tracking URLs listed under the same event.
     */
    fun valvoroEvents(data: ValvoroData, valvoroEnum: ValvoroEnum, isLoadValvoroAds: Boolean = false) {
        // The model is read through value, so before the first load lands the event is lost, not
        // queued.
        val model = value ?: return
        // Entries are matched by name. A ValvoroEnum whose name also appears in
        // ValvoroDuplicateEventsEnum adds trackingMap[value] to the URLs; a missing key adds
        // nothing.
        val duplicate = if (isLoadValvoroAds) null
        else ValvoroDuplicateEventsEnum.values().firstOrNull { it.name == valvoroEnum.name }
        val urls = urlsOf(model, valvoroEnum) + (duplicate?.let { trackingMap[it.value] } ?: emptyList())
        val event = ValvoroEvent(data)
        // One request is sent per list entry, so a URL listed twice is hit twice.
        urls.forEach { send(event.generateUrl(it)) }
    }

    fun valvoroEventsTns(data: TnsData, tnsEnum: TnsEnum) {
        val model = value ?: return
        // TNS events have only one kind, the heartbeat, and it uses the model's heartbeatTns list.
        val urls = when (tnsEnum) {
            TnsEnum.HEARTBEAT_TNS -> model.heartbeatTns
        }
        val event = TnsEvent(data)
        urls.forEach { send(event.generateUrl(it)) }
    }

    fun mediascopeEvent(data: MediaScopeData) {
        send(MediaScopeEvent(data).generateEventUrl())
    }

    fun mediascopeAudienceEvent(data: MediaScopeData) {
        send(MediaScopeEvent(data).generateAudienceEventUrl())
    }

    /**
     * This builds the same URL as mediascopeEvent and sends it without needing the model.
     */
    fun mediascopeAdEvent(data: MediaScopeData) {
        send(MediaScopeEvent(data).generateEventUrl())
    }

    /**
     * The when covers every entry with no else branch, so a new ValvoroEnum entry will not compile
     * until it gets a branch here.
     */
    private fun urlsOf(model: ValvoroModel, valvoroEnum: ValvoroEnum): List<String> = when (valvoroEnum) {
        ValvoroEnum.AD_CREATIVE_CLICK -> model.adCreativeClick
        ValvoroEnum.AD_CREATIVE_END -> model.adCreativeEnd
        ValvoroEnum.AD_CREATIVE_SKIP -> model.adCreativeSkip
        ValvoroEnum.AD_CREATIVE_START -> model.adCreativeStart
        ValvoroEnum.AD_ERROR -> model.adError
        ValvoroEnum.AD_REQUEST_NO_WRAPPER -> model.adRequestNoWrapper
        ValvoroEnum.AD_SLOT_END -> model.adSlotEnd
        ValvoroEnum.CONTENT_END -> model.contentEnd
        ValvoroEnum.ERROR -> model.error
        ValvoroEnum.FIRST_PLAY_OR_AD -> model.firstPlayOrAd
        ValvoroEnum.HEARTBEAT -> model.heartbeat
        ValvoroEnum.PAUSE_START -> model.pauseStart
        ValvoroEnum.PAUSE_END -> model.pauseEnd
        ValvoroEnum.TVIS_CREATIVE_END -> model.tvisCreativeEnd
        ValvoroEnum.TVIS_CREATIVE_START -> model.tvisCreativeStart
        ValvoroEnum.TVIS_CREATIVE_EXPANDED -> model.tvisCreativeExpanded
        ValvoroEnum.TVIS_ERROR -> model.tvisError
        ValvoroEnum.TVIS_REQUEST_NO_WRAPPER -> model.tvisRequestNoWrapper
        ValvoroEnum.AD_CREATIVE_LOADED -> model.adCreativeLoaded
        ValvoroEnum.AD_CREATIVE_VAST_LOADED -> model.adCreativeVastLoaded
        ValvoroEnum.SOC_DEM_ERROR -> model.socdemError
        ValvoroEnum.SOC_DEM_LOAD -> model.socdemLoad
        ValvoroEnum.SOC_DEM_REQUEST -> model.socdemRequest
        ValvoroEnum.AD_TRACKING_FAILED -> model.adTrackingFailed
    }

    /**
     * A URL that cannot be parsed is logged and skipped; the other events go on.
     */
    private fun send(url: String) {
        val request = try {
            Request.Builder().url(withBackend(url)).build()
        } catch (e: IllegalArgumentException) {
            LogD.e(TAG, "send $url: ${e.message}")
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogD.e(TAG, "send $url: ${e.message}")
            }

            // Only the status code is used, and it can still be read after close.
            override fun onResponse(call: Call, response: Response) {
                response.close()
                LogD.d(TAG, "send $url: ${response.code}")
            }
        })
    }

    private companion object {
        /**
         * One Moshi instance serves every ValvoroLiveData.
         */
        val moshi: Moshi = Moshi.Builder().build()
    }
}
