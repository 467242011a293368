/*
 * Turns the listener-based instream ad loading into a suspend call that returns the loaded ad or
 * throws its failure message as an Exception.
 */
package ru.valvoro.extensions

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import kotlin.coroutines.suspendCoroutine

suspend fun InstreamAdLoader.loadAd(
    context: Context,
    configuration: InstreamAdRequestConfiguration
): InstreamAd {
    return suspendCoroutine { cont ->
        try {
            // The listener is attached before the load starts, so the callback that resumes the
            // suspended coroutine cannot be missed.
            setInstreamAdLoadListener(object : InstreamAdLoadListener {
                override fun onInstreamAdLoaded(instreamAd: InstreamAd) {
                    cont.resumeWith(Result.success(instreamAd))
                }

                override fun onInstreamAdFailedToLoad(message: String) {
                    cont.resumeWith(Result.failure(Exception(message)))
                }
            })
            loadInstreamAd(context, configuration)
        } catch (e: Exception) {
            // An error thrown while setting up or starting the load resumes with its message, or
            // an empty message when it has none.
            cont.resumeWith(Result.failure(Exception(e.message ?: "")))
        }
    }
}
