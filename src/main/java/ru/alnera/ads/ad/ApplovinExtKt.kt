/*
 * Lets several callers request AppLovin initialization without starting it twice. The work is
 * posted to the main looper, so the isInitializing check and set always run on one thread. The
 * first caller starts the SDK with the "max" mediation provider, and later callers are queued in
 * InitializeQueue. On completion, the queue receives the configuration, the flag is cleared, and
 * the first caller's callback runs.
 */
package ru.alnera.ads.ad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration

fun AppLovinSdk.initialize(
    sdkKey: String,
    context: Context,
    config: (AppLovinSdkConfiguration) -> Unit
) {
    Handler(Looper.getMainLooper()).post {
        if (!InitializeQueue.isInitializing) {
            InitializeQueue.isInitializing = true

            val sdkConfiguration =
                AppLovinSdkInitializationConfiguration.builder(
                    sdkKey,
                    context
                )
                    .setMediationProvider("max")
                    .build()

            Log.d("AppLovinSdk", "initialize was called status: $isInitialized")
            // A member function beats an extension in Kotlin, so this calls the SDK's own
            // initialize rather than recursing.
            initialize(sdkConfiguration) {
                InitializeQueue.emitQueue(it)
                InitializeQueue.isInitializing = false

                config(it)

                Log.d("AppLovinSdk", "INVOKED!")
            }
            Log.d("AppLovinSdk", "initialize was called #2 status: $isInitialized")
        } else {
            // An initialization is already running; the callback fires when it completes
            InitializeQueue.addToQueue(config)
        }
    }
}
