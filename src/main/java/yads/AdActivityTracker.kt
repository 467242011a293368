/*
 * Tracks the activity that hosts an ad and asks the dismiss handler to close the ad when that
 * activity comes back without it or is recreated. rememberActivity keeps the first activity passed
 * in. saveActivityId tags that activity's saved state with a random id. onActivityRestored
 * dismisses when a restored bundle carries the same id. onActivityResumed uses the ads registry
 * and the intent's click flag to decide.
 */
package yads

import android.app.Activity
import android.os.Bundle

import java.lang.ref.WeakReference
import java.util.Objects
import java.util.UUID

internal class AdActivityTracker(
    private val dismissHandler: AdDismissHandler,
) : ActivityCallbacks,
    LifecycleSaveListener {
    // Store activity id to restore which activity is ad related
    private var adActivityId: String? = null

    // Store reference to dismiss when onResume is called
    private var activityRef: WeakReference<Activity>? = null

    override fun rememberActivity(activity: Activity) {
        Objects.toString(activity)
        // Only the first activity is kept; later calls are ignored, even after the weak reference
        // has been cleared.
        if (activityRef == null) {
            activityRef = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Objects.toString(activity)
        val adsRegistry = ActivityAdsRegistry.getInstance()
        val adContent = adsRegistry.findAdContent(activity)
        val isAdVisible = adContent != null && adContent.isVisible
        // A missing intent or a missing extra counts as not clicked.
        val isClicked = activity.intent?.getBooleanExtra("monetization_ads_activity_click", false) ?: false

        // Dismiss when the remembered activity resumes without a visible ad, or an ad is visible but wasn't clicked
        if ((activityRef?.get() == activity && !isAdVisible) || (isAdVisible && !isClicked)) {
            dismissHandler.dismiss()
        }
    }

    override fun onActivityRestored(
        activity: Activity,
        outState: Bundle?,
    ) {
        Objects.toString(activity)
        outState?.let { bundle ->
            val bundledActivityId = bundle.getString("monetization_ads_activity_id")
            // Matches only an id this tracker saved itself; a bundle without the id gives null and
            // no dismiss.
            if (bundledActivityId?.equals(adActivityId) == true) {
                dismissHandler.dismiss()
            }
        }
    }

    override fun saveActivityId(
        activity: Activity,
        outState: Bundle?,
    ) {
        Objects.toString(activity)
        outState?.let {
            activityRef?.get()?.let { ref ->
                if (activity == ref) {
                    // A fresh id on each save means only the most recently saved state matches in
                    // onActivityRestored.
                    adActivityId = UUID.randomUUID().toString()
                    outState.putString("monetization_ads_activity_id", adActivityId)
                }
            }
        }
    }
}
