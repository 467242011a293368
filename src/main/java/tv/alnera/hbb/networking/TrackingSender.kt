/*
 * Turns a player event into a tracking-event name, looks up that name's URLs in a parsed VAST
 * result, and fires one asynchronous request per URL through the given OkHttp client. Each request
 * is built by Client.getRequest with the supplied user agent. Each outcome is logged to the
 * optional debug interface under the "tracking" tag.
 */
package tv.alnera.hbb.networking

import android.content.Context
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import tv.alnera.hbb.DebugInterface
import tv.alnera.hbb.player.PageCallbackEnum
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.okhttp.Client

class TrackingSender {

    companion object {

        @JvmStatic
        fun sendTracking(
            vast: VastResult,
            context: Context,
            pageCallbackEnum: PageCallbackEnum,
            debugInterface: DebugInterface? = null,
            okHttpClient: OkHttpClient,
            userAgent: String
        ) {
            // Two events share a name: USER_CLOSE and AD_STOPPED both yield "close", so either one
            // fires the same close URLs. Any value not listed here, such as AD_EXPAND, yields
            // null.
            val eventName = when (pageCallbackEnum) {
                PageCallbackEnum.AD_IMPRESSION -> "impression"
                PageCallbackEnum.AD_CLICK_THRU -> "adClickThru"
                PageCallbackEnum.AD_SKIPPED -> "skip"
                PageCallbackEnum.CREATIVE_VIEW -> "creativeView"
                PageCallbackEnum.VIDEO_START -> "start"
                PageCallbackEnum.VIDEO_FIRST_QUARTILE -> "firstQuartile"
                PageCallbackEnum.VIDEO_MIDPOINT -> "midpoint"
                PageCallbackEnum.VIDEO_THIRD_QUARTILE -> "thirdQuartile"
                PageCallbackEnum.VIDEO_COMPLETE -> "complete"
                PageCallbackEnum.USER_ACCEPT_INVITATION -> "acceptInvitation"
                PageCallbackEnum.USER_MINIMIZE -> "collapse"
                PageCallbackEnum.USER_CLOSE, PageCallbackEnum.AD_STOPPED -> "close"
                PageCallbackEnum.AD_PAUSED -> "pause"
                PageCallbackEnum.AD_RESUMED -> "resume"
                PageCallbackEnum.AD_ERROR -> "error"
                else -> null
            }

            // Events without a tracking name send nothing
            val trackingUrls =
                when (eventName) {
                    // Impressions come straight from the VAST result. Click-through gives a
                    // one-element list, or null when there is no creative or no click tracking
                    // URL. Every other name is looked up in the ad's tracking events for the
                    // creative type, with an empty list when there is no ad.
                    null -> null
                    "impression" -> vast.impressions
                    "adClickThru" -> vast.creative?.getClickThruTracking()?.let { arrayListOf(it) }
                    else -> vast.vast.ad?.getTrackingEventUrls(
                        eventName,
                        vast.creativeType
                    ) ?: ArrayList()
                }

            // enqueue returns at once, so callbacks run later on OkHttp threads, and
            // debugInterface is called off the main thread.
            trackingUrls?.forEach { url ->
                okHttpClient.newCall(Client.getRequest(url, userAgent))
                    .enqueue(object : Callback {

                        override fun onFailure(call: Call, e: IOException) {
                            debugInterface?.addRow("$eventName track error: ${e.localizedMessage}\n${call.request().url}\n", "tracking")
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // Closing the response releases its connection without reading the
                            // body.
                            response.close()
                            debugInterface?.addRow("$eventName track sent successfully: ${call.request().url}\n", "tracking")
                        }
                    })
            }
        }
    }
}
