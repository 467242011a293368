/*
 * Sends Adjust SDK events by mapping each Event constant to a token string that a subclass
 * supplies through the ten abstract properties. The token map is built on the first sendEvent call
 * and reused afterwards, so the subclass values must be ready by then and are not read again.
 */
package com.ralvofen.kinolenta.analytics

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

abstract class AdjustAnalytics {
    enum class Event {
        SDK_REGISTRATION_COMPLETE,
        SDK_VIDEO_EPISODE_START,
        SDK_VIDEO_EPISODE_COMPLETE,
        SDK_REWARDED_AD_STARTED,
        SDK_REWARDED_AD_COMPLETED,
        SDK_PURCHASE_COINS,
        SDK_SUBSCRIPTION_STARTED,
        SDK_TRAILER_START,
        SDK_TRAILER_COMPLETE,
        SDK_EPISODE_UNLOCKED
    }

    abstract val sdkRegistrationComplete: String
    abstract val sdkVideoEpisodeStart: String
    abstract val sdkVideoEpisodeComplete: String
    abstract val sdkRewardedAdStarted: String
    abstract val sdkRewardedAdCompleted: String
    abstract val sdkPurchaseCoins: String
    abstract val sdkSubscriptionStarted: String
    abstract val sdkTrailerStart: String
    abstract val sdkTrailerComplete: String
    abstract val sdkEpisodeUnlocked: String

    /**
     * Lazy so that the abstract properties are read only after the subclass is fully constructed;
     * an eager initializer would run in this base class's init, before the subclass's own property
     * initializers.
     */
    private val events by lazy {
        mapOf(
            Event.SDK_REGISTRATION_COMPLETE to sdkRegistrationComplete,
            Event.SDK_VIDEO_EPISODE_START to sdkVideoEpisodeStart,
            Event.SDK_VIDEO_EPISODE_COMPLETE to sdkVideoEpisodeComplete,
            Event.SDK_REWARDED_AD_STARTED to sdkRewardedAdStarted,
            Event.SDK_REWARDED_AD_COMPLETED to sdkRewardedAdCompleted,
            Event.SDK_PURCHASE_COINS to sdkPurchaseCoins,
            Event.SDK_SUBSCRIPTION_STARTED to sdkSubscriptionStarted,
            Event.SDK_TRAILER_START to sdkTrailerStart,
            Event.SDK_TRAILER_COMPLETE to sdkTrailerComplete,
            Event.SDK_EPISODE_UNLOCKED to sdkEpisodeUnlocked
        )
    }

    fun sendEvent(event: Event) {
        try {
            // checkNotNull throws IllegalStateException for an Event with no map entry, and the
            // catch below turns that into a log line instead of a crash; all ten enum constants
            // currently have an entry.
            Adjust.trackEvent(AdjustEvent(checkNotNull(events[event])))
            Log.d(TAG, "Отправлено событие: $event, token: ${events[event]}")
        } catch (e: Exception) {
            Log.e(TAG, "Ошибка отправки события: $event, token: ${events[event]}, ошибка: ${e.message}")
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "AdjustAnalytics"
    }
}
