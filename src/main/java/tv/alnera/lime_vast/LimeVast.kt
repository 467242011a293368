/*
 * Fetches a VAST document with OkHttp, then converts and classifies it on the main thread,
 * reporting each outcome to the listener. request() replaces any call in flight. OkHttp's
 * callbacks reach the main looper only through post(), which drops them once stop() has run or a
 * newer call has replaced theirs. The wrapper field carries state from one request to the next: a
 * Wrapper answer stores it, and the next InLine answer merges it into the result and clears it.
 */
package tv.alnera.lime_vast

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.data.Wrapper
import tv.alnera.lime_vast.okhttp.Client
import tv.alnera.lime_vast.utils.Logger
import tv.alnera.lime_vast.utils.XmlToJson
import java.io.IOException

/**
 * Loads a VAST document and reports it to the listener on the main looper. A Wrapper is reported
 * with its VASTAdTagURI and kept; the InLine that follows gets it through setWrapper, so the
 * wrapper's impressions and tracking are sent too. A document with "nobanner" or without an ad
 * is reported as no banner.
 */
class LimeVast(
    private val listener: VastListener,
    private val client: OkHttpClient,
    private val userAgent: String
) {
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    /**
     * The only call whose answers still count. post() compares against it by identity, so answers
     * from a replaced or cancelled call are dropped.
     */
    private var call: Call? = null
    private var wrapper: Wrapper? = null
    /**
     * removeCallbacksAndMessages in stop() clears only posts already queued. A network thread
     * still finishing can post afterwards, and this flag drops that work.
     */
    private var stopped = false

    fun request(url: String, isTvis: Boolean) {
        stopped = false
        call?.cancel()
        call = null
        Logger.log("request ${if (isTvis) "tvis " else ""}$url")
        // Building the call can throw IllegalArgumentException for a malformed URL. The error is
        // then posted without a Call, so only stopped can drop it, and call stays null.
        val newCall = try {
            client.newCall(Client.getRequest(url, userAgent))
        } catch (e: IllegalArgumentException) {
            post { listener.onErrorResponse("bad url $url: ${e.message}") }
            return
        }
        call = newCall
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post(call) { listener.onErrorResponse(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return for a non-2xx
                // status. The body is read here on OkHttp's thread, not on the main thread.
                val body = response.use {
                    if (!it.isSuccessful) {
                        post(call) { listener.onErrorResponse("HTTP ${it.code} for ${it.request.url}") }
                        return
                    }
                    // A missing body becomes an empty string, which the XML parser rejects; parse
                    // then reports that through onVastInitError.
                    it.body?.string().orEmpty()
                }
                // onSuccessResponse is reported before parse, so the listener hears of the HTTP
                // success before any VAST outcome.
                post(call) {
                    listener.onSuccessResponse()
                    parse(body)
                }
            }
        })
    }

    fun stop() {
        stopped = true
        call?.cancel()
        call = null
        wrapper = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun parse(body: String) {
        val result: VastResult = try {
            gson.fromJson(XmlToJson.convert(body), VastResult::class.java)
        } catch (e: Exception) {
            listener.onVastInitError("vast parse error: ${e.message}")
            return
        }
        val ad = result.vast?.ad
        // The order of the checks matters: nobanner wins even when an ad is present, and an ad
        // with both InLine and Wrapper is handled as InLine.
        when {
            result.noBanner != null -> listener.onVastNoBanner("nobanner: ${result.noBanner}")
            ad == null -> listener.onVastNoBanner("vast has no ad${result.vast?.error?.let { ", error $it" } ?: ""}")
            // A second Wrapper in a chain replaces the stored one, so only the last wrapper is
            // merged into the InLine.
            ad.inLine == null && ad.wrapper != null -> {
                wrapper = ad.wrapper
                listener.onWrapperFound(ad.wrapper?.vastAdTagUri)
            }
            ad.inLine != null -> {
                // setWrapper gets null if no wrapper came first. Clearing the field keeps it out
                // of a later, unrelated InLine.
                result.setWrapper(wrapper)
                wrapper = null
                listener.onVastInitComplete(result)
            }
            else -> listener.onVastInitError("vast ad has neither InLine nor Wrapper")
        }
    }

    private fun post(from: Call? = null, action: () -> Unit) {
        handler.post {
            // from == null marks errors raised before any call existed; only stopped can drop
            // those.
            if (!stopped && (from == null || from === call)) action()
        }
    }
}
